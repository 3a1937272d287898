/*
 * Holds the result of a version-check reply: success status, download URL, version, package size,
 * description, feature switches, feedback phone details, log settings and the reminder interval.
 * parse builds it from a JSON string and returns null for empty or malformed text. The private
 * constructor reads each field with opt methods, so missing keys give 0, false or empty strings.
 * Callers can also set checkTime and upgradeMillis after parsing.
 */
package com.oblalor.android.data.datamode;

import android.text.TextUtils;

import com.oblalor.android.lib.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本升级DataModel对象
 */
public final class UpdateInfo {
    private int status;//标记是否成功
    private String url = null;	//更新app的下载地址
    private String version = null; // 更新app的版本号
    private String packageSize = null;
    private String description; // 更新app的描述
    // 是否开启地图搜索功能
    private Boolean enableMap = false;
    // 是否开启Latlng定位搜索功能
    private Boolean enableLatlng = false;

    /**
     * True only when AgencyFlg equals 1.
     */
    public boolean agencyFlag;//标记是否为中介账户

    // 意见反馈电话号码
    private String messagePhone;
    // 意见反馈后缀
    private String messageSuffix;
    // 自动上传client日志时使用的userId
    private int anonymousUserId;
    
    private String clientLogCount;
    private String upgradeDays; //版本提醒天数
    //版本提醒天数 毫秒
    private long upgradeMillis;
    
    /**
     * Set only through setCheckTime; parsing leaves it at 0.
     */
    private long checkTime;//自动检查的时间

    public long getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(long checkTime) {
		this.checkTime = checkTime;
	}

	public long getUpgradeMillis() {
		return upgradeMillis;
	}

	public void setUpgradeMillis(long upgradeMillis) {
		this.upgradeMillis = upgradeMillis;
	}

	public String getClientLogCount() {
		return clientLogCount;
	}

	

	public void setVersion(String version) {
		this.version = version;
	}

	public int getStatus() {
		return status;
	}

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}

	public Boolean getEnableMap() {
        return enableMap;
    }

    /**
     * Leaves every field at its default; parse is the path that reads JSON.
     */
    public UpdateInfo() {
    	
    }

    private UpdateInfo(JSONObject object) {
        if (object == null) {
            return;
        }

        try {

            status=object.optInt("Status");
            enableMap = object.optBoolean("EnableMap");
            enableLatlng = object.optBoolean("EnableLatlng");

            messagePhone = object.optString("MessagePhone");
            clientLogCount=object.optString("ClientLogCount");
            upgradeDays=object.optString("UpgradeDays");
            // Seven days is used when UpgradeDays is empty or not an integer.
            int days=7;
            try{
            	days=Integer.parseInt(upgradeDays);
            }catch (Exception e) {
			}
            
            // The 24L makes the product a long, so large day counts do not overflow int; for
            // example, 7 days gives 604800000 ms.
            upgradeMillis=days*24L*60*60*1000;
            
            if (messagePhone != null) {
                // The phone text may carry a suffix after an asterisk: "12345*abc" gives phone
                // "12345" and suffix "abc", and any further parts are ignored; without an asterisk
                // messageSuffix stays null.
                String[] array = messagePhone.split("\\*");
                if (array.length >= 2) {
                    messageSuffix = array[1];
                    messagePhone = array[0];
                }
            }
            anonymousUserId = object.optInt("anonymousUserId");

            url = object.optString("Url");
            packageSize = object.optString("PackageSize");
            description = object.optString("Description");
            version = object.optString("Version");
            
            agencyFlag=object.optInt("AgencyFlg")==1;
        } catch (Exception e) {
            // A runtime error stops parsing where it happened, leaving the later fields at their
            // defaults.
            Logger.error("GJUpdateInfo", e);
        }
    }

    public String getDescription() {
        return description;
    }

    public String getMessagePhone() {
        return messagePhone;
    }

    public String getMessageSuffix() {
        return messageSuffix;
    }


    public int getAnonymousUserId() {
        return anonymousUserId;
    }

    /**
     * 解析json数据, 实例化对象
     */
    public static UpdateInfo parse(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject object = new JSONObject(content);
                UpdateInfo info = new UpdateInfo(object);
                return info;
            } catch (JSONException e) {
                Logger.error("GJUpdateInfo", e);
            }
        }
        // Reached for empty content or text that is not a JSON object.
        return null;
    }

}
