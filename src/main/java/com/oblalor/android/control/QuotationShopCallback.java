/*
 * Handles the reply that lists a shop's quotation categories. A failed request, or a null or empty
 * category list, shows a toast and finishes the activity. Otherwise the list is stored in
 * minorCategories and shown, and the first category's quotation detail is loaded.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.response.MinorCategory;
import com.oblalor.android.response.MinorCategoryResult;

final class QuotationShopCallback extends RequestHandler
{
	final QuotationActivity activity;
	
	QuotationShopCallback(QuotationActivity c, Class cls)
	{
		super(cls);
		activity=c;
	}
	
	@Override
	public final void onProcessed(ApiResponse response)
	{
		MinorCategoryResult minorCategoryResult = (MinorCategoryResult) response;
		if (activity.isFinishing())
		{
			return;
		}
		activity.dismissProgressDialog();
		if (!minorCategoryResult.isSuccess())
		{
			// 不成功
			activity.toast("请求失败，请稍后再试");
			activity.finish();
			return;
		}

		// 报价单分类
		if (minorCategoryResult.categories == null
				|| minorCategoryResult.categories.size() == 0)
		{
			activity.toast("该店铺没有报价单信息");
			activity.finish();
			return;
		}

		// 保存商品分类队形, 并显示第1个分类的内容
		activity.minorCategories = minorCategoryResult.categories;
		
		// minorCategories must already be set before these two calls, and the emptiness check
		// above guarantees that get(0) exists.
		QuotationActivity.showMinorCategories(activity);
		QuotationActivity.loadQuotationDetail(activity, (MinorCategory) activity.minorCategories.get(0));
	}
}
