/*
 * Renders one list row for a phone-style post. createView inflates the row and keeps its child
 * views in a PhoneHolder, set as the view's tag. bindView2 fills that holder from the post, and
 * onClick turns a tap on the call button into a call through the host activity. prefetch parses
 * the post's icons ahead of binding and stores them on the post under tag 2. The shared
 * PostListHelper host supplies the address text, icons, rating and activity.
 */
package com.oblalor.android.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.StringUtils;

public final class Category4PostHandler implements PostItemRenderer, View.OnClickListener {
	final PostListHelper host;

	public Category4PostHandler(PostListHelper postListHelper) {
		host = postListHelper;
	}

	@Override
	public final void prefetch(GJMessagePost post) {
		post.setTag(2, host
				.parseNormalIcons(post));
	}

	@Override
	public final View createView(GJMessagePost post, ViewGroup viewGroup,
			LayoutInflater layoutInflater) {
		View view = layoutInflater
				.inflate(LayoutIds.phone_post_item, viewGroup, false);
		// One handler instance listens to every row's call button, so the post to call is not kept
		// here but read from the button's tag set in bindView2.
		PhoneHolder holder = new PhoneHolder(host, (byte) 0);
		holder.titleView = (TextView) view.findViewById(IdRes.title);
		holder.addressView = (TextView) view.findViewById(IdRes.address);
		holder.normalIconsView = (CombinationView) view
				.findViewById(IdRes.normal_icons);
		holder.ratingBar = (RatingBar) view.findViewById(IdRes.rating_bar);
		holder.companyView = (TextView) view.findViewById(IdRes.company);
		holder.distanceLayout = view.findViewById(IdRes.distance_layout);
		holder.distanceView = (TextView) view.findViewById(IdRes.distance);
		holder.callButton = view.findViewById(IdRes.call_button);
		holder.callButton.setOnClickListener(this);
		holder.callCountView = (TextView) view.findViewById(IdRes.call_count);
		// bindView2 casts this tag back to PhoneHolder, so only rows built here can be bound.
		view.setTag(holder);
		return view;
	}

	@Override
	public final boolean canReuseView(GJMessagePost post, View view) {
		// Returns false for null or for any root id other than phone_item_root, so rows from other
		// layouts are not bound as phone rows.
		return view != null
				&& view.getId() == IdRes.phone_item_root;
	}

	// 绑定数据
	@Override
	public final void bindView2(final View view, GJMessagePost post) {
		PhoneHolder holder = (PhoneHolder) view.getTag();
		host
				.prepareHolder((ItemViewHolder) holder, post);
		
		holder.titleView.setText(post
				.getRawValueByName("title"));
		holder.addressView.setText(host
				.toDisplayAddress(post));
		host.updateIcons((ItemViewHolder) holder, post);
		host.updateRating(holder.ratingBar, post);
		String company = post.getValueByName("authCompany");
		// An empty authCompany falls back to 个人已认证 only when the post has the is_auth_personal
		// icon; otherwise the empty value is shown.
		if (TextUtils.isEmpty(company)) {
			if (post.hasIcon("is_auth_personal")) {
				company = "个人已认证";
			}
		}
		holder.companyView.setText(company);
		// A missing or non-numeric callNum is given the fallback 0 and shows as 0次.
		int callCount = StringUtils.parseInt(post
				.getRawValueByName("callNum"), 0);
		holder.callCountView.setText(callCount + "次");
		// Keeps the current post on the button so onClick calls the post bound last, even after
		// the row is recycled.
		holder.callButton.setTag(post);
		String distance = post.getRawValueByName("distance");
		// The layout and the text are shown or hidden together, so an empty distance leaves no
		// blank gap.
		if (!TextUtils.isEmpty(distance)) {
			holder.distanceLayout.setVisibility(View.VISIBLE);
			holder.distanceView.setVisibility(View.VISIBLE);
			holder.distanceView.setText(distance);
		} else {
			holder.distanceLayout.setVisibility(View.GONE);
			holder.distanceView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		// Clicks from any other view are ignored.
		if (id == IdRes.call_button) {
			// 拨打电话
			GJMessagePost post = (GJMessagePost) view
					.getTag();
			host.activity.callPhone(post);
		}
	}
}
