package com.oblalor.android.template.data;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * One photo of a post form: a local file (uri, path) or an uploaded image (imageUrl), or the
 * add-photo cell (addPhotoBitmap).
 */
public class GalleryEntity implements Serializable {
    public transient Uri uri;
    public String path;
    public String imageUrl;
    public String url;
    /** New entries count as local photos, as publish.model.PhotoAttachment.checked does. */
    public boolean isLocalImage = true;
    public transient Bitmap addPhotoBitmap;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(uri != null ? uri.toString() : null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String uriString = (String) in.readObject();
        uri = uriString != null ? Uri.parse(uriString) : null;
    }
}
