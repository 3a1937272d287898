/*
 * Click handler that opens the system chooser to pick one image for the chat room, after checking
 * that external storage is mounted.
 */
package com.oblalor.im.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.oblalor.android.StringRes;
import com.oblalor.android.lib.util.Logger;

/**
 * 调用相册选取图片
 * 
 */
final class ImagePickClickListener implements View.OnClickListener {

    final IMChatRoomActivity activity;

    ImagePickClickListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Without mounted external storage, only a toast is shown and no picker opens.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            activity.toast(activity.getResources().getString(StringRes.sdcard_unavailable));
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*"); // 所有图片
            intent.putExtra("return-data", false);
            try {
                // The picked image comes back to the chat room's onActivityResult under request
                // code 4.
                activity.startActivityForResult(intent, 4);
            } catch (ActivityNotFoundException e) {
                Logger.error("ganji", e.getMessage());
                activity.toast("未找到系统相册");
            }
        }
    }
}
