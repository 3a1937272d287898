/*
 * Toggles the fragment's sound and collapse button together and logs the tap. When the collapse
 * button is hidden, it restarts the sound from the beginning and shows the button; otherwise it
 * pauses the sound and hides the button. arrowHidden tracks the button's visibility for
 * PanelToggleClickListener and PlayerTouchListener.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;

final class AudioToggleClickListener implements View.OnClickListener {
	final LifeServiceFragment owner;
	
	AudioToggleClickListener(LifeServiceFragment lifeServiceFragment) {
		owner = lifeServiceFragment;
	}

    @Override
    public final void onClick(View v) {
        // Fill in the cached local city so the logged event carries a city name.
        if (owner.area == null) {
            owner.area = AppDataCache.getLocalCity(GJApplication.getInstance());
        }
        if (owner.collapseButton.getVisibility() == View.GONE) {
			if (!owner.mediaPlayer.isPlaying()) {
				owner.mediaPlayer.seekTo(0);
				owner.mediaPlayer.start();
			}
            owner.collapseButton.setVisibility(View.VISIBLE);
            owner.arrowHidden = false;
        } else {
        	if (owner.mediaPlayer.isPlaying()) {
				owner.mediaPlayer.pause();
			}

            owner.collapseButton.setVisibility(View.GONE);
            owner.arrowHidden = true;
         
        }
        // Event 753 is logged with the city name, or the literal text "null" when no city is
        // known.
        GJApplication.getEventManager().logEvent(
                753,
                owner.area != null ? owner.area.cityName : "null");
    }// end method onClick

}
