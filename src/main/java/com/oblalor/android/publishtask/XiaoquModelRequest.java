/*
 * Fetches three kinds of compound data in one HousingXiaoquInfo call. The class parameter is a
 * JSON object with three model entries, each naming a method and its arguments, and all of them
 * are keyed by city and pinyin. Both fields are read when the request is built.
 */
package com.oblalor.android.publishtask;

import com.oblalor.android.lib.http.ParamTask;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class XiaoquModelRequest extends ParamTask {
    public String city;
    public String pinyin;

    public XiaoquModelRequest() {
    }

    @Override
	protected final HttpUriRequest buildRequest() {
        apiPath = "HousingXiaoquInfo";
        putParam("class", buildClassArgs());
        return super.buildRequest();
    }

    private String buildClassArgs() {
        JSONObject arrayJsonObj = new JSONObject();
        try {
            // 小区基本信息
            JSONObject baseInfoJson = new JSONObject();
            JSONArray baseInfoJsonArray = new JSONArray();
            // Base info passes city and pinyin directly as the method's two arguments.
            baseInfoJsonArray.put(this.city);
            baseInfoJsonArray.put(this.pinyin);
            baseInfoJson.put("getXiaoquBaseInfoByCityPinyin", baseInfoJsonArray);
            arrayJsonObj.put("XiaoquModel", baseInfoJson);

            // 小区配套
            JSONObject peiTaoJson = new JSONObject();
            JSONArray peiTaoArray = new JSONArray();
            // getXiaoquPeitao gets an empty argument list. Instead, city and pinyin go into
            // _classArgs, with the pinyin wrapped in an object.
            peiTaoJson.put("getXiaoquPeitao", peiTaoArray);
            JSONArray peiTaoClsArgsArray = new JSONArray();
            peiTaoClsArgsArray.put(this.city);
            JSONObject pinyinJson = new JSONObject();
            pinyinJson.put("pinyin", this.pinyin);
            peiTaoClsArgsArray.put(pinyinJson);
            peiTaoJson.put("_classArgs", peiTaoClsArgsArray);
            arrayJsonObj.put("XiaoquDetailPageModel", peiTaoJson);

            // 小区图片
            JSONObject photoInfoJson = new JSONObject();
            JSONArray photoInfoJsonArray = new JSONArray();
            // Photo info takes the same two positional arguments as base info.
            photoInfoJsonArray.put(this.city);
            photoInfoJsonArray.put(this.pinyin);
            photoInfoJson.put("getXiaoquPhotoInfoByXiaoquId4Mobile", photoInfoJsonArray);
            arrayJsonObj.put("XiaoquPhotoModel", photoInfoJson);
        } catch (JSONException ex) {
        }
        // A JSONException is dropped, leaving whichever models were added before it.
        return arrayJsonObj.toString();
    }

}
