package com.oblalor.android.publish.util;

import android.content.ContentResolver;
import android.net.Uri;

import com.oblalor.android.GJApplication;
import com.oblalor.android.publish.model.UploadFile;
import com.oblalor.android.template.util.HttpHelper;

import java.util.ArrayList;

/**
 * Turns picked image Uris into upload parts named image[0], image[1], ... in list order.
 */
public final class UploadFiles {

    private UploadFiles() {
    }

    /**
     * The file name is the last path segment of each Uri, e.g. ".../media/42" gives "42.jpg".
     */
    public static ArrayList<UploadFile> fromUris(final ArrayList<Uri> uris) {
        final ContentResolver resolver = GJApplication.getInstance().getContentResolver();
        final ArrayList<String> names = HttpHelper.createImageNames(uris.size());
        final ArrayList<UploadFile> files = new ArrayList<UploadFile>(uris.size());
        for (int i = 0; i < uris.size(); i++) {
            final String path = uris.get(i).getEncodedPath();
            files.add(new UploadFile(resolver, path.substring(path.lastIndexOf('/') + 1), names.get(i),
                    HttpHelper.MIME_TYPE_IMAGE, uris.get(i)));
        }
        return files;
    }
}
