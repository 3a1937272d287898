/*
 * Holds the promotion details announced with the update info, which are set and read through plain
 * accessors with no checks.
 */
package com.oblalor.android.data.datamode;

/**
 * The promotion the server announces with the update info: whether there is one, its title, page,
 * picture and region page.
 */
public class GJAdsInfo {
    /**
     * All five values are strings, including the flag for whether a promotion exists, so callers
     * test that flag as text rather than as a boolean.
     */
    private String mHasActivity, mActivityTitle, mActivityUrl, mImageUrl, mActivityRegionUrl;

    public String getmHasActivity() {
        return mHasActivity;
    }

    public void setmHasActivity(String hasActivity) {
        mHasActivity = hasActivity;
    }

    public String getmActivityTitle() {
        return mActivityTitle;
    }

    public void setmActivityTitle(String activityTitle) {
        mActivityTitle = activityTitle;
    }

    public String getmActivityUrl() {
        return mActivityUrl;
    }

    public void setmActivityUrl(String activityUrl) {
        mActivityUrl = activityUrl;
    }

    public String getmImageUrl() {
        return mImageUrl;
    }

    public void setmImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getmActivityRegionUrl() {
        return mActivityRegionUrl;
    }

    public void setmActivityRegionUrl(String activityRegionUrl) {
        mActivityRegionUrl = activityRegionUrl;
    }
}
