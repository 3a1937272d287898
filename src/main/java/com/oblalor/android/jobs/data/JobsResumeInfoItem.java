/*
 * Holds the fields of one resume entry, read from a JSON object through opt getters, so a missing
 * key yields a default instead of an exception. resumeStatus is the only field with a setter.
 */
package com.oblalor.android.jobs.data;

import org.json.JSONException;
import org.json.JSONObject;

public class JobsResumeInfoItem {
    public String category;
    public String findjob_category;
    public String hot_tag;
    public String id;
    public String title;
    public String major_category;
    /**
     * Read from the "city_code" key.
     */
    public int cityScriptIndex;
    public String postType;
    public String pUid;

    /**
     * Read from "listing_status"; this is separate from resumeStatus, which comes from "status".
     */
    public int listingStatus;

    public int viewTimes;

    /**
     * Read from the capitalised key "IsRefresh".
     */
    public boolean isRefresh;

    public int resumeStatus;

    public String getCategory() {
        return category;
    }

    public String getFindJob_Category() {
        return findjob_category;
    }

    public String getHot_Tag() {
        return hot_tag;
    }

    public String getId() {
        return id;
    }

    public String getMajor_Category() {
        return major_category;
    }

    public String getTitle() {
        return title;
    }

    public int getCityScriptIndex() {
        return cityScriptIndex;
    }

    public String getPostType() {
        return postType;
    }

    public String getPuid() {
        return pUid;
    }

    public int getListingStatus() {
        return listingStatus;
    }

    public int getViewTimes() {
        return viewTimes;
    }

    public boolean getIsRefresh() {
        return isRefresh;
    }

    public int getResumeStatus() {
        return resumeStatus;
    }

    public void setResumeStatus(int iStatus) {
        resumeStatus = iStatus;
    }

    /**
     * A null item leaves every string null, every int 0 and isRefresh false. When the object
     * exists but lacks "IsRefresh", isRefresh is true instead.
     */
    public JobsResumeInfoItem(JSONObject item) throws JSONException {
        if (item != null) {
            title = item.optString("title");    // 简历标题
            category = item.optString("category");  // 页面类型
            findjob_category = item.optString("findjob_category");  // 求职类型
            hot_tag = item.optString("hot_tag");    // 热门标签
            id = item.optString("id");              // ID
            major_category = item.optString("major_category");  // 大类别
            // optInt yields 0 when the key is missing or not numeric; the same holds for
            // listingStatus, viewTimes and resumeStatus.
            cityScriptIndex = item.optInt("city_code");  // 城市编号
            postType = item.optString("post_type");     // 简历的发布类型（分为校招和社会）
            pUid = item.optString("puid");      // PUID
            listingStatus = item.optInt("listing_status");  // 简历状态
            viewTimes = item.optInt("view_times");      // 简历被浏览次数 0 表示未被浏览 其它为已被浏览
            // optBoolean accepts a JSON boolean or the strings "true" and "false"; any other
            // value, or a missing key, falls back to true.
            isRefresh = item.optBoolean("IsRefresh", true);
            resumeStatus = item.optInt("status");
        }
    }
}
