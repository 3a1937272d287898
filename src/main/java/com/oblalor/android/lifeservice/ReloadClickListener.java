/*
 * Retry click: logs event 754 and starts locating again unless a locate is already running.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

import com.oblalor.android.GJApplication;

final class ReloadClickListener implements View.OnClickListener {
	final LifeServiceFragment owner;
	
	ReloadClickListener(LifeServiceFragment lifeServiceFragment) {
		owner = lifeServiceFragment;
	}

	@Override
	public final void onClick(View v) {
		// Ignored when the list fragment is missing or the activity is finishing.
		if (owner.lifeFragment == null || owner.activity == null
			|| owner.activity.isFinishing()) {
			return;
		}
		GJApplication.getEventManager().logEvent(
				754);
		if (owner.locating == false) {
			owner.startLocating();
		}
	}// end method onClick

}
