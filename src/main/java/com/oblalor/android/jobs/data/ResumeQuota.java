/*
 * Parses the resume quota response: the user id, the max and remaining counts, the new resume
 * count, and a list of ResumeItem built from "list". items is never null, since it starts as an
 * empty vector.
 */
package com.oblalor.android.jobs.data;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此对象用来接收简历配额
 */
public final class ResumeQuota {

    /**
     * 多个简历列表
     */
    public Vector items = new Vector();

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 最大限量
     */
    public int max;

    /**
     * 剩余数量
     */
    public int remainNum;

    /**
     * 最新的简历数量
     */
    public int newResume;

    public ResumeQuota(JSONObject jo) throws JSONException {
        if (jo != null) {
            userId = jo.optString("user_id");
            max = jo.optInt("max");
            remainNum = jo.optInt("remain_num");
            newResume = jo.optInt("new_resume");
            JSONArray jItems = jo.optJSONArray("list");
            if (jItems != null && jItems.length() > 0) {
                for (int i = 0; i < jItems.length(); i++) {
                    // getJSONObject throws JSONException for an element that is not an object,
                    // which aborts the whole constructor. An item with no title gets an empty
                    // title and is dropped below.
                    JSONObject itemObject = jItems.getJSONObject(i);
                    ResumeItem item = new ResumeItem(itemObject);
                    // 跳过没有标题的项
                    if (!TextUtils.isEmpty(item.title)) {
                        items.add(item);
                    }
                }
            }

        }
    }

}
