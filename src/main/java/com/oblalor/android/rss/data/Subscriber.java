/*
 * Holds one subscription's stored fields together with per-row list state, and derives a string
 * hash from a byte array. getUri addresses the subscription's row by its id under the subscriber
 * table URI.
 */
package com.oblalor.android.rss.data;

import android.content.ContentUris;
import android.net.Uri;
import android.text.format.DateUtils;

import com.oblalor.android.rss.ui.SubscriberListAdapter;

import org.apache.http.util.LangUtils;

public class Subscriber {

    /**
     * Field initializers run before this body, so identifier becomes "" followed by the current
     * milliseconds, e.g. 1234 ms gives "1234".
     */
    public Subscriber() {
        identifier += System.currentTimeMillis();
    }

    public String identifier = "";

    /**
     * Folds each byte, widened to int, into a seed of 17 with LangUtils.hashCode (seed * 37 +
     * value), with int overflow wrapping. For example, {1, 2} gives 17*37+1 = 630, then 630*37+2 =
     * 23312, which is returned as "23312". Null or empty input returns an empty string.
     */
    public static String computeIdentifier(byte[] model) {
        String result = "";
        if (model != null && model.length > 0) {
            int oldhash = 17;
            for (byte b : model) {
                oldhash = LangUtils.hashCode(oldhash, b);
            }
            result = Integer.toString(oldhash);
        }
        return result;
    }

    public Long accessTime;
    public byte[] model;
    public Integer cityScriptID;
    public Integer majorCategoryID;
    public Integer categoryID;
    public String districtID;
    public String streetID;
    public String broadcastAction;
    public String keyword;
    /**
     * Defaults to one day, 86,400,000 ms.
     */
    public Long updateTime = DateUtils.DAY_IN_MILLIS;
    public Long startTimeSlot = 0L;
    public Long endTimeSlot = 0L;
    public boolean turnOn = true;
    public int id;
    public Long addTime;
    public byte[] content;
    public Integer provinceScriptID;
    public String provinceName;
    public Integer provinceID;
    public String cityName;
    public String cityID;
    public String categoryName;
    public String districtName;
    public String streetName;
    public String majorCategoryName;
    public byte[] selectDistrict;

    public int mNewCount;
    public int mPosition = 0;
    public SubscriberListAdapter.ViewHolder mViewHolder;
    public boolean mDropdownShow = false;

    public Uri getUri() {
        return ContentUris.withAppendedId(SubscriberTable.CONTENT_URI, id);
    }

}
