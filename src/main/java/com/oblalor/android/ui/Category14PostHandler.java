/*
 * Renders one post list row in the phone_number_post_item layout for the list helper host.
 * prefetch stores parsed normal icons, labels and operate icons on the post under tags 2, 1 and 3.
 * createView inflates the row and keeps its views in an ItemViewHolder as the row tag. bindView2
 * fills that holder from the post and hands thumbnail, icon and operate-icon work to host.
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

public final class Category14PostHandler implements PostItemRenderer {
	final PostListHelper host;

	public Category14PostHandler(PostListHelper postListHelper) {
		host = postListHelper;
	}

	@Override
	public final void prefetch(GJMessagePost post) {
		post.setTag(2, host
				.parseNormalIcons(post));
		post.setTag(1, host
				.parseLabels(post));
		post.setTag(3, host
				.parseOperateIcons(post));
	}

	@Override
	public final View createView(GJMessagePost post, ViewGroup viewGroup,
			LayoutInflater layoutInflater) {
		View view = layoutInflater
				.inflate(LayoutIds.phone_number_post_item, viewGroup, false);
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
		holder.labelsView = (CombinationView) view
				.findViewById(IdRes.labels);
		// Operate icons are given the labels view, so both use the same CombinationView.
		holder.operateIconsView = holder.labelsView;
		view.setTag(holder);
		return view;
	}

	@Override
	public final boolean canReuseView(GJMessagePost post, View view) {
		// Reuse is decided by the root id of the inflated layout; bindView2 relies on this to find
		// an ItemViewHolder in the tag.
		return view != null
				&& view.getId() == IdRes.phone_number_item_root;
	}

	// 绑定数据
	@Override
	public final void bindView2(View view, GJMessagePost entity) {
		ItemViewHolder holder = (ItemViewHolder) view.getTag();

		host
				.prepareHolder(holder, entity);
		holder.titleView.setText(entity.getRawValueByName("title"));
		holder.priceView.setText(entity.getPrice());

		StringBuilder address = new StringBuilder(host
				.toDisplayAddress(entity));
		String agentName = entity.getRawValueByName("agent");
		// The agent name is joined with two spaces only when an address exists: address "A" and
		// agent "B" give "A  B", while an empty address gives just "B".
		if (agentName.length() > 0) {
			address.append(address.length() > 0 ? "  " : "").append(agentName);
		}
		holder.addressView.setText(address.toString());
		holder.timeView.setText(entity.getPublishTime());

		String url = entity.getRawValueByName("url");
		// For url "shoujihao" or "shoujihaoma" the thumbnail is hidden instead of updated.
		if ("shoujihao".equals(url) || "shoujihaoma".equals(url)) {
			host
					.hideThumbnail(holder);
		} else {
			host
					.updateThumbnail(holder, entity);
		}
		host.updateIcons(holder, entity);

		Object tag = entity.getTag(3,
				false);
		// Tag 3, set by prefetch, decides whether operate icons are shown or hidden.
		if (tag != null) {
			host
					.showOperateIcons(holder, entity);
		} else {
			host
					.hideOperateIcons(holder, entity);
		}
	}
}
