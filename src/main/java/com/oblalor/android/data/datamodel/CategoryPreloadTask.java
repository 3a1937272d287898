/*
 * Handles the reply to CategoryCache.preload. On success with a non-null group list, it stores the
 * parsed cache through AppDataCache and writes the response stream to the same private file the
 * load task uses, keyed by category id and optional name. Nothing is reported to a caller, and a
 * failed or empty reply stores nothing.
 */
package com.oblalor.android.data.datamodel;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.response.StatusResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class CategoryPreloadTask extends RequestHandler
{
	final int categoryId;
	final String categoryName;

	CategoryPreloadTask(Class statusResultClass, int categoryId,
			String categoryName)
	{
		super(statusResultClass);
		this.categoryId = categoryId;
		this.categoryName = categoryName;
	}

	@Override
	public final void onProcessed(ApiResponse response)
	{
		StatusResult result = (StatusResult) response;
		if (result.isSuccess())
		{
			CategoryCache cache = result.data;
			// Unlike the load task, a reply without groups is not stored, so such a reply never
			// writes an entry under this key.
			if (cache.getCategories() != null)
			{
				InputStream is = result.getStream();
				String key = String.valueOf(this.categoryId);
				if (!TextUtils.isEmpty(categoryName))
					key += "-" + categoryName;

				AppDataCache.saveCategoryDetail("last_category_versions_new" + key, cache);

				if (is != null)
				{
					try
					{
						File dataFile = new File(
								GJApplication.getInstance().getDir(
										"acategories_new",
										Context.MODE_PRIVATE),
								"acategories_data_new" + key);
						StreamUtils.saveToFile(is, dataFile.getAbsolutePath());
					}
					catch (IOException e)
					{
						// Write errors are only logged; the cache entry saved just above stays in
						// place.
						Logger.error("GJCategoryObj", e);
					}
				}
			}
		}
	}
}
