/*
 * Processes the HTTP reply of the login that follows phone registration. Replies that arrive while
 * the activity is finishing are ignored. For a failed request, the body is read as a JSON array. A
 * toast or a handler message is then chosen from the first object's Code, StatusCode and Message
 * fields.
 */
package com.oblalor.android.control;

import com.oblalor.android.StringRes;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONArray;

final class PhoneRegisterLoginHttpListener implements HttpCompleteListener
{
	final RegisterActivity activity;

	PhoneRegisterLoginHttpListener(RegisterActivity a)
	{
		activity = a;
	}

	@Override
	public final void onHttpComplete(HttpTask task)
	{
		if (activity.isFinishing())
		{
			return;
		}

		// 登陆失败, 提示登录失败.
		if (task.resultCode != 0)
		{
			// preDismissDialog(671) is called on every failure, before the body is read.
			activity.preDismissDialog(671);
			// 登陆异常, 提示失败信息
			if (task.body != null && task.body instanceof InputStream)
			{
				InputStream is = (InputStream) task.body;
				String result = StreamUtils.readString(is);
				int msgCode = -1;
				String errMessage = null;
				String errDetail = null;
				try
				{
					// Only the first array element is read. getString throws when Message or
					// Detail is missing, which sends control to the catch and its network-error
					// toast.
					JSONArray json = new JSONArray(result);
					msgCode = json.getJSONObject(0).optInt("Code");
					int statusCode = json.getJSONObject(0).optInt("StatusCode");
					errMessage = json.getJSONObject(0).getString("Message");
					errDetail = json.getJSONObject(0).getString("Detail");
					// Codes 1 and 3 always show the generic network-error text, even when the body
					// parsed and carried its own message.
					if (task.resultCode == 1
							|| task.resultCode == 3)
					{
						errMessage = activity.getString(StringRes.networkError);
						DataUtils.toast(activity, errMessage);
					} else
					{
						if (task.resultCode == 2)
						{
							// An empty Message gives the generic login-failed toast and returns
							// before any handler message is posted.
							if (errMessage == null || errMessage.length() <= 0)
							{
								errMessage = activity.getString(StringRes.loginFailed);
								DataUtils.toast(activity, errMessage);
								return;
							}

							// With Code 0 and StatusCode 472, message 5 is posted here. Because
							// Code is then not 7, the else branch below also toasts errMessage, so
							// both happen.
							if (msgCode == 0 && statusCode == 472)
							{
								if (activity.handler != null)
								{
									activity.handler.obtainMessage(5, Integer.valueOf(msgCode), 0,
											errDetail).sendToTarget();
								}
							}

							// Code 7 posts message 5, with the code in arg1 and Detail as obj,
							// instead of showing a toast.
							if (msgCode == 7)
							{
								if (activity.handler != null)
								{
									activity.handler.obtainMessage(5, Integer.valueOf(msgCode), 0,
											errDetail).sendToTarget();
								}
							} else
							{
								DataUtils.toast(activity, errMessage);
							}
						} else
						{
							errMessage = activity.getString(StringRes.loginFailed);
							DataUtils.toast(activity, errMessage);
						}
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					errMessage = activity.getString(StringRes.networkError);
					DataUtils.toast(activity, errMessage);
				}
			} else
			{
				// 登陆异常, 提示失败信息
				String errMessage = activity.getString(StringRes.networkError);
				DataUtils.toast(activity, errMessage);
			}
			return;
		} else
		{
			// Only result code 0 gets here; the outcome returns through PhoneRegisterLoginCallback.
			LoginManager.handleLoginResponse(task, null, false, new 
				PhoneRegisterLoginCallback(this));
		}
	}
}
