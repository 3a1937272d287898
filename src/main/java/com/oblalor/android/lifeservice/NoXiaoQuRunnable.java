/*
 * Runs on the UI thread after a successful community request returned no communities. It closes
 * the progress dialog, then shows the list container if the reply belongs to the current search,
 * and otherwise toasts that the area has no communities.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

import com.oblalor.android.lib.http.HttpTask;

final class NoXiaoQuRunnable implements Runnable {
	final XiaoQuHttpListener holder;
	final HttpTask response;		
	
	NoXiaoQuRunnable(XiaoQuHttpListener xiaoQuHttpListener, HttpTask response) {
		holder = xiaoQuHttpListener;
		this.response = response;
	}
	
	@Override
	public final void run() {
		// 关闭等待动画
		holder.owner.dismissProgressDialog();
		String key = null;
		if (response.tag != null) {
			// The request tag is compared with searchKey to tell a reply to the current search
			// from an older one.
			key = response.tag.toString();
		}
		if (holder.owner.searching && holder.owner.searchKey.equals(key)) {
			holder.owner.listContainer.setVisibility(View.VISIBLE);
		} else {
			holder.owner.toast("此区域没有小区信息");
		}
	}

}
