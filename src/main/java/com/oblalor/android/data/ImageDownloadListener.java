/*
 * Handles the end of one image download started by ImageDownloadThread. On success it decodes the
 * saved file through the loader and reports to the request's callback. Whether or not there is a
 * callback, it frees the request's download slot and wakes the thread.
 */
package com.oblalor.android.data;

import android.graphics.Bitmap;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.Logger;

final class ImageDownloadListener implements HttpCompleteListener {
	final ImageDownloadThread thread;

	final ImageRequest task;

	ImageDownloadListener(ImageDownloadThread imageDownloadThread,
			ImageRequest imageTask) {
		thread = imageDownloadThread;
		task = imageTask;
	}

	@Override
	public final void onHttpComplete(HttpTask request) {
		if (task.callback != null) {
			if (request.resultCode == 0) {
				Bitmap bitmap = thread.manager.loadBitmap(task);
				if (bitmap != null) {
					task.callback.onSuccess(bitmap, task);
				} else {
					task.callback.onError();
				}
			} else {
				Logger.d("ImageManager", "unable to download image: " + task);
				task.callback.onError();
			}
		}
		// Locks the same monitor that ImageDownloadThread.run waits on, so removing the request
		// lets a waiting dequeue claim the slot.
		synchronized (thread) {
			thread.pendingTasks.remove(task);
			thread.notifyAll();
		}
	}
}
