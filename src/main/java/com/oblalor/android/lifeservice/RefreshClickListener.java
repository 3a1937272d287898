/*
 * Handles the retry button: with no known location it asks the user to locate first, but only
 * while resumed with a live activity; otherwise it sends the service request again.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

/**
* 点击刷新按钮
*/
final class RefreshClickListener implements View.OnClickListener {
	final LifeServiceFragment owner;

	RefreshClickListener(LifeServiceFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View view)
	{
        if (this.owner.location == null) {
            if (this.owner.lifeFragment != null && this.owner.activity != null && !this.owner.activity.isFinishing() && !this.owner.paused)
            	this.owner.activity.showConfirmDialog("请先定位当前位置", new ReloadDialogListener(owner));
        } else {
        	this.owner.requestServices();
        }
	}
}
