/*
 * Expands or collapses the panel by animating the expand button, chosen by the fragment's
 * collapsed flag.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

final class PanelToggleClickListener implements View.OnClickListener {
	final LifeServiceFragment owner;
	
	PanelToggleClickListener(LifeServiceFragment lifeServiceFragment) {
		owner = lifeServiceFragment;
	}

    @Override
    public final void onClick(View v) {
        if (owner.collapsed) {
            // When collapsed, the button is made visible first so the expand animation can be
            // seen.
            owner.expandButton.setVisibility(View.VISIBLE);
            owner.expandButton.startAnimation(owner.expandAnimation);
        } else {
            // Collapsing also hides the collapse button and pauses the sound, keeping arrowHidden
            // in step with the button.
            if (!owner.arrowHidden) {
            	owner.collapseButton.setVisibility(View.GONE);
                owner.arrowHidden = true;
            }

			if (owner.mediaPlayer.isPlaying()) {
				owner.mediaPlayer.pause();
			}
            owner.expandButton.startAnimation(owner.collapseAnimation);
        }
    }// end method onClick

}
