/*
 * Binds post rows from a cursor into two-column waterfall cells. newView inflates a cell and
 * stores its image and two text views in a ViewHolder tag, and bindView reads that tag back.
 * bindView fills the left text with location details and the right text with a price whose leading
 * characters are colored. It then sizes the image to keep the thumbnail's aspect ratio at column
 * width and hands it to ImageManager for lazy loading. The column width and placeholder bitmap are
 * computed once in the constructor and shared by every bound cell.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 列表的cursor适配器(瀑布流)
 */
public class PostWaterfallCursorAdapter extends PostCursorAdapter {
	/**
	 * Column width in pixels; every image height in bindView is scaled from it.
	 */
	private int mThumbWidth;
	/**
	 * Finds the first run of digits in a price string.
	 */
	private Pattern mPricePattern = Pattern.compile("(\\d+)");
	private Bitmap mLoadingBitmap;

	public PostWaterfallCursorAdapter(Activity context) {
		super(context);
		// Half of the screen width left after one widget margin, e.g. (1080 - 24) / 2 = 528.
		mThumbWidth = (GJApplication.getWidth() - (int) (context.getResources().getDimension(
				R.dimen.g_widget_margin))) / 2;
		// Shown while an image loads and for posts without usable image data.
		mLoadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.trans);
	}

	@Override
	protected View newView(GJMessagePost message, ViewGroup parent, LayoutInflater inflater) {
		View ret = inflater.inflate(R.layout.item_post_waterfall, parent, false);
		ViewHolder holder;
		holder = new ViewHolder();
		holder.imageView = (ImageView) ret.findViewById(R.id.image);
		holder.textViewLeft = (TextView) ret.findViewById(R.id.txt_left);
		holder.textViewRight = (TextView) ret.findViewById(R.id.txt_right);

		disableHardwareAccelerate(holder.textViewLeft);
		disableHardwareAccelerate(holder.textViewRight);

		// bindView casts this tag back to ViewHolder, so every view it binds must come from
		// newView.
		ret.setTag(holder);
		return ret;
	}

	/**
	 * 对view进行邦定
	 * @param view
	 * @param message
	 */
	@Override
	protected void bindView(View view, GJMessagePost message) {
		ViewHolder holder = (ViewHolder) view.getTag();
		// Category 1 shows district plus minor category; other categories prefer the street and
		// fall back to the district.
		if (message.getCategoryId() == 1) {
			String xinzi = message.getValueByName("minor_category_name");
			holder.textViewLeft.setText(message.getValueByName("district_name")
					+ (TextUtils.isEmpty(xinzi) ? "" : " - " + xinzi));
		} else {
			String addr = message.getValueByName("street_name");
			// 排除"不限"地段
			if (TextUtils.isEmpty(addr) || addr.equals("不限")) {
				addr = message.getValueByName("district_name");
			}
            String type = message.getValueByName("tag_name");
			holder.textViewLeft.setText(addr + (TextUtils.isEmpty(type) ? "" : " - " + type));
		}
		String price = message.getPrice();
		if (!TextUtils.isEmpty(price)) {
			Matcher m = mPricePattern.matcher(price);
			// For "220-300", find() matches "220" and the span colors characters 0 to 3; the span
			// always starts at index 0 and takes the match's length, and a price with no digit is
			// shown uncolored.
			if (m.find()) {
				String low = m.group(1);
				SpannableStringBuilder sb = new SpannableStringBuilder(price);
				sb.setSpan(new ForegroundColorSpan(view.getResources().getColor(R.color.g_orange)),
						0, low.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);// 220-->“220”标价
				holder.textViewRight.setText(sb);
			} else {
				holder.textViewRight.setText(price);
			}
		} else {
			holder.textViewRight.setText("");
		}

		String imgLink = message.getValueByName("resize_thumb_img");
		int imgWidth = StringUtil.parseInt(message.getValueByName("thumb_img_width"),
				-1);
		int imgHeight = StringUtil.parseInt(message.getValueByName("thumb_img_height"),
				-1);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
		// Keeps the thumbnail aspect ratio, e.g. 528 * 300 / 400 = 396 for a 400x300 image; a
		// non-positive width or missing height falls back to a square cell, and the width check
		// also keeps the division from hitting zero.
		lp.height = imgWidth > 0 && imgHeight != -1 ? mThumbWidth * imgHeight / imgWidth : mThumbWidth;
		holder.imageView.setLayoutParams(lp);
		// The same size checks as above plus an empty link decide whether the placeholder is shown
		// instead of loading.
		if (TextUtils.isEmpty(imgLink) || imgWidth <= 0 || imgHeight == -1) {
			// 该post没有图片
			holder.imageView.setImageBitmap(mLoadingBitmap);
		} else {
			// Relative image paths get a fixed image host prefixed.
			if (!imgLink.startsWith("http://")) {
				imgLink = "http://image.ganjistatic1.com/" + imgLink;
			}

			int height = mThumbWidth * imgHeight / imgWidth;
			// Asks for the image already sized to the cell computed above.
			imgLink = StringUtil.getSizedImageUrl(imgLink, mThumbWidth, height, true);

			ImageLoadTask loadTask = new ImageLoadTask();
			loadTask.imageUrl = imgLink;
			loadTask.saveDirName = "postImage";
			loadTask.requestWidth = imgWidth;
			loadTask.requestHeight = height;
			ImageManager.getInstance().lazyLoad(loadTask, holder.imageView, null, mLoadingBitmap,
					null);
		}
	}

	private static class ViewHolder {
		ImageView imageView;
		TextView textViewLeft;
		TextView textViewRight;
	}

}
