/*
 * Handles a tap on a row of the share list by closing the owner's share dialog, when present, and
 * then sharing the owner's text, image URL and title.
 */
package com.oblalor.android.data.datamodel;

import android.view.View;
import android.widget.AdapterView;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final ViewOwner owner;

	PopupItemClickListener(ViewOwner viewowner) {
		owner = viewowner;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (owner.shareDialog != null)
			owner.shareDialog.dismiss();
		// Row 0 shares to Weixin, row 1 to Sina and row 2 through an intent. Any other position
		// only closes the dialog.
		if (position == 0) {
			owner.shareToWeixin(owner.phoneText, owner.shareImgUrl, owner.shareTitle);
		} else if (position == 1) {
			owner.shareToSina(owner.phoneText, owner.shareImgUrl, owner.shareTitle);
		} else if (position == 2) {
			owner.shareViaIntent(owner.phoneText, owner.shareImgUrl, owner.shareTitle);
		}
	}
}
