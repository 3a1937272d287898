/*
 * Holds a versioned list of category groups parsed from a JSON response, and loads that list
 * either from the local cache or over the network. load asks AppDataCache first; only when nothing
 * with groups is cached does it queue a CommonCategoryRequest whose CategoryLoadTask stores the
 * reply and then calls back. A cache hit calls the callback at once with a null result. preload
 * queues the same request with the caller's version and a CategoryPreloadTask, skipping any key
 * already recorded in the static loadingKeys list.
 */
package com.oblalor.android.data.datamodel;

import android.text.TextUtils;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.city.City;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.publishtask.CommonCategoryRequest;
import com.oblalor.android.response.StatusResult;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CategoryCache
{
	private String version;
	/**
	 * Null until the first group is parsed, so an "info" array with no elements leaves
	 * getCategories returning null.
	 */
	private Vector categories;

	public final String getVersion()
	{
		return this.version;
	}

	public CategoryCache(JSONObject object)
	{
		if (object != null)
		{
			this.version = object.optString("version");

			JSONArray array = object.optJSONArray("info");
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject json = array.optJSONObject(i);
				CategoryGroup group = new CategoryGroup(json);
				if (this.categories == null)
					this.categories = new Vector();
				this.categories.add(group);
			}
		}
	}

	public final Vector getCategories()
	{
		return this.categories;
	}

	public static void load(int categoryId, String categoryName,
			final CategoryCallback callback)
	{
		CategoryCache cache = AppDataCache.loadCategoryDetail(categoryId, categoryName);
		// A cached entry without groups counts as a miss and triggers a network request.
		if (cache == null || cache.categories == null)
		{
			CommonCategoryRequest request = new CommonCategoryRequest();
			request.categoryId = String.valueOf(categoryId);
			request.virtualId = categoryName;

			City city = AppDataCache.getCurrentCity(GJApplication.getInstance());
			if (city != null)
			{
				request.cityId = city.cityId;
			}

			// An empty version is sent here, unlike preload, which passes the caller's version.
			request.version = "";
			request.listener = new CategoryLoadTask(StatusResult.class,
					categoryId, categoryName, callback);
			RequestQueue.getInstance().enqueue(request);
		}
		else
		{
			callback.onLoaded(cache, null);
		}
	}

	/**
	 * Static list of keys already queued by preload. Nothing in this class removes a key, so each
	 * key is preloaded at most once while the class is loaded.
	 */
	private static ArrayList loadingKeys = new ArrayList();

	public static void preload(int categoryId, String categoryName,
			String version)
	{
		// The key is the id alone, or the id, a dash and the name when a name is given; for
		// example, 14 and "abc" give "14-abc". Both load tasks build the same key for storage.
		String key = String.valueOf(categoryId);
		if (!TextUtils.isEmpty(categoryName))
		{
			key += "-" + categoryName;
		}

		if (!loadingKeys.contains(key))
		{
			loadingKeys.add(key);

			CommonCategoryRequest request = new CommonCategoryRequest();
			request.categoryId = String.valueOf(categoryId);
			request.virtualId = categoryName;

			City city = AppDataCache.getCurrentCity(GJApplication.getInstance());
			if (city != null)
			{
				request.cityId = city.cityId;
			}

			request.version = version;
			request.listener = new CategoryPreloadTask(StatusResult.class,
					categoryId, categoryName);
			RequestQueue.getInstance().enqueue(request);
		}
	}
}
