/*
 * Posts a user's housing request as a positional JSON array under
 * {"SearchHousingRequest":{"postHousingRequest":[...]}} in the "class" parameter. Callers fill
 * params and set withValidation when a phone code must go along; buildRequest then serialises them
 * and lets ParamTask build the HTTP request. Unlike NearbyAgentRequest, slot 3 is skipped when
 * huxings is null, so userId lands in slot 3 and every later slot moves back by one.
 */
package com.oblalor.android.garield.request;

import android.text.TextUtils;

import com.oblalor.android.lib.http.ParamTask;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送求租信息
 */
public final class SendUserRequestRequest extends ParamTask {
    public boolean withValidation; // 是否需要走验证码验证流程
    /**
     * Created up front so callers can set its fields directly. buildRequestBody treats
     * cityScriptIndex -1, prices of -100 and lat 0.0 as absent.
     */
    public SendUserRequestParams params = new SendUserRequestParams();

    @Override
    protected final HttpUriRequest buildRequest() {
        apiPath = "HousingRequestInfo";
        putParam("class", buildRequestBody());
        return super.buildRequest();
    }

    private String buildRequestBody() {
        // 数组下标随可选参数是否存在而顺延
        int index = 3;
        JSONObject jsonRequest = new JSONObject();

        try {
            JSONObject subscribeObject = new JSONObject();
            JSONArray paramsObject = new JSONArray();
            paramsObject.put(0, params.majorCategory);
            // Slot 1 gets the area object, or an empty string when cityScriptIndex is -1, so slot
            // 2 stays fixed.
            if (params.cityScriptIndex != -1) {
                JSONObject areaInfo = new JSONObject();
                areaInfo.put("cityScriptIndex", params.cityScriptIndex);
                areaInfo.put("districtId", params.districtId);
                areaInfo.put("streetId", params.streetId);
                paramsObject.put(1, areaInfo);
            } else {
                paramsObject.put(1, "");
            }

            if (params.lat != 0.0) {
                paramsObject.put(2, params.lng + "," + params.lat);
            } else {
                paramsObject.put(2, "");
            }

            // huxings values go into slot 3 as strings and index moves to 4. Without huxings,
            // index stays 3.
            if (params.huxings != null) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < params.huxings.length; ++i) {
                    array.put(i, params.huxings[i]+"");
                }
                index = 4;
                paramsObject.put(3, array);
            }

            paramsObject.put(index++, params.userId);
            // Voice URL and duration always take two slots. With no voice, both are empty strings
            // so that requestText keeps its position.
            if (!TextUtils.isEmpty(params.voiceUrl)) {
                paramsObject.put(index++, params.voiceUrl);
                paramsObject.put(index++, params.duration);
            } else {
                paramsObject.put(index++, "");
                paramsObject.put(index++, "");
            }
            // For example, with huxings, no voice and no prices: userId is at 4, the two empty
            // strings at 5 and 6, requestText at 7 and priceType at 8.
            paramsObject.put(index++, params.requestText);

            if (params.pirceMin != -100) {
                paramsObject.put(index++, params.pirceMin);
            }

            if (params.beginPrice != -100) {
                JSONArray array = new JSONArray();
                array.put(0, params.beginPrice);
                array.put(1, params.endPrice);
                paramsObject.put(index++, array);
            }

            paramsObject.put(index++, params.priceType);

            // Phone and code go into the two slots after priceType without moving index. Nothing
            // is added when phone is null, even with withValidation set.
            if (withValidation) {
                // 走到这里就说明需要输入验证码了
                if (params.phone != null) {
                    paramsObject.put(index, params.phone);
                    paramsObject.put(index + 1, params.validateCode);
                }
            }

            subscribeObject.put("postHousingRequest", paramsObject);
            jsonRequest.put("SearchHousingRequest", subscribeObject);
        } catch (JSONException e) {
            // ignore
        }

        return jsonRequest.toString();
    }
}
