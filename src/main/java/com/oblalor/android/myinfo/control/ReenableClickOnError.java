/*
 * Runnable that SaveResultCallback posts when its handling threw, to make boostLayout clickable
 * again.
 */
package com.oblalor.android.myinfo.control;

final class ReenableClickOnError
	implements Runnable
{
	final SaveResultCallback owner;

	ReenableClickOnError(SaveResultCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		this.owner.activity.boostLayout.setClickable(true);
	}
}
