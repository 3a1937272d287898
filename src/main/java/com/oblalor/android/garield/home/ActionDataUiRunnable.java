/*
 * Runs on the UI thread to store freshly loaded action data on HomePageFragment and switch the
 * banner area between the item list and the load-failure view. Non-empty data shows the banner
 * with at most five items. Null or empty data hides it and shows the failure view, whose tap is
 * handled by RetryLoadClickListener.
 */
package com.oblalor.android.garield.home;

import android.view.View;

import com.oblalor.android.action.ActionData;

final class ActionDataUiRunnable implements Runnable {

	final ActionDataListener listener;

	final ActionData actionData;

	ActionDataUiRunnable(ActionDataListener listener, ActionData actionData) {
		this.listener = listener;
		this.actionData = actionData;
	}

	@Override
	public final void run() {
		// Stored even when null or empty, so a later retry tap finds no items and reloads instead
		// of reusing old ones.
		listener.fragment.actionData = this.actionData;
		if (listener.fragment.actionData != null
				&& listener.fragment.actionData.items != null
				&& listener.fragment.actionData.items.size() > 0) {
			listener.fragment.topActionLayout.setVisibility(View.VISIBLE);
			listener.fragment.defaultImage.setVisibility(View.GONE);
			listener.fragment.loadFailView.setVisibility(View.GONE);
			listener.fragment.loadFailButton.setVisibility(View.GONE);
            // 最多五条数据，多出的从末尾依次删除
            int delCount = listener.fragment.actionData.items.size() - 5;
            // Trimming happens in place on the stored list, so actionData keeps only five items
            // afterwards; for example 7 items give delCount 2, which removes index 6 and then
            // index 5.
            if (delCount > 0) {
                for (int i = 0; i < delCount; i++) {
                    listener.fragment.actionData.items.remove(listener.fragment.actionData.items.size() - 1);
                }
            }
			listener.fragment.topActionView.showActions(listener.fragment.topActionLayout,
					listener.fragment.actionData.items, false);
			listener.fragment.actionAllLayout.requestFocus();
		} else {
			listener.fragment.topActionLayout.setVisibility(View.GONE);
			listener.fragment.defaultImage.setVisibility(View.GONE);
			listener.fragment.loadFailView.setVisibility(View.VISIBLE);
		}
	}
}
