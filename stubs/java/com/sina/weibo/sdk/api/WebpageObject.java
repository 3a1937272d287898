// Stand-in for the Weibo share SDK's web page object, with the plain and the obfuscated (a url, c id, d title, e description) members.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** Stand-in for the Weibo share SDK's web page object, with the plain and the obfuscated (a url, c id, d title, e description) members. */
public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public Bitmap thumb;
    public String a;
    public String c;
    public String d;
    public String e;

    public final void setThumbImage(Bitmap bitmap) {
        thumb = bitmap;
    }

    public final void a(Bitmap bitmap) {
        thumb = bitmap;
    }
}
