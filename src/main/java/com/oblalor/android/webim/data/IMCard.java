package com.oblalor.android.webim.data;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMCard implements Serializable {
    private static final long serialVersionUID = -6610614260291198223L;
    public String img; // 图片地址
    public String title;// 标题
    public String area; // 地区
    public String price; // 价格
    public String company; // 发帖人
    public String puid; // 发帖人id

    /**
     * Output is a two-element array, the literal "url" then the field object, e.g.
     * ["url",{"title":"t"}]. Fields that are null are left out by JSONObject.put.
     */
    public String toJson() {
	JSONArray jsonArray = new JSONArray();
	jsonArray.put("url");
	JSONObject jsonObj = new JSONObject();
	try {
	    jsonObj.put("img", img);
	    jsonObj.put("title", title);
	    jsonObj.put("area", area);
	    jsonObj.put("price", price);
	    jsonObj.put("company", company);
	    jsonObj.put("puid", puid); // 发帖人id

	    jsonArray.put(jsonObj);
	} catch (JSONException e) {

	}

	return jsonArray.toString();
    }

}
