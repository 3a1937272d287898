/*
 * Holds one IM message: parseIMMsg builds it from JSON, toJson writes it back, and equality is by
 * message id. isMe compares the sender with the logged-in user.
 */
package com.oblalor.android.exwebim.data;

import android.content.Context;

import com.oblalor.android.exwebim.MsgUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * IM的Msg
 * 
 */
public class IMMsg implements Serializable {
    private static final long serialVersionUID = 2105269720790260838L;

    /**
     * 消息ID
     */
    public long msgId = 0;

    /**
     * 消息发送者ID
     */
    public String fromUserId = "";

    /**
     * 消息内容
     */
    public String content = "";

    /**
     * 更新时间
     */
    public long updateTime = 0;

    public String talkId;

    public String userId;

    /**
     * 消息类型
     */
    public int type;

    /**
     * 系统消息类型
     */
    public int sysMsgType;

    /**
     * 系统消息显示
     */
    public String tips;

    /**
     * 是否发送失败
     */
    public boolean isSendFailed = false;

    /**
     * 是否已经重新过
     */
    public boolean isReSended = false;

    public boolean isNew;

    public IMMsg() {

    }

    public IMMsg(long msgId, String fromUserId, String content, long updateTime) {
        this.msgId = msgId;
        this.fromUserId = fromUserId;
        this.content = content;
        this.updateTime = updateTime;
    }

    /**
     * Missing fields default to 0 or "", and a message with no id or a zero id yields null rather
     * than an object.
     */
    public static IMMsg parseIMMsg(JSONObject data) {
        if (data != null) {
            long msgId = data.optLong("id");
            String fromUserId = data.optString("fromUserId");
            String content = data.optString("content");
            long updateTime = data.optLong("updateTime");

            if (msgId != 0) {
                IMMsg msg = new IMMsg(msgId, fromUserId, content, updateTime);
                msg.sysMsgType = data.optInt("sysMsgType");
                return msg;
            }
        }
        return null;
    }

    public String toJson() {
        StringBuffer msgobjJson = new StringBuffer();
        msgobjJson.append("{");
        // Backslashes are doubled first so the escapes added next are not doubled again; e.g. a"b
        // becomes a\"b.
        String escaped = content.replace("\\", "\\\\");
        escaped = escaped.replace("\"", "\\\"");
        escaped = escaped.replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
        msgobjJson.append("\"content\":\"" + escaped + "\"");
        // An updateTime of -1 leaves the field out; content and updateTime are the only fields
        // ever written.
        if (updateTime != -1) {
            msgobjJson.append(",");
            msgobjJson.append("\"updateTime\":" + updateTime);

        }
        msgobjJson.append("}");
        return msgobjJson.toString();
    }

    public boolean isMe(Context context) {
        String myuid = MsgUtils.getUserId(context);

        // False when either id is null.
        return myuid != null && fromUserId != null ? myuid.equals(fromUserId) : false;
    }

    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        if (obj != null && obj instanceof IMMsg) {
            IMMsg msg = (IMMsg) obj;
            // Only msgId is compared, so two copies of the same message with different content are
            // equal.
            flag = msgId == msg.msgId;
        }
        return flag;
    }
}
