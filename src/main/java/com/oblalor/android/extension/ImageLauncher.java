package com.oblalor.android.extension;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblalor.android.data.post.GJMessagePost;

import java.util.Vector;

/** Plug-in that opens a post's images full screen. */
public abstract class ImageLauncher {
    public abstract void launch(Context context, int imageIndex, int imageCount, Vector imageUrls, GJMessagePost post);

    /** Starts the viewer; from a non-activity context it needs a task of its own. */
    protected final void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
