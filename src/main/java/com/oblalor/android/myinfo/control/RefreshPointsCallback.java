package com.oblalor.android.myinfo.control;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;

import org.json.JSONObject;

/**
 * Refresh-points callback. It keeps the post, category, city and user ids so the purchase dialog
 * can forward them.
 */
final class RefreshPointsCallback extends RequestHandler
{
	final MemberCenterPostContentActivity activity;
	final String puid;
	final String categoryId;
	final String cityId;
	final String userId;

	RefreshPointsCallback(MemberCenterPostContentActivity paramMemberCenterPostContentActivity, Class paramClass, String paramString1, String paramString2, String paramString3, String paramString4)
	{
		super(paramClass);
		this.activity = paramMemberCenterPostContentActivity;
		this.puid = paramString1;
		this.categoryId = paramString2;
		this.cityId = paramString3;
		this.userId = paramString4;
	}

	@Override
	public final void onProcessed(ApiResponse paramApiResponse)
	{
		if (this.activity.isFinishing())
			return;
		this.activity.dismissProgressDialog();
		// A failed response only dismisses the dialog; the user sees nothing.
		if (paramApiResponse.isSuccess())
		{
			String str = paramApiResponse.getResponseBody();
			try
			{
				JSONObject localJSONObject = new JSONObject(str);
				// Status 0 is success and -1 means too few points. Any other status shows
				// errMessage.
				int i = localJSONObject.optInt("status");
				if (i == 0)
				{
					JSONObject dataObject = localJSONObject.optJSONObject("data");
					// A missing data object throws here and is swallowed, so no toast appears.
					int j = dataObject.optInt("userCount");
					int k = dataObject.optInt("consumeCount");
					// For example, userCount 7 and consumeCount 1 reads as 1 point deducted and 7
					// remaining.
					this.activity.toast("刷新成功，扣除" + k + "点刷新点，剩余" + j + "点。");
				}
				else if (i == -1)
				{
					this.activity.showConfirmDialog("提示", "刷新点数不足，请先购买刷新点数", new OpenBuyRefreshListener(this), null);
					this.activity.setDialogRightButtonText("购买");
				}
				else
				{
					this.activity.toast(localJSONObject.optString("errMessage"));
				}
			}
			catch (Exception localException)
			{
			}
		}
	}
}
