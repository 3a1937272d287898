/*
 * Builds and fills post list rows through the PostItemRenderer callbacks and hands the shared work
 * to a PostListHelper. createView inflates the image row and stores an ItemViewHolder as its tag.
 * canReuseView accepts a recycled view by its root id alone. bindView2 reads that tag back, sets
 * the texts, and then asks the helper for the thumbnail and icons.
 */
package com.oblalor.android.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.post.GJMessagePost;

/**
 * Renders a post as an image row with thumbnail, title, price, address, publish time and icons.
 */
public final class DefaultPostHandler implements PostItemRenderer {
	/**
	 * Helper that parses icons, formats the address and prepares the holder and thumbnail for this
	 * renderer.
	 */
	final PostListHelper host;

	public DefaultPostHandler(PostListHelper postListHelper) {
		host = postListHelper;
	}

	@Override
	public final void prefetch(GJMessagePost post) {
		// Only the icon format is prepared here; slots 1 and 3 are left unset.
		post.setTag(2, host
				.parseNormalIcons(post));
	}

	@Override
	public final View createView(GJMessagePost post, ViewGroup viewGroup,
			LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(LayoutIds.image_post_item,
				viewGroup, false);
		ItemViewHolder holder = new ItemViewHolder();
		holder.thumbImage = (ImageView) view.findViewById(IdRes.thumb_image);
		holder.badgeImage = (ImageView) view.findViewById(IdRes.badge_image);
		holder.countImage = (ImageView) view.findViewById(IdRes.count_image);
		holder.titleView = (TextView) view.findViewById(IdRes.title);
		holder.priceView = (TextView) view.findViewById(IdRes.price);
		holder.addressView = (TextView) view.findViewById(IdRes.address);
		holder.timeView = (TextView) view.findViewById(IdRes.publish_time);
		holder.normalIconsView = (CombinationView) view
				.findViewById(IdRes.normal_icons);
		// bindView2 casts this tag back, so the holder must be attached before the view is
		// returned.
		view.setTag(holder);
		return view;
	}

	@Override
	public final boolean canReuseView(GJMessagePost post, View view) {
		// Only views whose id is the image row root id are recycled.
		return view != null
				&& view.getId() == IdRes.image_item_root;
	}

	// 绑定数据
	@Override
	public final void bindView2(View view, GJMessagePost entity) {
		// Relies on the tag set in createView; a view tagged with anything else would throw
		// ClassCastException here.
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		host
				.prepareHolder(holder, entity);
		holder.titleView.setText(entity.getRawValueByName("title"));
		holder.priceView.setText(entity.getPrice());
		holder.addressView.setText(host.toDisplayAddress(entity));
		holder.timeView.setText(entity.getPublishTime());
		// Thumbnail and icons are updated through the helper after all four text fields are set.
		host.updateThumbnail(holder, entity);
		host.updateIcons(holder, entity);
	}
}
