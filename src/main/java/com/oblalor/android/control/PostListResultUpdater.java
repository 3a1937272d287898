/*
 * Applies a finished page load of agent posts to the list screen, run with a PostActionResult.
 * Results are dropped unless they come from the activity's current postLoader and the activity is
 * not finishing. Otherwise all content views are hidden and one outcome is shown: error, empty or
 * items. The refresh flag decides whether items replace or extend the adapter's list, and whether
 * a failure shows the full error view or only the list's loading state.
 */
package com.oblalor.android.control;

import android.view.View;

import java.util.Vector;

import com.oblalor.android.data.paging.HouseAgentLoader;
import com.oblalor.android.data.post.PostActionResult;
import com.oblalor.android.lib.ui.ListItemAdapter;

/**
 * 刷新房屋列表。
 * 
 */
final class PostListResultUpdater implements Runnable {
	final DataCallback owner;
	final Object result;

	PostListResultUpdater(DataCallback ownerPostDataCallback, Object postResult) {
		this.owner = ownerPostDataCallback;
		this.result = postResult;
	}

	@Override
	public final void run() {
		final PostActionResult postResult = (PostActionResult) result;
		// 加载完成并且处于生命周期中。
		if ((HouseAgentLoader) postResult.loader == owner.activity.postLoader && !owner.activity.isFinishing()) {
			// 隐藏所有的视图。
			owner.activity.hideContentViews();
			if (!postResult.success) {
				if (postResult.refresh) {
					owner.activity.errorView.setVisibility(View.VISIBLE);
					owner.activity.headerText.setText("加载失败，请稍后重试");
				} else {
					owner.activity.listView.setVisibility(View.VISIBLE);
					// 加载结束。
					owner.activity.listView.setLoadingState(2);
				}
			} else if ((postResult.items == null) || (postResult.items.size() == 0)) { // 没有数据。
				if (postResult.refresh) {
					owner.activity.errorView.setVisibility(View.VISIBLE);
					owner.activity.headerText.setText("诶呀！没有相关信息！");
				} else {
					owner.activity.listView.setVisibility(View.VISIBLE);
					owner.activity.listView.removeMoreView();
					owner.activity.toast("没有更多数据了");
				}
			} else {
				owner.activity.listView.setVisibility(View.VISIBLE);
				// 添加到适配器。
				if (postResult.items != null) {
					// The adapter is created lazily on the first non-empty result, starting from
					// an empty Vector.
					if (owner.activity.adapter == null) {
						owner.activity.adapter = new ListItemAdapter(owner.activity, new Vector(),
								owner.activity);
						owner.activity.listView.setAdapter(owner.activity.adapter);
					}
					// 如果是刷新，那么刷新适配器。
					if (postResult.refresh) {
						// On refresh the old items are cleared before adding, so a refreshed page
						// of 10 posts leaves exactly 10 rows.
						owner.activity.listView.setAdapter(owner.activity.adapter);
						owner.activity.adapter.getItems().clear();
					}

					owner.activity.adapter.addItems(postResult.items);
					owner.activity.adapter.notifyDataSetChanged();
					owner.activity.listView.removeMoreView();
					if (postResult.hasMore) {
						owner.activity.listView.enableLoadMore();
					}
					owner.activity.listView.setLoadingState(0);
					// The footer is removed before it is added, so it appears once and not once
					// per loaded page.
					owner.activity.listView.removeFooterView(owner.activity.footerView);
					owner.activity.listView.addFooterView(owner.activity.footerView);
				}
			}
		}
	}
}
