/*
 * Builds one HousingXiaoquInfo request that batches three model calls for a single xiaoqu, each
 * keyed by model name inside the class parameter. The base info and photo info calls each take
 * [city, pinyin] directly. The detail-page model gets its city and pinyin through _classArgs and
 * calls getXiaoquPeitao with an empty argument array. onCreateHttpUriRequest attaches the JSON
 * from getJsonArgs before the superclass call builds the request.
 */
package com.oblalor.android.request;

import com.oblalor.android.lib.net.SimpleRequest;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetXiaoquInfoRequest extends SimpleRequest {

    public String mCity;
    public String mXiaoquPinyin;

    @Override
    protected HttpUriRequest onCreateHttpUriRequest() {
        interfaceName = "HousingXiaoquInfo";
        addParam("class", getJsonArgs());
        return super.onCreateHttpUriRequest();
    }

    private String getJsonArgs() {
        // Each model is a separate key of classes, so all three calls go out in one request.
        JSONObject classes = new JSONObject();
        try {
            JSONObject XiaoquModel = new JSONObject();
            JSONArray xiaoquPinyin = new JSONArray();
            xiaoquPinyin.put(mCity);
            xiaoquPinyin.put(mXiaoquPinyin);
            XiaoquModel.put("getXiaoquBaseInfoByCityPinyin", xiaoquPinyin);
            classes.put("XiaoquModel", XiaoquModel);

            JSONObject detailModelObject = new JSONObject();
            JSONArray peitaoObject = new JSONArray();
            detailModelObject.put("getXiaoquPeitao", peitaoObject);
            // _classArgs holds [mCity, {pinyin: mXiaoquPinyin}], the same form the house-list and
            // price-trend requests use.
            JSONArray modelClassArgsObject = new JSONArray();
            modelClassArgsObject.put(mCity);
            JSONObject modelPinyinObject = new JSONObject();
            modelPinyinObject.put("pinyin", mXiaoquPinyin);
            modelClassArgsObject.put(modelPinyinObject);
            detailModelObject.put("_classArgs", modelClassArgsObject);
            classes.put("XiaoquDetailPageModel", detailModelObject);

            JSONObject XiaoquPhotoModel = new JSONObject();
            JSONArray pinyinArray = new JSONArray();
            pinyinArray.put(mCity);
            pinyinArray.put(mXiaoquPinyin);
            XiaoquPhotoModel.put("getXiaoquPhotoInfoByXiaoquId4Mobile", pinyinArray);
            classes.put("XiaoquPhotoModel", XiaoquPhotoModel);

        } catch (JSONException e) {

        }

        return classes.toString();
    }
}
