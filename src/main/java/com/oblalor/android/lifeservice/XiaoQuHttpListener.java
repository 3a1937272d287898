/*
 * Receives community list replies for the picker. onHttpComplete writes a successful body to the
 * owner's cacheFile before handing on to the superclass. onTaskResult then reads that same file
 * back through loadCachedCommunity, so the file carries the response to the list. On the UI
 * thread, the result is shown as search results, as the area's tab 2 list, or as a toast or retry
 * screen.
 */
package com.oblalor.android.lifeservice;

import android.view.View;
import android.widget.Toast;

import com.oblalor.android.data.datamodel.CommunityList;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

final class XiaoQuHttpListener extends RequestHandler {
	final XiaoQuListActivity owner;
	
	XiaoQuHttpListener(XiaoQuListActivity xiaoQuListActivity) {
		owner = xiaoQuListActivity;
	}
	
	@Override
	public final void onHttpComplete(HttpTask response) {
		// 请求成功时把返回内容写入缓存文件
		if (response.resultCode == 0) {
			try {
				// Only stream bodies are written, so any other body type leaves the previous file
				// contents in place.
				if (response.body != null && response.body instanceof InputStream) {
					StreamUtils.copyStream((InputStream) response.body,
							owner.cacheFile.getAbsolutePath());
				}
			} catch (Exception e) {
				Logger.error("ganji", e.getMessage());
			}
		}
		super.onHttpComplete(response);
	}

	@Override
	public final void onTaskResult(final HttpTask response) {
		// Replies that arrive after the activity started finishing are ignored.
		if (owner.isFinishing()) {
			return;
		}
		//请求成功
		if (response.resultCode == 0) {
			CommunityList list = owner.loadCachedCommunity();
			// 有小区时才显示列表
			if (list == null || list.items == null || list.items.size() == 0) {
				owner.runOnUiThread(new NoXiaoQuRunnable(this, response));
			} else {
				owner.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 隐藏正在加载提示框，并刷新显示
						owner.dismissProgressDialog();
						String key = null;
						if (response.tag != null) key = response.tag.toString();
						// 只显示当前请求对应的小区信息
						if (owner.searching && owner.searchKey.equals(key)) {
							// 显示搜索到的小区
							owner.searchItems = list.items;
							owner.loadTab(true, 2);
							owner.listContainer.setVisibility(View.VISIBLE);
						} else if (!owner.searching) {
							// 浏览街道时显示返回的小区
							owner.areaItems = list.items;
							owner.loadTab(false, 2);
							owner.listContainer.setVisibility(View.VISIBLE);
						} else {
							owner.toast("此区域没有小区信息");
							return;
						}
					}
				});
		 	}
			
		} else {// 返回错误
			owner.runOnUiThread(new Runnable() {
				
				 
				@Override
				public void run() {
					// 关闭等待动画，提示加载失败
					owner.dismissProgressDialog();
					// On failure, a visible list gets only a toast. Otherwise the retry screen and
					// its refresh button are shown with the progress bar hidden, or only a toast
					// appears if the retry screen is already up.
					if (owner.listContainer.getVisibility() == View.VISIBLE) {
						// 在小区框显示的时候，才显示失败提示
						owner.toast("网络有问题，请点击刷新按钮获取小区列表");
					} else {
						if (owner.refreshLayout.getVisibility() == View.VISIBLE) {
							// 已经显示刷新界面时只提示
							Toast.makeText(owner, "网络有问题，请点击刷新按钮获取小区列表", Toast.LENGTH_SHORT).show();
						} else {
							// 显示刷新界面，等待用户手动刷新
							owner.refreshLayout.setVisibility(View.VISIBLE);
							owner.refreshButton.setVisibility(View.VISIBLE);
							owner.getProgressBar().setVisibility(View.GONE);
						}
					}
					
				}
				
			});
			
		}
	}

}
