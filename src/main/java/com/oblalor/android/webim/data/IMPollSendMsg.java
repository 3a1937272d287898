/*
 * Parses the reply to a sent message into its talk and message parts, with no further processing.
 */
package com.oblalor.android.webim.data;

import com.oblalor.android.exwebim.data.IMMsg;
import org.json.JSONObject;

/**
 * 发送消息的返回结果，包含IMTalk和IMMsg，只做解析，不做数据处理
 */
public class IMPollSendMsg {

    private static final String KEY_TALK = "talk";
    private static final String KEY_MSG = "msg";

    public IMTalk talk;
    public IMMsg msg;

    /**
     * Returns null only for null input; talk stays null when the talk key is absent, while the msg
     * object, possibly null, is always handed to IMMsg.parseIMMsg.
     */
    public static final IMPollSendMsg parseTalkDetails(JSONObject jsonData) {
        if (null != jsonData) {
            IMPollSendMsg imTalkDetails = new IMPollSendMsg();
            JSONObject dataObject = jsonData.optJSONObject(KEY_TALK);
            if (null != dataObject) {
                imTalkDetails.talk = IMTalk.parseIMTalk(dataObject);
            }
            imTalkDetails.msg = IMMsg.parseIMMsg(jsonData.optJSONObject(KEY_MSG));
            return imTalkDetails;
        }
        return null;
    }

}
