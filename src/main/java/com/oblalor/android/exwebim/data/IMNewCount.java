/*
 * Holds the four message and conversation counters read from one server JSON object by
 * parseIMNewCountByJSON.
 */
package com.oblalor.android.exwebim.data;

import org.json.JSONObject;

/**
 * 获取消息总数 完全匹配JSON 因此变量的命名方式按照JSON规范
 * 
 */
public class IMNewCount {

    public static final String KEY_MSGTOTALNEWCOUNT = "msgTotalNewCount";

    public static final String KEY_TALKNEWCOUNT = "talkNewCount";

    public static final String KEY_TALKCOUNT = "talkCount";

    public static final String KEY_MSGTOTALCOUNT = "msgTotalCount";

    /**
     * 所有对话列表的最新消息总数
     */
    public int msgTotalNewCount = 0;

    /**
     * 当前登录账户的对话列表中有新消息的对话数
     */
    public int talkNewCount = 0;

    /**
     * 当前登录账户未删除的总会话数
     */
    public int talkCount = 0;

    /**
     * 所有消息总数
     */
    public int msgTotalCount = 0;

    /**
     * Returns null for null input; a missing or non-numeric key leaves its counter at 0, since
     * optInt falls back to 0.
     */
    public static IMNewCount parseIMNewCountByJSON(JSONObject data) {
        if (data != null) {
            IMNewCount newCount = new IMNewCount();

            newCount.msgTotalNewCount = data.optInt(KEY_MSGTOTALNEWCOUNT);
            newCount.msgTotalCount = data.optInt(KEY_MSGTOTALCOUNT);
            newCount.talkCount = data.optInt(KEY_TALKCOUNT);
            newCount.talkNewCount = data.optInt(KEY_TALKNEWCOUNT);

            return newCount;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        // The four values are concatenated for display only, and nothing parses this text back.
        return "msgTotalNewCount = " + msgTotalNewCount + " talkNewCount = " + talkNewCount + "talkCount = " + talkCount + "msgTotalCount = "
                + msgTotalCount;
    }

}
