/*
 * A worker thread that drains the image loader's shared queue. When a request has a callback and
 * loadBitmap already returns a bitmap, the thread answers it directly. Otherwise it hands the
 * request to RequestQueue for download. The loader's monitor guards the queue and the running
 * flag, and this thread's monitor guards pendingTasks, which ImageDownloadListener empties as
 * downloads finish. At most two downloads run at once.
 */
package com.oblalor.android.data;

import android.graphics.Bitmap;

import java.util.ArrayList;

import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.util.Logger;

final class ImageDownloadThread extends Thread {
	final ImageLoader manager;

	/**
	 * Requests now downloading. Read and changed only under this thread's monitor.
	 */
	ArrayList pendingTasks = new ArrayList(3);

	public ImageDownloadThread(ImageLoader imageManager) {
		super("NetworkThread");
		manager = imageManager;
	}

	/**
	 * 从队列取下下载任务执行，同时执行的最大任务数为2，存放到pendingTasks.当pendingTasks中的数量小于2，将其进行下载
	 */
	@Override
	public final void run() {
		ImageRequest task = null;
		while (manager.running) {
			try {
				synchronized (manager) {
					if (manager.queue.size() == 0) {
						// Waits up to 10 seconds. If the queue is still empty, running is cleared,
						// the loop ends and stopWorkingThreads runs.
						manager.wait(10000L);
					}

					if (manager.queue.size() == 0) {
						manager.running = false;
						break;
					}

					task = (ImageRequest) manager.queue.remove(0);
				}
				sleep(20L);

				if (!task.isValid()) {
					continue;
				}

				if (task.url == null || task.getFilePath() == null) {
					Logger.d("ImageManager",
							"imageUrl or getFilePath() can not be null: "
									+ task.toString());
					continue;
				}

				if (task.callback != null) {
					Bitmap bitmap = manager.loadBitmap(task);
					if (bitmap != null) {
						task.callback.onSuccess(bitmap, task);
						continue;
					}
				}

				// 如果pendingTasks中的数量达到2，或者pendingTasks已经包含了此任务，直接等待
				synchronized (this) {
					// Blocks while two downloads are in flight or this same request already is, so
					// an equal request is never fetched twice at once.
					while (pendingTasks.size() >= 2
							|| pendingTasks.contains(task)) {
						wait();
					}
					// Recorded before the fetch: a download that ends at once (a failed
					// connection) removes it in its listener, so it cannot keep a slot.
					pendingTasks.add(task);
					System.out.println("task count: " + pendingTasks.size());
				}
				// 将任务放入下载队列之中
				RequestQueue.getInstance().fetch(task.url, task.getFilePath(),
						new ImageDownloadListener(this, task));

			} catch (InterruptedException ex) {
				// nothing
			}
		}// while
		manager.stopWorkingThreads();
	}

}
