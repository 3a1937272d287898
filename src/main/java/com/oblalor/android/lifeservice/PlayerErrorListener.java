/*
 * Recovers from a media player error by releasing the failed player and preparing a new one on the
 * same raw sound resource.
 */
package com.oblalor.android.lifeservice;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.oblalor.android.ColorIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.Logger;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final LifeServiceFragment owner;
	
	PlayerErrorListener(LifeServiceFragment lifeServiceFragment) {
		owner = lifeServiceFragment;
	}
	
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        owner.mediaPlayer.release();
        // Any failure while rebuilding the player is logged and not rethrown.
        try {
            owner.mediaPlayer = new MediaPlayer();
            owner.mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            // The file descriptor is kept on the fragment. The data source uses its offset and
            // length because a raw resource is stored inside the package file.
            owner.soundFd = GJApplication.getInstance().getResources()
                    .openRawResourceFd(ColorIds.soundRes);
            owner.mediaPlayer.setDataSource(owner.soundFd.getFileDescriptor(),
            		owner.soundFd.getStartOffset(), owner.soundFd.getLength());
            owner.mediaPlayer.prepare();
        } catch (Exception e) {
            Logger.error("ganji", e.getMessage());
        }
        // Returning false lets MediaPlayer go on to call its completion listener.
        return false;
    }

}
