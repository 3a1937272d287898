/*
 * Callback for the outcome of an image upload batch, with a success flag and an error message.
 */
package com.oblalor.android.publish.control;

public interface ImageUploadListener {
    void onUploadResult(boolean success, String message);
}
