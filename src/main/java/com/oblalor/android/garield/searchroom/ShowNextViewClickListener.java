/*
 * Finds the first visible view in the owner's loadingViews and animates it in; if none is visible,
 * animateIn receives null.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

final class ShowNextViewClickListener implements View.OnClickListener {
	final BrokerHeadListActivity owner;

	ShowNextViewClickListener(BrokerHeadListActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		View nextView = null;
		for (View view : owner.loadingViews) {
			if (view.getVisibility() == View.VISIBLE) {
				nextView = view;
				break;
			}
		}
		owner.animateIn(nextView);
	}
}
