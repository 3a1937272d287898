package com.oblalor.android.webim.data;

import org.json.JSONObject;

/**
 * Unread and total counters from a poll response.
 */
public class IMNewCount {

	public int msgTotalNewCount = 0; // 未读消息总数
	public int talkNewCount = 0; // 未读对话总数
	public int talkCount = 0;
	public int msgTotalCount = 0;

	public static final String KEY_MSGTOTALNEWCOUNT = "msgTotalNewCount";
	public static final String KEY_TALKNEWCOUNT = "talkNewCount";
	public static final String KEY_TALKCOUNT = "talkCount";
	public static final String KEY_MSGTOTALCOUNT = "msgTotalCount";

	/**
	 * Null only for null json. Absent keys read as 0 through optInt.
	 */
	public static IMNewCount parseIMNewCountByJSON(JSONObject json) {
		IMNewCount detail = null;
		if (json != null) {
			detail = new IMNewCount();

			detail.msgTotalNewCount = json.optInt(KEY_MSGTOTALNEWCOUNT);
			detail.msgTotalCount = json.optInt(KEY_MSGTOTALCOUNT);
			detail.talkCount = json.optInt(KEY_TALKCOUNT);
			detail.talkNewCount = json.optInt(KEY_TALKNEWCOUNT);
		}
		return detail;
	}


	@Override
	public String toString() {
		return "msgTotalNewCount = " + msgTotalNewCount + " talkNewCount = "
				+ talkNewCount + "talkCount = " + talkCount
				+ "msgTotalCount = " + msgTotalCount;
	}
}
