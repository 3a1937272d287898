/*
 * Casts the quotation detail reply to PriceGroupResult. Unless the activity is finishing, it
 * closes the progress dialog and then either toasts a failure or hands the groups to
 * setQuotationAdapter.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.response.PriceGroupResult;

final class QuotationDetailCallback extends RequestHandler
{
	final QuotationActivity activity;
	
	QuotationDetailCallback(QuotationActivity c, Class cls)
	{
		super(cls);
		activity=c;
	}
	
	@Override
	public void onProcessed(ApiResponse response)
	{
		// 加载报价单详情
		PriceGroupResult priceGroupResult = (PriceGroupResult) response;
		if (activity.isFinishing())
		{
			return;
		}
		activity.dismissProgressDialog();
		// A failure keeps the activity open and leaves the previous adapter contents in place,
		// unlike a failed shop request, which finishes the activity.
		if (!priceGroupResult.isSuccess())
		{
			// 不成功
			activity.toast("请求失败，请稍后再试");
			return;
		}
		// 成功, 显示报价单信息
		QuotationActivity.setQuotationAdapter(activity, priceGroupResult.groups);
	}
}
