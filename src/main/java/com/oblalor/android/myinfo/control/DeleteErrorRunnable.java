/*
 * Runnable that MemberDataCallback queues on the UI thread when the server's Code is negative; it
 * shows a delete-failed alert with the text title:detail.
 */
package com.oblalor.android.myinfo.control;

final class DeleteErrorRunnable
	implements Runnable
{
	final MemberDataCallback owner;
	final String title;
	final String detail;

	DeleteErrorRunnable(MemberDataCallback owner, String title, String detail)
	{
		this.owner = owner;
		this.title = title;
		this.detail = detail;
	}

	@Override
	public final void run()
	{
		this.owner.activity.showAlertDialog("删帖失败", this.title + ":" + this.detail, null);
	}
}
