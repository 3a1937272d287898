/*
 * Callback contract that receives an activity result's request code, result code and data Intent.
 */
package com.oblalor.android.publish.control;

import android.content.Intent;

public interface OnActivityResultListener {
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
