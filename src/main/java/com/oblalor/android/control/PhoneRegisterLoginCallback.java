/*
 * Relays the result of the login that follows phone registration to the UI thread by posting a
 * RegisterResultTask that carries the success flag.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.login.LoginCallback;

final class PhoneRegisterLoginCallback implements LoginCallback
{
	final PhoneRegisterLoginHttpListener listener;

	PhoneRegisterLoginCallback(PhoneRegisterLoginHttpListener l)
	{
		listener = l;
	}

	@Override
	public final void onLoginFinished(boolean loginSuccessful)
	{
		if (loginSuccessful)
		{
			listener.activity.runOnUiThread(new RegisterResultTask(this, true));
		} else
		{
			listener.activity.runOnUiThread(new 
				RegisterResultTask(this, false));
		}

	}
}
