/*
 * Handles the gallery data request. On a successful reply it parses the body into the activity's
 * toolsData. If the reported status is 0, it signals the handler to display the data and saves it
 * to a private file. Any other outcome signals code 1, so the retry screen appears.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StreamUtils;

final class DonkeyTreasureCallback implements HttpCompleteListener {
    final DonkeyGalleryActivity activity;
    
    DonkeyTreasureCallback(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpTask request) {
        if (request == null) {
            return;
        }
        // 解析后台返回的数据，成功则显示并保存到本地
        if (request.resultCode == 0) {
            String data = StreamUtils.readString((InputStream) request.body);
            if (!TextUtils.isEmpty(data)) {
                // 解析数据，成功就显示页面，否则显示错误信息
                activity.parseToolsResponse(data);
                // parseToolsResponse must leave toolsData non-null, since its status is read
                // straight after.
                int errorCode = activity.toolsData.getStatus();
                if (errorCode == 0) {
                    // Display is signalled before the object is written to "GJTreasureChest" in
                    // the private "common" directory.
                    activity.sendHandlerMessage(0, errorCode, 0, "");

                    // 保存到本地
                    File treasureFile = new File(activity.mContext.getDir("common", Context.MODE_PRIVATE), "GJTreasureChest");
                    DensityUtil2.saveObject(activity.toolsData, treasureFile.getAbsolutePath());
                } else {
                    String message = activity.toolsData.errMessage;
                    // The error text travels in obj, though handler case 1 does not read it.
                    activity.sendHandlerMessage(1, errorCode, 0, message);
                }
            } else {
                activity.sendHandlerMessage(1, 0, 0, null);
            }
        } else {
            // 请求失败，显示重新加载页面
            activity.sendHandlerMessage(1, 0, 0, null);
        }
    }
}
