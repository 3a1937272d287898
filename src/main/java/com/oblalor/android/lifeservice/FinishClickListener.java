/*
 * Closes the activity hosting the life service fragment on click; getActivity must return an
 * activity, so the fragment must be attached.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final LifeServiceFragment owner;
	
	FinishClickListener(LifeServiceFragment lifeServiceFragment) {
		owner = lifeServiceFragment;
	}
	
	@Override
	public final void onClick(View v) {
		owner.getActivity().finish();
	}

}
