/*
 * Runnable that SaveResultCallback posts when the task is null, to make boostLayout clickable
 * again.
 */
package com.oblalor.android.myinfo.control;

final class ReenableClickOnNull
	implements Runnable
{
	final SaveResultCallback owner;

	ReenableClickOnNull(SaveResultCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		this.owner.activity.boostLayout.setClickable(true);
	}
}
