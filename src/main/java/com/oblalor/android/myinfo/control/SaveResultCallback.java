package com.oblalor.android.myinfo.control;

import android.os.Message;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Handles the save request. Every response path that gets past the first checks ends by dismissing
 * the dialog and re-enabling boostLayout.
 */
final class SaveResultCallback extends RequestHandler
{
	final MemberCenterPostContentActivity activity;
	final int type;

	SaveResultCallback(MemberCenterPostContentActivity paramMemberCenterPostContentActivity, int paramInt)
	{
		this.activity = paramMemberCenterPostContentActivity;
		this.type = paramInt;
	}

	@Override
	public final void onTaskResult(HttpTask paramHttpTask)
	{
		// A finishing activity gets nothing here: no dismissal, no message 261, and boostLayout is
		// not re-enabled.
		if (this.activity.isFinishing())
			return;
		if (paramHttpTask == null)
		{
			this.activity.dismissProgressDialog();
			post(new ReenableClickOnNull(this));
			return;
		}
		try
		{
			InputStream localInputStream = (InputStream)paramHttpTask.body;
			if ((localInputStream != null) && (paramHttpTask.resultCode == 0))
			{
				// resumeStatus changes only on a non-null body with code 0. On error paths,
				// message 261 carries the previous value.
				this.activity.resumeStatus = this.type;
				String str = StreamUtils.readString(localInputStream);
				try
				{
					JSONObject localJSONObject = new JSONObject(str);
					// Any non-null Code shows the server Message. Message 261 goes out on every
					// branch, including JSON failure, so the handler always hears back.
					if (!localJSONObject.isNull("Code"))
					{
						String messageText = localJSONObject.getString("Message");
						this.activity.toast(messageText);
						Message resultMessage = this.activity.handler.obtainMessage(261, this.activity.resumeStatus, 0, null);
						this.activity.handler.sendMessage(resultMessage);
					}
					else
					{
						Message resultMessage = this.activity.handler.obtainMessage(261, this.activity.resumeStatus, 0, null);
						this.activity.handler.sendMessage(resultMessage);
					}
				}
				catch (Exception localException)
				{
					Message resultMessage = this.activity.handler.obtainMessage(261, this.activity.resumeStatus, 0, null);
					this.activity.handler.sendMessage(resultMessage);
				}
			}
			else if ((paramHttpTask.resultCode == -2) || (paramHttpTask.resultCode == -3))
			{
				if (!this.activity.isFinishing())
				{
					Message resultMessage = this.activity.handler.obtainMessage(261, this.activity.resumeStatus, 0, null);
					this.activity.handler.sendMessage(resultMessage);
					this.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
				}
			}
			else if (!this.activity.isFinishing())
			{
				Message resultMessage = this.activity.handler.obtainMessage(261, this.activity.resumeStatus, 0, null);
				this.activity.handler.sendMessage(resultMessage);
				this.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
			}
			this.activity.dismissProgressDialog();
			post(new ReenableClickOnDone(this));
		}
		catch (Exception localException)
		{
			// A failure while reading the stream skips message 261, but still dismisses the dialog
			// and re-enables the layout.
			localException.printStackTrace();
			this.activity.dismissProgressDialog();
			post(new ReenableClickOnError(this));
		}
	}
}
