/*
 * Plain holder for a link's text, title, url, numeric type and extra JSON.
 */
package com.oblalor.android.data.datamodel;

import org.json.JSONObject;

public final class LinkItem {
    public String text, title, url;
    public int type;
    public JSONObject extra;
}
