/*
 * Holds one post's fields and parses the numeric codes from their strings on each getter call.
 * getView reads title, subtitle, deleteReason, status, typeCode, itemType, refreshable, renewable
 * and privacy, while expanded is the row flag that ToggleExpandListener flips.
 */
package com.oblalor.android.myinfo.adapter;

import com.oblalor.android.lib.util.StringUtils;

/**
 * 帖子相关信息
 */
public final class MemberInfo extends ErrorInfo {
    private static final long serialVersionUID = -3972790825720088745L;

    public String categoryId;
    public String typeCode;
    public String actionCode;
    public int itemType;
    public String timeStamp;
    public String stateCode;
    public String auditCode;
    public String deleteCode;
    public boolean refreshable;
    public boolean renewable;
    // 标题
    public String title;
    // 删除理由
    public String deleteReason;
    // 标题2
    public String subtitle;
    public String status;
    public String extra;

    public boolean expanded = false;
    public int selected = 0;
    public int sortOrder;
    public int privacy;

    public final void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public final int getItemType() {
        return itemType;
    }

    /**
     * Unlike the getters below, delegates to StringUtils.parseInt with -1 as the default.
     */
    public final int getTimeStamp() {
        return StringUtils.parseInt(timeStamp, -1);
    }

    /**
     * Integer.valueOf throws NumberFormatException for null or non-numeric text; the same holds
     * for each getter below.
     */
    public final int getCategoryId() {
        return Integer.valueOf(categoryId);
    }

    public final int getTypeCode() {
        return Integer.valueOf(typeCode);
    }

    public final int getActionCode() {
        return Integer.valueOf(actionCode);
    }

    public final int getStateCode() {
        return Integer.valueOf(stateCode);
    }

    public final int getAuditCode() {
        return Integer.valueOf(auditCode);
    }

    public final int getStatus() {
        return Integer.valueOf(status);
    }

    public final int getDeleteCode() {
        return Integer.valueOf(deleteCode);
    }

}
