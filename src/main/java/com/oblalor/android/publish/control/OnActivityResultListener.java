package com.oblalor.android.publish.control;

import android.content.Intent;

/**
 * Takes the same arguments as Activity.onActivityResult: request code, result code, data intent.
 */
public interface OnActivityResultListener {
    public abstract void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent);
}
