/*
 * Reports an image request's outcome: a decoded bitmap with its request, or an error.
 */
package com.oblalor.android.data;

import android.graphics.Bitmap;

public interface ImageCallback {

	public void onSuccess(Bitmap bmp, ImageRequest task);

	public abstract void onError();

}
