/*
 * Any touch on the attached view pauses the sound, hides the collapse button and sets arrowHidden.
 */
package com.oblalor.android.lifeservice;

import android.view.MotionEvent;
import android.view.View;

final class PlayerTouchListener implements View.OnTouchListener {
	final LifeServiceFragment owner;
	
	PlayerTouchListener(LifeServiceFragment lifeServiceFragment) {
		owner = lifeServiceFragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
	    if (owner.mediaPlayer.isPlaying()) {
		    owner.mediaPlayer.pause();
	    }
        owner.collapseButton.setVisibility(View.GONE);
        owner.arrowHidden = true;
		// Returning true consumes every touch, so the view's own touch handling never runs.
		return true;
	}

}
