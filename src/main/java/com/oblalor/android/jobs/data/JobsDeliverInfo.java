/*
 * Represents the result of a successful resume delivery; its constructor reads nothing from the
 * JSON it receives.
 */
package com.oblalor.android.jobs.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投递简历成功 返回消息
 */
public class JobsDeliverInfo {

    public JobsDeliverInfo(JSONObject jsonObject) throws JSONException {
    }

}
