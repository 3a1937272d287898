/*
 * Holds a chat contact's profile. parseIMUser builds it from JSON only when an id is present and
 * copies the optional fields only when their keys exist. readObject restores the five core fields
 * from a stream, and toJson sends only the id.
 */
package com.oblalor.android.exwebim.data;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * User用户信息定义
 */
public class IMUser implements Serializable {

    private static final long serialVersionUID = 5021139764341364582L;

    public String id = "";

	public String name = "";

	public String picUrl = "";

	/**
	 * Unlike the other strings, phone and contactPhone start as null and stay null unless the JSON
	 * carries their keys.
	 */
	public String phone; // 手机号

	public String contactPhone; // 联系电话

	public int status = 0;

	public int isRegisterUser = 0; // 是否注册用户

	/**
	 * type and creditScore start at 0. parseIMUser always sets type, but sets creditScore only
	 * when its key exists.
	 */
	public int type;

	public int creditScore; // 信用分

	public String company = "";
	
	public String streetName = "";
	
	public String districtName = "";
	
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

    /**
     * Chains through the shorter constructors, so any field not passed keeps its declared default.
     */
    public IMUser(String id, String name, String picUrl, int status, int isRegisterUser) {
        this(id, name, picUrl);
        this.status = status;
        this.isRegisterUser = isRegisterUser;
    }

	public void writeObject(DataOutputStream s) {

	}

	/**
	 * Reads id, name and picUrl as UTF strings, then status and isRegisterUser as ints, in that
	 * order. Every other field keeps its current value.
	 */
	public void readObject(DataInputStream s) throws IOException {
		this.id = s.readUTF();
		this.name = s.readUTF();
		this.picUrl = s.readUTF();
		this.status = s.readInt();
		this.isRegisterUser = s.readInt();
	}

	public String toJson() {
		StringBuffer json = new StringBuffer();
		json.append("{");

		json.append("\"id\":\"" + this.id + "\"");

		json.append("}");
		return json.toString();
	}

	/**
	 * Returns null for a null object or a missing or empty id. Example: {"id":"7","name":"a"}
	 * gives id 7, name a, an empty picUrl, status 0 and null phone.
	 */
	public static IMUser parseIMUser(JSONObject jsonObject) {
		IMUser user = null;
		if (jsonObject != null) {

			String id = jsonObject.optString("id");

			String name = jsonObject.optString("name");

			String picUrl = jsonObject.optString("picUrl");

			int status = jsonObject.optInt("status");
			int isRegisterUser = jsonObject.optInt("isRegisterUser");

			if (!TextUtils.isEmpty(id)) {
				user = new IMUser(id, name, picUrl, status, isRegisterUser);
				// The has() checks mean an absent key keeps the field's default. For phone and
				// contactPhone that is null rather than optString's empty string.
				if (jsonObject.has("companyName"))
					user.company = jsonObject.optString("companyName");
				if (jsonObject.has("streetName"))
					user.streetName = jsonObject.optString("streetName");
				if (jsonObject.has("districtName"))
					user.districtName = jsonObject.optString("districtName");

                if (jsonObject.has("contactPhone"))
                    user.contactPhone = jsonObject.optString("contactPhone");
                if (jsonObject.has("phone"))
                    user.phone = jsonObject.optString("phone");
                if (jsonObject.has("creditScore"))
                    user.creditScore = jsonObject.optInt("creditScore");

				// No key check here, so a missing type becomes 0.
				user.type = jsonObject.optInt("type");
			}
		}
		return user;
	}
}
