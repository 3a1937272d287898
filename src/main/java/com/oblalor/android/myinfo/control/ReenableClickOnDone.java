/*
 * Runnable that SaveResultCallback posts after a completed save to make boostLayout clickable
 * again.
 */
package com.oblalor.android.myinfo.control;

final class ReenableClickOnDone
	implements Runnable
{
	final SaveResultCallback owner;

	ReenableClickOnDone(SaveResultCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		this.owner.activity.boostLayout.setClickable(true);
	}
}
