/*
 * Fetches and caches category filters for the current city. requestFilter picks one of four
 * request shapes from jsonArgs, the category id and the minor id, and attaches a
 * FilterLoadCallback that serializes the result to the file named by buildFilePath; loadFilter
 * reads that file back. The directory includes the current city id, so switching city gives
 * different paths. filterKeys remembers which paths were fetched in this process so prefetchFilter
 * can skip them.
 */
package com.oblalor.android.data;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class FilterMgr {
    /**
     * Holds full file paths and lives only in memory, so after a restart a prefetch requests again
     * even if the file exists.
     */
    static ArrayList filterKeys = new ArrayList();

    private static String getCacheDir() {
        // Each city gets its own subfolder under the private filters directory.
        String dir = GJApplication.getInstance().getDir("filters", Context.MODE_PRIVATE) + "/"
                + DataUtils.getCurrentCity(GJApplication.getInstance()).cityId;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    public static void saveFilter(int categoryId, int minCategoryId, String jsonArgs,
            VersionedFilter filter) {
        DensityUtil2.saveObject(filter, buildFilePath(categoryId, minCategoryId, jsonArgs));
    }

    public static VersionedFilter loadFilter(int categoryId, int minCategoryId, String jsonArgs) {
        // Returns null when nothing is read; loaded groups get initPinDates just as network
        // results do before reaching a listener.
        VersionedFilter result = (VersionedFilter) DensityUtil2.readObject(buildFilePath(
                categoryId, minCategoryId, jsonArgs));
        if (result != null) {
            for (final FilterGroup3 group : (ArrayList<FilterGroup3>) result.filters) {
                FilterGroup3.initPinDates(group, result.categoryId, result.scriptIndex);
            }
        }
        return result;
    }

    static String buildFilePath(int categoryId, int minCategoryId, String jsonArgs) {
        String filePath = null;
        // With jsonArgs the minor id is ignored and the sanitized jsonArgs names the file;
        // otherwise categoryId 7 and minCategoryId 3 give .../category_7_3.
        if (!TextUtils.isEmpty(jsonArgs)) {
            filePath = String.format("%s/%s_%d_%s", getCacheDir(), "category", categoryId,
                    StringUtils.sanitize(jsonArgs));
        } else {
            filePath = String.format("%s/%s_%d_%d", getCacheDir(), "category", categoryId,
                    minCategoryId);
        }
        return filePath;
    }

    /**
     * Returns false only when the request could not be built; true means queued, and the listener
     * hears back only on a successful, parsable response.
     */
    public static boolean requestFilter(int categoryId, int minCategoryId, String jsonArgs,
            HttpCompleteListener listener) {
        City city = DataUtils.getCurrentCity(GJApplication.getInstance());
        ParamTask task;
        if (!TextUtils.isEmpty(jsonArgs)) {
            try {
                task = new ParamTask();
                JSONObject node = new JSONObject(jsonArgs);
                // Only the first top-level key is used; an empty object makes next() throw, caught
                // below as false.
                String key = node.keys().next().toString();
                if (key.indexOf("GetMajorCategoryFilter") >= 0) {
                    task.apiPath = "GetMajorCategoryFilter";
                    // regionCode 3 and scriptIndex 5 give cityScriptIndex 305.
                    task.putParam("cityScriptIndex",
                            String.valueOf(city.regionCode * 100 + city.scriptIndex));
                    JSONObject arragges = node.getJSONObject(key);
                    Iterator keysInObject = arragges.keys();
                    while (keysInObject.hasNext()) {
                        String arrgesKey = (String) keysInObject.next();
                        task.putParam(arrgesKey.trim(), arragges.getString(arrgesKey));
                    }
                } else {
                    // Any other first key becomes the API path itself, with its nested object sent
                    // as the jsonArgs parameter.
                    task.apiPath = key;
                    task.putParam("jsonArgs", node.getJSONObject(task.apiPath).toString());
                }
            } catch (Exception e) {
                return false;
            }
        } else if (categoryId == 14) {
            task = new ParamTask();
            task.apiPath = "SecondmarketFilter";
            try {
                JSONObject node = new JSONObject();
                node.put("categoryId", String.valueOf(categoryId));
                task.putParam("jsonArgs", node.toString());
            } catch (Exception e) {
                return false;
            }
        } else {
            task = new ParamTask();
            // Minor ids -1 and -1000 select the fast common filter, sent as one JSON parameter
            // with an empty version; put failures are ignored.
            if ((minCategoryId == -1) || (minCategoryId == -1000)) {
                task.apiPath = "getFastCommonFilter";
                JSONObject node = new JSONObject();
                try {
                    node.put("cityScriptIndex",
                            String.valueOf(city.regionCode * 100 + city.scriptIndex));
                    node.put("categoryId", String.valueOf(categoryId));
                    node.put("version", "");
                } catch (Exception e) {
                }
                task.putParam("jsonArgs", node.toString());
            } else {
                // All other cases send separate parameters passed through StringUtils.encode and
                // ask for a gzip response.
                task.apiPath = "GetMajorCategoryFilter";
                task.putParam("cityScriptIndex",
                        String.valueOf(city.regionCode * 100 + city.scriptIndex));
                task.putParam("categoryId",
                        StringUtils.encode(String.valueOf(categoryId)));
                task.putParam("majorCategoryScriptIndex",
                        StringUtils.encode(String.valueOf(minCategoryId)));
                task.putHeader("Accept-Encoding", "gzip");
            }
        }
        task.listener = new FilterLoadCallback(categoryId, minCategoryId, jsonArgs, listener);
        RequestQueue.getInstance().enqueue(task);
        return true;
    }

    public static void prefetchFilter(int categoryId, int majorCategoryId, String jsonArgs) {
        // Skips only paths already completed in this process; a request still in flight is not
        // recorded, so two quick calls both send.
        String key = buildFilePath(categoryId, majorCategoryId, jsonArgs);
        if (!filterKeys.contains(key)) {
            requestFilter(categoryId, majorCategoryId, jsonArgs, null);
        }
    }
}
