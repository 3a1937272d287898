/*
 * Runs the same community search as SearchClickListener when the keyboard's search action is
 * pressed.
 */
package com.oblalor.android.lifeservice;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.io.File;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final XiaoQuListActivity owner;
	
	SearchEditorActionListener(XiaoQuListActivity xiaoQuListActivity) {
		owner = xiaoQuListActivity;
	}
	

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only IME_ACTION_SEARCH is consumed; any other action returns false so the default
		// handling runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String name = owner.searchEdit.getText().toString().trim();
			// Blank input also returns true, so the action counts as handled while only a toast is
			// shown.
			if (TextUtils.isEmpty(name)) {
			    owner.toast("请输入小区名");
			} else {
				owner.inputMethodManager.hideSoftInputFromWindow(owner.searchEdit.getWindowToken(), 0);
				// Must be set before loadCommunities, because XiaoQuHttpListener writes the reply
				// to cacheFile.
				owner.cacheFile = new File(owner.getDir("xiaoqu",
						Context.MODE_PRIVATE), owner.cityCode + "-XiaoquSearch");
				XiaoQuListActivity.loadCommunities(owner, false, false, name, true);				
			}
			return true;
		}
		return false;
	}

}
