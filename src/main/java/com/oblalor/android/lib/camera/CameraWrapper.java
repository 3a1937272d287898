/*
 * Sorts one press of a shutter button into a tap or a hold. ACTION_DOWN schedules this object to
 * run after delay milliseconds. If it runs before the finger lifts, the press becomes a hold and
 * onShutterHeld fires. An ACTION_UP before then cancels the pending run and reports
 * onShutterPressed. Touches are ignored before start() and after release(), which also drops the
 * listener.
 */
package com.oblalor.android.lib.camera;

import android.os.Handler;
import android.view.MotionEvent;

/**
 * Turns the touches of a shutter button into a tap or, once held past the delay, a hold.
 */
public class CameraWrapper implements Runnable {
    /**
     * Created without a Looper argument, so the handler posts to the thread that constructs this
     * object.
     */
    private final Handler handler = new Handler();
    private ShutterListener listener;
    private int delay;
    private boolean running;
    private boolean held;

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setListener(ShutterListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
    }

    public void handleTouch(MotionEvent e) {
        if (!running) {
            return;
        }
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Reset on every press, so a hold on the previous press does not swallow the tap on
            // this one.
            held = false;
            handler.postDelayed(this, delay);
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            handler.removeCallbacks(this);
            // held is set by run(), so lifting the finger after a hold reports nothing more.
            if (!held && listener != null) {
                listener.onShutterPressed();
            }
        } else if (e.getAction() == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        held = true;
        if (listener != null) {
            listener.onShutterHeld();
        }
    }

    public void release() {
        handler.removeCallbacks(this);
        running = false;
        listener = null;
    }
}
