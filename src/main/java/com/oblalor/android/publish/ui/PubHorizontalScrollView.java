/*
 * Builds a horizontal strip of photo cells for a posting form and fills them from a list of
 * gallery entries, with the first cell acting as an add button while there is room. The
 * constructor decodes the shared bitmaps, inflates the layout and calls initView, whose fillImages
 * creates PHOTO_MAX_COUNT cells with click handlers. setUploadHelper supplies the activity and
 * uploader that the taps, loadUserPostData and loadUserSavePostData rely on. initData stores the
 * list, redraws the cells, scrolls back to the last tapped cell once and runs checkData, whose
 * canBePost result gates loadUserPostData.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.config.CameraActions;
import com.oblalor.android.lib.util.ThumbnailUtil;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.template.control.FullImageActivity;
import com.oblalor.android.template.data.GalleryEntity;
import com.oblalor.android.publish.control.ImageUploader;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 快速发帖图片自定义View
 */
public class PubHorizontalScrollView extends PubBaseView implements IPubView {

	/**
	 * Static, so every instance shares it; the last constructor that saw a nonzero maxNum sets it.
	 * Each view then keeps to the number of cells it built.
	 */
	public static int PHOTO_MAX_COUNT = 8;

	public static final int REQUEST_GALLERY_FULL_IMAGE = 99;

	private View convertView;

	LinearLayout mImageContainer;

	/**
	 * Index of the last tapped cell, written in onClick; initData uses it once for the scroll
	 * restore and then sets it to -1, so the default of 0 makes the first filled initData scroll
	 * to cell 0.
	 */
	int mGalleryLastSelectioin;

	/**
	 * Placeholder drawn in empty cells other than the first.
	 */
	private Bitmap thumeBitmap;

	/**
	 * Drawn in cell 0 whenever it serves as the add button.
	 */
	private Bitmap addBitmap;

	/**
	 * Shown while a URL-backed entry is loading; mLoadingFailedImage below is shown if that load
	 * fails.
	 */
	private Bitmap mLoadingImage;

	private Bitmap mLoadingFailedImage;

	private TextView mErrorView;

	private ImageUploader mUploadImageHelper;

	/**
	 * Holds GalleryEntity items; stays null until initData gets a non-empty list, and a later
	 * empty or null list does not clear it.
	 */
	public Vector galleryEntities;// 发送粘贴图片集合

	HorizontalScrollView mScrollView;

	/**
	 * 8dp in pixels, e.g. 16 px at density 2.0; used as each cell's right margin and in the scroll
	 * offset.
	 */
	int mImageSpacing;

	public Vector mPerValues;

	PubBaseTemplateActivity mActivity;

	public PubHorizontalScrollView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		// A maxNum of 0 keeps the current shared count; this must run before initView because
		// fillImages builds exactly PHOTO_MAX_COUNT cells.
		if (maxNum != 0) {
			PHOTO_MAX_COUNT = maxNum;
		}
		addBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.pub_add_photo);
		thumeBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.pub_photo_placeholder);
		mLoadingImage = BitmapFactory.decodeResource(context.getResources(), DrawableIds.image_loading);
		mLoadingFailedImage = BitmapFactory.decodeResource(context.getResources(), DrawableIds.image_load_failed);
		mImageSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources()
				.getDisplayMetrics());
		// Inflated without a parent, so the layout params are set by hand before the view is
		// added.
		convertView = inflater.inflate(LayoutIds.pub_horizontal_scroll_view, null);
		convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		initView();
		addView(convertView);
	}

	@Override
	public void initView() {
		mErrorView = (TextView) convertView.findViewById(IdRes.error_tip);
		mImageContainer = (LinearLayout) convertView.findViewById(IdRes.image_container);
		mScrollView = (HorizontalScrollView) convertView.findViewById(IdRes.image_scroll_view);
		fillImages();
	}

	public void initData(Vector galleryEntities) {
		if (null != galleryEntities && galleryEntities.size() > 0) {
			this.galleryEntities = galleryEntities;
			int size = galleryEntities.size();
			int chindCount = mImageContainer.getChildCount();
			// Bounded by the cell count as well, since the shared PHOTO_MAX_COUNT may have been
			// changed by a later instance.
			for (int i = 0; i < chindCount && i < PHOTO_MAX_COUNT; i++) {
				ImageView camera = null;
				// With fewer photos than cells, photo i goes into cell i + 1; e.g. 3 photos in 8
				// cells fill cells 1 to 3, cells 4 to 7 get the placeholder for i = 3 to 6, and at
				// i = 7 no cell is chosen.
				if (size > 0 && size < chindCount) {
					if (i + 1 < chindCount) { // 图片未满时第一格保留为添加按钮，图片依次后移一格
						if (0 == i) {
							// 更改第一张为添加图片
							((ImageView) ((mImageContainer.getChildAt(0)).findViewById(IdRes.photo_image)))
									.setImageBitmap(addBitmap);
						}
						camera = (ImageView) mImageContainer.getChildAt(i + 1).findViewById(IdRes.photo_image);
						// 图片未添加完，先清空当前格子的图片
						camera.setImageBitmap(null);
					}
				} else if (size == chindCount) {// 发帖图片已满时的处理
					/**
					 * 图片已经满，图片加载完成前先清空图片
					 */
					camera = (ImageView) mImageContainer.getChildAt(i).findViewById(IdRes.photo_image);
					camera.setImageBitmap(null);
				}

				Bitmap bitmap = null;
				// Entries with a URL load asynchronously at a screen-sized URL; entries with only
				// a local path are decoded here and scaled to 80dp square.
				if (i < galleryEntities.size() && null != galleryEntities.get(i)) {
					ImageRequest imageRequest = new ImageRequest();
					if (((GalleryEntity) galleryEntities.get(i)).imageUrl != null) {
						imageRequest.url = StringUtils.getSizedImageUrl(((GalleryEntity) galleryEntities.get(i)).imageUrl,
								GJApplication.getScreenShortSide(), GJApplication.getScreenLongSide());
						imageRequest.category = "postImage";
						ImageLoader.getInstance().loadImage(imageRequest, camera, mLoadingImage, mLoadingFailedImage);
					} else {
						imageRequest.setFilePath(((GalleryEntity) galleryEntities.get(i)).path);
						bitmap = ImageLoader.getInstance().loadBitmap(imageRequest);
						if (null != bitmap) {
							bitmap = ThumbnailUtil.scaleBitmap(bitmap, DensityUtil2.dipToPx(80), DensityUtil2.dipToPx(80), 0);
							camera.setImageBitmap(bitmap);
						}
					}
				} else {
					if (camera != null) {
						camera.setImageBitmap(thumeBitmap);
					}
				}
				// Runs on the first loop pass only, because the index is reset to -1 right after
				// it is copied.
				if (mGalleryLastSelectioin >= 0) {
					if (7 == mGalleryLastSelectioin) {
						--mGalleryLastSelectioin;
					}
					final int lastSelection = mGalleryLastSelectioin;
					mGalleryLastSelectioin = -1;
					// Posted so the width is read after layout has measured the cells.
					mImageContainer.post(new Runnable() {

						@Override
						public void run() {
							if (mImageContainer.getChildCount() > 0) {
								View firstChild = mImageContainer.getChildAt(0);
								int size = firstChild.getWidth();
								if (lastSelection >= 0 && lastSelection < mImageContainer.getChildCount()) {
									// E.g. cell width 160 px, spacing 16 px, selection 2 gives 320
									// + 32 px plus 15dp.
									int offset = size * lastSelection + mImageSpacing * lastSelection
											+ DensityUtil2.dipToPx(15);
									mScrollView.scrollTo(offset, 0);
								}
							}
						}
					});
				}
			}
		} else {// 图片清空需要一张默认的图片
			int chindCount = mImageContainer.getChildCount();
			for (int i = 0; i < chindCount; i++) {
				ImageView camera = (ImageView) mImageContainer.getChildAt(i).findViewById(IdRes.photo_image);
				if (i == 0) {
					camera.setImageBitmap(addBitmap);
				} else {
					camera.setImageBitmap(thumeBitmap);
				}
			}
		}
		// Runs in both branches, so the error tip tracks every update.
		checkData();
	}

	@Override
	public HashMap loadUserPostData(HashMap hashMap) {
		// canBePost comes from the last checkData call.
		if (canBePost && galleryEntities != null && null != mActivity) {
			List<String> keys = new ArrayList<String>();
			HashMap map = mUploadImageHelper.getUrlMap();
			ArrayList<Uri> uris = mActivity.getPhotoUris();
			// Activity photoUrls come first, then the uploaded URL of each photo Uri the uploader
			// map has; Uris not in the map are skipped.
			keys.addAll(mActivity.photoUrls);
			if (uris != null) {
				for (Uri uri : uris) {
					if (map != null && map.containsKey(uri)) {
						keys.add((String) map.get(uri));
					}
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
			// Produces a bracketed list of quoted keys such as ["a","b"]; the single-key branch
			// gives the same shape as the loop.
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

	private void fillImages() {
		if (null != mImageContainer) {
			System.gc();
			ImageView camera;
			// Cell 0 starts as the add button, every other cell as a placeholder.
			for (int i = 0; i < PHOTO_MAX_COUNT; i++) {
				// Final copy of the cell index for the click handler.
				final int pos = i;
				LinearLayout imageHolder = (LinearLayout) inflater.inflate(LayoutIds.pub_photo_item, mImageContainer,
						false);
				camera = (ImageView) (imageHolder.findViewById(IdRes.photo_image));
				if (i == 0) {
					camera.setImageBitmap(addBitmap);
				} else {
					camera.setImageBitmap(thumeBitmap);
				}
				((LinearLayout.LayoutParams) imageHolder.getLayoutParams()).rightMargin = mImageSpacing;

				mImageContainer.addView(imageHolder);
				camera.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mGalleryLastSelectioin = pos;
						// Cell 0: more photos than cells shows a toast with the cell count, a full
						// strip opens the viewer, otherwise the photo picker opens.
						if (mGalleryLastSelectioin == 0 && null != mActivity) {
							if (null != galleryEntities && galleryEntities.size() > mImageContainer.getChildCount()) {
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										String toastInfo = String.format(mActivity
												.getString(StringRes.pub_image_add_max), mImageContainer.getChildCount());
										Toast.makeText(mActivity, toastInfo, Toast.LENGTH_LONG).show();
									}
								});
							} else if (null != galleryEntities && (galleryEntities.size() == mImageContainer.getChildCount())) {
								JumpToFullImageActivity(mGalleryLastSelectioin);
							} else {
								Intent intent = new Intent(CameraActions.actionCameraPhotoList);
								int fileSize;
								if (null == galleryEntities) {
									fileSize = 0;
								} else {
									fileSize = galleryEntities.size();
								}
								Bundle bundle = new Bundle();
								bundle.putInt("photoCount", fileSize);
								// E.g. 8 cells with 3 photos sends photoCount 3 and photoRemain 5.
								bundle.putInt("photoRemain", mImageContainer.getChildCount() - fileSize);
								bundle.putBoolean("photoSingel", false);
								bundle.putInt("photoType", 0);
								intent.putExtras(bundle);
								mActivity.startActivityForResult(intent, 1000);
							}
						} else if (null != galleryEntities && pos <= galleryEntities.size()) {// 大于第一个图片且不超过集合的数量
							JumpToFullImageActivity(mGalleryLastSelectioin);
						}
					}
				});
			}
		}
	}

	/**
	 * Passes the list through DataUtils under a new key instead of putting it into the intent.
	 */
	final void JumpToFullImageActivity(int selection) {
		if (null == galleryEntities) {
			return;
		}
		if (null != mActivity) {
			Intent intent = new Intent(mActivity, FullImageActivity.class);
			String path = DataUtils.creatKey();
			DataUtils.put(path, galleryEntities);
			intent.putExtra("image_data", path);
			// Turns the cell index into a photo index when cell 0 is the add button, e.g. 3 photos
			// and cell 2 gives photo 1; a full strip needs no shift.
			if (0 != selection && galleryEntities.size() < mImageContainer.getChildCount()) {
				selection--;// 因为第一张默认不算的即：（第一张是添加默认的图片）所以需要减会对应照片集合里面的位置
			}
			intent.putExtra("image_position", selection);
			mActivity.startActivityForResult(intent, 1001);
		}
	}

	@Override
	public boolean checkData() {
		// Required views need at least num photos, e.g. num 2 with one photo fails and the tip is
		// formatted with 2; optional views always pass.
		if (isRequired) {
			if (galleryEntities == null) {
				canBePost = false;
			} else {
				if (galleryEntities == null || galleryEntities.size() >= num) {
					canBePost = true;
				} else {
					canBePost = false;
				}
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

	public void setUploadHelper(ImageUploader uploadImageHelper, PubBaseTemplateActivity activity) {
		mUploadImageHelper = uploadImageHelper;
		mActivity = activity;
	}

	@Override
	public void ininRecoveryData(HashMap hashMap) {
		super.ininRecoveryData(hashMap);
	}

	@Override
	public HashMap loadUserSavePostData(HashMap hashMap) {
		// All entries go into the one mSaveKeyValue map, and each hashMap key points to that same
		// map.
		ArrayList<Uri> uris = null != mActivity ? mActivity.getPhotoUris() : null;
		if (uris != null && !uris.isEmpty()) {
			mSaveKeyValue.put("imageCount", String.valueOf(uris.size()));
			hashMap.put("imageCount", mSaveKeyValue);
			for (int i = 0; i < uris.size(); i++) {
				mSaveKeyValue.put("images[" + i + "]", uris.get(i).toString());
				hashMap.put("images[" + i + "]", mSaveKeyValue);
			}
		} else {
			// Callers get null instead of their map when there are no Uris.
			hashMap = null;
		}
		return hashMap;
	}

	/**
	 * Minimum photo count that checkData requires when the view is required.
	 */
	public void setNum(int num) {
		this.num = num;
	}

}
