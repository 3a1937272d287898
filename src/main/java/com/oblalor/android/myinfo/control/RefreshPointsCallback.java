/*
 * Handles the reply to a points-based refresh request. After dismissing the progress dialog, it
 * reads status from the JSON body. Status 0 toasts the points used and the points left, -1 opens a
 * confirm dialog whose right button is relabelled to buy and leads to OpenBuyRefreshListener, and
 * any other status toasts errMessage.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;

import org.json.JSONObject;

final class RefreshPointsCallback extends RequestHandler
{
	final MemberCenterPostContentActivity activity;
	final String puid;
	final String categoryId;
	final String cityId;
	final String userId;

	RefreshPointsCallback(MemberCenterPostContentActivity activity, Class handlerClass, String puid, String categoryId, String cityId, String userId)
	{
		super(handlerClass);
		this.activity = activity;
		this.puid = puid;
		this.categoryId = categoryId;
		this.cityId = cityId;
		this.userId = userId;
	}

	@Override
	public final void onProcessed(ApiResponse response)
	{
		if (this.activity.isFinishing())
			return;
		this.activity.dismissProgressDialog();
		// An unsuccessful response shows nothing beyond the dismissed progress dialog.
		if (response.isSuccess())
		{
			String str = response.getResponseBody();
			try
			{
				JSONObject json = new JSONObject(str);
				// optInt gives 0 when status is missing, so a body without it is treated as
				// success.
				int status = json.optInt("status");
				if (status == 0)
				{
					JSONObject dataObject = json.optJSONObject("data");
					int userCount = dataObject.optInt("userCount");
					int consumeCount = dataObject.optInt("consumeCount");
					// For example, consumeCount 1 and userCount 9 produce a toast saying 1 point
					// was deducted and 9 remain.
					this.activity.toast("刷新成功，扣除" + consumeCount + "点刷新点，剩余" + userCount + "点。");
				}
				else if (status == -1)
				{
					this.activity.showConfirmDialog("提示", "刷新点数不足，请先购买刷新点数", new OpenBuyRefreshListener(this), null);
					this.activity.setDialogRightButtonText("购买");
				}
				else
				{
					this.activity.toast(json.optString("errMessage"));
				}
			}
			catch (Exception e)
			{
			}
		}
	}
}
