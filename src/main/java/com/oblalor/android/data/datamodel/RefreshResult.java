/*
 * Parses the JSON reply of a post refresh into a state code, post id, description and credit flag.
 * It also maps the state code to a localized message from the app's string resources.
 */
package com.oblalor.android.data.datamodel;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.StringRes;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.util.StringUtils;

import java.io.InputStream;

import org.json.JSONObject;

public final class RefreshResult {

    /**
     * 刷新状态
     */
    public int refreshState;

    /**
     * 帖子ID
     */
    public String postId;

    /**
     * 详细描述
     */
    public String desc;

    public boolean creditFlag;

    /**
     * Returns null for a null stream, empty text, or text that is not a JSON object. Once the
     * result object exists, any later failure still returns it partly filled.
     */
    public static RefreshResult parse(InputStream response) {
        if (response == null) {
            return null;
        }

        // JSON 数据
        String jsonData = StreamUtils.readString(response);
        // The raw reply is logged before parsing.
        Logger.log("GJRefreshResult", "jsonData = " + jsonData);
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }

        RefreshResult refreshResult = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            refreshResult = new RefreshResult();
            // Without refreshFlag every field stays at its default. refreshState is then 0, so
            // getStatusMessage gives the flag 0 message.
            if (!jsonObject.isNull("refreshFlag")) {
                // 刷新状态
                String refreshFlag = jsonObject.getString("refreshFlag");
                refreshResult.refreshState = StringUtils.parseInt(refreshFlag, 0);

                // A missing creditFlag, PostID or Desc throws here. refreshState keeps its value,
                // but the later fields stay unset.
                String creditFlag = jsonObject.getString("creditFlag");
                // parseBoolean returns true only for "true" in any letter case, so "1" gives
                // false.
                refreshResult.creditFlag = Boolean.parseBoolean(creditFlag);

                refreshResult.postId = jsonObject.getString("PostID");
                refreshResult.desc = jsonObject.getString("Desc");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return refreshResult;
    }

    public String getStatusMessage() {
        Context context = ClientApplication.getAppContext();
        String statusMsg = null;
        // Codes 0, -1 and -2 have their own text; -3 and every other code use the default message.
        switch (refreshState) {
        case 0:
            statusMsg = context.getString(StringRes.refresh_msg_flag_0);
            break;
        case -1:
            statusMsg = context.getString(StringRes.refresh_msg_flag_minus_1);
            break;
        case -2:
            statusMsg = context.getString(StringRes.refresh_msg_flag_minus_2);
            break;
        case -3:
            statusMsg = context.getString(StringRes.refresh_msg_default);
            break;
        default:
            statusMsg = context.getString(StringRes.refresh_msg_default);
            break;
        }
        return statusMsg;
    }
}
