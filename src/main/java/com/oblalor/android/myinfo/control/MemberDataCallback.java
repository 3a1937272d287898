package com.oblalor.android.myinfo.control;

import android.os.Message;

import com.oblalor.android.data.datamodel.CategoryMeta;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.util.StringUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class MemberDataCallback
	implements HttpCompleteListener
{
	final MemberCenterPostContentActivity activity;

	MemberDataCallback(MemberCenterPostContentActivity paramMemberCenterPostContentActivity)
	{
		this.activity = paramMemberCenterPostContentActivity;
	}

	@Override
	public final void onHttpComplete(HttpTask paramHttpTask)
	{
		if (this.activity.isFinishing())
			return;
		// Message 2 with arg1 1 is sent first, before any check on the task.
		Message hideLoadingMessage = new Message();
		hideLoadingMessage.what = 2;
		hideLoadingMessage.arg1 = 1;
		this.activity.handler.sendMessage(hideLoadingMessage);
		// Success needs an InputStream body, code 0 and a CategoryMeta tag. A code-0 response
		// failing this goes to the error branch with mode 0.
		if ((paramHttpTask != null) && (paramHttpTask.body != null) && ((paramHttpTask.body instanceof InputStream)) && (paramHttpTask.resultCode == 0) && (paramHttpTask.tag != null) && ((paramHttpTask.tag instanceof CategoryMeta)))
		{
			try
			{
				JSONObject response = new JSONObject(StreamUtils.readString((InputStream)paramHttpTask.body));
				// Code 0 is success. A negative Code shows Message and Detail; a positive one
				// shows cancelMessage.
				int code = StringUtils.parseInt(response.getString("Code"), 1);
				if (code == 0)
				{
					// Both branches send message 100 with the tag. fromResume only adds debug
					// logging.
					if (this.activity.fromResume)
					{
						CategoryMeta post = (CategoryMeta)paramHttpTask.tag;
						Message postCheckedMessage = new Message();
						postCheckedMessage.what = 100;
						postCheckedMessage.obj = post;
						this.activity.handler.sendMessage(postCheckedMessage);
						Logger.debug("MemberCenterActivity", "statusCode=" + paramHttpTask.resultCode);
						Logger.debug("MemberCenterActivity", "requestEntry=" + paramHttpTask.message);
					}
					else if ((paramHttpTask.tag != null) && ((paramHttpTask.tag instanceof CategoryMeta)))
					{
						CategoryMeta post = (CategoryMeta)paramHttpTask.tag;
						if ((post != null) && ((post instanceof CategoryMeta)))
						{
							Message postCheckedMessage = new Message();
							postCheckedMessage.what = 100;
							postCheckedMessage.obj = post;
							this.activity.handler.sendMessage(postCheckedMessage);
						}
					}
				}
				else if (code < 0)
				{
					String errorMessage = response.getString("Message");
					String errorDetail = response.getString("Detail");
					// Dialogs go through runOnUiThread so they are shown on the UI thread.
					this.activity.runOnUiThread(new DeleteErrorRunnable(this, errorMessage, errorDetail));
				}
				else
				{
					this.activity.runOnUiThread(new ShowLoadErrorRunnable(this));
				}
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
		}
		else
		{
			this.activity.mode = paramHttpTask.resultCode;
			// Modes 1 and 3 offer a retry dialog; any other mode shows a plain alert.
			if ((this.activity.mode == 3) || (this.activity.mode == 1))
				this.activity.runOnUiThread(new ShowConfirmRunnable(this));
			else
				this.activity.runOnUiThread(new ShowAlertRunnable(this));
		}
	}
}
