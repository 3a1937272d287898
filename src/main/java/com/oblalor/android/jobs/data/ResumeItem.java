/*
 * Holds one resume's listing fields copied from a JSON object, whose keys are snake_case except
 * IsRefresh and payToRefresh. Missing keys give 0, false or an empty string, and a null object
 * leaves every field at its Java default.
 */
package com.oblalor.android.jobs.data;

import org.json.JSONObject;

/**
 * 简历Item
 */
public final class ResumeItem {
	/* 是否可以刷的简历 */
	public boolean refresh;
	/* 是否可以收费刷新简历 */
	public boolean payToRefresh;
	public int status;

	/* 简历名称 */
	public String title;
	/* 类别 */
	public int category;
	/* 职类 */
	public String findjobCategory;
	/* 简历标签 */
	public String hotTag;
	/* 简历ID */
	public String id;
	/* 大类别 */
	public int majorCategory;
	/* 城市代码 */
	public int cityCode;
	/* 发布类型 */
	public String postType;
	/* 长id */
	public String puid;
	/* 简历所属城市ID */
	public String cityId;
	/* 简历用户ID */
	public String userId;
	/* 简历发布状态 */
	public int listingStatus;

	/* 简历浏览次数 */
	public int viewTimes;

	public ResumeItem(JSONObject jo) {
		if (jo != null) {
			title = jo.optString("title");
			category = jo.optInt("category");
			findjobCategory = jo.optString("findjob_category");
		    hotTag = jo.optString("hot_tag");
			id = jo.optString("id");
			majorCategory = jo.optInt("major_category");
			cityCode = jo.optInt("city_code");
			postType = jo.optString("post_type");
			puid = jo.optString("puid");
			cityId = jo.optString("city_id");
			userId = jo.optString("user_id");
			listingStatus = jo.optInt("listing_status");
			viewTimes = jo.optInt("view_times");
			// refresh is the one field that defaults to true when its key is missing, so an item
			// counts as refreshable unless the server says otherwise.
			refresh = jo.optBoolean("IsRefresh", true);
			payToRefresh = jo.optBoolean("payToRefresh");
			status = jo.optInt("status");
		}
	}
}
