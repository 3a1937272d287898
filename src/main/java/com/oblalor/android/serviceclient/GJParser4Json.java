/*
 * Static helpers that turn server JSON into the app's model objects. Each InputStream overload
 * reads the whole stream into a string with StreamUtil, then either delegates to the string
 * overload or parses inline. The string parsers build a JSONObject or JSONArray and hand it to a
 * model constructor or factory. For most methods, empty input or a parse failure is not thrown to
 * the caller: it is caught, sometimes logged with printStackTrace, and the method returns null.
 */
package com.oblalor.android.serviceclient;

import android.text.TextUtils;

import com.oblalor.android.data.datamodel.GJCategorySummary;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.data.datamodel.GJFilterVersion;
import com.oblalor.android.data.datamodel.GJPostFilterVersion;
import com.oblalor.android.data.datamodel.GJPostsInfo;
import com.oblalor.android.data.datamodel.GJResumePositionConfig;
import com.oblalor.android.data.datamodel.GJResumePositionConfigFirst;
import com.oblalor.android.data.datamodel.GJStartAdver;
import com.oblalor.android.data.datamodel.WebSearchQueryIRResponse;
import com.oblalor.android.data.post.GJPostResult;
import com.oblalor.android.jobs.data.JobsResumeInfo;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.secondhand.data.SecondhandTagResult;
import com.oblalor.android.template.data.OptionDataSecondhandCarList;
import com.oblalor.android.template.data.OrderContentInfo;
import com.oblalor.android.template.data.TopConditonInfo;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GJParser4Json {
    public static final String TAG = "GJParser4Json";

    public static final Vector<GJCategroyVersion> parseCategory(String json) {
        Vector<GJCategroyVersion> categroyVersions = null;
        if (!TextUtils.isEmpty(json)) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(json);
                if (null != jsonArray && jsonArray.length() > 0) {
                    // The vector is created only for a non-empty array. An empty string, an empty
                    // array or malformed JSON all return null, while an array whose elements are
                    // all skipped returns an empty vector.
                    categroyVersions = new Vector<GJCategroyVersion>(0);
                    int length = jsonArray.length();
                    for (int index = 0; index < length; index++) {
                        JSONObject jsonData = jsonArray.optJSONObject(index);
                        if (null != jsonData) {
                            // Elements that are not objects, or for which the factory returns
                            // null, are skipped without stopping the loop.
                            GJCategroyVersion categroyVersion = GJCategroyVersion.createGJCategroyVersionFromJSON(jsonData);
                            if (null != categroyVersion) {
                                categroyVersions.add(categroyVersion);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return categroyVersions;
    }

    public static GJResumePositionConfig parseGJResumePositionConfig(String json) {
        GJResumePositionConfig resumePositionConfig = null;
        JSONObject json1 = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // Text that is not a JSON object, for example a top-level array, throws
                // JSONException, so the method returns null.
                json1 = new JSONObject(json);
                if (null != json1) resumePositionConfig = new GJResumePositionConfig(
                        json1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resumePositionConfig;
    }

    public static GJResumePositionConfigFirst parseGJResumePositionConfigNew(
            InputStream is) {
        String json = StreamUtil.getStringFromInputStream(is);
        return parseGJResumePositionConfigNew(json);
    }

    public static GJResumePositionConfigFirst parseGJResumePositionConfigNew(
            String json) {
        GJResumePositionConfigFirst resumePositionConfig = null;
        JSONArray json1 = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // This variant expects a top-level JSON array, unlike parseGJResumePositionConfig,
                // which expects an object.
                json1 = new JSONArray(json);
                if (null != json1) resumePositionConfig = new GJResumePositionConfigFirst(
                        json1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resumePositionConfig;
    }

    public static GJResumePositionConfig parseGJResumePositionConfig(
            InputStream is) {
        String json = StreamUtil.getStringFromInputStream(is);
        return parseGJResumePositionConfig(json);
    }

    /**
     * Same pattern as parseGJResumePositionConfig: a JSON object string becomes a GJFilterVersion,
     * with null for empty input or a parse failure.
     */
    public static GJFilterVersion parseGJFilterVersion(String json) {
        GJFilterVersion filterVersion = null;
        JSONObject json1 = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                json1 = new JSONObject(json);
                if (null != json1) filterVersion = new GJFilterVersion(json1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return filterVersion;
    }

    public static GJFilterVersion parseGJFilterVersion(InputStream is) {
        String json = StreamUtil.getStringFromInputStream(is);
        return parseGJFilterVersion(json);
    }

    public static GJPostsInfo parseGJPostInfo(InputStream is) {
        String json = StreamUtil.getStringFromInputStream(is);
        return parseGJPostInfo(json);
    }

    public static GJPostFilterVersion parseGJPostFilterVersion(InputStream is) {
        String json = StreamUtil.getStringFromInputStream(is);
        // No empty check or exception handling here: the raw string, possibly empty, goes straight
        // to the GJPostFilterVersion constructor.
        return new GJPostFilterVersion(json);
    }

    public static GJPostsInfo parseGJPostInfo(String json) {
        return null;
    }

    public static GJStartAdver parseGetStartAdver(InputStream is) {
        GJStartAdver gjAdver = null;
        String result = StreamUtil.getStringFromInputStream(is);
        if (!TextUtils.isEmpty(result)) {
            try {
                // The result is created before parsing, so on valid JSON a missing params, data or
                // field key stops the filling part-way. getJSONObject and getString throw on a
                // missing key, and the catch then returns a partly filled GJStartAdver rather than
                // null. Only empty input gives null.
                gjAdver = new GJStartAdver();
                JSONObject json = new JSONObject(result);
                // The useful fields sit two levels down, under params and then data.
                json = json.getJSONObject("params").getJSONObject("data");
                gjAdver.imgUrl = json.getString("imgUrl");
                gjAdver.expire = json.getString("expire");
                gjAdver.start = json.getString("start");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return gjAdver;
    }

    public static GJPostResult parseGJMessagePost(InputStream is) {
        String json = StreamUtil.getStringFromInputStream(is);
        return parseGJMessagePost(json);
    }

    public static GJPostResult parseGJMessagePost(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonData = new JSONObject(json);
                // Parse errors are swallowed here without being logged, and null is returned.
                return new GJPostResult(jsonData);
            } catch (JSONException e) {
            }
        }
        return null;
    }

    public static Vector<GJCategorySummary> parseGJCategorySummary(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                return parseGJCategorySummary(array);
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * Serves both the string overload and nested arrays such as webSearchCount. A null or empty
     * array returns null, and an exception thrown by any GJCategorySummary constructor discards
     * the whole list and returns null.
     */
    public static Vector<GJCategorySummary> parseGJCategorySummary(
            JSONArray array) {
        try {
            if (null != array && array.length() > 0) {
                // Capacity is set to the array length, but non-object elements are skipped, so the
                // result may hold fewer entries.
                Vector<GJCategorySummary> vData = new Vector<GJCategorySummary>(
                        array.length());
                JSONObject json = null;
                for (int index = 0; index < array.length(); index++) {
                    json = array.optJSONObject(index);
                    if (null != json) {
                        GJCategorySummary cs = new GJCategorySummary(json);
                        vData.add(cs);
                    }
                }
                return vData;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static WebSearchQueryIRResponse parseWebSearchQueryIRResponse(
            String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                WebSearchQueryIRResponse response = new WebSearchQueryIRResponse();
                JSONObject jsonObject = new JSONObject(json);
                // optBoolean defaults to false, so a missing jump key takes the web-search-count
                // branch.
                response.jump = jsonObject.optBoolean("jump");
                if (response.jump) {
                    // jumpInfo replaces the top-level object from here on; its category object
                    // supplies id and name, and major_category supplies script_index as the
                    // subcategory id, each defaulting to 0 when absent.
                    jsonObject = jsonObject.optJSONObject("jumpInfo");
                    if (null != jsonObject) {
                        JSONObject categoryJson = jsonObject
                                .optJSONObject("category");
                        if (null != categoryJson) {
                            response.jumpCategoryId = categoryJson.optInt("id",
                                    0);
                            response.jumpCategoryName = categoryJson
                                    .optString("name");
                        }
                        categoryJson = jsonObject.optJSONObject("major_category");
                        if (null != categoryJson) {
                            response.jumpSubcategoryId = categoryJson.optInt(
                                    "script_index", 0);
                            response.jumpSubcategoryName = categoryJson
                                    .optString("name");
                        }
                    }
                } else {
                    // A missing, non-array or empty webSearchCount leaves webSearchCounts null.
                    response.webSearchCounts = parseGJCategorySummary(jsonObject
                            .optJSONArray("webSearchCount"));
                }
                // The response is returned even when jumpInfo is absent, with only jump set to
                // true.
                return response;
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static SecondhandTagResult parseGJSecondhandTag(InputStream is) {
        SecondhandTagResult secondhandTagResult = null;
        String json = StreamUtil.getStringFromInputStream(is);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // The whole top-level object is passed to SecondhandTagResult; malformed text
                // raises JSONException, which is logged, and null is returned.
                secondhandTagResult = new SecondhandTagResult(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return secondhandTagResult;
    }

    public static OptionDataSecondhandCarList parserOptionDataSecondhandCarList(
            InputStream is, int type) {
        OptionDataSecondhandCarList optionList = null;
        String json = StreamUtil.getStringFromInputStream(is);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (null != jsonObject) {
                    JSONArray array = null;
                    // type selects the key: 1 reads brand, 2 reads tag, 3 reads car. Any other
                    // value leaves array null, as does a key whose value is not an array, and the
                    // method then returns null.
                    switch (type) {
                        case 1:
                            array = jsonObject.optJSONArray("brand");
                            break;
                        case 2:
                            array = jsonObject.optJSONArray("tag");
                            break;
                        case 3:
                            array = jsonObject.optJSONArray("car");
                            break;

                        default:
                            break;
                    }
                    if (null != array) {
                        optionList = new OptionDataSecondhandCarList(array);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return optionList;
    }

    public static JobsResumeInfo parserGetResumeList(InputStream is) {
        JobsResumeInfo mJobsResumeInfo = null;
        String json = StreamUtil.getStringFromInputStream(is);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // The whole top-level object goes to JobsResumeInfo with no data unwrapping,
                // unlike the two parsers below.
                mJobsResumeInfo = new JobsResumeInfo(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mJobsResumeInfo;
    }

    public static TopConditonInfo parserTopConditonList(InputStream is) {
        TopConditonInfo mTopConditonInfo = null;
        String json = StreamUtil.getStringFromInputStream(is);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                // A missing data key or one mapped to JSON null returns null. optJSONObject also
                // gives null when data is not an object, such as a string, so only an object
                // reaches TopConditonInfo.
                if (obj != null && !obj.isNull("data")) {
                    JSONObject jsonObject = obj.optJSONObject("data");
                    if (jsonObject != null) {
                        mTopConditonInfo = new TopConditonInfo(jsonObject);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mTopConditonInfo;
    }

    public static OrderContentInfo parserOrderContentList(InputStream is) {
        OrderContentInfo mOrderContentInfo = null;
        String json = StreamUtil.getStringFromInputStream(is);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                // Same envelope handling as parserTopConditonList: the model is built only from
                // the data object, and any other shape returns null.
                if (obj != null && !obj.isNull("data")) {
                    JSONObject jsonObject = obj.optJSONObject("data");
                    if (jsonObject != null) {
                        mOrderContentInfo = new OrderContentInfo(jsonObject);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mOrderContentInfo;
    }
}
