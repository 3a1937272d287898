/*
 * Adapter that shows one image per GalleryEntity. Each image is drawn from the entity's own
 * bitmap, from a remote URL through ImageManager's lazy loader with shared loading and failure
 * bitmaps, or from a local file cut to a thumbnail. setData swaps in the whole vector and notifies
 * observers. getItem hands out the entity's uri rather than the entity.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.ThumbnailUtil;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.data.GalleryEntity;

import java.util.Vector;

public class GalleryAdapter extends BaseAdapter {
	public Vector<GalleryEntity> galleryEntities;
	private TemplateActivity templateActivity;
	private LayoutInflater layoutInflater;
	
	/**
	 * Both are decoded once in the constructor and given to every lazy load as the in-progress and
	 * failure images.
	 */
	private Bitmap mLoadingImage;
	private Bitmap mLoadingFailedImage;

	public GalleryAdapter(TemplateActivity activity) {
		templateActivity = activity;
		layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLoadingImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.post_image_loding);
		mLoadingFailedImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.post_image_loading_failed);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is ignored instead of being passed to the superclass.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	public void setData(Vector<GalleryEntity> imageUris) {
		// A null argument keeps the previous list. The vector is stored by reference, so later
		// changes to it appear after the next notify.
		if (imageUris != null) {
			this.galleryEntities = imageUris;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return galleryEntities != null ? galleryEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when there is no data or the position is past the end. A negative position
		// still reaches Vector.get, which throws.
		return galleryEntities != null && position < galleryEntities.size() ? galleryEntities.get(position).uri
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.option_template_photo, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.photoImageView = (ImageView) convertView.findViewById(R.id.page_gallery_photo);
			convertView.setTag(viewHolder);
		} 
		
		viewHolder = (ViewHolder) convertView.getTag();
		
		if (galleryEntities != null && galleryEntities.size() > 0) {
			// Positions past the end are clamped to the last entity: with 3 entities, position 5
			// shows entity 2.
			int mPos = position > galleryEntities.size() - 1 ? galleryEntities.size() - 1 : position;
			GalleryEntity entity = galleryEntities.get(mPos);
			// Sources are tried in order: the built-in bitmap, then imageUrl, then the local path.
			if (entity.addPhotoBitmap != null) {
				viewHolder.photoImageView.setImageBitmap(entity.addPhotoBitmap);
			} else {
				final ImageLoadTask loadTask = new ImageLoadTask();
				if (entity.imageUrl != null) {
					// The URL is rewritten with the screen width and height from GJApplication,
					// and the download is stored under the "postImage" directory.
					loadTask.imageUrl = StringUtil.getNewImageUrl(entity.imageUrl,
							GJApplication.getWidth(), GJApplication.getHeight());
					loadTask.saveDirName = "postImage";
					ImageManager.getInstance().lazyLoad(loadTask, viewHolder.photoImageView, mLoadingImage, mLoadingFailedImage);
				} else {
					loadTask.setFilePath(entity.path);
					Bitmap bitmap = ImageManager.getInstance().loadFromCacheOrFile(loadTask);
					if (bitmap != null) {
						// The file is cut to an 80dp square thumbnail. When loading returns null,
						// the ImageView keeps whatever image it already showed.
						bitmap = ThumbnailUtil.extractThumbnail(bitmap, Utils.dipToPx(80.0F), Utils.dipToPx(80.0F),
								0);
						viewHolder.photoImageView.setImageBitmap(bitmap);
					}
				}
			} 
		}
		
		// With a null or empty list, the row is returned without binding any image.
		return convertView;
	}
	
	
	class ViewHolder {
		ImageView photoImageView;
	}

}
