/*
 * Holds the settings returned by the server's update check: update status, map and coordinate
 * switches, a call number with optional prefix, a log count, an anonymous user id, the package
 * link, size, description and version, and whether recommended apps show. parseGJUpdateInfo turns
 * text into JSON and passes it to the constructor, which reads every field with opt getters and
 * logs any exception. setUpgradeDays stores the re-notify interval as text and as milliseconds;
 * last-notify time and ads info are set only through their setters.
 */
package com.oblalor.android.data.datamode;

import android.text.TextUtils;

import com.oblalor.android.lib.util.DLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动更新相关数据模型.
 *  
 */
public class GJUpdateInfo {
    // AgencyFlg 关键字
    private static final String KEY_AGENCYFLG = "AgencyFlg";

    /**
     * AgencyFlg equal to this value turns showRecommendApps on; any other value or a missing key
     * turns it off.
     */
    private static final int SHOW_RECOMMEND_APPS = 1;

    public boolean showRecommendApps;

    // 再通知时间间隔（天），无法解析时为7天
    private String mUpgradeDays;

    /**
     * Re-notify interval in milliseconds, derived from mUpgradeDays by setUpgradeDays.
     */
    private long mUpdateTimeSection;

    private long mLastNotifyTime;

    /**
     * Set only through the setter; nothing in this class reads the JSON for it.
     */
    public long getmLastNotifyTime() {
        return mLastNotifyTime;
    }

    public void setmLastNotifyTime(long mLastNotifyTime) {
        this.mLastNotifyTime = mLastNotifyTime;
    }

    public long getUpdateTimeSection() {
        return mUpdateTimeSection;
    }

    public void setUpdateTimeSection(long mUpdateTimeSection) {
        this.mUpdateTimeSection = mUpdateTimeSection;
    }

    // 服务器返回，客户端记录条数
    private String mClientLogCount;

    // 服务器返回串状态关键字
    private static final String KEY_STATUS = "Status";

    // 地图是否启用关键字
    private static final String KEY_ENABLEMAP = "EnableMap";

    // 经纬度是否启用关键字
    private static final String KEY_ENABLELATLNG = "EnableLatlng";

    // 文件下载url关键字
    private static final String KEY_URL = "Url";

    // 字符串包大小关键字
    private static final String KEY_PACKAGESIZE = "PackageSize";

    // 字符串描述关键字
    private static final String KEY_DESCRIPTION = "Description";

    // 版本号关键字
    private static final String KEY_VERSION = "Version";

    // 一键拨号号码关键字
    private static final String KEY_MESSAGEPHONE = "MessagePhone";

    // 客户端记录条数关键字
    private static final String KEY_CLIENTLOGCOUNT = "ClientLogCount";

    // 非登录用户的随机id
    private static final String KEY_ANONYMOUSUSERID = "anonymousUserId";

    public int getAnonymousUserId() {
        return anonymousUserId;
    }

    public void setAnonymousUserId(int anonymousUserId) {
        this.anonymousUserId = anonymousUserId;
    }

    // 提示无版本更新
    private static final int NO_NEW_VERSION = 0;

    /**
     * Comes from anonymousUserId in the response; 0 when missing.
     */
    private int anonymousUserId;

    /**
     * Stays 0 (no new version) when built with the empty constructor or when Status is missing.
     */
    private int mType = NO_NEW_VERSION;

    // 更新包地址
    private String mUpdateUrl = null;

    // 新版本号
    private String mNewVersion = null;

    // 包大小
    private String mNewJarSize = null;

    // 该版本是否使用地图
    private Boolean isEnableMap = false;

    // 该版本是否启用经纬度
    private Boolean isEnableLatlng = false;

    // 该版本描述
    private String mDescription;

    /**
     * 一键拨号号码
     */
    private String mMessagePhone;

    /**
     * 公用号码前缀
     */
    private String mPrefix;

    // 广告信息
    private GJAdsInfo mAdsInfo;

    public GJUpdateInfo() {
    }

    public GJUpdateInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            // 更新类型
            this.mType = jsonObject.optInt(KEY_STATUS);
            // 是否启用地图
            this.isEnableMap = jsonObject.optBoolean(KEY_ENABLEMAP);
            // optBoolean gives false for a missing key, matching the field defaults.
            this.isEnableLatlng = jsonObject.optBoolean(KEY_ENABLELATLNG);
            // 电话号码
            this.mMessagePhone = jsonObject.optString(KEY_MESSAGEPHONE);
            // 记录条数
            this.mClientLogCount = jsonObject.optString(KEY_CLIENTLOGCOUNT);

            // Parsed right away so mUpdateTimeSection is filled during construction; a missing key
            // gives "" and the 7-day default.
            String time = jsonObject.optString("UpgradeDays");
            setUpgradeDays(time);

            // 格式为 号码*前缀
            if (mMessagePhone != null) {
                // The -1 limit keeps trailing empty parts: "12345*010" gives number "12345" and
                // prefix "010", "12345*" gives prefix "", and "12345" leaves the prefix null.
                String[] array = mMessagePhone.split("\\*", -1);
                if (array.length > 1) {
                    mPrefix = array[1];
                }
                mMessagePhone = array[0];
            }
            // 生成的随机id
            this.anonymousUserId = jsonObject.optInt(KEY_ANONYMOUSUSERID);
            // These four fields become "" rather than null when their keys are missing, since
            // optString is used.
            this.mUpdateUrl = jsonObject.optString(KEY_URL);
            this.mNewJarSize = jsonObject.optString(KEY_PACKAGESIZE);
            this.mDescription = jsonObject.optString(KEY_DESCRIPTION);
            this.mNewVersion = jsonObject.optString(KEY_VERSION);
            // 用于判定是否显示“推荐应用”
            this.showRecommendApps = jsonObject.optInt(KEY_AGENCYFLG) == SHOW_RECOMMEND_APPS;

        } catch (Exception e) {
			// Any exception is logged and the fields read before it keep their values.
			DLog.e("GJUpdateInfo", e);
        }
    }

    public String getmClientLogCount() {
        return mClientLogCount;
    }

    public void setmClientLogCount(String mClientLogCount) {
        this.mClientLogCount = mClientLogCount;
    }

    public void setUpdateType(int type) {
        mType = type;
    }

    public void setUpdateUrl(String url) {
        mUpdateUrl = url;
    }

    public void setNewVersion(String newVersion) {
        mNewVersion = newVersion;
    }

    public void setNewJarSize(String size) {
        mNewJarSize = size;
    }

    public void setIsEnableMap(Boolean isEnable) {
        isEnableMap = isEnable;
    }

    public void setIsEnableLatlng(Boolean isEnableLatlng) {
        this.isEnableLatlng = isEnableLatlng;
    }

    public void setDescription(String des) {
        mDescription = des;
    }

    public void setMessagePhone(String phone) {
        mMessagePhone = phone;
    }

    public void setPrefix(String prefix) {
        mPrefix = prefix;
    }

    public int getUpdateType() {
        return mType;
    }

    public String getUpdateUrl() {
        return mUpdateUrl;
    }

    public String getNewVersion() {
        return mNewVersion;
    }

    public String getNewJarSize() {
        return mNewJarSize;
    }

    /**
     * Boxed Boolean; null only if a setter passes null.
     */
    public Boolean getIsEnableMap() {
        return isEnableMap;
    }

    public Boolean getIsEnableLatlng() {
        return isEnableLatlng;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getMessagePhone() {
        return mMessagePhone;
    }

    public String getPrefix() {
        return mPrefix;
    }

    public GJAdsInfo getmAdsInfo() {
        return mAdsInfo;
    }

    public void setmAdsInfo(GJAdsInfo mAdsInfo) {
        this.mAdsInfo = mAdsInfo;
    }

    public String getUpgradeDays() {
        return mUpgradeDays;
    }

    public void setUpgradeDays(String upgradeDays) {
        // The raw text is kept as given, even when it fails to parse.
        this.mUpgradeDays = upgradeDays;

        // Falls back to 7 days when the text is null, empty or not an integer.
        int upDay = 7;
        try {
            upDay = Integer.parseInt(upgradeDays);
        } catch (Exception e) {
        }

        // Long factors keep the product from overflowing int: 3 days gives 3 × 86,400,000 =
        // 259,200,000 ms.
        setUpdateTimeSection(upDay * 24L * 60L * 60L * 1000L);
    }

    public static GJUpdateInfo parseGJUpdateInfo(String content) {
        GJUpdateInfo info = null;
        // Null or empty text and malformed JSON return null.
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject != null) {
                    info = new GJUpdateInfo(jsonObject);
                }
            } catch (JSONException e) {
				DLog.e("GJUpdateInfo", e);
            }
        }
        return info;
    }

}
