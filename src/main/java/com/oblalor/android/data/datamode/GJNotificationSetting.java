/*
 * Keeps the user's notification preferences as one serializable object, stored in the app-private
 * "common" directory under the name notificationsetting and cached in sSetting.
 * getNotifactionSetting reads the file once and then returns the cached object. Either save method
 * writes the file and replaces the cache, so later reads see the saved values without going back
 * to disk. The string overload first turns a server JSON reply into a fresh settings object.
 */
package com.oblalor.android.data.datamode;

import android.content.Context;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.DensityUtil2;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GJNotificationSetting implements Serializable {
   
	/**
	 * Fixed so that stored files stay readable after the class is rebuilt with the same fields.
	 */
	private static final long serialVersionUID = -3637149102828310836L;

	/**
	 * 设置内容：0：初始值，1：关闭  
	 */
	public int setState = 0;

	/**
	 * 招聘收到新消息：1，0：关闭
	 */
	public int receivePostState = 1;

	/**
	 * 求职收到新消息：1,0：关闭
	 */
	public int receiveMsgState = 1;

	/**
	 * 收藏收到新的机会：1,0：关闭
	 */
	public int receiveGoodChance = 1;

	/**
	 * 收到面试邀请：1，0：关闭
	 */
	public int receiveInvitation = 1;

	/**
	 * 简历被下载：1，关闭：0
	 */
	public int receiveDownloadResume = 1;

	/**
	 * 收到即时通信消息：1,0：关闭
	 */
	public int receiveImState = 1;

	/**
	 * 收到楼盘新消息：1
	 */
	public int receiveHouseState = 1;
	
	/**
	 * 收到招聘新消息：1
	 */
	public int receiveRecruitState = 1;
	
	/**
	 * 频率:120,5,12,24
	 */
	public int setFrequency = 120;

	/**
	 * 声音：1打开
	 */
	public int setSound = 1;
	
	/**
	 * 震动：1打开
	 */
    public int setShake = 1 ;
	
	/**
	 * 开始时间：0-24
	 */
	public int startTime = 8;

	/**
	 * 结束时间: 0-24
	 */
	public int endTime = 22;

	/**
	 * 通知类型1-3
	 */
	public int jobChanceState =1; 

	/**
	 *  最后一条消息：时间戳
	 */
	public String lastpushtime;

	/**
	 * 登录用户id
	 */
	public String loginId;

	/**
	 * 存储目录名
	 */
	public static final String FILE_NOTIFACTION_SETTING = "common";

	/**
	 * 存储文件名
	 */
	public static final String FILE_NOTIFACTION_NAME = "notificationsetting";

	/**
	 * 打开开关
	 */
	public static final int ON = 1;

	/**
	 * @return 返回设置内容 
	 */
	public static GJNotificationSetting getNotifactionSetting() {
		// Returns the same cached instance, so a change made to it is seen by every caller even
		// before it is saved.
		if (sSetting != null) {
			return sSetting;
		}
		Object object = DensityUtil2.readObject((GJApplication.getInstance()
				.getDir(FILE_NOTIFACTION_SETTING, Context.MODE_PRIVATE)).getAbsolutePath()
				+ File.separator + FILE_NOTIFACTION_NAME);
		sSetting = (GJNotificationSetting) object;
		// When the read gives null, a default instance is cached but not written to disk.
		if (sSetting == null) {
			sSetting = new GJNotificationSetting();
		}
		return sSetting;
	}

	public static void saveNotifactionSetting(String content) {
		// A missing required key or malformed content raises JSONException, which is caught, so
		// nothing is saved and the cache stays as it was.
		try {
			JSONObject notificationData = new JSONObject(content);
			// Starts from defaults, so fields not read below (the good-chance, invitation,
			// resume-download and job-chance states) keep their declared values.
			GJNotificationSetting setting = new GJNotificationSetting();
			String remind = notificationData.getString("remind");
			// remind is underscore-separated: with four or more parts, sound comes from part 0 and
			// shake from part 3, so "1_0_0_1" gives sound 1 and shake 1; with fewer parts only
			// sound is read and shake is set to 0.
			if (remind.split("_").length > 3) {
				setting.setSound =Integer.parseInt(remind.split("_")[0].toString());
				setting.setShake =Integer.parseInt(remind.split("_")[3].toString());
			} else {
				int setSound = Integer.parseInt(remind.split("_")[0].toString());
				setting.setSound = setSound;
				setting.setShake = 0;
			}
			setting.lastpushtime = notificationData.getString("lastpushtime");
			setting.loginId = notificationData.getString("loginID");
			setting.receiveImState = Integer.parseInt(notificationData
					.getString("receive_im_state"));
			setting.receiveMsgState = Integer.parseInt(notificationData
					.getString("receive_msg_state"));
			setting.receivePostState = Integer.parseInt(notificationData
					.getString("receive_post_state"));
			// An absent key keeps the default declared above.
			setting.receiveHouseState = notificationData.optInt("receive_newshouse_state", setting.receiveHouseState);
			setting.receiveRecruitState = notificationData.optInt("receive_newsjob_state", setting.receiveRecruitState);
			setting.setFrequency = Integer.parseInt(notificationData
					.getString("frequency"));
			setting.setState = Integer.parseInt(notificationData
					.getString("state"));
			setting.startTime = Integer.parseInt(notificationData
					.getString("starttime"));
			setting.endTime = Integer.parseInt(notificationData
					.getString("endtime"));
			saveNotifactionSetting(setting);
		} catch (JSONException e) {
		}
	}

	public static void saveNotifactionSetting(GJNotificationSetting setting) {
		Object object = setting;
		DensityUtil2.saveObject(object,
				(GJApplication.getInstance()
						.getDir(FILE_NOTIFACTION_SETTING, Context.MODE_PRIVATE)).getAbsolutePath()
						+ File.separator
						+ FILE_NOTIFACTION_NAME);
		// The cache is updated after the write, so the next getNotifactionSetting returns this
		// object.
		sSetting = setting;
	}

	/**
	 * Null until the first read or save; all the static methods share it.
	 */
	private static GJNotificationSetting sSetting;
}
