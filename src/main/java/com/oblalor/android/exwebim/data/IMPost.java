/*
 * Holds one post that a conversation refers to. parseIMPost builds it from JSON, readObject fills
 * it from a data stream, and toJson writes back only its id.
 */
package com.oblalor.android.exwebim.data;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * Post发布实体定义
 */
public class IMPost implements Serializable {

    private static final long serialVersionUID = 7376162666791508320L;

    public String postId = ""; // 类似 "123_123_1000_0"

	public String title = "";

	public String url = "";

	public String userId = ""; // 所属用户的id

	public long updateTime = 0l;
	
	public String puid = "";

	public IMPost() {
	}

	public IMPost(String postId, String title, String url, String userId, long updateTime, String puid) {
		this.postId = postId;
		this.title = title;
		this.url = url;
		this.userId = userId;
		this.updateTime = updateTime;
		this.puid = puid;
	}

	public IMPost(String postId, String title, String url, String userId,
			long updateTime) {
		// puid defaults to the empty string when not given.
		this(postId, title, url, userId, updateTime, "");
	}

	public void writeObject(DataOutputStream s) {
	}

	/**
	 * Reads five values in the order postId, title, url, userId, then updateTime as a long. A
	 * stream must carry them in that order, and puid keeps its current value.
	 */
	public void readObject(DataInputStream s) throws IOException {
		this.postId = s.readUTF();
		this.title = s.readUTF();
		this.url = s.readUTF();
		this.userId = s.readUTF();
		this.updateTime = s.readLong();
	}

	/**
	 * Only the id is written, as a quoted string. For example, postId 1_2 gives {"id":"1_2"}.
	 */
	public String toJson() {
		StringBuffer json = new StringBuffer();
		json.append("{");
		json.append("\"id\":\"" + postId + "\"");
		json.append("}");
		return json.toString();
	}

	/**
	 * Returns null for a null object, for an id equal to the literal checked below, and for a
	 * missing or empty id. Other fields fall back to optString's empty string or 0.
	 */
	public static IMPost parseIMPost(JSONObject obj) {
		IMPost post = null;
		if (obj != null) {
			String id = obj.optString("id");
			if (id != null && id.equals("0_0_1000_0")) {
				return post;
			}
			String title = obj.optString("title");
			// A title equal to the text null is stored as an empty title.
			if (title != null && title.equals("null")) {
				title = "";
			}
			String url = obj.optString("url");
			String userId = obj.optString("userId");
			long updateTime = obj.optLong("updateTime");
			String puid = obj.optString("puid");
			
			if (!TextUtils.isEmpty(id)) {
				post = new IMPost(id, title, url, userId, updateTime, puid);
			}
		}
		return post;
	}

}
