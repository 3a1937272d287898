/*
 * Turns a refresh response stream into a result holding a numeric flag, a credit flag, a post id
 * and a description, and maps that flag to a localized message through the application context.
 */
package com.oblalor.android.data.datamodel;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.R;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.lib.util.StringUtil;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 刷新结果
 *
 */
public class GJRefreshResult {
    private static final String KEY_REFRESHFLAG = "refreshFlag";
    private static final String KEY_CREDITFLAG = "creditFlag";
    private static final String KEY_DESC = "Desc";
    private static final String KEY_POSTID = "PostID";

    public int refreshFlag;
    public boolean creditFlag;
    public String postId;
    public String desc;


    /**
     * 解析刷新结果的json
     */
    public static GJRefreshResult parseFromStream(InputStream inputStream) {
        // Stays null when the stream is null, when its text is empty, or when the text is not
        // valid JSON, so callers must null-check the return.
        GJRefreshResult jar = null;
        if (inputStream != null) {
            String resultString = StreamUtil.getStringFromInputStream(inputStream);
            DLog.i("GJRefreshResult", "jsonData = " + resultString);
            if (!TextUtils.isEmpty(resultString)) {
                try {
                    JSONObject jsonObject = new JSONObject(resultString);
                    // Created before the fields are read, so a missing "creditFlag", "PostID" or
                    // "Desc" throws into the catch and the caller still receives an object with
                    // only the earlier fields filled.
                    jar = new GJRefreshResult();
                    // When "refreshFlag" is absent or a JSON null, the object keeps its defaults:
                    // flag 0, creditFlag false, postId and desc null.
                    if (!jsonObject.isNull("refreshFlag")) {
                        jar.refreshFlag = StringUtil.parseInt(jsonObject.getString("refreshFlag"), 0);
                        String creditFlag = jsonObject.getString("creditFlag");
                        // parseBoolean is true only for "true" in any letter case; "1", "yes" or
                        // an empty string give false.
                        jar.creditFlag = Boolean.parseBoolean(creditFlag);
                        jar.postId = jsonObject.getString("PostID");
                        jar.desc = jsonObject.getString("Desc");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return jar;

    }

    /**
     * 根据刷新结果码返回刷新描述
     * <p/>
     * refreshFlag的返回值：
     * 0代表刷新成功
     * -1代表用户无等级没有刷新分
     * -2代表用户等级低，积分少
     * -3代表刷新失败，可以重试
     *
     * @return 标志的描述信息
     */
    public String getDec() {
        String des = null;
        Context context = ClientApplication.getContext();
        switch (refreshFlag) {
            case 0:
                des = context.getString(R.string.refresh_success);
                break;
            case -1:
                des = context.getString(R.string.refresh_how_2_used);
                break;
            case -2:
                des = context.getString(R.string.refresh_weak_score_2_refresh);
                break;
            case -3:
                des = context.getString(R.string.refresh_failed_retry);
                break;
            // Any code other than the four listed, for example 5, falls back to the same retry
            // message as -3.
            default:
                des = context.getString(R.string.refresh_failed_retry);
                break;
        }
        return des;
    }
}
