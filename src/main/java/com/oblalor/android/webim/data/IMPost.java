/*
 * Holds one post entry shown in the message list. parseIMPost builds it from server JSON, and the
 * Serialized readObject hook restores it from a binary stream. toJson sends back only the post id.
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
 * 消息列表的发布文字实体类
 *
 */
public class IMPost implements Serialized, Serializable {
    private static final long serialVersionUID = 7376162666791508320L;
    public String postId = ""; // 发布id
    public String title = ""; // 发布标题。
    public String url = ""; // 发布链接
    public String userId = ""; // 发布相关联的对方userId
    public long updateTime = 0; // 最后发布时间

    public IMPost() {
    }

    public IMPost(String postId, String title, String url, String userId, long updateTime) {
        this.postId = postId;
        this.title = title;
        this.url = url;
        this.userId = userId;
        this.updateTime = updateTime;
    }

    /**
     * 解析发布信息，id为空或为异常值时返回null
     */
    public static IMPost parseIMPost(JSONObject json) {
        // Returns null for null input, for the one id value the existing comment treats as an
        // anomaly, or for an empty id; optString gives an empty string when id is absent, so such
        // posts are dropped.
        if (json != null) {
            String id = json.optString("id");
            // 给的数据里面有异常，针对这个异常做处理
            if (id != null && id.equals("0_0_1000_0")) {
                return null;
            }

            String title = json.optString("title");
            // 给的数据里面有异常
            if (title != null && title.equals("null")) {
                // A title that arrived as the literal text null is kept as an empty string
                // instead.
                title = "";
            }
            String url = json.optString("url");
            String userId = json.optString("userId");
            long updateTime = json.optLong("updateTime"); // 缺省值是0;
            if (!TextUtils.isEmpty(id)) {
                return new IMPost(id, title, url, userId, updateTime);
            }
        }
        return null;
    }

    /**
     * Only the id is written, so postId 42 produces {"id":"42"}.
     */
    public String toJson() {
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        buf.append("\"id\":\"" + postId + "\"");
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
        // Fields are read in a fixed order, four UTF strings and then one long, so the stream must
        // have been written in exactly this order.
        postId = is.readUTF();
        title = is.readUTF();
        url = is.readUTF();
        userId = is.readUTF();
        updateTime = is.readLong();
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
