/*
 * Builds one business entry of a broker from a JSON object and keeps a reference to the owning
 * BrokerInfo. Each numeric value arrives as a JSON string and is converted with Integer.parseInt.
 * The optional info object supplies the refresh counters and the extension counters.
 */
package com.oblalor.android.data.datamodel;

import java.io.Serializable;

import org.json.JSONObject;

public final class BizInfo implements Serializable {
    final BrokerInfo owner;
    public int bizId;
    public int bizScope;
    public int pi;
    public String name;
    public int isPay;
    public int isShow;

    public int refreshed;
    public int unrefreshed;
    public int useable;
    public int ordered;

    public int extending;
    public int hasExtend;
    public int dayNum;
    public int recordCount;
    public int maxCount;

    public BizInfo(BrokerInfo owner, JSONObject biz) {
        this.owner = owner;
        // optString yields an empty string for a missing key, so a missing or non-numeric
        // top-level field makes parseInt throw NumberFormatException out of the constructor.
        bizId = Integer.parseInt(biz.optString("bizId"));
        bizScope = Integer.parseInt(biz.optString("bizScope"));
        pi = Integer.parseInt(biz.optString("pi"));
        name = biz.optString("name");
        isPay = Integer.parseInt(biz.optString("isPay"));
        isShow = Integer.parseInt(biz.optString("isShow"));

        JSONObject info = biz.optJSONObject("info");
        // When info, refresh or extend is absent, the matching counters keep their default of 0;
        // when present, each listed key must hold a numeric string.
        if (null != info) {
            JSONObject refresh = info.optJSONObject("refresh");
            if (null != refresh) {
                refreshed = Integer.parseInt(refresh.optString("refreshed"));
                unrefreshed = Integer.parseInt(refresh.optString("unrefreshed"));
                useable = Integer.parseInt(refresh.optString("useable"));
                ordered = Integer.parseInt(refresh.optString("ordered"));
            }

            JSONObject extend = info.optJSONObject("extend");
            if (null != extend) {
                extending = Integer.parseInt(extend.optString("extending"));
                hasExtend = Integer.parseInt(extend.optString("hasExtend"));
                dayNum = Integer.parseInt(extend.optString("dayNum"));
                recordCount = Integer.parseInt(extend.optString("recordCount"));
                maxCount = Integer.parseInt(extend.optString("maxCount"));
            }
        }
    }

    private static final long serialVersionUID = 547592211367906768L;
}
