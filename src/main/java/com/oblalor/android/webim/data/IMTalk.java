/*
 * Represents one talk in the talk list. parseIMTalk reads it field by field from server JSON, and
 * readObject restores it from a binary stream. toJson builds the small body that names the talk by
 * its channel and, when both are set and differ, its two talk ids.
 */
package com.oblalor.android.webim.data;

import android.text.TextUtils;

import com.oblalor.android.data.datamode.Serialized;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * 聊天列表中的具体实体对象，对网络返回的聊天列表数据进行解析
 */
public class IMTalk implements Serialized, Serializable {

    private static final long serialVersionUID = 3053062025326766429L;

    /**
     * Channel values; a missing channel key parses to 0 through optInt, which equals CHANNEL_POST,
     * the field default.
     */
    public static final int CHANNEL_POST = 0;
    public static final int CHANNEL_FRIEND = 1000;

    public String talkId = "";   // 聊天ID
    public String fromTalkId = "";
    public String toTaklId = "";
    public String fromUserId = "";
    public String toUserId = ""; // 对方的UserId
    public String postId = "";
    public long updateTime = 0;
    public int msgCount = 0;
    public int msgNewCount = 0;
    public int channel = CHANNEL_POST;

    /**
     * Unlike IMPost and IMUser, parsing never rejects an empty id: each missing key yields an
     * empty string or 0, and null is returned only for null input.
     */
    public static IMTalk parseIMTalk(JSONObject json) {
        if (null != json) {
            IMTalk talk = new IMTalk();
            talk.talkId = json.optString("id");
            talk.fromTalkId = json.optString("fromTalkId");
            talk.toTaklId = json.optString("toTalkId");
            talk.fromUserId = json.optString("fromUserId");
            talk.toUserId = json.optString("toUserId");
            talk.postId = json.optString("postId");
            talk.updateTime = json.optLong("updateTime");
            talk.msgCount = json.optInt("msgCount");
            talk.msgNewCount = json.optInt("msgNewCount");
            talk.channel = json.optInt("channel");
            return talk;
        } else {
            return null;
        }
    }

    public String toJson() {
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        // For fromTalkId a, toTalkId b and channel 1000 this yields
        // {"fromTalkId":"a","toTalkId":"b","channel":"1000"}; if either id is empty or both are
        // equal, only the channel is sent.
        if (!TextUtils.isEmpty(fromTalkId) && !TextUtils.isEmpty(toTaklId)
                && !fromTalkId.equals(toTaklId)) {
            // 两个聊天室id不一样时，带上fromTalkId和toTalkId
            buf.append("\"fromTalkId\":\"" + fromTalkId + "\"");
            buf.append(",");
            buf.append("\"toTalkId\":\"" + toTaklId + "\"");
            buf.append(",");
        }
        // channel is written as a quoted string, not as a JSON number.
        buf.append("\"channel\":\"" + channel + "\"");
        buf.append("}");
        return buf.toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblalor.android.data.datamode.Serialized#readObject(java.io.DataInputStream )
     */
    @Override
    public void readObject(DataInputStream is) throws IOException {
        // Reads six UTF strings, one long and three ints in this fixed order, which must match how
        // the stream was written.
        talkId = is.readUTF();
        fromTalkId = is.readUTF();
        toTaklId = is.readUTF();
        fromUserId = is.readUTF();
        toUserId = is.readUTF();
        postId = is.readUTF();
        updateTime = is.readLong();
        msgCount = is.readInt();
        msgNewCount = is.readInt();
        channel = is.readInt();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblalor.android.data.datamode.Serialized#writeObject(java.io.DataOutputStream )
     */
    @Override
    public void writeObject(DataOutputStream os) throws IOException {
    }
}
