/*
 * Handles the result of a save request whose kind is given by type. On a body with result code 0,
 * it stores type in activity.resumeStatus, toasts the server's Message when Code is present, and
 * sends message 261 with resumeStatus as arg1. Network codes -2 and -3 and other failures also
 * send 261, then show an alert. Each path ends by dismissing the progress dialog and posting a
 * runnable that makes boostLayout clickable again.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class SaveResultCallback extends RequestHandler
{
	final MemberCenterPostContentActivity activity;
	final int type;

	SaveResultCallback(MemberCenterPostContentActivity activity, int type)
	{
		this.activity = activity;
		this.type = type;
	}

	@Override
	public final void onTaskResult(HttpTask task)
	{
		if (this.activity.isFinishing())
			return;
		if (task == null)
		{
			this.activity.dismissProgressDialog();
			post(new ReenableClickOnNull(this));
			return;
		}
		try
		{
			InputStream stream = (InputStream)task.body;
			if ((stream != null) && (task.resultCode == 0))
			{
				// resumeStatus changes only here, so failure paths send 261 with the value it held
				// before.
				this.activity.resumeStatus = this.type;
				String str = StreamUtils.readString(stream);
				try
				{
					JSONObject json = new JSONObject(str);
					// A Code of any value only adds the toast; a body that is not JSON still sends
					// 261 through the inner catch.
					if (!json.isNull("Code"))
					{
						String messageText = json.getString("Message");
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
				catch (Exception e)
				{
					Message resultMessage = this.activity.handler.obtainMessage(261, this.activity.resumeStatus, 0, null);
					this.activity.handler.sendMessage(resultMessage);
				}
			}
			else if ((task.resultCode == -2) || (task.resultCode == -3))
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
		catch (Exception e)
		{
			e.printStackTrace();
			this.activity.dismissProgressDialog();
			post(new ReenableClickOnError(this));
		}
	}
}
