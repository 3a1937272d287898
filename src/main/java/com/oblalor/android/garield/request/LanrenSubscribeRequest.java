/*
 * Requests one page of a user's subscribed-house list for a city, with the JSON written by hand
 * into the "class" parameter.
 */
package com.oblalor.android.garield.request;

import com.oblalor.android.lib.http.ParamTask;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 获取用户的订阅信息
 */
public final class LanrenSubscribeRequest extends ParamTask {
    public String cityId;
    public String userId;
    public int page = 1;

    @Override
    protected final HttpUriRequest buildRequest() {
        apiPath = "HousingAppCInfo";
        // userId is quoted but page and cityId are inserted raw. For example, userId "u1", page 2
        // and cityId "12" give ["u1",2,12].
        putParam("class", "{\"LanrenSubscribe\":{\"getSubscribeHouseList\":[\"" + userId + "\"," + page + "," + cityId
                + "]}}");
        return super.buildRequest();
    }
}
