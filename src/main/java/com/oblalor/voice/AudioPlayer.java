/*
 * Plays one audio file at a time through a single shared MediaPlayer and tells the caller when
 * that clip ends, whether it finished, failed, was replaced or was toggled off. The shared state
 * is the current caller's listener and clip id. Each of these end paths calls the listener once,
 * then clears it and resets the id to -1. Playing the id that is already current acts as a stop
 * toggle.
 */
package com.oblalor.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

public final class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
    private static Context              appContext;
    /**
     * Created when the class loads, so the MediaPlayer exists before any call to getInstance.
     */
    private static AudioPlayer          instance = new AudioPlayer();
    private MediaPlayer.OnCompletionListener completionListener;
    /**
     * A value of -1 means nothing is playing; callers compare their own id with getCurrentId.
     */
    private int                         currentId = -1;
    private MediaPlayer                 player;

    private AudioPlayer()
    {
        player = new MediaPlayer();
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
    }
    
    public static synchronized AudioPlayer getInstance()
    {
        return instance;
    }

    public static void init(Context appContext)
    {
        AudioPlayer.appContext = appContext;
    }
    
    public final void stopPlayback()
    {
        stop();
    }

    public final void stop()
    {
        // stop clears the listener without calling it, so the current caller is not told that
        // playback ended.
        if (player != null && player.isPlaying())
        {
            player.stop();
        }
        completionListener = null;
        currentId = -1;
    }

    public final void play(String path, MediaPlayer.OnCompletionListener listener, int id)
    {
        // An empty path completes at once on the given listener, which must not be null here, and
        // leaves any current clip playing.
        if (TextUtils.isEmpty(path))
        { // 播放的语音路径为空
            listener.onCompletion(player);
        } 
        else if (id == currentId)
        {
            // 播放的语音没变
            onCompletion(player);
            // Playing the current clip again notifies its listener through onCompletion and then
            // stops the player, so a second play with the same id works as a toggle.
            stop();
        } 
        else
        {// 播放的语音跟前一个播放的语音不一样 
            // The previous clip's listener is told that its clip ended before the new listener
            // takes over.
            if (completionListener != null)
            {
                completionListener.onCompletion(player);
            }
            
            completionListener = listener;
            currentId = id;
            try
            {
                // reset returns the player to idle so a new source can be set even during
                // playback. prepare is synchronous and blocks until the file is ready.
                player.reset();
                player.setDataSource(path);
                player.prepare();
                player.start();
            } 
            catch (Exception e)
            {
                // On any setup failure the new listener is told at once and the state is cleared,
                // so the same id can be tried again.
                if (completionListener != null)
                {
                    completionListener.onCompletion(player);
                    completionListener = null;
                    currentId = -1;
                }
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        if (completionListener != null)
        {
            completionListener.onCompletion(mp);
            completionListener = null;
            currentId = -1;
        }
    }
    
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra)
    {
        if (completionListener != null)
        {
            completionListener.onCompletion(mp);
            completionListener = null;
            currentId = -1;
        }

        // Returning false makes MediaPlayer also call onCompletion, which then finds the listener
        // already cleared and does nothing.
        return false;
    }

    public final int getCurrentId()
    {
        return currentId;
    }
}
