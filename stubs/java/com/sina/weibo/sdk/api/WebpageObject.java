// Stand-in for the Weibo share SDK's web page object.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** Stand-in for the Weibo share SDK's web page object: id, title, description, link and thumbnail. */
public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public Bitmap thumb;

    public final void setThumbImage(Bitmap bitmap) {
        thumb = bitmap;
    }
}
