/*
 * Completion handler for a post request tagged with a CategoryMeta. It first sends the activity's
 * handler a hide-loading message, then reads the body as JSON and branches on its Code: 0 sends
 * message 100 carrying the tagged post, a negative code shows the server's Message and Detail in a
 * delete-failed alert, and any other code shows the load-error alert. When the body, result code
 * or tag check fails, it stores the result code in activity.mode and picks a retry dialog or a
 * plain alert. Every dialog goes through runOnUiThread.
 */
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

	MemberDataCallback(MemberCenterPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(HttpTask task)
	{
		// Once the activity is finishing, nothing is sent or shown.
		if (this.activity.isFinishing())
			return;
		Message hideLoadingMessage = new Message();
		hideLoadingMessage.what = 2;
		hideLoadingMessage.arg1 = 1;
		this.activity.handler.sendMessage(hideLoadingMessage);
		if ((task != null) && (task.body != null) && ((task.body instanceof InputStream)) && (task.resultCode == 0) && (task.tag != null) && ((task.tag instanceof CategoryMeta)))
		{
			try
			{
				JSONObject response = new JSONObject(StreamUtils.readString((InputStream)task.body));
				// A Code text that does not parse falls back to 1, which lands in the load-error
				// branch; a missing Code key makes getString throw, and the catch ends the call.
				int code = StringUtils.parseInt(response.getString("Code"), 1);
				if (code == 0)
				{
					if (this.activity.fromResume)
					{
						CategoryMeta post = (CategoryMeta)task.tag;
						Message postCheckedMessage = new Message();
						postCheckedMessage.what = 100;
						postCheckedMessage.obj = post;
						this.activity.handler.sendMessage(postCheckedMessage);
						Logger.debug("MemberCenterActivity", "statusCode=" + task.resultCode);
						Logger.debug("MemberCenterActivity", "requestEntry=" + task.message);
					}
					else if ((task.tag != null) && ((task.tag instanceof CategoryMeta)))
					{
						CategoryMeta post = (CategoryMeta)task.tag;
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
			this.activity.mode = task.resultCode;
			// Codes 3 and 1 get a confirm dialog whose button calls loadPost; any other code gets
			// the plain alert, including 0 with a bad body or tag.
			if ((this.activity.mode == 3) || (this.activity.mode == 1))
				this.activity.runOnUiThread(new ShowConfirmRunnable(this));
			else
				this.activity.runOnUiThread(new ShowAlertRunnable(this));
		}
	}
}
