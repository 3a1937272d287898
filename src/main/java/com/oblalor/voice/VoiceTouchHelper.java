/*
 * Turns finger movement over the voice button into cancel or record hints on a VoiceRecorder. It
 * cancels the recording when the finger is lifted outside the button. The button's bounds are
 * taken on the first move event and cached in a static field until resetArea clears them.
 */
package com.oblalor.voice;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;

/**
 * 语音消息控制
 */
public final class VoiceTouchHelper 
{

	/**
	 * Holds the voice button's bounds in window coordinates and is shared by all calls, so
	 * resetArea must be called when the button moves or another screen uses its own button.
	 */
	private static Rect cancelArea;

	/**
	 * @param event 触摸事件
	 * @param recorder 语音录音管理器
	 * @param voiceBtn 语音录音按钮
	 */
	public static void handleTouch(MotionEvent event, VoiceRecorder recorder, View voiceBtn)
	{
	    if (recorder.isRecording())
        { // recording
            final int touchX = (int) event.getX();
            final int touchY = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                // Computed on the first move: a button at window position 40,800 sized 300x120
                // gives the rectangle from 40,800 to 340,920.
                if (cancelArea == null)
                {
                    int[] location = new int[2];
                    voiceBtn.getLocationInWindow(location);
                    int x = location[0];
                    int y = location[1];
                    cancelArea = new Rect(x, y, x + voiceBtn.getWidth(), y + voiceBtn.getHeight());
                }
                
                if (!cancelArea.contains(touchX, touchY))
                { // show cancel hint
                    recorder.showCancelHint();
                }
                else
                { // show record hint
                    recorder.showRecordHint();
                }
            } 
            else if (event.getAction() == MotionEvent.ACTION_UP)
            { // upfinger
                // A lift with no earlier move leaves the recording running for the caller to
                // handle.
                if (cancelArea == null)
                {
                    return;
                }
                // Lifting inside the area only clears cancelled, and stopping a kept recording is
                // left to the caller. A cancelled recording is stopped here and reports nothing to
                // its callback.
                recorder.cancelled = cancelArea.contains(touchX, touchY) ? false : true;
                if (recorder.cancelled)
                {
                    DensityUtil2.onEvent("chat_cancel_voice");
                    recorder.stopRecording();
                    return;
                }
             }
        }
	}

	/**
	 * 重置VoiceTouchHelper类点击区域
	 */
    public static void resetArea()
    {
        cancelArea = null;
    }
}
