/*
 * Holds the other party's basic user data. parseIMUser builds it from server JSON, or the
 * constructors do so by chaining: id and name first, then picture URL, then status and
 * registration flag. readObject restores the same five fields from a binary stream, and toJson
 * sends only the id.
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
 * 用户基本信息，用于表示对方用户信息
 *
 */
public class IMUser implements Serialized, Serializable {

    private static final long serialVersionUID = 5021139764341364582L;

    public String id = "";
    public String name = "";
    public String picUrl = "";
    public int status = 0;
    public int isRegisterUser = 0;// 是否正常注册用户

    public IMUser() {
    }

    public IMUser(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public IMUser(String id, String name, String picUrl) {
        this(id, name);
        this.picUrl = picUrl;
    }

    public IMUser(String id, String name, String picUrl, int status, int isRegisterUser) {
        this(id, name, picUrl);
        this.status = status;
        this.isRegisterUser = isRegisterUser;
    }

    /**
     * Returns null for null input or an empty id; optString gives an empty string for a missing
     * id, so such users are dropped, while status and isRegisterUser default to 0.
     */
    public static IMUser parseIMUser(JSONObject json) {
        if (null != json) {
            String id = json.optString("id");
            String name = json.optString("name");
            String picUrl = json.optString("picUrl");
            int status = json.optInt("status");
            int isRegisterUser = json.optInt("isRegisterUser");
            if (!TextUtils.isEmpty(id)) {
                IMUser user = new IMUser(id, name, picUrl, status, isRegisterUser);
                return user;
            }
        }
        return null;
    }

    /**
     * For id 7 this yields {"id":"7"}.
     */
    public String toJson() {
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        buf.append("\"id\":\"" + id + "\"");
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
        // Three UTF strings then two ints, in the order they must have been written.
        id = is.readUTF();
        name = is.readUTF();
        picUrl = is.readUTF();
        status = is.readInt();
        isRegisterUser = is.readInt();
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
