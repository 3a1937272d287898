/*
 * Handles the refresh request's result. The progress dialog is dismissed first, even when the
 * activity is finishing. On code 0 it tracks event 241. For service-shop pages, it only toasts the
 * server's Message when Code is present. For other pages, it parses a RefreshResult, and
 * refreshState 0 calls hide(false) on currentPost, then greys out and disables the refresh button.
 * A nonzero code toasts the message for state -3.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.datamodel.RefreshResult;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class ServiceShopCallback extends RequestHandler
{
	final MemberCenterPostContentActivity activity;

	ServiceShopCallback(MemberCenterPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onTaskResult(HttpTask task)
	{
		this.activity.dismissProgressDialog();
		if ((this.activity.isFinishing()) || (task == null))
			return;
		if ((task != null) && (task.resultCode == 0))
		{
			ClientApplication.getEventManager().track(241);
			InputStream stream = (InputStream)task.body;
			// A service-shop page whose body is not JSON, or has no Code, shows nothing.
			if ((this.activity.from != null) && (this.activity.from.equals("extra_from_service_shop")))
			{
				if (stream != null)
				{
					String str = StreamUtils.readString(stream);
					try
					{
						JSONObject json = new JSONObject(str);
						if (!json.isNull("Code"))
						{
							String messageText = json.getString("Message");
							this.activity.toast(messageText);
						}
					}
					catch (Exception e)
					{
					}
				}
			}
			else if (stream != null)
			{
				RefreshResult result = RefreshResult.parse(stream);
				if ((result != null) && (result.refreshState == 0) && (this.activity.currentPost != null))
				{
					this.activity.currentPost.hide(false);
					this.activity.refreshLabel.setTextColor(GJApplication.getInstance().getResources().getColorStateList(R.color.refresh_disabled_text));
					this.activity.refreshIcon.setBackgroundDrawable(GJApplication.getInstance().getResources().getDrawable(R.drawable.refresh_disabled_icon));
					this.activity.refreshLayout.setEnabled(false);
				}
				// The status toast shows for any parsed result, whatever its refreshState.
				if (result != null)
					this.activity.toast(result.getStatusMessage());
			}
		}
		else
		{
			// The empty result exists only so getStatusMessage can supply the text for state -3.
			RefreshResult result = new RefreshResult();
			result.refreshState = -3;
			this.activity.toast(result.getStatusMessage());
		}
	}
}
