/*
 * Works with HelloNewYearImageCallback as a two-flag rendezvous. Each callback sets its own flag
 * on success. The one that sees both flags true posts message 2 with the floor and item index. An
 * error here clears finished and posts message 1, so the handler shows the error view.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

/**
 * Stores the item's icon, loaded by preloadIcon, in pressedDrawables under key. It mirrors
 * HelloNewYearImageCallback with the flags swapped.
 */
final class HelloNewYearIconCallback implements ImageCallback
{
	final HelloNewYearActivity activity;
	final int floorIndex;
	final int itemIndex;
	final String key;

	HelloNewYearIconCallback(HelloNewYearActivity helloNewYearActivity, String key, int floorIndex, int itemIndex)
	{
		super();
		activity = helloNewYearActivity;
		this.key = key;
		this.floorIndex = floorIndex;
		this.itemIndex = itemIndex;
	}

	public final void onError()
	{
		activity.finished = false;
		Log.v("ganji", "hello new year data onError");
		activity.postMessage(1, 0, 0, null);
	}

	public final void onSuccess(Bitmap bitmap, ImageRequest imagerequest)
	{
		activity.finished = true;
		activity.pressedDrawables.put(key, new BitmapDrawable(activity.context.getResources(), bitmap));
		// both images are ready
		if (activity.finished && activity.loading)
		{
			// Both flags are reset before posting, so the next item's pair of callbacks starts
			// from false.
			activity.finished = false;
			activity.loading = false;
			activity.postMessage(2, floorIndex, itemIndex, null);
		}
	}
}
