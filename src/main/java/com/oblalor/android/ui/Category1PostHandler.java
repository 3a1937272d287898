/*
 * Renders one sub-category post row in the sub_category_post_item layout for the list helper host.
 * prefetch stores parsed normal icons, labels and operate icons on the post under tags 2, 1 and 3.
 * createView inflates the row into a SubCategoryHolder kept as the row tag. bindView2 fills that
 * holder and also shows the minor category name, with thumbnail and icon work handed to host.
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

public final class Category1PostHandler implements PostItemRenderer {
	final PostListHelper host;

	public Category1PostHandler(PostListHelper postListHelper) {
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
		View view = layoutInflater.inflate(LayoutIds.sub_category_post_item,
				viewGroup, false);
		SubCategoryHolder holder = new SubCategoryHolder(
				host, (byte) 0);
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
		holder.minorCategoryView = (TextView) view
				.findViewById(IdRes.minor_category);
		view.setTag(holder);
		return view;
	}

	@Override
	public final boolean canReuseView(GJMessagePost post, View view) {
		// Reuse is decided by the root id of the inflated layout; bindView2 relies on this to find
		// a SubCategoryHolder in the tag.
		return view != null
				&& view.getId() == IdRes.sub_category_item_root;
	}

	// 绑定数据
	@Override
	public final void bindView2(View view, GJMessagePost entity) {
		SubCategoryHolder holder = (SubCategoryHolder) view
				.getTag();
		int subCategoryId = entity.getSubCategoryId();

		host
				.prepareHolder(holder, entity);
		holder.titleView.setText(entity.getRawValueByName("title"));

		// Sub-category 6 hides the price. Any other sub-category shows it, and visibility is set
		// again each time because a reused row may still have the price hidden.
		if (subCategoryId == 6) {
			holder.priceView.setVisibility(View.GONE);
		} else {
			holder.priceView.setVisibility(View.VISIBLE);
			holder.priceView.setText(entity.getPrice());
		}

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

		host.updateThumbnail(holder, entity);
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

		String minorCategoryName = entity
				.getValueByName("minor_category_name");
		// The name "其他" is shown as an empty minor category; any other name is shown as it is.
		minorCategoryName = "其他".equals(minorCategoryName) ? ""
				: minorCategoryName;
		holder.minorCategoryView.setText(minorCategoryName);
	}
}
