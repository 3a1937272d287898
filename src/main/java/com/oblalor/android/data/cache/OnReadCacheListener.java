/*
 * Callback that receives a finished download's result as an untyped object.
 */
package com.oblalor.android.data.cache;

public interface OnReadCacheListener {

	public void onDownloadCompleted(Object downloadResult);
}
