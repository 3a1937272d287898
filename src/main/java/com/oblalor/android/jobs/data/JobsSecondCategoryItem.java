/*
 * Represents one second-level job category as a GJFilterItem, filled from the JSON keys name,
 * category_id, script_index, url and pinyin. An optional "data" array becomes a JobsThreeCategory.
 * The trimmed pinyin is split so that its first character becomes firstLetter and the rest stays
 * in pinyin. isFinal is set afterwards by JobsSecondCategory to mark the last item of a letter
 * group.
 */
package com.oblalor.android.jobs.data;

import com.oblalor.android.data.datamodel.GJFilterItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobsSecondCategoryItem extends GJFilterItem {
    private static final String KEY_DATA = "data";
    private static final String KEY_CATETORY_ID = "category_id";
    private static final String KEY_SCRIPT_INDEX = "script_index";
    private static final String KEY_URL = "url";
    private static final String KEY_NAME = "name";
    private static final String KEY_PINYIN = "pinyin";
    /**
     * A fixed serialVersionUID keeps serialized instances compatible as long as the class shape
     * stays the same.
     */
    private static final long serialVersionUID = 5406336839222672426L;
    private String url;

    private boolean isFinal;

    public void setFinal(boolean isFinal) {
        this.isFinal = isFinal;
    }

    public boolean isFinal() {
        return isFinal;
    }

    private JSONArray data2;

    private JobsThreeCategory mJobsThreeCategory;

    private String categoryId;

    public String getCategoryId() {
        return categoryId;
    }

    public String scriptIndex;

    public String getScriptIndex() {
        return scriptIndex;
    }

    private String pinyin;

    /**
     * Stays null when the pinyin is empty after trimming.
     */
    public String firstLetter;
    

    public String getPinyin() {
        return pinyin;
    }

    public JobsThreeCategory getmJobsThreeCategory() {
        return mJobsThreeCategory;
    }

    /**
     * A null json leaves every string field null, and mJobsThreeCategory stays null.
     */
    public JobsSecondCategoryItem(JSONObject json) throws JSONException {
        super();
        if (json != null) {
            // name is a field inherited from GJFilterItem.
            name = getString(json, KEY_NAME);
            categoryId = getString(json, KEY_CATETORY_ID);
            scriptIndex = getString(json, KEY_SCRIPT_INDEX);
            url = getString(json, KEY_URL);
            pinyin = getString(json, KEY_PINYIN);
            // Trimming happens before the split, so a leading space never becomes firstLetter.
            pinyin = pinyin.trim();
            // the first character is split off as the index letter
            if (pinyin.length() > 0) {
                // For example, pinyin " kuaiji" trims to "kuaiji", giving firstLetter "k" and
                // pinyin "uaiji".
                firstLetter=pinyin.substring(0, 1);
                pinyin=pinyin.substring(1);
            }
            // optJSONArray returns null when "data" is missing or is not an array, and
            // mJobsThreeCategory then stays null.
            data2 = json.optJSONArray(KEY_DATA);
            if (data2 != null) {
                mJobsThreeCategory = new JobsThreeCategory(data2);
            }

        }
    }

    /**
     * Maps a missing key or an explicit JSON null to an empty string instead of the text "null".
     */
    private String getString(JSONObject json, String key) {
        return json.isNull(key) ? "" : json.optString(key);
    }

}
