package com.oblalor.android.control;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Turns messages posted through activity.postMessage into screen changes. what 0 means the data
 * loaded, 1 shows the error view, and 2 carries the floor and item index of a loaded item.
 */
final class HelloNewYearHandler extends Handler
{
	final HelloNewYearActivity activity;

	HelloNewYearHandler(HelloNewYearActivity helloNewYearActivity)
	{
		super();
		this.activity = helloNewYearActivity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 0:
				// The status layout is hidden on every successful load. Content is drawn only when
				// data holds at least one item.
				activity.loadingLayout.setVisibility(View.GONE);
				if (activity.data != null && activity.data.getDataConfig() != null && activity.data.getDataConfig().size() > 0)
				{
					HelloNewYearActivity.startIconPreload(activity, 0, 0);
					HelloNewYearActivity.startSecondaryPreload(activity, 0, 0);
				}
				break;
			case 1:
				// The status layout stays visible, but it swaps the progress bar and title for the
				// error layout.
				activity.loadingLayout.setVisibility(View.VISIBLE);
				activity.progressBar.setVisibility(View.GONE);
				activity.loadingText.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				// arg1 and arg2 are the floor and item index posted once both image callbacks have
				// succeeded.
				HelloNewYearActivity.onItemImagesLoaded(activity, msg.arg1, msg.arg2);
				break;
		}
	}
}
