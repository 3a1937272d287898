/*
 * Serializable model of one saved housing request that turns its raw fields into display text.
 * requestType selects the wording: 3, 5 and 1 each have a label, a price summary and a sentence
 * form. Any other value gives empty strings and a sentence without a requirement part. When params
 * is present, it decides whether the price and house type appear and, when cityScriptIndex is -1,
 * whether the "附近三公里内" suffix is added.
 */
package com.oblalor.android.garield.searchroom.model;

import com.oblalor.android.garield.request.SendUserRequestParams;
import android.content.res.Resources;

import com.oblalor.android.garield.R;
import com.oblalor.android.garield.request.SendUserRequestRequest;

import java.io.Serializable;

public class HistoryRequest implements Serializable {
    /**
     * Fixed so that serialized instances stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 5375611346003893782L;
    public String district;
    public String extraRequirement;
    public String houseType;
    public int infoId;
    public String location;
    public SendUserRequestParams params;
    public String price;
    public String requestId;
    public int requestType;
    public int status;
    public int subscribed;
    public long timestamp;

    /**
     * Returns exactly what getLocationText returns.
     */
    public final String getLocation() {
        return getLocationText();
    }

    /**
     * 取得合租、租房或者购房需求
     */
    public final String getTypeLabel(Resources r) {
        String typeLabel = "";
        if (requestType == 3) {
            typeLabel = r.getString(R.string.string_hezu);
        } else if (requestType == 5) {
            typeLabel = r.getString(R.string.string_buy);
        } else if (requestType == 1) {
            typeLabel = r.getString(R.string.string_rent);
        }
        return typeLabel;
    }

    /**
     * 取得地点，附近三公里搜索时加上范围说明
     */
    public final String getLocationText() {
        String text = location;
        // Example: location "望京" with cityScriptIndex -1 gives "望京附近三公里内"; with params null, the
        // location is returned unchanged.
        if (params != null && params.cityScriptIndex == -1) {
            text += "附近三公里内";
        }
        return text;
    }

    /**
     * Type 3 names the second part 方式 and types 5 and 1 name it 户型; for example, price "3000" with
     * houseType "两室" on type 1 gives "价格: 3000/户型: 两室".
     */
    public final String getPriceSummary() {
        String priceStr = "";
        if (requestType == 3) {
            priceStr = "价格: " + price + "/方式: " + houseType;
        } else if (requestType == 5 || requestType == 1) {
            priceStr = "价格: " + price + "/户型: " + houseType;
        }
        return priceStr;
    }

    @Override
    public String toString() {
        // Example: type 5, params null, location "A" and no extra requirement gives "我要求购一套房源，地点:
        // A。".
        String request = "我要";
        if (requestType == 3) {
            // For type 3, missing params or huxing -1 ends the requirement with 合租房源. Otherwise
            // houseType is passed as the type and appended without brackets.
            if (params == null || params.huxing == -1) {
                request = request + buildRequirement("求租", "");
                request += "合租房源";
            } else {
                request = request + buildRequirement("求租", houseType);
                request += "房源";
            }
        } else if (requestType == 5) {
            // A null type lets buildRequirement add the bracketed houseType only when huxing is
            // not -1.
            request = request + buildRequirement("求购", null);
            request += "房源";
        } else if (requestType == 1) {
            request = request + buildRequirement("求租", null);
            request += "房源";
        }
        request += "，地点: " + location;
        if (params != null && params.cityScriptIndex == -1) {
            request += "附近三公里内";
        }
        request += "。";
        // Any non-null extraRequirement, even an empty one, adds the 额外要求: label after the full
        // stop.
        if (extraRequirement != null) {
            request += "额外要求:" + extraRequirement;
        }
        return request;
    }

    /**
     * Starts from "<label>一套" and adds the bracketed price when pirceMin is not -1. It then adds
     * either the given type as-is or, when type is null, the bracketed houseType if huxing is not
     * -1. Example: 求购, pirceMin 0, huxing 2, price "300万", houseType "三室" gives "求购一套 [300万]  [三室]
     * ". With params null, only "<label>一套" is returned.
     */
    private String buildRequirement(String label, String type) {
        String request = label + "一套";
        if (params != null) {
            if (params.pirceMin != -1) {
                request += " [" + price + "] ";
            }
            if (type != null) {
                request += type;
            } else {
                if (params.huxing != -1) {
                    request += " [" + houseType + "] ";
                }
            }
        }
        return request;
    }
}
