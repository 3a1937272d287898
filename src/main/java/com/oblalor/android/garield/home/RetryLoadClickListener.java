/*
 * Retries the banner when the load-failure view is tapped. It first shows the default image, then
 * either redisplays actionData if it already holds items, or requests the list again through
 * ActionDispatcher with the same arguments as HomePageFragment. A reload's result comes back
 * through ActionDataListener.
 */
package com.oblalor.android.garield.home;

import android.view.View;

import com.oblalor.android.garield.action.ActionDispatcher;

final class RetryLoadClickListener implements View.OnClickListener {
	
	final HomePageFragment fragment;

	RetryLoadClickListener(HomePageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		fragment.topActionLayout.setVisibility(View.GONE);
		fragment.loadFailView.setVisibility(View.GONE);
		fragment.defaultImage.setVisibility(View.VISIBLE);
		// There is no five-item trim here, because actionData is only assigned in
		// ActionDataUiRunnable, which has already trimmed it in place.
		if (fragment.actionData != null
                && fragment.actionData.items != null
                && fragment.actionData.items.size() > 0) {
            fragment.topActionLayout.setVisibility(View.VISIBLE);
			fragment.defaultImage.setVisibility(View.GONE);
			fragment.loadFailView.setVisibility(View.GONE);
			fragment.loadFailButton.setVisibility(View.GONE);
			fragment.topActionView.showActions(fragment.topActionLayout, fragment.actionData.items, false);
        } else {
            ActionDispatcher.loadCommonOperateList(1, -1, -1, fragment.actionDataListener);
        }
	}
}
