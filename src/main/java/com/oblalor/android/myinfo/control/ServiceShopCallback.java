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

	ServiceShopCallback(MemberCenterPostContentActivity paramMemberCenterPostContentActivity)
	{
		this.activity = paramMemberCenterPostContentActivity;
	}

	@Override
	public final void onTaskResult(HttpTask paramHttpTask)
	{
		// The dialog is dismissed before the checks, so it closes even when the activity is
		// finishing or the task is null.
		this.activity.dismissProgressDialog();
		if ((this.activity.isFinishing()) || (paramHttpTask == null))
			return;
		if ((paramHttpTask != null) && (paramHttpTask.resultCode == 0))
		{
			// Event 241 is tracked on every code-0 result, before the body is read.
			ClientApplication.getEventManager().track(241);
			InputStream localInputStream = (InputStream)paramHttpTask.body;
			// Posts opened from the service shop only show a server Message when Code is present.
			// They skip RefreshResult and the UI changes.
			if ((this.activity.from != null) && (this.activity.from.equals("extra_from_service_shop")))
			{
				if (localInputStream != null)
				{
					String str = StreamUtils.readString(localInputStream);
					try
					{
						JSONObject localJSONObject = new JSONObject(str);
						if (!localJSONObject.isNull("Code"))
						{
							String messageText = localJSONObject.getString("Message");
							this.activity.toast(messageText);
						}
					}
					catch (Exception localException)
					{
					}
				}
			}
			else if (localInputStream != null)
			{
				RefreshResult localRefreshResult = RefreshResult.parse(localInputStream);
				// Only refreshState 0 with a current post hides it and disables the refresh
				// control.
				if ((localRefreshResult != null) && (localRefreshResult.refreshState == 0) && (this.activity.currentPost != null))
				{
					this.activity.currentPost.hide(false);
					this.activity.refreshLabel.setTextColor(GJApplication.getInstance().getResources().getColorStateList(R.color.refresh_disabled_text));
					this.activity.refreshIcon.setBackgroundDrawable(GJApplication.getInstance().getResources().getDrawable(R.drawable.refresh_disabled_icon));
					this.activity.refreshLayout.setEnabled(false);
				}
				if (localRefreshResult != null)
					this.activity.toast(localRefreshResult.getStatusMessage());
			}
		}
		else
		{
			// Any non-zero result code is reported as refreshState -3, and its text comes from
			// getStatusMessage.
			RefreshResult localRefreshResult = new RefreshResult();
			localRefreshResult.refreshState = -3;
			this.activity.toast(localRefreshResult.getStatusMessage());
		}
	}
}
