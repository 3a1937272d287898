/*
 * Turns the registration request's HTTP result into messages for the activity's handler, so the UI
 * work happens on that handler's thread. The reply body is read as a JSON object. Its status
 * becomes arg1, and its errDetail, or errMessage when errDetail is empty, becomes the message
 * text.
 */
package com.oblalor.android.control;

import android.text.TextUtils;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class RegisterHttpCompleteListener implements HttpCompleteListener
{
	final RegisterActivity activity;

	RegisterHttpCompleteListener(RegisterActivity a)
	{
		activity = a;
	}

	@Override
	public final void onHttpComplete(HttpTask task)
	{

		// Code 0 posts message 1 with the server status in arg1, or message 4 if the reply cannot
		// be read; any other code posts message 4 with the code as an Integer.
		if (task.resultCode == 0)
		{
			// A code-0 result whose body is not an InputStream posts nothing at all.
			if (task.body != null && task.body instanceof InputStream)
			{
				InputStream is = (InputStream) task.body;
				String message = null;
				try
				{
					String result = StreamUtils.readString(is);
					JSONObject json = new JSONObject(result);

					// getString throws if status is absent, and Integer.valueOf throws if it is
					// not a whole number such as "ok". Both reach the catch, which posts message 4
					// with code 0.
					String status = json.getString("status");
					message = json.optString("errDetail");
					if (TextUtils.isEmpty(message))
					{
						message = json.optString("errMessage");
					}
					// Every post checks handler for null first, so a missing handler silently
					// drops the result.
					if (activity.handler != null)
					{
						activity.handler.obtainMessage(1, Integer.valueOf(status).intValue(), 0,
								message).sendToTarget();
					}

				} catch (Exception ex)
				{
					ex.printStackTrace();
					if (activity.handler != null)
					{
						activity.handler.obtainMessage(4, Integer.valueOf(task.resultCode)).sendToTarget();
					}
				}
			}
		} else
		{
			if (activity.handler != null)
			{
				activity.handler.obtainMessage(4, Integer.valueOf(task.resultCode)).sendToTarget();
			}

		}

	}
}
