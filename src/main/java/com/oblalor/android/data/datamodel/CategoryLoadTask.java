/*
 * Handles the network reply for CategoryCache.load. On success it saves the parsed CategoryCache
 * through AppDataCache under a key built from the id and optional name, and writes the raw
 * response stream to a private file named with the same key. The callback then runs in every case,
 * so on failure the caller receives a null cache together with the failed result.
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

final class CategoryLoadTask extends RequestHandler
{
	final int categoryId;
	final String categoryName;

	final CategoryCallback callback;

	CategoryLoadTask(Class type, int categoryId, String categoryName,
			CategoryCallback callback)
	{
		super(type);
		this.categoryId = categoryId;
		this.categoryName = categoryName;
		this.callback = callback;
	}

	@Override
	public final void onProcessed(ApiResponse response)
	{
		StatusResult result = (StatusResult) response;
		CategoryCache cache = null;
		if (result.isSuccess())
		{
			cache = result.data;

			InputStream is = result.getStream();
			// This is the same id-name key that CategoryCache.preload and the preload task use, so
			// load and preload write to the same stored entry and file.
			String key = String.valueOf(this.categoryId);
			if (!TextUtils.isEmpty(categoryName))
				key += "-" + categoryName;

			// Stored even when the cache has no groups, unlike in the preload task.
			AppDataCache.saveCategoryDetail("last_category_versions_new" + key, cache);

			if (is != null)
			{
				try
				{
					File dataFile = new File(GJApplication.getInstance().getDir(
							"acategories_new", Context.MODE_PRIVATE),
							"acategories_data_new" + key);
					// An IOException while writing is only logged and does not stop the callback
					// below.
					StreamUtils.saveToFile(is, dataFile.getAbsolutePath());
				}
				catch (IOException e)
				{
					Logger.error("GJCategoryObj", e);
				}
			}
		}

		this.callback.onLoaded(cache, result);
	}
}
