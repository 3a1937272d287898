/*
 * Runs a community name search from the search button. An empty or blank name only shows a toast.
 * Otherwise the keyboard is hidden, the cache file is pointed at the city's search file, and
 * loadCommunities fetches by name.
 */
package com.oblalor.android.lifeservice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.io.File;

final class SearchClickListener implements View.OnClickListener {
	final XiaoQuListActivity owner;
	
	SearchClickListener(XiaoQuListActivity xiaoQuListActivity) {
		owner = xiaoQuListActivity;
	}
	@Override
	public final void onClick(View v) {
		String name = owner.searchEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
		    owner.toast("请输入小区名");
		} else {
			owner.inputMethodManager.hideSoftInputFromWindow(owner.searchEdit.getWindowToken(), 0);
			// All searches in a city share one cache file, "cityCode-XiaoquSearch", which each
			// reply overwrites.
			owner.cacheFile = new File(owner.getDir("xiaoqu",
					Context.MODE_PRIVATE), owner.cityCode + "-XiaoquSearch");
			XiaoQuListActivity.loadCommunities(owner, false, false, name, true);				
		}
	}

}
