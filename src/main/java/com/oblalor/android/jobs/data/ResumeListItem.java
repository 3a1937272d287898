package com.oblalor.android.jobs.data;

/**
 * 简历列表的一行，由 ResumeItem 复制而来。
 */
public final class ResumeListItem {
    public String puid;
    public String title;
    /* 简历标签 */
    public String subtitle;
    public int categoryId;
    public int subCategoryId;
    public int listingStatus;
    public int watchTimes;
    /* 可免费刷新 */
    public boolean freeRefresh;
    /* 可付费刷新 */
    public boolean vip;
    /* 1 公开, 2 保密 */
    public int openState;

    /**
     * id, cityCode and reserved are taken for the caller's argument order but not kept.
     */
    public ResumeListItem(String id, String puid, String title, String hotTag, int category,
            int majorCategory, int cityCode, int listingStatus, int viewTimes, boolean refresh,
            boolean payToRefresh, int status, int reserved) {
        this.puid = puid;
        this.title = title;
        this.subtitle = hotTag;
        this.categoryId = category;
        this.subCategoryId = majorCategory;
        this.listingStatus = listingStatus;
        this.watchTimes = viewTimes;
        this.freeRefresh = refresh;
        this.vip = payToRefresh;
        this.openState = status;
    }
}
