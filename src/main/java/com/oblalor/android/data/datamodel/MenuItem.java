/*
 * Holder for a menu entry: id, name, icon, type, url and a child list.
 */
package com.oblalor.android.data.datamodel;

import java.util.ArrayList;

public final class MenuItem {
    public String id;
    public String name;
    public String icon;
    public int type;
    public String url;
    public ArrayList children;
}
