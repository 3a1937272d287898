/*
 * Applies one house-post load result to AgentHousePostListActivity on the UI thread. It chooses
 * between the no-data panel and the list, then fills the shared adapter and resets the more view
 * and footer.
 */
package com.oblalor.android.garield;

import android.view.View;

import com.oblalor.android.data.paging.HouseAgentLoader;
import com.oblalor.android.data.post.PostActionResult;

import java.util.Vector;

final class AgentHousePostRunnable implements Runnable {
	final AgentHousePostCallback owner;
	final Object data;

	AgentHousePostRunnable(final AgentHousePostCallback callback,
			final Object data) {
		this.owner = callback;
		this.data = data;
	}

	@Override
	public final void run() {
		PostActionResult result = (PostActionResult) this.data;

		// Only a result whose request is the same object as the activity's current dataRequest is
		// shown, and only while the activity is not finishing; any other result is dropped.
		if ((((HouseAgentLoader) result.request == this.owner.activity.dataRequest))
				&& (!this.owner.activity.isFinishing())) {
			this.owner.activity.hideListViews();
			// A failed refresh shows the no-data panel with the failure text, while a failed page
			// load keeps the list visible and sets its state to 2.
			if (!result.success) {
				if (result.isRefresh) {
					this.owner.activity.noDataContainer.setVisibility(View.VISIBLE);
					this.owner.activity.noDataText
							.setText("加载失败，请稍后重试");
				}
				else {
					this.owner.activity.listView.setVisibility(View.VISIBLE);
					this.owner.activity.listView.setState(2);
				}
			} else if ((result.posts == null)
					|| (result.posts.size() == 0))
				if (result.isRefresh) {
					this.owner.activity.noDataContainer.setVisibility(View.VISIBLE);
					this.owner.activity.noDataText
							.setText("诶呀！没有相关信息！");
				} else {
					this.owner.activity.listView.setVisibility(View.VISIBLE);
					this.owner.activity.listView.removeMoreView();
					this.owner.activity.toast("没有更多数据了");
				}
			else {
				this.owner.activity.listView.setVisibility(View.VISIBLE);

				if (result.posts != null) {
					// The adapter is created on the first non-empty result, over an empty Vector
					// that later pages append to.
					if (this.owner.activity.postAdapter == null) {
						this.owner.activity.postAdapter = new PostListAdapter(
								this.owner.activity, new Vector(),
								this.owner.activity);
						this.owner.activity.listView.setAdapter(this.owner.activity.postAdapter);
					}

					// A refresh re-attaches the adapter and empties its items before the new posts
					// are added, so the list starts over from this page.
					if (result.isRefresh) {
						this.owner.activity.listView.setAdapter(this.owner.activity.postAdapter);
						this.owner.activity.postAdapter.getItems().clear();
					}

					this.owner.activity.postAdapter
							.addItems(result.posts);
					this.owner.activity.postAdapter.notifyDataSetChanged();

					// The more view is removed and then added back only when hasMore, so it shows
					// just while more pages exist.
					this.owner.activity.listView.removeMoreView();
					if (result.hasMore)
						this.owner.activity.listView.addMoreView();

					this.owner.activity.listView.setState(0);
					// Removing the footer before adding it keeps one copy attached across repeated
					// pages.
					this.owner.activity.listView.removeFooterView(this.owner.activity.footerView);

					this.owner.activity.listView.addFooterView(this.owner.activity.footerView);
				}
			}
		}
	}
}
