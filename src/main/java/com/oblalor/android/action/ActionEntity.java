package com.oblalor.android.action;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * One operation banner of the old action reply ("top"/"bottom" lists), or the list target named by
 * its ext_info: where it leads (url, sign), its image, and the category and filters it opens.
 */
public class ActionEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url;
    public String imgUrl;
    public String title;
    public String adverid;
    public int login;
    public int sign;
    public int wap_login;
    public boolean isBitmap;

    /** ext_info of a banner; a list target is built from it. */
    public transient JSONObject jsonObject;

    public int categoryId;
    public int majorCategoryScriptIndex;
    public int baseTagId;
    public String andKeywords;
    /** Filter field name to value: the keys of ext_info other than the category ones; null without ext_info. */
    public HashMap<String, String> appliedFilters;

    public ActionEntity(JSONObject json) {
        if (json == null) {
            return;
        }
        url = json.optString("url", null);
        imgUrl = json.optString("imgurl", null);
        title = json.optString("title", null);
        adverid = json.optString("adverid", null);
        login = json.optInt("login");
        sign = json.optInt("sign");
        wap_login = json.optInt("wap_login");
        isBitmap = !TextUtils.isEmpty(imgUrl) && !imgUrl.toLowerCase().endsWith(".gif");
        categoryId = json.optInt("categoryId");
        majorCategoryScriptIndex = json.optInt("majorCategoryScriptIndex");
        baseTagId = json.optInt("tag");
        andKeywords = json.optString("andKeywords", null);
        String ext = json.optString("ext_info", null);
        if (!TextUtils.isEmpty(ext)) {
            try {
                jsonObject = new JSONObject(ext);
            } catch (Exception e) {
                jsonObject = null;
            }
        }
        JSONObject filters = jsonObject != null ? jsonObject : (json.has("categoryId") ? json : null);
        if (filters != null) {
            appliedFilters = new HashMap<String, String>();
            for (Iterator it = filters.keys(); it.hasNext();) {
                String key = (String) it.next();
                if (!(key.equals("categoryId") || key.equals("majorCategoryScriptIndex")
                        || key.equals("andKeywords") || key.equals("tag"))) {
                    appliedFilters.put(key, filters.optString(key));
                }
            }
        }
    }
}
