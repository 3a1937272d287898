package com.oblalor.android.lib.ui;

/** Events of a GJFlipImageLayout. Direction 1 is towards the next page, -1 towards the previous one. */
public interface IFlipListener {
    void onDown();

    void onFlipStarted();

    /** Whether a flip in this direction is allowed. */
    boolean onMove(int direction);

    void onFlipCompleted(int direction);
}
