/*
 * Fills a horizontal strip of nine image slots inside the UIComponent's view from a vector of
 * GalleryEntity. Each slot is bound the way GalleryAdapter binds a row, gets a click handler, and
 * the strip then scrolls to the last selection. After addDefaultBitmap, slot 0 holds the add-photo
 * entry. Tapping it asks TemplateManager for the photo list unless more than eight entries exist,
 * while tapping any other slot opens FullImageActivity with the list passed through GJDataHelper.
 * setUIComponent must run before setData, because fillImages reads its view.
 */
package com.oblalor.android.template.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.constant.IAction;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.ThumbnailUtil;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.template.control.FullImageActivity;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.control.TemplateManager;
import com.oblalor.android.template.data.GalleryEntity;

import java.io.InputStream;
import java.util.Vector;

public class GalleryAgent {

	/**
	 * True when the last setData received more than one entry.
	 */
	private boolean isAddComplete = false;
	/**
	 * Set by clicks and by setGallerySelection. setData consumes it to scroll the strip and then
	 * resets it to -1.
	 */
	private int mGalleryLastSelectioin;
	private HorizontalScrollView scrollView;
	public Vector<GalleryEntity> galleryEntities;
	private ViewGroup mImageContainer;
	private TemplateActivity templateActivity;
	private UIComponent uiComponent;
	private GalleryEntity addBitmapEntity;
	
	public static final String KEY_GALLERY_ENTITY_DATA = "gallery_entity_data";
	public static final int REQUEST_GALLERY_FULL_IMAGE = 99;
	
	private int mImageSpacing;
	
	private Bitmap mLoadingImage;
	private Bitmap mLoadingFailedImage;

	public GalleryAgent(TemplateActivity activity) {
		templateActivity = activity;
		mGalleryLastSelectioin = 0;
		
		// This is 3dp converted to pixels. It serves as each slot's right margin and as part of
		// the scroll offset.
		mImageSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, templateActivity.getResources().getDisplayMetrics());
		
		mLoadingImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.post_image_loding);
		mLoadingFailedImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.post_image_loading_failed);
	}

	public void setGallerySelection(int sel) {
		mGalleryLastSelectioin = sel;
	}

	public void setUIComponent(UIComponent uiComponent) {
		this.uiComponent = uiComponent;
	}

	/**
	 * Remembers the add-photo entry so that setPhotoData can put it in front of later photo lists.
	 */
	public void addDefaultBitmap() {
		InputStream is = templateActivity.getResources().openRawResource(R.drawable.add_photo);
		Bitmap addBitmap = BitmapFactory.decodeStream(is);
		addBitmapEntity = new GalleryEntity();
		addBitmapEntity.addPhotoBitmap = addBitmap;
		Vector<GalleryEntity> imageUris = new Vector<GalleryEntity>(1);
		imageUris.add(addBitmapEntity);
		setData(imageUris);
	}

	public void setPhotoData(Vector<GalleryEntity> galleryEntities) {
		if (addBitmapEntity != null) {
			if (galleryEntities == null) {
				galleryEntities = new Vector<GalleryEntity>();
			}
			// Inserts into the caller's own vector. With null, a new vector holds only the entry,
			// and without addDefaultBitmap the list passes through unchanged.
			galleryEntities.add(0, addBitmapEntity);
		}
		setData(galleryEntities);
	}

	public void setData(Vector<GalleryEntity> imageUris) {
		if (imageUris != null) {
			this.galleryEntities = imageUris;
			int count = imageUris.size() > 0 ? imageUris.size() : 0;

			// Since count equals size, any list longer than one entry counts as complete.
			if (count > 1) {
				setAddPicComplete(true);
			} else {
				setAddPicComplete(false);
			}
			// Rebuilds the nine placeholder slots first, so every call discards the images bound
			// before.
			fillImages();
			final int size = imageUris.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					ImageView imageView = (ImageView) mImageContainer.getChildAt(i);
					if (i == 8) {
						mImageContainer.removeViewAt(0);
					}
					
					// Uses the same source order as GalleryAdapter: bitmap, then remote URL, then
					// local file thumbnail.
					if (imageUris.get(i) != null) {
						if (imageUris.get(i).addPhotoBitmap != null) {
							imageView.setImageBitmap(imageUris.get(i).addPhotoBitmap);
						} else {
							final ImageLoadTask loadTask = new ImageLoadTask();
							if (imageUris.get(i).imageUrl != null) {
								loadTask.imageUrl = StringUtil.getNewImageUrl(imageUris.get(i).imageUrl, 
										GJApplication.getWidth(), GJApplication.getHeight());
								loadTask.saveDirName = "postImage";
								ImageManager.getInstance().lazyLoad(loadTask, imageView, mLoadingImage, mLoadingFailedImage);
							} else {
								loadTask.setFilePath(imageUris.get(i).path);
								Bitmap bitmap = ImageManager.getInstance().loadFromCacheOrFile(loadTask);
								if (bitmap != null) {
									bitmap = ThumbnailUtil.extractThumbnail(bitmap, Utils.dipToPx(80.0F), Utils.dipToPx(80.0F),
											0);
									imageView.setImageBitmap(bitmap);
								}
							}
						}
					}
					// The loop index is copied into a final local so the listener can make it the
					// selection.
					final int pos = i;
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mGalleryLastSelectioin = pos;
							if (mGalleryLastSelectioin == 0) {
								// On slot 0, a list over eight entries (for example the add entry
								// plus eight photos) shows the limit toast instead of asking for
								// the photo list with request code 1.
								if (galleryEntities != null && galleryEntities.size() > 8) {
									String pp = String.format(templateActivity.getString(R.string.photo_count_limit),
											Integer.valueOf(8));
									Toast.makeText(templateActivity, pp, Toast.LENGTH_LONG).show();
								} else {
									Intent intent = new Intent(IAction.ACTION_GET_CAMERA_PHOTOLIST);
									TemplateManager.instance.startActivityForResult(intent, 1);
								}
							} else {
								if (galleryEntities != null) {
									// Hands on a copy without the add-photo entry. When that entry
									// is dropped, the position sent is the slot index minus one.
									Vector<GalleryEntity> images = new Vector<GalleryEntity>(galleryEntities);
									int position = mGalleryLastSelectioin;
									if (addBitmapEntity != null && !images.isEmpty() && images.get(0) == addBitmapEntity) {
										images.remove(0);
										position--;
									}
									Intent intent = new Intent(templateActivity, FullImageActivity.class);
									// Only a fresh key travels in the intent as "image_data", and
									// FullImageActivity reads the list stored under it.
									String uuid = GJDataHelper.creatKey();
									GJDataHelper.put(uuid, images);
									intent.putExtra("image_data", uuid);
									intent.putExtra("image_position", position);
									TemplateManager.instance.intoFullImageActivity(intent, REQUEST_GALLERY_FULL_IMAGE);
								}
							}
						}
					});

					// The first loop pass consumes the selection and sets it to -1, so the scroll
					// is scheduled at most once per setData, and a selection of 8 becomes 7.
					if (mGalleryLastSelectioin > -1) {
						if (mGalleryLastSelectioin == 8) {
							mGalleryLastSelectioin--;
						}
						final int p = mGalleryLastSelectioin;
						// Reset the selection
						mGalleryLastSelectioin = -1;
						// Scroll to the selected image once the layout is done
						mImageContainer.post(new Runnable() {
							@Override
							public void run() {
								if (mImageContainer.getChildCount() > 0) {
									View focusedChild = mImageContainer.getChildAt(0);
									int width = focusedChild.getWidth();
									// A selection outside the current children leaves the scroll
									// position unchanged.
									if (p >= 0 && p < mImageContainer.getChildCount()) {
										int newX = p * (mImageSpacing + width);
										scrollView.scrollTo(newX, 0);
									} 
								}
							}
						});

					}

				}
			}
		}
	}

	private void setAddPicComplete(boolean b) {
		this.isAddComplete = b;
	}

	public boolean isAddComplete() {
		return isAddComplete;
	}

	private void fillImages() {
		// Needs uiComponent to be set. If the scroll view is absent, mImageContainer keeps its
		// earlier value.
		scrollView = (HorizontalScrollView) uiComponent.getView().findViewById(R.id.template_publish_scroll_view);

		if (scrollView != null) {
			mImageContainer = (ViewGroup) scrollView.findViewById(R.id.template_publish_image_container);
			mImageContainer.removeAllViews();
			System.gc();

			// Always builds nine slots, each decoding its own placeholder bitmap and taking
			// mImageSpacing as its right margin.
			for (int i = 0; i < 9; i++) {
				ImageView imageView = (ImageView) LayoutInflater.from(templateActivity).inflate(
						R.layout.option_template_photo, mImageContainer, false);
				InputStream is = templateActivity.getResources().openRawResource(R.drawable.addphoto_placeholder);
				Bitmap placeholder = BitmapFactory.decodeStream(is);
				imageView.setImageBitmap(placeholder);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
				lp.rightMargin = mImageSpacing;
				mImageContainer.addView(imageView);
			}
		}
	}
}
