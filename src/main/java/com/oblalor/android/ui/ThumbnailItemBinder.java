/*
 * Binds posts into thumbnail cells and serves as its own renderer for every post. createView
 * inflates the cell and keeps its views in a ThumbnailHolder tag. bindView2 reads them back to set
 * a location title, a price with its leading number highlighted, and a thumbnail. The thumbnail's
 * height follows the source image's aspect ratio at a fixed cell width. The image loads through
 * ImageLoader, and a placeholder bitmap is shown when no usable URL or size is given.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.Dimen;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ThumbnailItemBinder extends PostListAdapter implements
		PostItemRenderer {
	private int imageWidth;

	/**
	 * Decoded once per binder and reused as the placeholder and fallback for every cell.
	 */
	private Bitmap placeholderBitmap;

	/**
	 * Finds the first number, with an optional decimal part; in "1500 per month" it matches
	 * "1500".
	 */
	private Pattern pricePattern = Pattern.compile("(\\d+(\\.\\d+)?)");

	public ThumbnailItemBinder(Activity activity) {
		super(activity);
		// Cell width in pixels: the screen's short side minus the list padding, halved; e.g. 720
		// and 30 give 345.
		imageWidth = (GJApplication.getScreenShortSide() - (int) activity
				.getResources().getDimension(Dimen.thumbnail_list_padding)) / 2;
		placeholderBitmap = BitmapFactory.decodeResource(
				activity.getResources(), DrawableIds.default_thumbnail);
	}

	@Override
	protected final PostItemRenderer createItemRenderer(GJMessagePost post) {
		// Every post uses the same renderer, this binder, so all cells share one layout.
		return this;
	}

	@Override
	public final void prefetch(GJMessagePost post) {

	}

	// 创建显示记录的布局
	@Override
	public final View createView(GJMessagePost post, ViewGroup viewGroup,
			LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(LayoutIds.thumbnail_post_item, viewGroup,
				false);
		ThumbnailHolder holder = new ThumbnailHolder((byte) 0);
		holder.thumbnailView = (ImageView) view.findViewById(IdRes.thumbnail);
		holder.titleView = (TextView) view.findViewById(IdRes.thumbnail_title);
		holder.priceView = (TextView) view.findViewById(IdRes.thumbnail_price);
		useSoftwareLayer(holder.titleView);
		useSoftwareLayer(holder.priceView);
		view.setTag(holder);
		return view;
	}

	@Override
	public final boolean canReuseView(GJMessagePost post, View view) {
		// Because all cells use one layout, any existing view can be rebound.
		return view != null;
	}

	// 绑定数据
	@Override
	public final void bindView2(final View view, GJMessagePost post) {
		// Relies on the holder set in createView.
		ThumbnailHolder holder = (ThumbnailHolder) view
				.getTag();
		StringBuilder title = new StringBuilder();
		// Category 1 titles are district plus minor category. Others prefer the street and fall
		// back to the district when the street is empty or equals the unrestricted label the price
		// filter uses; e.g. area "A" and tag "B" give "A - B", and with no tag just "A".
		if (post.getCategoryId() == 1) {
			String minorCategory = post.getValueByName("minor_category_name");
			title.append(post.getValueByName("district_name")).append(
					TextUtils.isEmpty(minorCategory) ? "" : " - "
							+ minorCategory);
		} else {
			String value = post.getValueByName("street_name");
			String areaName = TextUtils.isEmpty(value) || value.equals("不限") ? post
					.getValueByName("district_name")
					: value;
			String tagName = post.getValueByName("tag_name");
			title.append(areaName).append(
					TextUtils.isEmpty(tagName) ? "" : " - " + tagName);
		}
		holder.titleView.setText(title.toString());

		String price = post.getPrice();
		if (!TextUtils.isEmpty(price)) {
			Matcher priceMatcher = pricePattern.matcher(price);
			// When a number is found, the first characters, as many as the number has, get a
			// highlight colour and a 14dp size; without a number the price is shown plain.
			if (priceMatcher.find()) {
				String priceString = priceMatcher.group(1);
				SpannableStringBuilder promote = new SpannableStringBuilder(
						price);
				promote.setSpan(
						new ForegroundColorSpan(view.getResources().getColor(
								ColorRes.price_highlight)), 0, priceString.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				promote.setSpan(new AbsoluteSizeSpan(14, true), 0, priceString
						.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.priceView.setText(promote);
			} else {
				holder.priceView.setText(price);
			}
		} else {
			holder.priceView.setText("");
		}

		// 加载缩略图
		String imgUrl = post.getValueByName("resize_thumb_img");
		// Missing or unparsable sizes become -1, which skips both the scaled height and the image
		// load.
		int imgWidth = StringUtils.parseInt(post
				.getValueByName("thumb_img_width"), -1);
		int imgHeight = StringUtils.parseInt(post
				.getValueByName("thumb_img_height"), -1);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.thumbnailView
				.getLayoutParams();
		// Height keeps the source aspect ratio in integer math: a 400x300 image at width 345 gives
		// 345*300/400 = 258; otherwise the cell is square.
		params.height = imgWidth > 0 && imgHeight != -1 ? imageWidth * imgHeight / imgWidth : imageWidth;
		holder.thumbnailView.setLayoutParams(params);
		if (!TextUtils.isEmpty(imgUrl) && imgWidth > 0 && imgHeight != -1) {
			// A value without the http scheme is treated as a path and prefixed with a fixed image
			// host.
			if (!imgUrl.startsWith("http://")) {
				imgUrl = "http://img.cdn.example/" + imgUrl;
			}

			int reqHeight = imageWidth * imgHeight / imgWidth;
			// Passes the cell width and scaled height to build the sized URL.
			imgUrl = StringUtils.getSizedImageUrl(imgUrl, imageWidth,
					reqHeight, true);
			ImageRequest requestItem = new ImageRequest();
			requestItem.url = imgUrl;
			requestItem.category = "postImage";
			requestItem.width = imgWidth;
			requestItem.height = reqHeight;
			ImageLoader
					.getInstance().loadImage(
							requestItem, holder.thumbnailView, null,
							placeholderBitmap, null);
		} else {
			// Without a usable URL or size the cell shows only the placeholder, which also
			// replaces any image left in a recycled view.
			holder.thumbnailView.setImageBitmap(placeholderBitmap);
		}
	}
}
