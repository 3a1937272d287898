/*
 * Builds two looping three-frame animations, right and left, into public static fields that stay
 * null until `init` runs. Each frame lasts 150 ms, so one cycle takes 450 ms.
 */
package com.oblalor.im.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.oblalor.android.R;

public class GenerateFrameDrawable {
    /**
     * Frames play in array order, first to last.
     */
    private static int[] rightSrcids = new int[]{R.drawable.ic_right_sound1, R.drawable.ic_right_sound2, R.drawable.ic_right_sound3};
    private static int[] leftSrcids = new int[]{R.drawable.ic_left_sound1, R.drawable.ic_left_sound2, R.drawable.ic_left_sound3};

    public static AnimationDrawable rightDrawable;
    public static AnimationDrawable leftDrawable;

    public static void init(Context context) {
        rightDrawable = create(rightSrcids, context.getResources());
        leftDrawable = create(leftSrcids, context.getResources());
    }

    /**
     * Decodes each resource, wraps it as a frame and appends it; a null array returns null.
     */
    private static AnimationDrawable create(int[] srcIds, Resources res) {
        AnimationDrawable drawable = null;
        if (srcIds != null) {
            drawable = new AnimationDrawable();
            for (int i = 0; i < srcIds.length; i++) {
                Bitmap bitmap = BitmapFactory.decodeResource(res, srcIds[i]);
                drawable.addFrame(new BitmapDrawable(bitmap), 150);
            }
            // Not one-shot, so the animation repeats until it is stopped.
            drawable.setOneShot(false);
        }
        return drawable;
    }
}
