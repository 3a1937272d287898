/*
 * Mutable holder for one photo's Uri, path, name and MIME type, checked by default.
 */
package com.oblalor.android.publish.model;

import android.net.Uri;

public final class PhotoAttachment
{
    public boolean checked = true;
    public String displayName;
    public String filePath;
    public Uri imageUri;
    public String mimeType;
}
