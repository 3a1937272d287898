/*
 * Dispatches numbered messages for the tool gallery on this Handler's looper thread, and each case
 * updates the activity's views or state. Code 0 builds the tool and recommendation grids from
 * toolsData, and 1 shows the retry screen. Codes 2 and 3 show a notice, 4 reloads, 5 asks to
 * confirm an app download and 6 clears a tool's "new" mark. Codes 5 and 6 index into toolsData by
 * arg1, and 6 also uses toolsAdapter, so both must already be set when those messages arrive.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ScrollView;

import com.oblalor.android.StringRes;
import com.oblalor.android.data.datamodel.TreasureChestAppInfo;
import com.oblalor.android.data.datamodel.TreasureChestToolConfig;
import com.oblalor.android.ui.BrandListAdapter;
import com.oblalor.android.ui.GridAdapter;

final class DonkeyGalleryHandler extends Handler {
    final DonkeyGalleryActivity activity;

    DonkeyGalleryHandler(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // 加载数据成功并且有获取到数据
                activity.loadingLayout.setVisibility(View.GONE);
                // The tool grid is rebuilt only when the config list is non-empty; otherwise any
                // previous adapter stays in place.
                if (activity.toolsData != null && activity.toolsData.getDataConfig() != null && activity.toolsData.getDataConfig().size() > 0) {
                    activity.markNewTools();
                    activity.toolsAdapter = new GridAdapter(activity, activity.toolsData.getDataConfig(), activity);
                    activity.toolsGrid.setAdapter(activity.toolsAdapter);
                }
                // The recommendation section is shown only when the first chest item is not
                // urlType 3. An empty list or a type-3 first item hides the hint, the scan icon
                // and the banner.
                if (activity.toolsData != null && activity.toolsData.getChestItems() != null && activity.toolsData.getChestItems().size() > 0 && ((TreasureChestAppInfo) activity.toolsData.getChestItems().get(0)).getUrlType() != 3) { // urlType 1:软件下载，2：第三方页面，3：限时下载
                    activity.recommendAdapter = new BrandListAdapter(activity.mContext, activity.toolsData.getChestItems(), activity);
                    activity.recommendGrid.setAdapter(activity.recommendAdapter);
                    activity.hintText.setVisibility(View.VISIBLE);
                    activity.scanIcon.setVisibility(View.VISIBLE);
                    activity.bannerImage.setVisibility(View.VISIBLE);
                } else {
                    activity.hintText.setVisibility(View.GONE);
                    activity.scanIcon.setVisibility(View.GONE);
                    activity.bannerImage.setVisibility(View.GONE);
                }

                // Scrolls back to the top after the content is replaced.
                activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
                break;
            case 1: // 获取数据失败
                activity.loadingImage.setVisibility(View.GONE);
                activity.loadingText.setVisibility(View.VISIBLE);
                activity.errorText.setVisibility(View.VISIBLE);
                activity.retryLayout.setVisibility(View.VISIBLE);
                activity.loadingText.setText(activity.mContext.getString(StringRes.loadFailedTitle));
                activity.errorText.setText(activity.mContext.getResources().getString(StringRes.loadFailedMessage));
                break;
            case 2: // 显示错误信息
            case 3:
                // obj must be non-null here, since toString is called on it.
                activity.showNoticeDialog(msg.obj.toString());
                break;
            case 4: // 加载工具百宝箱数据
                activity.loadTools();
                break;
            case 5: // 确认下载
                // arg1 is the app position and obj the prompt text, as DonkeyToolRunnable
                // posts them.
                activity.showRecommendDialog(msg.obj.toString(), (TreasureChestAppInfo) activity.toolsData.getChestItems().get(msg.arg1));
                break;
            case 6: // 去掉"新"标志
                // The cleared state is stored with commit under a key ending in the tool's id. The
                // in-memory flag is cleared too, so the redrawn grid drops the mark at once.
                SharedPreferences sharedPreferences = activity.getSharedPreferences("life-generic", Context.MODE_PRIVATE);
                sharedPreferences.edit().putInt("treasure_utils_new_state" + ((TreasureChestToolConfig) activity.toolsData.getDataConfig().get(msg.arg1)).getId(), 0).commit();
                ((TreasureChestToolConfig) activity.toolsData.getDataConfig().get(msg.arg1)).setVisibleNew(false);
                activity.toolsAdapter.notifyDataSetChanged();
                break;
        }
    }
}
