/*
 * Shows one screen-wide image per URL in a Gallery. setImageUrls swaps in a new URL list and
 * triggers a redraw. getView reuses a recycled ImageView or builds a centre-cropped one, asks the
 * shared ImageLoader for a resized copy of the URL, and chooses the failure placeholder by the
 * URL's scheme.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.BaseDetailActivity;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.lib.util.StringUtils;

import java.util.Vector;

/**
 * 详情页图片Adapter
 */
public final class ImageGalleryAdapter extends BaseAdapter {
	/**
	 * 页面Activity
	 */
	private BaseDetailActivity activity;

	/**
	 * 图片url
	 */
	private Vector imageUrls;

	/**
	 * 图片宽度
	 */
	private int itemWidth;

	/**
	 * 图片高度
	 */
	private int itemHeight;

	/**
	 * @param activity
	 */
	public ImageGalleryAdapter(BaseDetailActivity activity) {
		this.activity = activity;
		itemWidth = GJApplication.getScreenShortSide();
		// The height is 62.5% of the screen's short side. For example, a short side of 720 gives
		// items of 720 by 450.
		itemHeight = (int) (GJApplication.getScreenShortSide() * 0.625F);
	}

	public final void setImageUrls(Vector imageUrls) {
		this.imageUrls = imageUrls;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// With no list set the count is 0, so the Gallery never calls getView, which reads
		// imageUrls without a null check.
		return imageUrls != null ? imageUrls.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return imageUrls != null ? imageUrls.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup view) {
		ImageView iv = null;
		// Layout params, padding and scale type are set only on a fresh view; a recycled view
		// already has them.
		if (convertView == null) {
			iv = new ImageView(activity);
			Gallery.LayoutParams params = new Gallery.LayoutParams(itemWidth,
					itemHeight);
			iv.setLayoutParams(params);
			iv.setPadding(0, 0, 0, 0);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			iv = (ImageView) convertView;
		}
		
		ImageRequest info = new ImageRequest();
		// Each entry is cast to String, so the Vector must hold only Strings.
		String url = (String) imageUrls.get(position);
		// The request URL asks for an image at exactly the item size, so the download matches the
		// cell.
		info.url = StringUtils.getSizedImageUrl(url, itemWidth, itemHeight, true);
		info.tag = "postImage";

		if (url != null && url.startsWith("http://")) {
			ImageLoader.getInstance().load(info, iv, Integer.valueOf(DrawableIds.image_default), Integer.valueOf(DrawableIds.image_load_failed));
		} else {
			ImageLoader.getInstance().load(info, iv, Integer.valueOf(DrawableIds.image_default), Integer.valueOf(DrawableIds.image_default));
		}
		
		return iv;
	}
}
