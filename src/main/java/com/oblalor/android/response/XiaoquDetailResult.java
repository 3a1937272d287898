/*
 * Parses a Xiaoqu detail reply into three parts: base info as a GJMessagePost, named facilities in
 * a SurroundingInfo, and parallel lists of thumbnail and full image URLs. All three come from the
 * data object of a reply with success 1. The facility and photo sections are optional, while the
 * base info must be present for isValid to pass. Exceptions are swallowed, so any fields already
 * filled keep their values.
 */
package com.oblalor.android.response;

import android.text.TextUtils;

import com.oblalor.android.data.datamodel.SurroundingInfo;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.http.ApiResponse;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class XiaoquDetailResult extends ApiResponse {

    public boolean success;
    public GJMessagePost house;
    /**
     * thumbs and images stay index-aligned, because each accepted photo adds one entry to both.
     */
    public Vector thumbs;
    public Vector images;
    /**
     * Null when the reply has no non-empty getXiaoquPeitao array. Fields for ids that never appear
     * stay unset.
     */
    public SurroundingInfo facilities;

    @Override
    public final void parse() {
        if (hasResponse()) {
            String response = getResponseBody();
            try {
                JSONObject json = new JSONObject(response);
                if (json.optInt("success", 0) == 1) {
                    success = true;
                    // jData and the XiaoquModel path must exist. If a level is missing, the code
                    // throws inside the try, leaving house null with success already true, so
                    // isValid fails through the house check.
                    JSONObject jData = json.optJSONObject("data");
                    // 小区信息
                    JSONObject jHouseDetail = jData.optJSONObject("XiaoquModel")
                            .optJSONObject("getXiaoquBaseInfoByCityPinyin");
                    house = new GJMessagePost(jHouseDetail);
                    // 配套设施
                    JSONObject jFacilities = jData.optJSONObject("XiaoquDetailPageModel");
                    if (jFacilities != null) {
                        JSONArray jaPeitao = jFacilities.optJSONArray("getXiaoquPeitao");
                        if (jaPeitao != null && jaPeitao.length() > 0) {
                            facilities = new SurroundingInfo();
                            for (int i = 0; i < jaPeitao.length(); i += 1) {
                                JSONObject joEquip = jaPeitao.optJSONObject(i);
                                if (joEquip != null) {
                                    // Each entry's equip_id chooses the field that receives its
                                    // content: 9 dining, 10 supermarket, 8 hospital, 4 bank, 13
                                    // transit, 14 subway, 2 nurserySchool, 1 middleSchool, 6
                                    // university. Other ids are ignored, including a missing id,
                                    // which reads as 0. When an id repeats, its last content wins.
                                    int equipId = joEquip.optInt("equip_id");
                                    String equipContent = joEquip.optString("content");
                                    if (equipId == 9) {
                                        facilities.dining = equipContent;
                                    } else if (equipId == 10) {
                                        facilities.supermarket = equipContent;
                                    } else if (equipId == 8) {
                                        facilities.hospital = equipContent;
                                    } else if (equipId == 4) {
                                        facilities.bank = equipContent;
                                    } else if (equipId == 13) {
                                        facilities.transit = equipContent;
                                    } else if (equipId == 14) {
                                        facilities.subway = equipContent;
                                    } else if (equipId == 2) {
                                        facilities.nurserySchool = equipContent;
                                    } else if (equipId == 1) {
                                        facilities.middleSchool = equipContent;
                                    } else if (equipId == 6) {
                                        facilities.university = equipContent;
                                    }
                                }
                            }
                        }
                    }
                    // 小区图片
                    JSONObject jPict = jData.optJSONObject("XiaoquPhotoModel");
                    if (jPict != null) {
                        JSONArray jaPict = jPict.optJSONArray("getXiaoquPhotoInfoByXiaoquId4Mobile");
                        if (jaPict != null && jaPict.length() > 0) {
                            // Capacity matches the array length, but entries with an empty image
                            // are skipped, so the vectors can end up shorter than the array.
                            thumbs = new Vector(jaPict.length());
                            images = new Vector(jaPict.length());
                            for (int i = 0; i < jaPict.length(); i += 1) {
                                JSONObject joPict = jaPict.optJSONObject(i);
                                if (joPict != null) {
                                    String thumbSrc = joPict.optString("thumb_image");
                                    String imgSrc = joPict.optString("image");
                                    // A photo without a full image is dropped entirely, even if it
                                    // has a thumbnail.
                                    if (!TextUtils.isEmpty(imgSrc)) {
                                        if (!imgSrc.startsWith("http://")) {
                                            imgSrc = "http://images.example/" + imgSrc;
                                        }
                                        if (!TextUtils.isEmpty(thumbSrc)) {
                                            if (!thumbSrc.startsWith("http://")) {
                                                thumbSrc = "http://images.example/" + thumbSrc;
                                            }
                                        } else {
                                            // A missing thumbnail falls back to the full image, so
                                            // every added thumbnail is non-empty.
                                            thumbSrc = imgSrc;
                                        }
                                        thumbs.add(thumbSrc);
                                        images.add(imgSrc);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final boolean isValid() {
        return hasResponse() && success && house != null;
    }

}
