/*
 * Plays one audio file at a time through a single shared MediaPlayer, owned by an eagerly created
 * singleton. It tracks which caller's item is playing by a position and a completion listener. Any
 * stop, error or switch to another position sends that listener onCompletion and resets the
 * position to -1, so callers can reset their own UI.
 */
package com.oblalor.record;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class SoundPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static SoundPlayer mSoundPlayer = new SoundPlayer();
    private MediaPlayer mPlayer;
    private MediaPlayer.OnCompletionListener mCurrentListener;
    /**
     * -1 means nothing is playing; any other value is the caller's position for the current sound.
     */
    private int mCurrentPlayPosition;
    private static Context sContext;

    private SoundPlayer() {
        mCurrentPlayPosition = -1;
        mPlayer = new MediaPlayer();
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnCompletionListener(this);
    }

    public synchronized static SoundPlayer getInstance() {
        return mSoundPlayer;
    }

    public static void initSoundPlayer(Context context) {
        sContext = context;
    }

    /**
     * reset() is called first so the shared player can be reused from any state. prepare() is
     * synchronous, so this call blocks until the source is ready. Any failure is reported to the
     * listener as a completion.
     */
    public void startPlaying(String path) {
        try {
            mPlayer.reset();
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            if (mCurrentListener != null) {
                mCurrentListener.onCompletion(mPlayer);
                mCurrentListener = null;
                mCurrentPlayPosition = -1;
            }
            e.printStackTrace();
        }
    }

    public void stopPlay() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        // Clears the listener without notifying it. Callers that need the notification go through
        // onCompletion first, as at 287.
        mCurrentListener = null;
        mCurrentPlayPosition = -1;
    }

    public void startPlaying(String path, MediaPlayer.OnCompletionListener listener, int position) {
        // Toggle behaviour, for example: tapping position 3 while 3 plays stops it. Tapping 5
        // while 3 plays tells 3's listener it completed, then starts 5 with the new listener.
        if (position == mCurrentPlayPosition) {
            onCompletion(mPlayer);
            stopPlay();
        } else {
            if (mCurrentListener != null) {
                mCurrentListener.onCompletion(mPlayer);
            }
            mCurrentListener = listener;
            mCurrentPlayPosition = position;
            startPlaying(path);
        }
    }

    /**
     * Raises the music stream to its maximum only when it is below it. It throws if
     * initSoundPlayer has not supplied a Context first.
     */
    private void setVolumeToMax() throws IllegalAccessException {
        if (sContext == null) {
            throw new IllegalAccessException("必须调用initSoundPlayer方法进行初始化");
        }
        AudioManager mAudioManager = (AudioManager) sContext
                .getSystemService(Context.AUDIO_SERVICE);

        int maxVolume = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVoume = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentVoume < maxVolume) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mCurrentListener != null) {
            mCurrentListener.onCompletion(mp);
            mCurrentListener = null;
            mCurrentPlayPosition = -1;
        }
    }

    /**
     * Returning false makes MediaPlayer also call onCompletion. The listener is already cleared
     * here, so that second call does nothing.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mCurrentListener != null) {
            mCurrentListener.onCompletion(mp);
            mCurrentListener = null;
            mCurrentPlayPosition = -1;
        }
        return false;
    }

    public int currentPlayIndex() {
        return mCurrentPlayPosition;
    }
}
