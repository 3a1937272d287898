/*
 * Reads the reply to a sent message into the conversation and message objects it carries.
 */
package com.oblalor.android.exwebim.data;

import org.json.JSONObject;

/**
 * 对发送消息返回的数据封装成一个对象
 */
public class IMPollSendMsg {
    private static final String KEY_TALK = "talk";

    private static final String KEY_MSG = "msg";

    public IMTalk talk;

    public IMMsg msg;

    /**
     * Returns null only for a null input. talk stays null when the talk key is missing, while the
     * msg object, possibly null, goes straight to IMMsg.parseIMMsg.
     */
    public static final IMPollSendMsg parseTalkDetails(JSONObject obj) {
        IMPollSendMsg sendMsg = null;
        if (obj != null) {
            sendMsg = new IMPollSendMsg();
            JSONObject jsonObject = obj.optJSONObject(KEY_TALK);
            if (jsonObject != null) {
                sendMsg.talk = IMTalk.parseIMTalk(jsonObject);
            }
            sendMsg.msg = IMMsg.parseIMMsg(obj.optJSONObject(KEY_MSG));
        }
        return sendMsg;
    }
}
