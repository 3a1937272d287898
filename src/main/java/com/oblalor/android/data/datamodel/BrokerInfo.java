/*
 * Builds a broker's profile from the JSON text the privilege request returns, and reads a saved
 * copy back from a serialized file. Detail fields are filled only when the isFangvipUser flag is
 * true. fetchFromServer sends the request with the current city id and user id.
 * BrokerInfoLoadCallback parses the reply with this constructor and writes the same file that load
 * reads, so both must keep one path.
 */
package com.oblalor.android.data.datamodel;

import android.content.Context;
import android.os.SystemClock;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.city.City;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.DensityUtil2;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BrokerInfo
        implements Serializable {
    private static final long serialVersionUID = 349171442178441430L;

    /**
     * Set by the field initializer at construction. Deserialization skips the initializers of a
     * Serializable class, so an object from load keeps the time it was first built, measured on a
     * clock that restarts at boot.
     */
    public long loadTime = SystemClock.elapsedRealtime();

    public boolean fangvipUser;

    public String realName;

    public String phone;

    public PublishStats premierPrivilege;

    public UserProfile baseInfo;

    /**
     * Holds BizInfo entries. It stays null when bizListInfo is missing or empty, and the load
     * callback treats a null list as failure.
     */
    public List bizList;

    public boolean hasEventEntrance;

    public int maxEventId;

    public boolean hasDeliveryEntrance;

    public BrokerInfo(String brokerInfo) {
        try {
            JSONObject jsonObject = new JSONObject(brokerInfo);

            fangvipUser = jsonObject.optBoolean("isFangvipUser");
            // A non-member reply leaves baseInfo and bizList null, which the load callback also
            // rejects.
            if (fangvipUser) {
                realName = jsonObject.optString("realName");
                phone = jsonObject.optString("phone");

                // 高级会员
                JSONObject premierJson =
                        jsonObject.optJSONObject("premierPrivilege");
                if (premierJson != null) {
                    premierPrivilege = new PublishStats(this, premierJson);
                }

                // 基本信息
                JSONObject baseInfoJson = jsonObject.optJSONObject("baseInfo");
                if (baseInfoJson != null) {
                    baseInfo = new UserProfile(this, baseInfoJson);
                }

                // 业务信息
                JSONArray bizListJson = jsonObject.optJSONArray("bizListInfo");
                if (bizListJson != null && bizListJson.length() > 0) {
                    bizList = new ArrayList();
                    JSONObject bizJson;
                    BizInfo bizInfo;
                    for (int i = 0; i < bizListJson.length(); i++) {
                        // getJSONObject throws on a non-object element, which sends control to the
                        // catch below.
                        bizJson = bizListJson.getJSONObject(i);
                        bizInfo = new BizInfo(this, bizJson);
                        bizList.add(bizInfo);
                    }
                }

                // 活动
                JSONObject eventJson = jsonObject.optJSONObject("eventInfo");
                // Without eventInfo, the three event fields keep false, 0 and false.
                if (eventJson != null) {
                    hasEventEntrance = eventJson.optBoolean("hasEventEntrance");
                    maxEventId = eventJson.optInt("maxEventId");
                    hasDeliveryEntrance =
                            eventJson.optBoolean("hasDeliveryEntrance");
                }
            }
        } catch (Exception e) {
            // A parse error is swallowed, keeping whatever was filled before it except bizList,
            // which is cleared so the load callback treats it as failure; the object is
            // always constructed.
            bizList = null;
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file cannot be read or holds anything other than a BrokerInfo. The
     * instanceof test already excludes null.
     */
    public static BrokerInfo load() {
        String dir = GJApplication.getInstance().getDir(
                "broker_info", Context.MODE_APPEND).getAbsolutePath();
        File cacheFile =
                new File(dir + File.separator + "broker_post_info");

        BrokerInfo brokerInfo = null;
        Object object = DensityUtil2.readObject(cacheFile.getAbsolutePath());
        if (object != null && object instanceof BrokerInfo) {
            brokerInfo = (BrokerInfo) object;
        }
        return brokerInfo;
    }

    public static void fetchFromServer(
            final GJActivity activity, DataCallback callback) {
        // 进度框已停用，请求回调也不持有 activity
        if (false) {
            ((GJActivity) null).showProgressDialog("正在加载...");
        }
        City city =
                AppDataCache.getCurrentCity(GJApplication.getInstance());
        // Combines the city's two codes into one id; for example, regionCode 12 and scriptIndex 3
        // give 1203. The current city must be non-null.
        int cityId = city.regionCode * 100 + city.scriptIndex;
        GJApplication.getInstance();
        // The callback gets no activity, so it dismisses no dialog and shows no alert. The result
        // reaches only callback.
        ApiRequestSender.getInstance().sendPrivilegeByUserRequest(
                cityId,
                LoginManager.getUserId(),
                new BrokerInfoLoadCallback(null, true, callback));
    }
}
