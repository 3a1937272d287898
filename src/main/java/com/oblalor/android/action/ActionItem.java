package com.oblalor.android.action;

import org.json.JSONObject;

/**
 * One operation item of the CommonOperateList reply: its image, title and target (url by type,
 * with data for the in-app and market targets).
 */
public class ActionItem {
    public String id;
    public String title;
    public String url;
    public String imageUrl;
    public int type;
    public String data;
    public int needLoginParam;

    public ActionItem(JSONObject json) {
        id = json.optString("id", null);
        title = json.optString("title", null);
        url = json.optString("url", null);
        imageUrl = json.optString("imgUrl", null);
        type = json.optInt("type");
        data = json.optString("data", null);
        needLoginParam = json.optInt("needLoginParam");
    }
}
