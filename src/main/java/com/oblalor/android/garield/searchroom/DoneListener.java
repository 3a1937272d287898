/*
 * Callback with no arguments, called when a send attempt has finished.
 */
package com.oblalor.android.garield.searchroom;

public interface DoneListener {
    public void onDone();
}
