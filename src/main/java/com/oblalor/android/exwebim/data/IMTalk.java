/*
 * Describes one conversation: its own id, the talk and user ids of both sides, the linked post,
 * message counters and a channel number. parseIMTalk fills every field from a JSON object.
 * readObject reads the same fields from a data stream in a fixed order. toJson writes only the
 * talk ids and the channel.
 */
package com.oblalor.android.exwebim.data;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * Talk消息定义
 */
public class IMTalk implements Serializable {

    private static final long serialVersionUID = 3053062025326766429L;
    
    public static final int CHANNEL_POST = 0;  
    
    public static final int CHANNEL_HOUSE = 0; 
    
    public static final int CHANNEL_FRIEND = 1000;
    
	public String talkId = ""; // 该ID是这次talk的ID,而非对方的ID

	public String fromTalkId = "";

	/**
	 * Read from, and written to, the JSON key toTalkId.
	 */
	public String toTaklId = "";

	public String fromUserId = "";

	public String toUserId = "";

	public String postId = "";

	public long updateTime = 0L;

	public int msgCount = 0;

	public int msgNewCount = 0;

	/**
	 * Defaults to 0, the value of both CHANNEL_POST and CHANNEL_HOUSE; CHANNEL_FRIEND is 1000.
	 */
	public int channel = 0;
	

	public IMTalk() {

	}

	public void writeObject(DataOutputStream s) {

	}

	/**
	 * Reads ten values in field order: six UTF strings, then updateTime as a long, then msgCount,
	 * msgNewCount and channel as ints. A stream that ends early throws EOFException.
	 */
	public void readObject(DataInputStream s) throws IOException {
		this.talkId = s.readUTF();
		this.fromTalkId = s.readUTF();
		this.toTaklId = s.readUTF();
		this.fromUserId = s.readUTF();
		this.toUserId = s.readUTF();
		this.postId = s.readUTF();
		this.updateTime = s.readLong();
		this.msgCount = s.readInt();
		this.msgNewCount = s.readInt();
		this.channel = s.readInt();
	}

	public String toJson() {
		StringBuffer json = new StringBuffer();
		json.append("{");
		// Both talk ids are written only when both are non-empty and they differ; otherwise only
		// channel goes out, as a quoted string. Example: from a1, to b2 and channel 1000 give
		// {"fromTalkId":"a1","toTalkId":"b2","channel":"1000"}, while equal ids give
		// {"channel":"1000"}.
		if (!TextUtils.isEmpty(this.fromTalkId)
				&& !TextUtils.isEmpty(this.toTaklId)) {
			if (!this.fromTalkId.equals(this.toTaklId)) {
				json.append("\"fromTalkId\":\"" + this.fromTalkId + "\"");
				json.append(",");
				json.append("\"toTalkId\":\"" + this.toTaklId + "\"");
				json.append(",");
			}
		}
		json.append("\"channel\":\"" + this.channel + "\"");
		json.append("}");
		return json.toString();
	}

	/**
	 * Returns null only for a null object. The talk id comes from the key id, and missing keys
	 * leave empty strings and zeros from the opt methods.
	 */
	public static IMTalk parseIMTalk(JSONObject jsonObject) {
		IMTalk talk = null;
		if (jsonObject != null) {
			talk = new IMTalk();
			talk.talkId = jsonObject.optString("id");
			talk.fromTalkId = jsonObject.optString("fromTalkId");
			talk.toTaklId = jsonObject.optString("toTalkId");
			talk.fromUserId = jsonObject.optString("fromUserId");
			talk.toUserId = jsonObject.optString("toUserId");
			talk.postId = jsonObject.optString("postId");
			talk.updateTime = jsonObject.optLong("updateTime");
			talk.msgCount = jsonObject.optInt("msgCount");
			talk.msgNewCount = jsonObject.optInt("msgNewCount");
			talk.channel = jsonObject.optInt("channel");
		}
		return talk;
	}
}
