package com.oblalor.android.data.status;

/**
 * Told when a user-status query has finished.
 */
public interface OnGetUserStatusListener {
    public void onGetUserStatusCompleted(boolean success);
}
