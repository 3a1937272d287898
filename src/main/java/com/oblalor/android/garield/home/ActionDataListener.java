/*
 * Forwards loaded banner data to the hosting activity's UI thread through runOnUiThread, where
 * ActionDataUiRunnable stores it and updates the banner views.
 */
package com.oblalor.android.garield.home;

import com.oblalor.android.action.ActionData;
import com.oblalor.android.action.ActionLoadListener;

final class ActionDataListener implements ActionLoadListener {
	
	final HomePageFragment fragment;

	ActionDataListener(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onActionsLoaded(ActionData actionData) {
		// fragment.activity is assigned in onActivityCreated before the load is started, so it is
		// set by the time a result arrives.
		this.fragment.activity.runOnUiThread(new ActionDataUiRunnable(this, actionData));
	}
}
