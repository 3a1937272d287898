/*
 * Parses a tag response into the tree. From the object under KEY_CATEGORY_ID it reads a version
 * and a tags array whose first element is the array of top-level tags and whose second is the
 * object of second-level lists keyed by top-level id. The third element goes to SecondhandThirdTag
 * together with the second-level grouping. A hot object is grouped by the same top-level ids, and
 * each element of a yunying array becomes a SecondhandTagYunying. The first level is built first
 * because the second-level and hot groupings read it.
 */
package com.oblalor.android.secondhand.data;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondhandTagResult {

    public static final String KEY_CATEGORY_ID = "14";
    private static final String KEY_VERSION = "version";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_HOT = "hot";
    private static final String KEY_YUNYING = "yunying";
    private String version;
    private SecondhandFirstTag firstTag;
    private SecondhandSecondTag secondTag;
    private SecondhandThirdTag thirdTag;
    private SecondhandHotTag secondhandHotTag;
    /**
     * Only the most recently parsed entry; the full list is in yunyingTags.
     */
    private SecondhandTagYunying secondhandTagYunying;
    /**
     * Stays null when the response has no yunying array or the array is empty.
     */
    private Vector<SecondhandTagYunying> yunyingTags = null;

    public String getVersion() {
        return this.version;
    }

    public SecondhandFirstTag getFirstTag() {
        return this.firstTag;
    }

    public SecondhandSecondTag getSecondTag() {
        return this.secondTag;
    }

    public SecondhandThirdTag getThirdTag() {
        return this.thirdTag;
    }

    public SecondhandHotTag getSecondhandHotTag() {
        return this.secondhandHotTag;
    }

    public Vector<SecondhandTagYunying> getYunyingTags() {
        return yunyingTags;
    }

    public void addSecondhandYunying(final SecondhandTagYunying Yunying) {
        if (this.yunyingTags == null) {
            this.yunyingTags = new Vector<>();
        }
        this.yunyingTags.add(Yunying);
    }

    /**
     * getJSONObject, getString and getJSONArray throw when their key is missing or has the wrong
     * type, and the catch keeps whatever was assigned before that point. Example: with a version
     * but no tags key, version is set, every tag field stays null, and hot and yunying are never
     * read.
     */
    public SecondhandTagResult(final JSONObject jsonData) {
        if (jsonData != null) {
            try {
                final JSONObject jsonObject = jsonData.getJSONObject(KEY_CATEGORY_ID);
                if (jsonObject != null) {
                    this.version = jsonObject.getString(KEY_VERSION);
                    final JSONArray tags = jsonObject.getJSONArray(KEY_TAGS);
                    if (tags != null && tags.length() > 0) {
                        // getJSONArray(0) throws if the first element is not an array, which ends
                        // parsing. optJSONObject at indexes 1 and 2 gives null when absent, and
                        // SecondhandSecondTag then holds no items.
                        final JSONArray array = tags.getJSONArray(0);
                        this.firstTag = new SecondhandFirstTag(array);
                        final JSONObject jsonSecond = tags.optJSONObject(1);
                        this.secondTag = new SecondhandSecondTag(jsonSecond, this.firstTag);

                        final JSONObject jsonThird = tags.optJSONObject(2);
                        this.thirdTag = new SecondhandThirdTag(jsonThird, this.secondTag);
                    }

                    final JSONObject jsonhot = jsonObject.optJSONObject(KEY_HOT);
                    // firstTag is null when the tags array is empty, and then no hot grouping is
                    // built.
                    if (jsonhot != null && this.firstTag != null) {
                        this.secondhandHotTag = new SecondhandHotTag(jsonhot,
                                this.firstTag);
                    }

                    final JSONArray jsonyunying = jsonObject.optJSONArray(KEY_YUNYING);
                    if (null != jsonyunying) {
                        for (int i = 0; i < jsonyunying.length(); i++) {
                            // getJSONObject throws on a non-object element, which stops the loop
                            // and drops every later yunying entry.
                            final JSONObject yunyingTag = jsonyunying.getJSONObject(i);
                            this.secondhandTagYunying = new SecondhandTagYunying(yunyingTag);
                            if (this.secondhandTagYunying != null) {
                                this.addSecondhandYunying(this.secondhandTagYunying);
                            }
                        }
                    }
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
