/*
 * Pairs an image Uri with its uploaded URL: null while pending, empty if the server returned none.
 */
package com.oblalor.android.publish.control;

import android.net.Uri;

public final class UploadItem {
    public Uri uri;
    public String url;
}
