/*
 * Handles taps on gallery tools. After checking the position against the config list, it logs the
 * tool name and asks the handler to clear the tool's "new" mark. It then dispatches on the tool's
 * type: type "2" with a non-empty third-party URL opens that page, and type "1" picks an in-app
 * action by tool id. Other types, type "2" without a URL, and unlisted ids do nothing beyond the
 * logging.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.comment.ActionLauncher;
import com.oblalor.android.data.datamodel.TreasureChestToolConfig;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.DensityUtil2;

import java.net.URLEncoder;

/**
 * 工具位点击处理
 */
final class DonkeyToolItemClickListener implements AdapterView.OnItemClickListener {
    final DonkeyGalleryActivity activity;

    DonkeyToolItemClickListener(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // 每个工具对应一个页面
        if (activity.toolsData == null || activity.toolsData.getDataConfig() == null || position >= activity.toolsData.getDataConfig().size()) {
            return;
        }
        TreasureChestToolConfig item = (TreasureChestToolConfig) activity.toolsData.getDataConfig().get(position);
        int action = item.getId();
        String name = item.getName();
        String url = item.getThirdPartUrl();
        String toolType = item.getType();

        DensityUtil2.onEvent(activity.mContext, "bn_box_tools", "小工具名称", name);

        if (item.isVisibleNew()) {
            // Message 6 carries the position in arg1, which the handler uses to persist and clear
            // the mark.
            activity.sendHandlerMessage(6, position, 0, null);
        }

        if ("2".equals(toolType) && (url != null && !"".equals(url))) {
            // 第三方URL类的，打开第三方页面
            if (action == 3) {
                GJApplication.getEventManager().logEvent(836);
            }
            ActionLauncher.openWebView(activity.mContext, name, url, activity.commentFrom, false);
        } else if ("1".equals(toolType)) {
            // 功能类的，按编号启动对应的页面
            switch (action) {
                case 1:
                    GJApplication.getEventManager().logEvent(834);
                    ActionLauncher.openCalculator(activity.mContext, activity.commentFrom);
                    break;
                case 6:
                    GJApplication.getEventManager().logEvent(850);
                    // The channel, the auth key and the query URL are stored on the activity
                    // before startCheck is called. The query URL is the item's URL with the
                    // channel appended.
                    activity.channel = item.getUid();
                    activity.authKey = item.getToken();
                    activity.theftQueryUrl = item.getUrl() + activity.channel;
                    activity.startCheck();
                    break;
                case 9:
                // Ids 9 and 13 share the same locate action for the tapped position.
                case 13:
                    activity.locate(position);
                    break;
                case 12:
                    Context context = activity.mContext;
                    break;
                case 15:
                    if (item.rawJson != null) {
                        String jsonUrl = item.rawJson.optString("url");
                        if (!TextUtils.isEmpty(jsonUrl)) {
                            // When wapLogin is 1, the URL-encoded user token is appended as-is,
                            // with no separator added. Any other value, or a missing key, opens
                            // the URL unchanged.
                            int wapLogin = item.rawJson.optInt("wapLogin", 0);
                            if (wapLogin == 1) {
                                // The single-argument encode uses the platform default charset.
                                String token = URLEncoder.encode(LoginManager.getUserToken(activity));
                                jsonUrl = jsonUrl + token;
                            }
                            ActionLauncher.openWebView(activity, item.name, jsonUrl, -1, true);
                        }
                    }
                    break;
            }
        }
    }
}
