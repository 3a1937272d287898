package com.oblalor.android.myinfo.control;

final class DeleteErrorRunnable
	implements Runnable
{
	final MemberDataCallback owner;
	final String title;
	final String detail;

	DeleteErrorRunnable(MemberDataCallback paramMemberDataCallback, String paramString1, String paramString2)
	{
		this.owner = paramMemberDataCallback;
		this.title = paramString1;
		this.detail = paramString2;
	}

	@Override
	public final void run()
	{
		// The server Message and Detail are joined with a colon, e.g. "A:B".
		this.owner.activity.showAlertDialog("删帖失败", this.title + ":" + this.detail, null);
	}
}
