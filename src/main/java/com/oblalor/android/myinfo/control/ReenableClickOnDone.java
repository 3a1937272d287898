package com.oblalor.android.myinfo.control;

/**
 * Re-enables boostLayout after a handled response.
 */
final class ReenableClickOnDone
	implements Runnable
{
	final SaveResultCallback owner;

	ReenableClickOnDone(SaveResultCallback paramSaveResultCallback)
	{
		this.owner = paramSaveResultCallback;
	}

	@Override
	public final void run()
	{
		this.owner.activity.boostLayout.setClickable(true);
	}
}
