/*
 * Stores and refreshes category filter definitions. Each definition is a VersionedFilter
 * serialized to a file in an app-private "filters" directory, under a subdirectory named after the
 * current city's id. getCategoryFilterFileName turns a category id, subcategory id, tag and url
 * into the file path used for both saving and reading. fetchCategoryFilter picks a server
 * interface, issues the request, and on a parseable reply saves the filter and records its file
 * name. updateCategoryFilter uses that record to skip filters already refreshed in this process.
 */
package com.oblalor.android.data;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.net.ServiceClient;
import com.oblalor.android.lib.net.SimpleRequest;
import com.oblalor.android.lib.net.SimpleResponse;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.Utils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 筛选项存储器
 */

public class FilterPersister {
    public static final String PREFIX_CATEGORY = "category";

    /**
     * File names of filters fetched and saved successfully; static, so it lasts for the whole
     * process, and nothing shown here removes entries.
     */
    private static ArrayList<String> sUpdatedCategoryFilters = new ArrayList<String>();

    /**
     * The path depends on the current city, so a city change reads and writes a different set of
     * files; the directory is created on first use.
     */
    private static String getFilterDir() {

        String userCenterDir =
                GJApplication.getContext().getDir("filters", Context.MODE_PRIVATE) + "/"
                        + GJDataHelper.getCurrentCityInfo(GJApplication.getContext()).cityId;

        File dirFile = new File(userCenterDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return userCenterDir;
    }

    /** 赶集筛选 */
    public static void saveCategoryFilter(
            int categoryId, int subCategoryId, String category, String url, VersionedFilter versionedFilter) {
        Utils.saveObject(versionedFilter, getCategoryFilterFileName(categoryId, subCategoryId, category, url));
    }

    /** 赶集筛选 */
    public static VersionedFilter readCategoryFilter(int categoryId, int subCategoryId, String category, String url) {
        return (VersionedFilter) Utils.deserializeObject(getCategoryFilterFileName(categoryId, subCategoryId, category,
                url));
    }

    /**
     * Examples: category 14 with tag "5" gives ".../category_14_5"; any other category with a url
     * uses the url's MD5; otherwise category 7 with subcategory 3 gives ".../category_7_3".
     */
    private static String getCategoryFilterFileName(int categoryId, int subCategoryId, String category, String url) {
        String filter = null;
        // 类目14带标签时优先按标签区分
        if (categoryId == 14 && !TextUtils.isEmpty(category)) {
            filter = String.format("%s/%s_%d_%s", getFilterDir(), PREFIX_CATEGORY, categoryId, category);
        } else if (!TextUtils.isEmpty(url)) {
            filter = String.format("%s/%s_%d_%s", getFilterDir(), PREFIX_CATEGORY, categoryId, StringUtil.MD5(url));
        } else {
            filter = String.format("%s/%s_%d_%d", getFilterDir(), PREFIX_CATEGORY, categoryId, subCategoryId);
        }
        return filter;
    }

    /**
     * Request choice in order: a non-empty url decides the interface; category 14 with a negative
     * subcategory uses the second-hand filter; otherwise the fallback below is used. tagId is
     * passed as the file-name tag, so saved keys match readCategoryFilter calls made with the same
     * tag.
     */
    public static void fetchCategoryFilter(final int categoryId, final int subcategoryId, final String tagId,
            final String url, final RequestListener callback) {
        Cityinfor currentCityInfo = GJDataHelper.getCurrentCityInfo(GJApplication.getContext());
        SimpleRequest req = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                req = new SimpleRequest();
                try {
                    // The url holds JSON whose first key is the interface name and whose value
                    // holds its arguments; for example
                    // {"GetMajorCategoryFilter":{"categoryId":"7"}} sends cityScriptIndex plus
                    // categoryId=7 as separate params.
                    JSONObject param = new JSONObject(url);
                    String interfaceName = param.keys().next().toString();
                    if (interfaceName.indexOf("GetMajorCategoryFilter") >= 0) {
                        req.interfaceName = "GetMajorCategoryFilter";
                        // The city index is province index * 100 + city index; for example
                        // province 3 and city 12 give 312.
                        req.addParam("cityScriptIndex", String.valueOf(currentCityInfo.provinceScriptIndex * 100
                                + currentCityInfo.scriptIndex));
                        JSONObject obj = param.getJSONObject(interfaceName);
                        Iterator<String> keys = obj.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            req.addParam(key.trim(), obj.getString(key));
                        }
                    } else {
                        req.interfaceName = interfaceName;
                        // For any other interface the whole argument object is sent as one
                        // jsonArgs string.
                        req.addParam("jsonArgs", param.getJSONObject(req.interfaceName).toString());
                    }
                } catch (Exception e) {
                    // If the url is not valid JSON, the method returns without sending a request,
                    // and the callback is never called.
                    return;
                }
            } catch (Exception e) {
                return;
            }
        } else if (categoryId == 14 && subcategoryId < 0) {
            // 二手市场的独特筛选
            req = new SimpleRequest();
            req.interfaceName = "SecondmarketFilter";
            try {
                JSONObject params = new JSONObject();
                params.put("categoryId", String.valueOf(categoryId));
                if (!TextUtils.isEmpty(tagId)) {
                    params.put("id", tagId);
                }
                req.addParam("jsonArgs", params.toString());
            } catch (Exception e1) {
                return;
            }
        }

        // Reached when there is no url and the category is not 14 with a negative subcategory.
        if (req == null) {
            req = new SimpleRequest();
            if (subcategoryId == -1 || subcategoryId == -1000) {
                if (categoryId == 14) {
                    req.interfaceName = "SecondmarketFilter";
                    req.addParam("jsonArgs", "{\"categoryId\":14}");
                } else {
                    req.interfaceName = "getFastCommonFilter";
                    JSONObject params = new JSONObject();
                    try {
                        params.put("cityScriptIndex", String.valueOf(currentCityInfo.provinceScriptIndex * 100
                                + currentCityInfo.scriptIndex));
                        params.put("categoryId", String.valueOf(categoryId));
                        // The version is sent empty, so the server is not told which filter
                        // version the client holds.
                        params.put("version", "");
                    } catch (Exception e) {
                        // 无视该错误
                    }
                    req.addParam("jsonArgs", params.toString());
                }
            } else {
                // A real subcategory asks for the major-category filter, with its ids URL-encoded
                // and a gzip response accepted.
                req.interfaceName = "GetMajorCategoryFilter";
                req.addParam("cityScriptIndex", String.valueOf(currentCityInfo.provinceScriptIndex * 100
                        + currentCityInfo.scriptIndex));
                req.addParam("categoryId", URLEncoder.encode(String.valueOf(categoryId)));
                req.addParam("majorCategoryScriptIndex", URLEncoder.encode(String.valueOf(subcategoryId)));

                req.addHeader("Accept-Encoding", "gzip");
            }
        }

        // Only an HTTP success whose body parses into a VersionedFilter is saved, recorded and
        // passed on; any other reply is dropped without calling the callback.
        req.requestListener = new RequestListener() {

            @Override
            public void onHttpComplete(RequestEntry requestEntry) {
                SimpleResponse resp = new SimpleResponse(requestEntry);
                if (resp.isHttpSuccess()) {
                    String responseText = resp.getPlainText();
                    VersionedFilter vf = VersionedFilter.parse(responseText);
                    if (vf != null) {
                        // 新的筛选数据已经获取到，需要保存
                        FilterPersister.saveCategoryFilter(categoryId, subcategoryId, tagId, url, vf);
                        // The name is built from the same arguments as the save, so it matches the
                        // key updateCategoryFilter checks.
                        String filename = getCategoryFilterFileName(categoryId, subcategoryId, tagId, url);
                        sUpdatedCategoryFilters.add(filename);

                        if (callback != null) {
                            // The parsed filter is passed to the callback in userData, so callers
                            // do not need to parse the body again.
                            requestEntry.userData = vf;
                            callback.onHttpComplete(requestEntry);
                        }
                    }
                }
            }

        };

        ServiceClient.getInstance().issueRequestEntry(req);
    }

    /**
     * Fetches with no callback only if this key has not been refreshed successfully yet; a failed
     * or still running fetch is not recorded, so a later call fetches again.
     */
    public static void updateCategoryFilter(int categoryId, int subcategoryId, String tagId, String url) {
        String filename = getCategoryFilterFileName(categoryId, subcategoryId, tagId, url);
        if (!sUpdatedCategoryFilters.contains(filename)) {
            fetchCategoryFilter(categoryId, subcategoryId, tagId, url, null);
        }
    }
}
