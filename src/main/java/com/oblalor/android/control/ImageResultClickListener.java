/*
 * The result carries currentIndex under "extra_last_shown_image_index". After finish, it asks the
 * VM for a garbage collection with System.gc.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 回传最后显示的图片序号并关闭页面
 */
final class ImageResultClickListener implements View.OnClickListener
{
    final DisplayContentImageActivity activity;

    ImageResultClickListener(DisplayContentImageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent();
        intent.putExtra("extra_last_shown_image_index",
                activity.currentIndex);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        System.gc();
    }
}
