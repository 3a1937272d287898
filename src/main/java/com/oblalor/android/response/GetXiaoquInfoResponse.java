/*
 * Parses one residential area's detail reply into a GJMessagePost of its base info, an optional
 * SurroundingInfo of nearby facilities and an optional list of photo URLs. The three parts come
 * from separate models under "data". The facilities and photos are skipped when their model or
 * array is absent, leaving those fields null. Every exception is swallowed, so isSuccess relies on
 * mSuccess and on mGjMessagePost having been built.
 */
package com.oblalor.android.response;

import com.oblalor.android.data.datamodel.SurroundingInfo;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.net.SimpleResponse;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetXiaoquInfoResponse extends SimpleResponse {
    public boolean mSuccess;
    public GJMessagePost mGjMessagePost;
    public SurroundingInfo mXiaoquPeitaoEntity;
    public Vector<String> mImages;

    @Override
    public void parse() {
        if (isHttpSuccess()) {
            String plainStr = getPlainText();
            try {
                JSONObject jsonObject = new JSONObject(plainStr);
                int code = jsonObject.optInt("success", 0);
                if (code == 1) {
                    // Set before the nested reads. A missing "data" or "XiaoquModel" throws before
                    // mGjMessagePost is assigned, so isSuccess still reports failure.
                    mSuccess = true;
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    JSONObject xiaoquModelObject = dataObject.optJSONObject("XiaoquModel");
                    JSONObject baseInfoObject = xiaoquModelObject
                            .optJSONObject("getXiaoquBaseInfoByCityPinyin");
                    // From here on, a later exception keeps success true with the facilities or
                    // photos only partly filled.
                    mGjMessagePost = new GJMessagePost(baseInfoObject);
                    JSONObject detailPageObject = dataObject.optJSONObject("XiaoquDetailPageModel");
                    if (detailPageObject != null) {
                        JSONArray peitaoArray = detailPageObject.optJSONArray("getXiaoquPeitao");
                        if (peitaoArray != null && peitaoArray.length() > 0) {
                            mXiaoquPeitaoEntity = new SurroundingInfo();
                            // Each element's numeric equip_id picks one facility field: 14 sets
                            // subway and 4 sets bank, for example. Ids not listed are ignored, and
                            // a repeated id overwrites the earlier text.
                            for (int i = 0; i < peitaoArray.length(); i++) {
                                // Non-object elements yield null and are skipped.
                                JSONObject tempJsonObject = peitaoArray.optJSONObject(i);
                                if (tempJsonObject != null) {
                                    int equip_id = tempJsonObject.optInt("equip_id");
                                    String content = tempJsonObject.optString("content");
                                    if (equip_id == 9) {
                                        mXiaoquPeitaoEntity.dining = content;
                                    } else if (equip_id == 10) {
                                        mXiaoquPeitaoEntity.supermarket = content;
                                    } else if (equip_id == 8) {
                                        mXiaoquPeitaoEntity.hospital = content;
                                    } else if (equip_id == 4) {
                                        mXiaoquPeitaoEntity.bank = content;
                                    } else if (equip_id == 13) {
                                        mXiaoquPeitaoEntity.transit = content;
                                    } else if (equip_id == 14) {
                                        mXiaoquPeitaoEntity.subway = content;
                                    } else if (equip_id == 2) {
                                        mXiaoquPeitaoEntity.nurserySchool = content;
                                    } else if (equip_id == 1) {
                                        mXiaoquPeitaoEntity.middleSchool = content;
                                    } else if (equip_id == 6) {
                                        mXiaoquPeitaoEntity.university = content;
                                    }
                                }
                            }
                        }
                    }

                    JSONObject photoObject = dataObject.optJSONObject("XiaoquPhotoModel");
                    if (photoObject != null) {
                        JSONArray photoArray = photoObject.optJSONArray("getXiaoquPhotoInfoByXiaoquId4Mobile");
                        if (photoArray != null && photoArray.length() > 0) {
                            // Sized to the array length, but entries without a usable image are
                            // skipped, so it can end up shorter or empty.
                            mImages = new Vector<String>(photoArray.length());
                            for (int i = 0; i < photoArray.length(); i++) {
                                JSONObject tempJsonObject = photoArray.optJSONObject(i);
                                if (tempJsonObject != null) {
                                    String singleImageUrl;
                                    singleImageUrl = tempJsonObject.optString("image");
                                    // optString returns an empty string for a missing key and the
                                    // text "null" for a JSON null, so both are rejected here.
                                    if (singleImageUrl != null && singleImageUrl.length() > 0 && !singleImageUrl.equals("null")) {
                                        if (!singleImageUrl.startsWith("http://")) {
                                            singleImageUrl = "http://image.ganjistatic1.com/" + singleImageUrl;
                                        }
                                        mImages.add(singleImageUrl);
                                    } else {
                                        // Falls back to the thumbnail only when the main image is
                                        // unusable, and applies the same checks and prefix. An
                                        // entry with neither adds nothing.
                                        singleImageUrl = tempJsonObject.optString("thumb_image");
                                        if (singleImageUrl != null && singleImageUrl.length() > 0 && !singleImageUrl.equals("null")) {
                                            if (!singleImageUrl.startsWith("http://")) {
                                                singleImageUrl = "http://image.ganjistatic1.com/" + singleImageUrl;
                                            }
                                            mImages.add(singleImageUrl);
                                        }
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
    public boolean isSuccess() {
        // Both conditions are needed, since mSuccess is set before the base info is parsed.
        return isHttpSuccess() && mSuccess && mGjMessagePost != null;
    }
}
