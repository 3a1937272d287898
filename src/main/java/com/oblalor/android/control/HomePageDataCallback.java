/*
 * Handles the home page's category load result. With data, it stores the cache on the activity,
 * shows it and saves it. Without data, it marks the load failed and picks an error dialog from the
 * status result's detail or message.
 */
package com.oblalor.android.control;

import android.text.TextUtils;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.StringRes;
import com.oblalor.android.response.StatusResult;
import com.oblalor.android.data.datamodel.CategoryCache;
import com.oblalor.android.data.datamodel.CategoryCallback;

final class HomePageDataCallback implements CategoryCallback
{
	final HomePageActivity activity;

	HomePageDataCallback(HomePageActivity homepageactivity)
	{
		super();
		this.activity = homepageactivity;
	}

	@Override
	public final void onLoaded(CategoryCache categorycache, StatusResult statusresult)
	{
		if (categorycache != null)
		{
			this.activity.categoryCache = categorycache;
			// showCategories runs before the save, so the screen updates before the data is written.
			activity.showCategories();
			// The key adds the category id and, when virtualId is non-empty, a hyphen and
			// virtualId: category 7 with virtual id x gives last_category_versions_new7-x.
			AppDataCache.saveCategoryDetail("last_category_versions_new" + this.activity.categoryId
					+ (TextUtils.isEmpty(this.activity.virtualId) ? "" : "-" + this.activity.virtualId), categorycache);
		} else
		{
			try
			{
				// Exceptions from onLoadFailed are printed and swallowed, so a dialog is still
				// shown.
				this.activity.onLoadFailed();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			if (statusresult.errDetail != null)
			{
				this.activity.showAlertDialog(statusresult.errDetail);
				return;
			}
			String s = statusresult.getErrorMessage();
			// Two fixed messages get a dialog offering reload or finish. Any other message gets a
			// dialog that only finishes.
			if (s.equals("\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5") || s.equals("\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5"))
			{
				this.activity.showConfirmDialog(this.activity.getResources().getString(StringRes.dialog_title), s, new RetryDialogListener(this), new FinishDialogListener(this));
				return;
			} else
			{
				this.activity.showAlertDialog(this.activity.getResources().getString(StringRes.dialog_title), s, new FinishDialogListener(this));
				return;
			}
		}
	}
}
