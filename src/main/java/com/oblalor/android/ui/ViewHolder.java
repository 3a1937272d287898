package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 用于缓存格子对应的View
 */
final class ViewHolder {
	/**
	 * 用于显示图片的ImageView
	 */
	ImageView imageView;

	/**
	 * 用于显示图片的ImageView
	 */
	ImageView secondImageView;

	/**
	 * 用于显示图片的ImageView
	 */
	ImageView thirdImageView;

	/**
	 * 用于显示格子名称的TextView
	 */
	TextView textView;

	/**
	 * 格子持有者
	 */
	final BrandListAdapter owner;

	/**
	 * 构造函数
	 *
	 * @param owner
	 *            格子持有者
	 */
	ViewHolder(BrandListAdapter owner) {
		// The constructor is private, so only ViewHolder itself can create instances. owner stays
		// fixed for the holder's lifetime.
		this.owner = owner;
	}
}
