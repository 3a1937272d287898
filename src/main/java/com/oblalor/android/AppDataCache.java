/*
 * Keeps app-wide data in three places: the in-memory cache inherited from DataUtils,
 * SharedPreferences files, and files under the app's private directories. The major-category list
 * is read from memory under "last_category_nodes" or, failing that, from the acategories file,
 * which is first seeded from a bundled asset. The lookup and id-conversion helpers all search that
 * list, and CategoryVersionCallback refreshes both the memory entry and the file after
 * fetchCategoryVersions. Network helpers build an HttpTask, attach a listener and enqueue it on
 * RequestQueue. The remaining helpers read and write preference flags, or parse per-category and
 * per-city JSON files on demand.
 */
package com.oblalor.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.api.RequestBuilder;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.CityDataCallback;
import com.oblalor.android.data.constant.IActionLib;
import com.oblalor.android.data.datamode.GroupConfig;
import com.oblalor.android.data.datamode.UpdateInfo;
import com.oblalor.android.data.datamodel.CategoryCache;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.data.datamodel.CommunityItem;
import com.oblalor.android.data.datamodel.FilterConditionInfo;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ResultCallback;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.publish.model.PublishCategory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用型数据缓存
 */
public class AppDataCache extends DataUtils {
    /**
     * Created on first markFlag call and kept for the life of the process; markFlag never adds a
     * key twice, so the Vector behaves as a set.
     */
    private static Vector flaggedKeys;
    static boolean loaded = false;

    /**
     * A repeated call with the same key leaves the list unchanged.
     */
    public static void markFlag(final String key) {
        if (flaggedKeys == null) {
            flaggedKeys = new Vector();
        }
        if (!flaggedKeys.contains(key)) {
            flaggedKeys.add(key);
        }
    }

    /**
     * Returns false for every key until markFlag has run at least once.
     */
    public static boolean isFlagged(final String key) {
        if (flaggedKeys != null) {
            return flaggedKeys.contains(key);
        }
        return false;
    }

    /** 在给定集合中查找指定ID的大类信息，没有则返回null */
    public static synchronized CategoryNode findCategory(final Vector categories, final int categoryId) {
        // A null list makes the loop body never run, so the method returns null.
        for (int i = 0; categories != null && i < categories.size(); ++i) {
            final CategoryNode cn = (CategoryNode) categories.elementAt(i);
            if (categoryId == cn.getId()) {
                return (CategoryNode) categories.elementAt(i);
            }
        }
        return null;
    }

    /** 根据主类ID查找一级类目数据 */
    public static synchronized CategoryNode getCategory(final int categoryId) {
        // Goes through loadCategories, so the first call may read the list from disk and later
        // calls use the memory copy.
        final Vector categories = loadCategories();
        for (int i = 0; categories != null && i < categories.size(); ++i) {
            final CategoryNode cn = (CategoryNode) categories.elementAt(i);
            if (categoryId == cn.getId()) {
                return (CategoryNode) categories.elementAt(i);
            }
        }
        return null;
    }

    /************* 全局提醒信息存取API开始 *****************/
    public static void setCreditAlertState(final Context context, final boolean state) {
        // The "general" preferences file is also used by the RSS alert, refresh-count and
        // online-alert helpers, so their keys must stay distinct.
        SharedPreferences preferences = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("alertCreditState", true);
        editor.commit();
    }

    public static void setRssAlertState(final Context context, final boolean state) {
        SharedPreferences preferences = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("alertRssState", true);
        editor.commit();
    }

    /************* 全局提醒信息存取API结束 *****************/

    /************* 地理位置相关API开始 *****************/
    public static LocationInfo getLocationInfo() {
        // Returns null until setLocationInfo has stored a value in this process.
        return (LocationInfo) cache.get("GJLocationInfo");
    }

    /************* 地理位置相关API结束 *****************/

    /************* 版本更新相关API开始 *****************/
    /** 版本检查返回的UpdateInfo的缓存key（"gJUpdateInfo"下是GJUpdateInfo） */
    public static final String KEY_UPDATE_INFO = "updateInfo";

    /**
     * With no UpdateInfo cached yet (isUpdateInfoValid never accepted one), the answer defaults to
     * true; otherwise it is whatever getEnableMap reports.
     */
    public static boolean isUpdateNeeded() {
        UpdateInfo u = (UpdateInfo) get(KEY_UPDATE_INFO, false);
        if (u == null) {
            return true;
        }
        return u.getEnableMap();
    }

    /** 缓存服务器返回的版本信息；状态为0、1、2之一时有效 */
    public static boolean isUpdateInfoValid(final Context context, final UpdateInfo info) {
        // Example: status 3 or -1 returns false and leaves any earlier cached info in place;
        // status 0, 1 or 2 passes.
        if (info == null || info.getStatus() < 0 || info.getStatus() > 2) {
            return false;
        }
        // Besides validating, this caches the info under KEY_UPDATE_INFO, which is where
        // isUpdateNeeded later reads it.
        putCache(KEY_UPDATE_INFO, info);
        return true;
    }

    /** 记下本次提示升级的时间 */
    public static void saveUpdateInfo(final Context context, final UpdateInfo info) {
        // Only the check time is persisted, in the "GJUpdateInfo" file under "CheckTime";
        // getUpdateCheckRecord reads the same key back.
        context.getSharedPreferences("GJUpdateInfo", Context.MODE_PRIVATE).edit().putLong("CheckTime", info.getCheckTime()).commit();
    }

    /** 上次提示升级的记录，只带checkTime */
    public static UpdateInfo getUpdateCheckRecord(final Context context) {
        UpdateInfo record = new UpdateInfo();
        // Yields 0 when saveUpdateInfo has never run.
        record.setCheckTime(context.getSharedPreferences("GJUpdateInfo", Context.MODE_PRIVATE).getLong("CheckTime", 0));
        return record;
    }

    /************* 版本更新相关API结束 *****************/

    /************* 一二级目录相关API开始 *****************/
    public static Vector loadCategories() {
        // The memory copy wins once present, so a list written by CategoryVersionCallback is seen
        // immediately without touching disk.
        if (hasCache("last_category_nodes")) {
            return (Vector) get("last_category_nodes", false);
        } else {
            return loadCategoriesFromDisk();
        }
    }

    private static Vector loadCategoriesFromDisk() {
        // Any exception, including a failed parse, is swallowed, so the method returns whatever
        // was assigned before the failure, possibly null.
        Vector categorys = null;
        try {
            // Same path CategoryVersionCallback writes to, so a downloaded category list replaces
            // the bundled one.
            // The main app keeps its GJCategroyVersion list in acategories_data (DataCore); this list has its own file.
            String path = GJApplication.getInstance().getDir("acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "acategories_nodes";
            File file = new File(path);
            if (file.exists()) {
                // The file is first tried as a serialized object, the format
                // CategoryVersionCallback saves; if that yields null it is read as text and parsed
                // as a data-model list.
                categorys = (Vector) DensityUtil2.readObject(path);
                if (categorys == null) {
                    categorys = ApiResponseParser.parseDataModelList(StreamUtil.readString(new FileInputStream(file)));
                }
                // Only a non-empty list is cached, so an empty or null result makes the next
                // loadCategories call read the disk again.
                if ((null != categorys) && (categorys.size() > 0)) {
                    putCache("last_category_nodes", categorys);
                }
            } else {
                Context context = GJApplication.getInstance();
                if (!file.exists()) {
                    try {
                        // The bundled asset is copied into the private file, so from then on the
                        // file exists and later calls take the branch above.
                        InputStream inputStream = context.getAssets().open("acategories_data", 0);
                        OutputStream outputStream = new FileOutputStream(file);
                        StreamUtil.copy(inputStream, outputStream);
                        outputStream.close();
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (FileNotFoundException e) {
                        Logger.exception("DataCore", e);
                    } catch (IOException e) {
                        Logger.exception("DataCore", e);
                    }
                }
                // Reads the freshly copied file with the same object-then-text fallback as the
                // branch above.
                categorys = (Vector) DensityUtil2.readObject(path);
                if (categorys == null) {
                    categorys = ApiResponseParser.parseDataModelList(StreamUtil.readString(new FileInputStream(file)));
                }
                if ((null != categorys) && (categorys.size() > 0)) {
                    putCache("last_category_nodes", categorys);
                }
            }
        } catch (Exception e) {
        }
        return categorys;
    }

    /**
     * The request is sent asynchronously; CategoryVersionCallback receives the response, stores
     * the new list unless checkOnly is set, and passes the outcome to callback.
     */
    public static void fetchCategoryVersions(final Context appContext, final ResultCallback callback, final City invokerCity, final boolean checkOnly) {
        ApiRequestSender.getInstance();
        HttpCompleteListener r = new CategoryVersionCallback(checkOnly, appContext, callback);
        HttpPost request = RequestBuilder.createCategoryVersionRequest(appContext, invokerCity, checkOnly);
        HttpTask task = new HttpTask(0, request);
        task.setListener(r);
        RequestQueue.getInstance().enqueue(task);
    }

    /************* 一二级目录相关API结束 *****************/

    /************* 城市信息相关API开始 *****************/
    public static boolean loadCityInfo(final Context context, final City city) {
        boolean res = false;
        try {
            // Example: a city whose cityCode is "bj" is read from cityInfor/bj_cityInfor_data.
            FileInputStream fis = new FileInputStream(context.getDir("cityInfor", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + city.cityCode + "_cityInfor_data");
            GroupConfig rs = GroupConfig.parse(fis);
            // Returns true only when the file parses and has groups; a missing or unreadable file
            // ends in the catch and returns false without changing city.
            if ((null != rs) && rs.getGroups() != null) {
                city.loadFromDataModel(rs);
                res = true;
                StreamUtil.closeQuietly(fis);
            }
        } catch (Exception e) {
        }
        return res;
    }

    /** 下载城市的区县街道数据文件（checkOnly时只检查能否取到），完成后回调 */
    public static void loadCityData(final Context context, final City city, final boolean checkOnly, final ResultCallback callback) {
        Map params = new HashMap();
        // The city is identified to the server by its script index, not by its code.
        params.put("cityScriptIndex", String.valueOf(city.getScriptIndex()));
        HttpTask task = new HttpTask(0, RequestBuilder.createRequest(context, params, "json2", "GetLastGeography", true));
        task.setListener(new CityDataCallback(context, city, checkOnly, callback));
        RequestQueue.getInstance().enqueue(task);
    }

    /************* 城市信息相关API结束 *****************/

    /************* 绑定状态相关API开始 *****************/
    public static String getHasPhone(final Context context) {
        // Returns the stored "hasPhone" string, first converting a legacy "isPhone" boolean if one
        // is still present.
        SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        if (preferences.contains("isPhone")) {
            SharedPreferences.Editor editor = preferences.edit();
            // 将旧的isPhone标记迁移为hasPhone
            if (preferences.getBoolean("isPhone", false)) {
                // A legacy true becomes a fixed non-"0" number string and a legacy false becomes
                // "0", so callers only ever compare against "0".
                editor.putString("hasPhone", "12345678900");
            } else {
                editor.putString("hasPhone", "0");
            }
            editor.remove("isPhone").commit();
        }
        // Falls back to "0" when nothing has been stored.
        return preferences.getString("hasPhone", "0");
    }

    /**
     * If a legacy "isPhone" key still exists, the next getHasPhone call overwrites the value
     * written here.
     */
    public static void setHasPhone(final Context context, final String hasPhone) {
        SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("hasPhone", hasPhone);
        editor.commit();
    }

    /************* 绑定状态相关API结束 *****************/

    /************* 定位相关API开始 *****************/
    public static Long getLastLocationTime() {
        // Returns 0 when no location has been stored, and also when the stored value does not
        // parse as a long.
        Object o = cache.get("LastLocationTime");
        if (o == null) {
            return 0l;
        } else {
            return StringUtils.parseLong(String.valueOf(o), 0l);
        }
    }

    public static void setLocationInfo(final LocationInfo info) {
        // The timestamp is taken at the moment of storing, in milliseconds, which
        // getLastLocationTime later reads back.
        cache.put("GJLocationInfo", info);
        cache.put("LastLocationTime", System.currentTimeMillis());
    }

    /************* 定位相关API结束 *****************/
    /** 发送PV统计验证用 */
    public static void postPvStat(final Context appContext, final String versionTag, final String cityId, final int categoryId, final int majorCategoryScriptIndex, final HttpCompleteListener listener) {
        ApiRequestSender.getInstance();
        // Example: versionTag "a1", cityId "12", categoryId 5, index 3 produce
        // {"puid":"a1","city":"12","categoryId":"5","majorCategoryScriptIndex":"3"}, with every
        // value quoted as a string.
        final StringBuffer reqBody = new StringBuffer();
        reqBody.append('{');
        reqBody.append("\"puid\":\"" + versionTag + "\",");
        reqBody.append("\"city\":\"" + cityId + "\",");
        reqBody.append("\"categoryId\":\"" + categoryId + "\",");
        reqBody.append("\"majorCategoryScriptIndex\":\"" + majorCategoryScriptIndex + "\"");
        reqBody.append('}');
        Map args = new HashMap();
        // The JSON text is URL-encoded and sent as the single "jsonArgs" parameter of the
        // PostPvStat call.
        args.put("jsonArgs", URLEncoder.encode(reqBody.toString()));
        HttpUriRequest request = ApiRequests.createApiRequest(appContext, args, "json2", "PostPvStat", true);
        request.setHeader("Accept-Encoding", "gzip");
        HttpTask t = new HttpTask(0, request);
        t.setListener(listener);
        RequestQueue.getInstance().enqueue(t);
    }

    /** 获取detail页面刷新提示次数 */
    public static int getRefreshPromptCount(final Context context) {
        // Returns 0 when the count has never been set.
        SharedPreferences preferences = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        return preferences.getInt("refreshPromptCount", 0);
    }

    /** 设置detail页面刷新提示次数 */
    public static void setRefreshPromptCount(final Context context, final int count) {
        SharedPreferences preferences = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("refreshPromptCount", count);
        editor.commit();
    }

    public static int toScriptIndex(final int categoryId) {
        // Example: categoryId 13 always maps to 6; another id maps to the index of the first list
        // node with that id, and an id found nowhere (or a null list) gives -1.
        int scriptIndex = -1;
        final Vector vector = AppDataCache.loadCategories();
        if (13 == categoryId) {
            scriptIndex = 6;
        } else if (vector != null) {
            Iterator iterator = vector.iterator();
            while (iterator.hasNext()) {
                CategoryNode categoryNode = (CategoryNode) iterator.next();
                if (categoryNode.getId() == categoryId) {
                    scriptIndex = categoryNode.getIndex();
                    break;
                }
            }
        }
        return scriptIndex;
    }

    public static int toCategoryId(final int scriptIndex) {
        // Unlike toScriptIndex, an index matched by no node comes back unchanged, so the result is
        // not -1 on a miss.
        int categoryId = scriptIndex;
        final Vector vector = AppDataCache.loadCategories();
        // Mirrors the special case in toScriptIndex: script index 6 maps back to category 13
        // without a list search.
        if (6 == scriptIndex) {
            categoryId = 13;
        } else if (null != vector) {
            Iterator iterator = vector.iterator();
            while (iterator.hasNext()) {
                CategoryNode categoryNode = (CategoryNode) iterator.next();
                if (categoryNode.getIndex() == scriptIndex) {
                    categoryId = categoryNode.getId();
                    break;
                }
            }
        }
        return categoryId;
    }

    /** 用于持久化上次更新在线状态的提示状态 */
    public static void setOnlineAlertState(final Context context, final boolean state) {
        SharedPreferences preferences = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("alertOnlineState", true);
        editor.commit();
    }

    public static boolean getOnlineAlertState(final Context context) {
        SharedPreferences preferences = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        return preferences.getBoolean("alertOnlineState", false);
    }

    public static CategoryCache loadCategoryDetail(final int categoryId, final String cityId) {
        CategoryCache res = null;
        // Example: categoryId 7 with cityId "bj" gives suffix "7-bj" and cache key
        // "last_category_versions_new7-bj"; an empty cityId gives just "7".
        String filePath = String.valueOf(categoryId);
        if (!TextUtils.isEmpty(cityId)) {
            filePath = filePath + "-" + cityId;
        }
        if (AppDataCache.hasCache("last_category_versions_new" + filePath)) {
            res = (CategoryCache) AppDataCache.get("last_category_versions_new" + filePath, false);
        } else {
            Context context = GJApplication.getInstance();
            // A value read from disk here is returned but not put into the cache, so each call
            // without a cached entry reads the file again.
            if (new File(context.getDir("acategories_new", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "acategories_data_new" + filePath).exists()) {
                try {
                    FileInputStream fis = new FileInputStream(context.getDir("acategories_new", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "acategories_data_new" + filePath);
                    String jsonStr = StreamUtil.readString(fis);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Only a response whose "status" is present and equals 0 is turned into a
                    // CategoryCache; any other status, or a parse error, returns null.
                    if (!jsonObject.isNull("status") && (0 == jsonObject.getInt("status"))) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        res = new CategoryCache(data);
                    }
                    StreamUtil.closeQuietly(fis);
                } catch (Exception e) {
                }
            }
        }
        return res;
    }

    public static PublishCategory loadPostResumeData(final int id) {
        PublishCategory res = null;
        Context context = GJApplication.getInstance();
        // Example: id 3 reads post_acategories/post_resume_data3; a missing file returns null.
        if (new File(context.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "post_resume_data" + id).exists()) {
            try {
                FileInputStream fis = new FileInputStream(context.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "post_resume_data" + id);
                String jsonStr = StreamUtil.readString(fis);
                JSONArray jsonArray = new JSONArray(jsonStr);
                // Only the first element of the array is used; an empty array leaves the result
                // null.
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.optJSONObject(0);
                    res = new PublishCategory(jsonObject);
                }
                StreamUtil.closeQuietly(fis);
            } catch (Exception e) {
            }
        }
        return res;
    }

    /**
     * Same search as findCategory, but not synchronized.
     */
    public static CategoryNode findCategoryInList(final Vector categories, final int categoryId) {
        if (categories != null) {
            for (int i = 0; i < categories.size(); ++i) {
                CategoryNode cn = (CategoryNode) categories.elementAt(i);
                if (cn.getId() == categoryId) {
                    return cn;
                }
            }
        }
        return null;
    }

    private static CategoryNode findEnabledCategory(final Vector categories, final int categoryId) {
        if (categories != null) {
            for (int i = 0; i < categories.size(); ++i) {
                CategoryNode cn = (CategoryNode) categories.elementAt(i);
                // A node counts as a match only when its id matches and isLocked() returns true.
                if ((cn.getId() == categoryId) && cn.isLocked()) {
                    return cn;
                }
            }
        }
        return null;
    }

    public static boolean isCategoryEnabled(final int majorCategoryId, final int subCategoryId) {
        // Reads the file directly instead of through loadCategories, so every call re-reads disk
        // and re-caches a non-empty list.
        final Vector majorCategories = AppDataCache.loadCategoriesFromDisk();
        final CategoryNode majorCategory = AppDataCache.findEnabledCategory(majorCategories, majorCategoryId);
        boolean enable = false;
        // Both the major node and its matching child must pass the isLocked check; a missing major
        // node gives false.
        if ((null != majorCategory) && (AppDataCache.findEnabledCategory(majorCategory.getChildren(), subCategoryId) != null)) {
            enable = true;
        }
        return enable;
    }

    /************* 小区信息相关API开始 *****************/
    public static void saveMyXiaoqu(final Context context, final CommunityItem xiaoqu) {
        // A null item is ignored, leaving earlier saved values in place.
        if (xiaoqu != null) {
            SharedPreferences preferences = context.getSharedPreferences("xiaoqu", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("id", xiaoqu.id);
            editor.putString("name", xiaoqu.name);
            editor.putString("pinyin", xiaoqu.pinyin);
            editor.putString("latlng", xiaoqu.latlng);
            // Several fields are stored under keys that differ from their names (district under
            // "firstLetter", rank under "cityScriptIndex", isLastInSection under "showDivider");
            // getMyXiaoqu reads the same keys, so any change must be made in both methods.
            editor.putString("firstLetter", xiaoqu.district);
            editor.putInt("cityScriptIndex", xiaoqu.rank);
            editor.putBoolean("showDivider", xiaoqu.isLastInSection);
            editor.putInt("cityId", xiaoqu.cityId);
            editor.putString("cityDomain", xiaoqu.cityDomain);
            editor.commit();
            putCache("myXiaoqu", xiaoqu);
        }
    }

    public static CommunityItem getMyXiaoqu(final Context context) {
        // The memory copy is preferred; preferences are read only when nothing is cached, and the
        // rebuilt item is then cached.
        CommunityItem xiaoqu = (CommunityItem) get("myXiaoqu", false);
        if (null == xiaoqu) {
            SharedPreferences preferences = context.getSharedPreferences("xiaoqu", Context.MODE_PRIVATE);
            String xiaoquId = preferences.getString("id", null);
            // An empty or missing id means nothing was saved, so null is returned.
            if (!TextUtils.isEmpty(xiaoquId)) {
                xiaoqu = new CommunityItem();
                xiaoqu.id = xiaoquId;
                xiaoqu.name = preferences.getString("name", null);
                xiaoqu.pinyin = preferences.getString("pinyin", null);
                xiaoqu.latlng = preferences.getString("latlng", null);
                xiaoqu.district = preferences.getString("firstLetter", null);
                xiaoqu.rank = preferences.getInt("cityScriptIndex", 0);
                xiaoqu.isLastInSection = preferences.getBoolean("showDivider", false);
                xiaoqu.cityId = preferences.getInt("cityId", 0);
                xiaoqu.cityDomain = preferences.getString("cityDomain", null);
                putCache("myXiaoqu", xiaoqu);
            }
        }
        return xiaoqu;
    }

    /************* 小区信息相关API结束 *****************/
    /** 开启push连接 */
    public static void enablePushConnection() {
        final Context context = GJApplication.getInstance();
        // The flag is set and the broadcast sent only when no user is logged in; when one is
        // logged in, nothing happens.
        if (!LoginManager.isLoggedIn(context)) {
            SharedPreferences preferences = context.getSharedPreferences("ganjilib-generic", Context.MODE_PRIVATE);
            preferences.edit().putBoolean("can_establish_push_connection", true).commit();
            context.sendBroadcast(new Intent(IActionLib.ACTION_OPEN_SOCKET));
        }
    }

    public static String[] getCategoryNames(final int leafCategoryId, final int rank3CategoryId) {
        // Always returns two entries, the major-category name and the child name, each "" when its
        // node is not found.
        String[] names = new String[2];
        final Vector majors = AppDataCache.loadCategories();
        CategoryNode categoryNode = AppDataCache.findCategoryInList(majors, leafCategoryId);
        names[0] = (null == categoryNode) ? "" : categoryNode.getName();
        if (null == categoryNode) {
            names[1] = "";
        } else {
            // The second id is looked up only among the children of the node found for the first
            // id.
            CategoryNode childNode = AppDataCache.findCategoryInList(categoryNode.getChildren(), rank3CategoryId);
            names[1] = (null == childNode) ? "" : childNode.getName();
        }
        return names;
    }

    public static FilterConditionInfo loadPostFilter(final int majorCategoryId, final int categoryId) {
        FilterConditionInfo res = null;
        Context context = GJApplication.getInstance();
        // Example: major 2 and category 9 read post_acategories/2_9_post_filter_data; a missing
        // file returns null.
        String path = context.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + majorCategoryId + "_" + categoryId + "_post_filter_data";
        if (new File(path).exists()) {
            try {
                FileInputStream fis = new FileInputStream(context.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + majorCategoryId + "_" + categoryId + "_post_filter_data");
                String jsonStr = StreamUtil.readString(fis);
                // The whole file text goes to the FilterConditionInfo constructor, and any
                // exception leaves the result null.
                res = new FilterConditionInfo(jsonStr);
                StreamUtil.closeQuietly(fis);
            } catch (Exception e) {
            }
        }
        return res;
    }
}
