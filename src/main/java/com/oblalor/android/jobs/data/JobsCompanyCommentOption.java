/*
 * Reads the company comment option configuration: a version string plus up to three option lists
 * under the keys "1", "2" and "3", which the field comments label as good, middle and poor
 * ratings. Each key that holds an object is passed to JobsCompanyCommentOptionList. A key that is
 * missing, or is not an object, leaves its list null, so each list getter must be null-checked.
 */
package com.oblalor.android.jobs.data;

import org.json.JSONException;
import org.json.JSONObject;

public class JobsCompanyCommentOption {
    public String mVersion; // 版本号

    public JobsCompanyCommentOptionList mCompanyCommentOptionGoodList;// 选项列表，好评
    public JobsCompanyCommentOptionList mCompanyCommentOptionMiddleList;// 选项列表，中评
    public JobsCompanyCommentOptionList mCompanyCommentOptionPoorList;// 选项列表，差评

    /**
     * Returns the same value as the mVersion field.
     */
    public String getReasonOptionVersion() {
        return mVersion;
    }

    public JobsCompanyCommentOptionList getCompanyCommentOptionGoodList() {
        return mCompanyCommentOptionGoodList;
    }

    public JobsCompanyCommentOptionList getCompanyCommentOptionMiddleList() {
        return mCompanyCommentOptionMiddleList;
    }

    public JobsCompanyCommentOptionList getCompanyCommentOptionPoorList() {
        return mCompanyCommentOptionPoorList;
    }

    /**
     * A null json returns at once and leaves the version and all three lists null.
     */
    public JobsCompanyCommentOption(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        mVersion = json.optString("version");

        JSONObject jsonGood = json.optJSONObject("1");
        JSONObject jsonMiddle = json.optJSONObject("2");
        JSONObject jsonPoor = json.optJSONObject("3");

        // 好评选项列表
        if (jsonGood != null) {
            mCompanyCommentOptionGoodList = new JobsCompanyCommentOptionList(jsonGood);
        }
        // 中评选项列表
        if (jsonMiddle != null) {
            mCompanyCommentOptionMiddleList = new JobsCompanyCommentOptionList(jsonMiddle);
        }
        // 差评选项列表
        if (jsonPoor != null) {
            mCompanyCommentOptionPoorList = new JobsCompanyCommentOptionList(jsonPoor);
        }
    }
}
