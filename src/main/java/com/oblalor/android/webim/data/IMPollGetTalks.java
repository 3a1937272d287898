/*
 * Turns a polled reply into the list of talks it carries. The constructor reads the new-count
 * summary from the JSON payload through IMNewCount. Only when that summary reports talks does it
 * parse each talkdetails entry through IMData. It then drops the raw payload and keeps the
 * message, whose error fields stay readable.
 */
package com.oblalor.android.webim.data;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取所有的聊天列表
 */
public class IMPollGetTalks {

    public static final String KEY_TALKDETAILS = "talkdetails";
    public static final String KEY_MSGTOTALCOUNT = "msgTotalCount";
    public static final String KEY_MSGTOTALNEWCOUNT = "msgTotalNewCount";
    public static final String KEY_TALK_COUNT = "talkCount";

    public IMPollMessage imResult;
    public Vector<IMData> talkdetails;
    public IMNewCount imNewCount;

    public IMPollGetTalks(IMPollMessage imResult) {
        if (null != imResult) {
            if (imResult.type == IMPollMessage.TYPE.JSON) {
                JSONObject jsonData = (JSONObject) imResult.data;
                if (null != jsonData) {
                    imNewCount = IMNewCount.parseIMNewCountByJSON(jsonData);
                    // A missing summary or a talkCount of 0 leaves talkdetails null rather than
                    // empty, so readers must null-check it.
                    if (imNewCount != null && imNewCount.talkCount > 0) {
                        JSONArray talks = jsonData.optJSONArray(KEY_TALKDETAILS);
                        if (talks != null && talks.length() > 0) {
                            // talkCount only sets the initial capacity: with talkCount 3 and five
                            // array entries, the Vector grows to hold all five, minus any entry
                            // IMData cannot parse.
                            talkdetails = new Vector<IMData>(imNewCount.talkCount);
                            final int length = talks.length();
                            for (int index = 0; index < length; index++) {
                                JSONObject jsonTalk = talks.optJSONObject(index);
                                IMData imTalkDetails = IMData.parseData(jsonTalk);
                                if (imTalkDetails != null) {
                                    talkdetails.add(imTalkDetails);
                                }
                            }
                        }
                    }
                }
            }
            // Clearing data frees the parsed JSON, and this also runs for non-JSON results, so the
            // kept message never carries its payload.
            imResult.data = null;
            this.imResult = imResult;
        }
    }

    @Override
    public String toString() {
        return "imResult = " + imResult.toString();
    }

}
