/*
 * Dispatches registration messages to the activity on the thread whose looper the handler was
 * created with, and does nothing once the activity is marked destroyed. Message 1 carries a status
 * in arg1 and text in obj. Messages 3 and 4 carry an Integer code in obj, and 4 calls
 * onRequestFailed first. Message 5 carries a code in arg1 and error text in obj; other values are
 * ignored.
 */
package com.oblalor.android.control;

import android.os.Handler;
import android.os.Message;

final class RegisterMessageHandler extends Handler
{
	final RegisterActivity activity;

	RegisterMessageHandler(RegisterActivity c)
	{
		activity=c;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (activity.destroyed)
		{
			return;
		}

		Integer status;

		switch (msg.what)
		{
			case 1:
				status = msg.arg1;
				String message = (String) msg.obj;
				activity.onRegisterStatus(status, message);
				break;

			case 3:
				status = (Integer) msg.obj;
				activity.showRequestError(status);
				break;

			case 4:
				activity.onRequestFailed();
				status = (Integer) msg.obj;
				activity.showRequestError(status);
				break;

			case 5:
				status = msg.arg1;
				String errMessage = (String) msg.obj;
				activity.onLoginError(status, errMessage);
				break;
		}
	}
}
