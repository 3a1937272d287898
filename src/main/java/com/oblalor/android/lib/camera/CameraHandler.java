/*
 * Drives a timed show/hide cycle for a view through this Handler's message queue. A show message
 * marks the status shown and a hide message marks it hidden; each notifies the listener only when
 * the status actually changes. startHandle, onClick and onTouch queue these messages, with the
 * hide delayed by TIME_SHOW. The mStarted flag is set by startHandle and cleared by remove and
 * removeAll.
 */
package com.oblalor.android.lib.camera;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public final class CameraHandler extends Handler {

    static final int MSG_HIDE_VIEW = 100;
    static final int MSG_SHOW_VIEW = MSG_HIDE_VIEW + 100;

    /**
     * Status codes passed to the listener: shown is 0 and hidden is 1.
     */
    public static final int STATUS_VIEW_HIDEN = 1;
    public static final int STATUS_VIEW_SHOWN = STATUS_VIEW_HIDEN - 1;

    /**
     * Delay in milliseconds before a queued hide message, and the duration passed to the listener.
     * Only setShowDuration changes it.
     */
    private int TIME_SHOW = 2800;
    /**
     * Starts hidden, so the first show message produces a callback.
     */
    private int mShowStatus = STATUS_VIEW_HIDEN;
    private boolean mHoldButton = false; // 是否有焦点在View上（用于判断是否需要重新计算隐藏时间）
    private boolean mHoldTouch = false; // 是否有焦点在FocusMarkerLayout上（用于判断是否需要重新计算隐藏时间）
    private OnFlashListener mFlashListener;
    /** 是否已开始 */
    private boolean mStarted = false;

    public interface OnFlashListener {
        public void onFlashStart(int status, boolean isShown, int duration);
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_VIEW:
                hideView();
                break;
            case MSG_SHOW_VIEW:
                showView();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * Cancels any pending hide message before checking state. The callback fires only on a real
     * hidden-to-shown change, so repeated show messages do not repeat it.
     */
    private void showView() {
        removeMessages(MSG_HIDE_VIEW);

        if (mShowStatus != STATUS_VIEW_SHOWN) {
            mShowStatus = STATUS_VIEW_SHOWN;

            if (mFlashListener != null) {
                mFlashListener.onFlashStart(mShowStatus, true, TIME_SHOW);
            }
        }
    }

    /**
     * Mirrors showView, notifying only on a real shown-to-hidden change.
     */
    private void hideView() {
        removeMessages(MSG_HIDE_VIEW);

        if (mShowStatus != STATUS_VIEW_HIDEN) {
            mShowStatus = STATUS_VIEW_HIDEN;

            if (mFlashListener != null) {
                mFlashListener.onFlashStart(mShowStatus, false, TIME_SHOW);
            }
        }
    }

    public void setOnFlashListener(OnFlashListener flashListener) {
        mFlashListener = flashListener;
    }

    /**
     * Zero or negative values are ignored and the previous delay is kept.
     */
    public void setShowDuration(int millisDuration) {
        if (millisDuration > 0) {
            TIME_SHOW = millisDuration;
        }
    }

    /**
     * Queues a show message now and a hide message TIME_SHOW ms later, which is 2800 ms by
     * default.
     */
    public void startHandle() {
        mStarted = true;
        sendEmptyMessage(MSG_SHOW_VIEW);        
        sendEmptyMessageDelayed(MSG_HIDE_VIEW, TIME_SHOW);
    }

    /**
     * Acts only on the two message codes; any other value leaves the queue and mStarted unchanged.
     */
    public void remove(int what) {
        switch (what) {
            case MSG_HIDE_VIEW:
                removeMessages(MSG_HIDE_VIEW);
                mStarted = false;
                break;
                
            case MSG_SHOW_VIEW:
                removeMessages(MSG_SHOW_VIEW);
                mStarted = false;
                break;
                
            default:
        }
    }
    
    public void removeAll() {
        removeMessages(MSG_SHOW_VIEW);
        removeMessages(MSG_HIDE_VIEW);
        mStarted = false;
    }
    
    public boolean isStarted() {
        return mStarted;
    }

    /**
     * Drops any pending hide message before queuing new ones, so repeated clicks do not leave an
     * earlier hide in the queue.
     */
    public void onClick(View v) {
        removeMessages(MSG_HIDE_VIEW);
        sendEmptyMessage(MSG_SHOW_VIEW);
        sendEmptyMessageDelayed(MSG_HIDE_VIEW, TIME_SHOW);
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only the first DOWN or MOVE of a gesture cancels the hide and queues a show.
                // Later MOVE events find mHoldTouch already set and change nothing.
                if (!mHoldTouch) {
                    removeMessages(MSG_HIDE_VIEW);
                    sendEmptyMessage(MSG_SHOW_VIEW);
                }
                mHoldTouch = true;
                break;
                
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                mHoldTouch = false;
                // On release the hide is rescheduled TIME_SHOW ms ahead, unless mHoldButton is
                // set.
                if (!mHoldButton) {
                    removeMessages(MSG_HIDE_VIEW);
                    sendEmptyMessageDelayed(MSG_HIDE_VIEW, TIME_SHOW);
                }
                break;
                
            default:
                break;
        }

        // 返回false，继续往下传递事件
        return false;
    }

}
