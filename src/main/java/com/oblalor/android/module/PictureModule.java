/*
 * Extends ImageViewerModule under another method name: showPictures passes its arguments straight
 * to openImages and so to the launcher. ModuleManager registers one instance under both ids 2 and
 * 103.
 */
package com.oblalor.android.module;

import android.content.Context;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.extension.ImageLauncher;

import java.util.Vector;

/** The house app's picture viewer module (id 103). */
public class PictureModule extends ImageViewerModule {
    PictureModule(ImageLauncher launcher) {
        super(launcher);
    }

    public void showPictures(Context context, int imageIndex, int imageCount, Vector pictures, GJMessagePost post) {
        openImages(context, imageIndex, imageCount, pictures, post);
    }
}
