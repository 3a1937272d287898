/*
 * Parses the house list for one Xiaoqu and chooses the reply section from the request's houseType.
 * parse casts the request to XiaoquDetailRequest, derives a query key and an array key from
 * houseType, and reads the count. Only when the count is positive does it build GJMessagePost
 * objects, each tagged with CategoryId 7. getErrorMessage follows isValid.
 */
package com.oblalor.android.response;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.publishtask.XiaoquDetailRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class XiaoquHouseListResult extends ApiResponse {

    private boolean valid;
    public int count;
    public ArrayList houses;

    @Override
    public final void parse() {
        if (hasResponse()) {
            // The cast happens outside the try, so a request of another type throws out of parse
            // instead of marking the result invalid.
            XiaoquDetailRequest request = (XiaoquDetailRequest) this.request;
            // 房屋出售
            String queryKey = "getXiaoquSellHouse";
            // houseType 5 or 12 selects getXiaoquSellHouse with array sell; 1 selects
            // getXiaoquRentHouse with rent; any other value selects getXiaoquShareHouse with
            // share. For example, houseType 3 reads
            // data.XiaoquDetailPageModelForMobile.getXiaoquShareHouse.share.
            if (request.houseType != 5
                    && request.houseType != 12) {
                // 房屋出租
                if (request.houseType == 1) {
                    queryKey = "getXiaoquRentHouse";
                } else {
                    queryKey = "getXiaoquShareHouse";
                }
            }
            // Must follow the same houseType branches as queryKey, so that both keys name the same
            // section.
            String arrayKey = request.houseType != 5
                    && request.houseType != 12 ?
                    (request.houseType != 1 ?
                            "share" : "rent") : "sell";
            String response = getResponseBody();
            try {
                JSONObject json = new JSONObject(response);
                valid = json.optInt("success", 0) == 1;
                if (valid) {
                    houses = new ArrayList();
                    // The count is read from the .count field beside the array and defaults to 0
                    // when that field is missing.
                    count = getValue(json,
                            "data.XiaoquDetailPageModelForMobile." + queryKey + ".count",
                            Integer.class, Integer.valueOf(0)).intValue();
                    // A zero or missing count skips the array and leaves houses empty.
                    if (count > 0) {
                        JSONArray jaHouse = getValue(json,
                                "data.XiaoquDetailPageModelForMobile." + queryKey + "." + arrayKey,
                                JSONArray.class, null);
                        // A positive count with no array still leaves houses as the empty list
                        // created above.
                        if (jaHouse != null && jaHouse.length() > 0) {
                            houses = new ArrayList();
                            for (int j = 0; j < jaHouse.length(); j += 1) {
                                JSONObject subJobj = jaHouse.getJSONObject(j);
                                // 写入分类ID 7
                                subJobj.put("CategoryId", String.valueOf(7));
                                houses.add(new GJMessagePost(subJobj));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // houses may hold some entries at this point, but valid false makes isValid fail.
                valid = false;
            }
        }
    }

    @Override
    public final boolean isValid() {
        // A successful answer always sets houses, so an empty list stays valid; otherwise
        // getErrorMessage reports the server-unavailable text.
        return hasResponse() && valid && houses != null;
    }

    @Override
    public final String getErrorMessage() {
        return isValid() ? "" : hasResponse() ? "服务器暂时不可用，请稍后重试"
                : getFailureMessage();
    }
}
