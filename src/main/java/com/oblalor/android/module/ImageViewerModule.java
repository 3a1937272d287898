/*
 * Wraps an ImageLauncher and forwards openImages to it with the same context, image index, count,
 * image list and post.
 */
package com.oblalor.android.module;

import android.content.Context;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.extension.ImageLauncher;

import java.util.Vector;

/** Module that opens a post's images through its image launcher plug-in. */
public class ImageViewerModule {
    final ImageLauncher launcher;

    /**
     * The constructor is package-private, so only code in this package, such as ModuleManager,
     * builds modules.
     */
    ImageViewerModule(ImageLauncher launcher) {
        this.launcher = launcher;
    }

    public void openImages(Context context, int imageIndex, int imageCount, Vector images, GJMessagePost post) {
        launcher.launch(context, imageIndex, imageCount, images, post);
    }
}
