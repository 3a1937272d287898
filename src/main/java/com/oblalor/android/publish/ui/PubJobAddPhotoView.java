/*
 * Shows a single add-photo tile for a posting form; tapping it opens a two-choice dialog that
 * starts the camera with request 1003 or the system image picker with request 1004 through the
 * activity given to setUploadHelper. initData shows a chosen bitmap, and that bitmap is also what
 * checkData treats as proof that a photo exists. loadUserPostData turns uploaded URLs into an
 * "images" value, and loadUserSavePostData stores the photo Uris. setUploadHelper has to run
 * before a tap or either load call, since they use the activity and uploader directly.
 */
package com.oblalor.android.publish.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.lib.util.CacheUtil;
import com.oblalor.android.lib.util.FileType;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.publish.control.ImageUploader;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发帖时通过拍照或相册添加照片的View
 */
public class PubJobAddPhotoView extends PubBaseView implements IPubView {

	/**
	 * Stays null until initData receives a bitmap; checkData uses it as the sign that a photo was
	 * chosen.
	 */
	private Bitmap addBitmap;

	private ImageView mAddImageView;

	private TextView mErrorView;

	private ImageUploader mUploadImageHelper;

	public void setUploadHelper(ImageUploader uploadImageHelper, PubBaseTemplateActivity activity) {
		mUploadImageHelper = uploadImageHelper;
		mActivity = activity;
	}

	public PubJobAddPhotoView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		convertView = inflater.inflate(LayoutIds.pub_job_add_photo_view, null);
		convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		initView();
		addView(convertView);
	}

	@Override
	public void initView() {
		mErrorView = (TextView) convertView.findViewById(IdRes.error_tip);
		mAddImageView = (ImageView) convertView.findViewById(IdRes.add_image);
		RelativeLayout linerLayout = (RelativeLayout) convertView.findViewById(IdRes.add_photo_layout);
		linerLayout.setOnClickListener(new MyOnClickListenter());
	}

	@Override
	public boolean checkData() {
		// A required view with no bitmap fails and shows the tip formatted with num.
		if (isRequired) {
			if (addBitmap == null) {
				canBePost = false;
			} else {
				canBePost = true;
			}
		} else {
			canBePost = true;
		}

		if (canBePost) {
			mErrorView.setVisibility(GONE);
		} else {
			String temp = String.format(tip, num);
			mErrorView.setText(temp);
			mErrorView.setVisibility(VISIBLE);
		}
		return canBePost;
	}

	@Override
	public HashMap loadUserPostData(HashMap hashMap) {
		// canBePost comes from the last checkData call.
		if (canBePost) {
			List<String> keys = new ArrayList<String>();
			ArrayList<Uri> uris = mActivity.getPhotoUris();
			HashMap map = mUploadImageHelper.getUrlMap();
			// Each photo Uri contributes its uploaded URL when the uploader map has it.
			if (uris != null) {
				for (Uri uri : uris) {
					if (map != null && map.containsKey(uri)) {
						keys.add((String) map.get(uri));
					}
				}
			}
			// An empty map adds all activity photoUrls; otherwise they are added from index 1,
			// e.g. [a, b, c] plus one uploaded URL u gives [u, b, c].
			if (map != null && map.size() == 0) {
				keys.addAll(mActivity.photoUrls);
			} else if ((mActivity.photoUrls != null && mActivity.photoUrls.size() > 0)) {
				for (int i = 1; i < mActivity.photoUrls.size(); i++) {
					keys.add(mActivity.photoUrls.get(i));
				}
			}
			int keysCount = keys.size();
			for (int i = 0; i < keysCount; i++) {
				String key = keys.get(i);
				if (key != null && key.toLowerCase().startsWith("http://")) {
					int pos = key.indexOf("/", "http://".length());
					if (pos >= 0) {
						++pos;
						keys.set(i, key.substring(pos));
					}
				}
			}
			String keysStrings = "";
			// Produces a bracketed list of quoted keys such as ["a","b"].
			if (!keys.isEmpty()) {
				StringBuffer stringBuffer = new StringBuffer();
				if (keys.size() == 1) {
					stringBuffer.append("[\"");
					stringBuffer.append(keys.get(0));
					stringBuffer.append("\"]");
					keysStrings = stringBuffer.toString();
				} else {
					stringBuffer.append("[");
					for (int i = 0; i < keys.size(); i++) {
						if (i != keys.size() - 1) {
							stringBuffer.append("\"");
							stringBuffer.append(keys.get(i));
							stringBuffer.append("\",");
						} else {
							stringBuffer.append("\"");
							stringBuffer.append(keys.get(i));
							stringBuffer.append("\"");
						}
					}
					stringBuffer.append("]");
					keysStrings = stringBuffer.toString();
				}
			}
			// Nothing is added when there are no keys; otherwise "images" in hashMap points to
			// mPostKeyValue.
			if (!TextUtils.isEmpty(keysStrings)) {
				mPostKeyValue.put("images", keysStrings);
				hashMap.put("images", mPostKeyValue);
			}
		}
		return hashMap;
	}

	/**
	 * A null bitmap is ignored and the earlier one is kept.
	 */
	public void initData(Bitmap path) {
		if (null != path) {
			addBitmap = path;
			mAddImageView.setImageBitmap(addBitmap);
		}
	}

	@Override
	public HashMap loadUserSavePostData(HashMap hashMap) {
		// Same saved layout as the strip view: imageCount plus images[i], all in one shared map,
		// and null when there are no Uris.
		ArrayList<Uri> uris = mActivity.getPhotoUris();
		if (uris != null && !uris.isEmpty()) {
			mSaveKeyValue.put("imageCount", String.valueOf(uris.size()));
			hashMap.put("imageCount", mSaveKeyValue);
			for (int i = 0; i < uris.size(); i++) {
				mSaveKeyValue.put("images[" + i + "]", uris.get(i).toString());
				hashMap.put("images[" + i + "]", mSaveKeyValue);
			}
		} else {
			hashMap = null;
		}
		return hashMap;
	}

	class MyOnClickListenter implements OnClickListener {

		public void onClick(View view) {
			// mFirst starts the camera and mSecond the gallery; each dismisses the dialog first.
			final TwoSeclectDialog builder = new TwoSeclectDialog(mActivity);
			builder.mFirst.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					builder.dismiss();
					try {
						Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
						// The camera writes into this new jpg in the app cache through
						// EXTRA_OUTPUT; if the file cannot be created, the error is only printed
						// and no camera starts.
						File file = CacheUtil.createFile(CacheUtil.getCacheDir(mActivity), FileType.image, "jpg");

						intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
						mActivity.startActivityForResult(intent1, 1003);
					} catch (ActivityNotFoundException e) {
						AppDataCache.toast(mActivity, "未找到系统相机");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			builder.mSecond.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					builder.dismiss();
					// The gallery is offered only with mounted external storage; otherwise a toast
					// explains why.
					if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						AppDataCache.toast(mActivity, mActivity.getResources().getString(StringRes.sdcard_not_mounted));
					} else {
						Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
						galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
						galleryIntent.setType("image/*");
						galleryIntent.putExtra("return-data", false);// 图片是否转成bitmap，转成bitmap浪费内存
						try {
							mActivity.startActivityForResult(galleryIntent, 1004);
						} catch (ActivityNotFoundException e) {
							// A missing picker app is logged and reported by toast.
							Logger.log("pubapp", e.getMessage());
							AppDataCache.toast(mActivity, "未找到系统相册");
						}
					}
				}
			});
			builder.show();
		}
	}

}
