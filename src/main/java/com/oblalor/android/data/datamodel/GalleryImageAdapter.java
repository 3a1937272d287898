/*
 * Feeds a Gallery from a vector of image URL strings. Each item is shown as a center-cropped
 * ImageView sized to the owner's image width and height, and its image is fetched by the shared
 * ImageLoader.
 */
package com.oblalor.android.data.datamodel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.Vector;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.lib.util.StringUtils;

final class GalleryImageAdapter extends BaseAdapter {
	final ViewOwner owner;

	private Vector items;

	public GalleryImageAdapter(ViewOwner viewOwner, Vector items) {
		super();
		owner = viewOwner;
		this.items = items;
	}

	@Override
	public final int getCount() {
		// items must be non-null, and the count follows the vector handed to the constructor.
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// Reuses the recycled view, which must be an ImageView, and creates a new one only when
		// none is given.
		ImageView imageView = convertView == null ? new ImageView(owner.context)
				: (ImageView) convertView;
		Gallery.LayoutParams gLayoutParams = new Gallery.LayoutParams(
				owner.imageWidth, owner.imageHeight);
		imageView.setLayoutParams(gLayoutParams);
		imageView.setPadding(0, 0, 0, 0);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Each item must be a String; any other type fails the cast.
		String imgUrl = (String) items.get(position);
		ImageRequest request = new ImageRequest();
		// The URL is built with the same width and height as the layout, so the requested image
		// matches the size it is shown at.
		request.url = StringUtils.buildImageUrl(imgUrl, owner.imageWidth, owner.imageHeight,
				true);
		request.tag = "postImage";
		int nDefaultId = DrawableIds.post_image_default;
		int nLoadingId = DrawableIds.post_image_loading;
		ImageLoader.getInstance().load(request, imageView, nDefaultId,
				nLoadingId);
		return imageView;
	}
}
