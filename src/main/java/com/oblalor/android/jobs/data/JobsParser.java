/*
 * Provides static entry points that read a whole InputStream into a string through StreamUtil,
 * parse it as one JSON object, and pass that object to the matching model constructor. Empty or
 * null text skips parsing. A JSONException from parsing or from the constructor is caught and only
 * printed. Each method therefore returns its default, null or 0 for parserDeliverListIsSearch,
 * both for an empty response and for a malformed one, and callers cannot tell the two apart.
 */
package com.oblalor.android.jobs.data;

import android.text.TextUtils;

import com.oblalor.android.lib.util.StreamUtil;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JobsParser {

    /**
     * Passes the whole response object to JobsHotCategory, which picks out "keyword" and "top".
     */
    public static JobsHotCategory parseGetWantedHotPv(InputStream is) {
        JobsHotCategory mJobsHotCategory = null;
        String json = StreamUtil.getStringFromInputStream(is);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                mJobsHotCategory = new JobsHotCategory(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mJobsHotCategory;
    }

    /**
     * A response without a "data" object makes the JobsAllCategory constructor throw, so this
     * method returns null in that case.
     */
    public static JobsAllCategory parseGetWantedTagList(InputStream is) {
        JobsAllCategory mJobsAllCategory = null;
        String json = StreamUtil.getStringFromInputStream(is);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                mJobsAllCategory = new JobsAllCategory(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return mJobsAllCategory;
    }

    /**
     * getInt throws when "issearch" is missing or not numeric, which leaves the result at 0.
     * org.json also accepts a numeric string such as "1" here.
     */
    public static int parserDeliverListIsSearch(InputStream is) {
        int mIsSearch = 0;
        String json = StreamUtil.getStringFromInputStream(is);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                mIsSearch = jsonObject.getInt("issearch");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mIsSearch;
    }    
    
    /**
     * A non-null result only shows that the body was a valid JSON object, because JobsDeliverInfo
     * reads no fields.
     */
    public static JobsDeliverInfo parserGetdeliverList(InputStream is) {
        JobsDeliverInfo mJobsDeliverInfo = null;
        String json = StreamUtil.getStringFromInputStream(is);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                mJobsDeliverInfo = new JobsDeliverInfo(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return mJobsDeliverInfo;
    }

    /**
     * Returns null for an empty or malformed body. Inside a non-null result, each of the three
     * option lists may still be null.
     */
    public static JobsCompanyCommentOption parserCompanyCommentOption(InputStream is) {
        JobsCompanyCommentOption mJobsCompanyCommentOption = null;
        String json = StreamUtil.getStringFromInputStream(is);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                mJobsCompanyCommentOption = new JobsCompanyCommentOption(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return mJobsCompanyCommentOption;
    }

}
