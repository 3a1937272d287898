/*
 * Only stores each requested setting in a public field; nothing in this class acts on them.
 */
package com.baidu.location;

/** Stand-in for the Baidu location SDK's request options (kept as set). */
public class LocationClientOption {
    public static final int NetWorkFirst = 2;
    public boolean disableCache;
    public boolean openGps;
    public String coorType;
    public String prodName;
    public int scanSpan;
    public int priority;
    public int poiNumber;

    public final void disableCache(boolean disable) {
        disableCache = disable;
    }

    public final void setOpenGps(boolean open) {
        openGps = open;
    }

    public final void setCoorType(String type) {
        coorType = type;
    }

    public final void setProdName(String name) {
        prodName = name;
    }

    public final void setScanSpan(int span) {
        scanSpan = span;
    }

    public final void setPriority(int p) {
        priority = p;
    }

    public final void setPoiNumber(int n) {
        poiNumber = n;
    }
}
