/*
 * Turns a poll response wrapped in IMPollMessage into unread counters and a list of conversation
 * entries. Only a JSON-object payload is parsed. IMNewCount reads the counters from it. When
 * talkCount is above zero, each element of the talkdetails array becomes an IMData. The raw
 * payload is then dropped, and the message is kept for its type and error fields.
 */
package com.oblalor.android.exwebim.data;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用来处理返回的 json数据, 并封装出对象
 */
public class IMPollGetTalks {
    public static final String KEY_MSGTOTALCOUNT = "msgTotalCount";

    public static final String KEY_MSGTOTALNEWCOUNT = "msgTotalNewCount";

    public static final String KEY_TALK_COUNT = "talkCount";

    public static final String KEY_TALKDETAILS = "talkdetails";

    public IMPollMessage imResult;

    public IMNewCount imNewCount;

    /**
     * Stays null unless talkCount is above zero and the talkdetails array is non-empty. It holds
     * IMData items, and elements that parse to null are left out.
     */
    public Vector talkdetails;

    public IMPollGetTalks(IMPollMessage result) {
        super();
        if (result != null) {
            if (result.type == IMPollMessage.TYPE.JSON) {
                JSONObject obj = (JSONObject) result.data;
                if (obj != null) {
                    // 初始化未取得的新消息个数
                    imNewCount = IMNewCount.parseIMNewCountByJSON(obj);
                    // 初始化TalkDetails
                    if (imNewCount != null && imNewCount.talkCount > 0) {
                        JSONArray jsonArray = obj.optJSONArray(KEY_TALKDETAILS);
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // talkCount only sets the starting capacity. The loop follows the
                            // array's real length, so a count of 2 with 5 elements still yields up
                            // to 5 items.
                            talkdetails = new Vector(imNewCount.talkCount);
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                IMData imData = IMData.parseData(jsonObject);
                                if (imData != null) {
                                    talkdetails.add(imData);
                                }
                            }
                        }
                    }
                }
            }
            // Cleared for every payload type, not only JSON. After construction, imResult.data is
            // null and only type and the error fields remain.
            result.data = null;
            imResult = result;
        }
    }

    @Override
    public String toString() {
        return "imResult = " + imResult.toString();
    }
}
