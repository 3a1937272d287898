/*
 * Pulls the unread counters out of a poll response whose data is a JSON object. It then clears
 * data and keeps the response for its error fields. Any other data type leaves imNewCount null.
 */
package com.oblalor.android.exwebim.data;

import org.json.JSONObject;

/**
 * 封装新消息个数的返回数据
 */
public class IMPollNewMsgCount {

    public IMPollMessage imResult;

    public IMNewCount imNewCount;

    public IMPollNewMsgCount(IMPollMessage result) {
        super();
        if (result != null) {
            if (result.type == IMPollMessage.TYPE.JSON) {
                imNewCount = IMNewCount.parseIMNewCountByJSON((JSONObject) result.data);
            }
            result.data = null;
            imResult = result;
        }
    }

    @Override
    public String toString() {

        return "imResult = " + imResult.toString() + (imNewCount != null ? imResult.toString() : "imNewCount == null");
    }
}
