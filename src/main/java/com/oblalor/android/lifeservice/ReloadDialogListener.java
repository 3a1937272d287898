/*
 * Dialog button that starts locating again; unlike ReloadClickListener, it does not check whether
 * locating is already running.
 */
package com.oblalor.android.lifeservice;

import android.content.DialogInterface;

final class ReloadDialogListener implements DialogInterface.OnClickListener {
	final LifeServiceFragment owner;
	
	ReloadDialogListener(LifeServiceFragment lifeServiceFragment) {
		owner = lifeServiceFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.startLocating();
	}

}
