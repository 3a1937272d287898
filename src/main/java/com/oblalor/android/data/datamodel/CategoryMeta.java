/*
 * Holds display data for one publishing category. Most fields come only from the constructor;
 * visible changes through hide, extraId through setExtraId, and selected and level are public.
 * matches builds a second CategoryMeta from a MemberInfo's values and compares four fields with
 * this one. isSpecialCategory is true only for categoryId 11.
 */
package com.oblalor.android.data.datamodel;

import com.oblalor.android.myinfo.adapter.MemberInfo;

/**
 *
 *  要显示的发布分类
 */
public final class CategoryMeta
{
    private int id;
    // 分类ID
    private int categoryId;
    // 标识分类
    private int scriptIndex;
    private int mode;
    private int size;

    private String title;

    private String iconUrl;

    private int rank;

    private String subtitle;

    private String label;

    private boolean visible = true;

    private int sortOrder;

    /**
     * Arguments are assigned to fields by position, so callers must keep this order: id,
     * categoryId, scriptIndex, size, mode, then title, iconUrl, rank, subtitle, visible,
     * sortOrder, enabled and label.
     */
    public CategoryMeta(int id, int categoryId, int scriptIndex, int size, int mode, String title, String iconUrl,
            int rank, String subtitle, boolean visible, int sortOrder, boolean enabled, String label)
    {
        this.id = id;
        this.categoryId = categoryId;
        this.scriptIndex = scriptIndex;
        this.size = size;
        this.mode = mode;

        this.title = title;
        this.iconUrl = iconUrl;
        this.rank = rank;
        this.subtitle = subtitle;

        this.visible = visible;
        this.sortOrder = sortOrder;

        this.enabled = enabled;
        this.mode = mode;

        this.label = label;
    }
    
    public final int getCategoryId()
    {
        return categoryId;
    }

    public final String getLabel()
    {
        return label;
    }

    /**
     * Declared after the constructor, but field initialisers run before the constructor body, so
     * the constructor's value is the one kept. The same holds for visible.
     */
    private boolean enabled = false;

    public final boolean isEnabled()
    {
        return this.enabled;
    }

    public final int getSortOrder()
    {
        return this.sortOrder;
    }


    /**
     * Mutable UI state; it is public and not set by the constructor.
     */
    public boolean selected = false;

    public int level = 0;

    public final int getId()
    {
        return this.id;
    }

    /**
     * Returns the same value as getCategoryId.
     */
    public final int getCategoryKey()
    {
        return this.categoryId;
    }


    public final int getScriptIndex()
    {
        return this.scriptIndex;
    }

    public final int getSize()
    {
        return this.size;
    }

    public final int getMode()
    {
        return mode;
    }

    public final int getRank()
    {
        return rank;
    }

    public final String getSubtitle()
    {
        return this.subtitle;
    }

    public final boolean isVisible()
    {
        return this.visible;
    }

    public final void hide(boolean gone)
    {
        this.visible = false;
    }


    private int extraId;

    /**
     * extraId is not a constructor argument, so it stays 0 until this setter is called.
     */
    public final void setExtraId(int extraId)
    {
        this.extraId = extraId;
    }

    public final int getExtraId()
    {
        return this.extraId;
    }

    /** Post type (2 carries view times) and view count; no constructor sets them, so both stay 0. */
    private int postType;
    private int viewTimes;

    public final int getPostType()
    {
        return this.postType;
    }

    public final int getViewTimes()
    {
        return this.viewTimes;
    }

    public final boolean isSpecialCategory()
    {
        return this.categoryId == 11;
    }

    public final boolean matches(MemberInfo memberInfo)
    {
        int id = Integer.valueOf(memberInfo.getCategoryId());
        int type = memberInfo.getTypeCode();
        int action = memberInfo.getActionCode();
        int status = memberInfo.getStateCode();

        int extraId = memberInfo.getAuditCode();
        String subtitle = memberInfo.subtitle;
        String title = memberInfo.title;
        int size = memberInfo.getStatus();
        String extra = memberInfo.deleteReason;
        boolean visible = memberInfo.refreshable;

        int rank = memberInfo.getTimeStamp();
        boolean enabled = memberInfo.renewable;

        String label = memberInfo.auditCode;
        String icon = memberInfo.deleteCode;

        // The MemberInfo values are passed by position, so each lands in the field at that place
        // in the constructor's order. The member id becomes id, the type code becomes categoryId,
        // the action code becomes scriptIndex, and the state code becomes size.
        CategoryMeta another = new CategoryMeta(id, type, action, status, extraId, subtitle, title, size, extra, visible,
                rank, enabled, label);
        if (another == null)
        {
            return false;
        }
        else
        {
            // Only these four fields decide the result; title, label and the other values built
            // above have no effect.
            return another.id == this.id && another.categoryId == this.categoryId
                    && another.scriptIndex == this.scriptIndex && another.size == this.size;
        }
    }

}
