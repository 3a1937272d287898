/*
 * Describes one file to upload: a name, label and MIME type, plus a ContentResolver and Uri from
 * which its bytes are opened on demand.
 */
package com.oblalor.android.publish.model;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

public final class UploadFile
{
    private String fileName;
    private String label;
    private String mimeType;
    private ContentResolver resolver;
    private Uri uri;

    public UploadFile(final ContentResolver resolver, String fileName, final String label, final String mimeType, final Uri uri) {
        super();
        this.mimeType = "application/octet-stream";
        this.resolver = resolver;
        // fileName must be non-null. A name without any dot gets ".jpg" appended, so "photo"
        // becomes "photo.jpg" while "a.png" stays as is.
        if (fileName.lastIndexOf(".") == -1) {
            fileName += ".jpg";
        }
        this.fileName = fileName;
        this.label = label;
        this.mimeType = mimeType;
        this.uri = uri;
    }

    /**
     * Returns null instead of throwing when resolver or uri is missing. Otherwise the stream comes
     * from the resolver, and the caller must close it.
     */
    public final InputStream openInputStream() throws FileNotFoundException {
        if (this.resolver == null || this.uri == null) {
            return null;
        }
        return this.resolver.openInputStream(this.uri);
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final ContentResolver getResolver() {
        return this.resolver;
    }

    public final Uri getUri() {
        return this.uri;
    }
}
