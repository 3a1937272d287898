/*
 * Wraps a polled reply that carries only new-message counts: a JSON-object payload is parsed by
 * IMNewCount, then the raw payload is dropped and the message is kept for its error fields.
 */
package com.oblalor.android.webim.data;

import org.json.JSONObject;

/**
 * 聊天列表中获取最新消息数量的返回格式，具体数据由IMNewCount解析
 */
public class IMPollNewMsgCount {

    public IMPollMessage imResult;
    public IMNewCount imNewCount;

    public IMPollNewMsgCount(IMPollMessage imResult) {
        if (null != imResult) {
            if (imResult.type == IMPollMessage.TYPE.JSON) {
                JSONObject jsonData = (JSONObject) imResult.data;
                imNewCount = IMNewCount.parseIMNewCountByJSON(jsonData);
            }
            imResult.data = null;
            this.imResult = imResult;
        }
    }

    @Override
    public String toString() {
        return "imResult = " + imResult.toString() + (imNewCount != null ? imNewCount.toString() : "imNewCount == null");
    }

}
