/*
 * Parses the house listing of one residential area for the sale, rent or share subcategory chosen
 * by the request, converting each house into a GJMessagePost tagged with category id 7. totalCount
 * comes from the reply's count. isSuccess requires the "success" flag plus a non-null posts list.
 */
package com.oblalor.android.response;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.net.SimpleResponse;
import com.oblalor.android.request.GetXiaoquHouseListRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetXiaoquHouseListResponse extends SimpleResponse {

    public int totalCount;
    public ArrayList<GJMessagePost> posts;

    @Override
    public void parse() {
        if (isHttpSuccess()) {

            // The cast sits before the try block, so mRequestEntry must be a
            // GetXiaoquHouseListRequest, or the exception leaves parse.
            GetXiaoquHouseListRequest request = (GetXiaoquHouseListRequest) mRequestEntry;
            // Subcategory 5 maps to sell, 1 to rent, and any other value to share. For 1, the list
            // path is data.XiaoquDetailPageModelForMobile.getXiaoquRentHouse.rent.
            String houseKey = request.subcategoryId == 5 ? "getXiaoquSellHouse"
                    : (request.subcategoryId == 1 ? "getXiaoquRentHouse" : "getXiaoquShareHouse");
            String listKey = request.subcategoryId == 5 ? "sell"
                    : (request.subcategoryId == 1 ? "rent" : "share");

            String plainStr = getPlainText();

            try {
                JSONObject jsonObject = new JSONObject(plainStr);
                mApiSuccess = jsonObject.optInt("success", 0) == 1;

                if (mApiSuccess) {
                    // A missing count reads as the default 0.
                    totalCount = optJavascriptProperty(jsonObject, "data.XiaoquDetailPageModelForMobile." + houseKey + ".count",
                            0);
                    // A zero count gives an empty posts list, so an empty listing still counts as
                    // a success.
                    if (totalCount > 0) {
                        JSONArray houses = optJavascriptProperty(jsonObject, "data.XiaoquDetailPageModelForMobile." + houseKey + "."
                                + listKey, (JSONArray) null);
                        // If the count is positive but the array is missing or empty, posts stays
                        // null and isSuccess reports failure.
                        if (houses != null && houses.length() > 0) {
                            posts = new ArrayList<GJMessagePost>();
                            for (int i = 0; i < houses.length(); i++) {
                                JSONObject h = houses.getJSONObject(i);
                                h.put("CategoryId", String.valueOf(7));
                                GJMessagePost post = new GJMessagePost(h);
                                posts.add(post);
                            }
                        }
                    } else {
                        posts = new ArrayList<GJMessagePost>();
                    }
                }
            } catch (Exception e) {
                // A failure midway leaves posts with the houses already added, but isSuccess still
                // fails through this flag.
                mApiSuccess = false;
            }
        }
    }

    private boolean mApiSuccess;

    @Override
    public boolean isSuccess() {
        return isHttpSuccess() && mApiSuccess && posts != null;
    }

    @Override
    public String getFriendlyErrMsg() {
        return isSuccess() ? "" : (!isHttpSuccess() ? getFriendlyHttpErrMsg() : "服务器暂时不可用，请稍后重试");
    }
}
