/*
 * Describes one image to upload by content Uri, with a file name, form field name and MIME type;
 * getInputStream opens the bytes through the ContentResolver only when a caller asks.
 */
package com.oblalor.android.template.data;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 图片文件的封装
 */

public class PhotoFile {

    private String mContentType = "application/octet-stream";

    private String mFormName;

    private String mName;

    private ContentResolver mResolver;

    private Uri mUri;

    public PhotoFile(ContentResolver resolver, String name, String formName, String contentType, Uri uri) {
        this.mResolver = resolver;
        // A name without any dot gets ".jpg" appended, so "photo" becomes "photo.jpg" while
        // "a.png" is kept; name must not be null.
        this.mName = name.lastIndexOf(".") == -1 ? name + ".jpg" : name;
        this.mFormName = formName;
        this.mContentType = contentType;
        this.mUri = uri;
    }

    /**
     * Returns null when the resolver or Uri is missing; the caller owns the opened stream and must
     * close it.
     */
    public InputStream getInputStream() throws FileNotFoundException {
        InputStream fileInputStream = null;
        if (mResolver != null && mUri != null) {
            fileInputStream = mResolver.openInputStream(mUri);
        }
        return fileInputStream;
    }

    public String getFilname() {
        return mName;
    }

    public String getFormName() {
        return mFormName;
    }

    public String getContentType() {
        return mContentType;
    }

    public ContentResolver getResolver() {
        return mResolver;
    }

    public Uri getUri() {
        return mUri;
    }
}
