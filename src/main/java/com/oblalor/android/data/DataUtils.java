package com.oblalor.android.data;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.AppSettings;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.api.RequestBuilder;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.data.datamode.CityResponse;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.data.db.DBManagerBasic;
import com.oblalor.android.data.version.DataVersion;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.upgrade.UpgradeTo2_9_2;
import com.oblalor.android.upgrade.UpgradeTo3_0_0;
import com.oblalor.android.upgrade.UpgradeTo3_5_0;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Static data helpers of the app: the in-memory object cache under its call names, the current
 * city, device ids, the local data upgrade and the version check.
 */
public class DataUtils extends GJDataHelper {
    /** 内存缓存，与GJDataHelper.hashtable为同一个表 */
    protected static final Hashtable<String, Object> cache = hashtable;

    /** 取缓存对象，remove为true时同时移除 */
    public static Object getCache(String key, boolean remove) {
        return get(key, remove);
    }

    public static Object getObject(String key, boolean remove) {
        return get(key, remove);
    }

    public static Object getData(String key, boolean remove) {
        return get(key, remove);
    }

    public static Object getStoredValue(String key, boolean remove) {
        return get(key, remove);
    }

    public static Object getCachedObject(String key, boolean remove) {
        return get(key, remove);
    }

    public static Object restoreObject(String key, boolean remove) {
        return get(key, remove);
    }

    public static Object loadObject(String key, boolean remove) {
        return get(key, remove);
    }

    public static boolean hasCache(String key) {
        return key != null && isContainsKey(key);
    }

    public static void putCache(String key, Object value) {
        put(key, value);
    }

    public static void putData(String key, Object value) {
        put(key, value);
    }

    public static void putObject(String key, Object value) {
        put(key, value);
    }

    /** 存入缓存并返回新key */
    public static String put(Object value) {
        return putTempData(value);
    }

    public static String putObject(Object value) {
        return putTempData(value);
    }

    /** 生成新的缓存key */
    public static String createKey() {
        return creatKey();
    }

    public static String newKey() {
        return creatKey();
    }

    public static String generateKey() {
        return creatKey();
    }

    public static String createRequestId() {
        return creatKey();
    }

    public static void showToast(Context context, String message) {
        toast(context, message);
    }

    public static void showToast(Context context, String message, int duration) {
        toast(context, message, duration);
    }

    public static void showMessage(Context context, String message) {
        toast(context, message);
    }

    /** 当前城市；未选择城市时返回groupId为-1的城市 */
    public static City getCurrentCity(Context context) {
        City city = (City) get("current_city", false);
        if (city == null) {
            String cityId = context.getSharedPreferences("city", Context.MODE_PRIVATE).getString("city_id", null);
            city = cityId == null ? null : CityDao.loadCityByCityId(cityId);
            if (city == null) {
                return new City();
            }
            AppDataCache.loadCityInfo(context, city);
            put("current_city", city);
        }
        return city;
    }

    public static void saveCurrentCity(Context context, City city) {
        put("current_city", city);
        context.getSharedPreferences("city", Context.MODE_PRIVATE).edit().putString("city_id", city.cityId).commit();
        // 旧的城市存储(GJDataHelper)也记下所选城市，区县取自城市页已下载的同名数据文件
        Cityinfor old = DBManagerBasic.getCityInforById(context.getContentResolver(), city.cityCode);
        if (old != null) {
            readCityInfoFromFile(context, old);
            CityResponse.resaveCityInfo(context, old);
        }
    }

    public static String getCityId(Context context) {
        return getCurrentCity(context).cityId;
    }

    public static String getUuid(Context context) {
        return getUUID(context);
    }

    public static String getDeviceId(Context context) {
        return getUUID(context);
    }

    /**
     * 本地数据版本落后时，在后台线程依次执行比原数据版本新的各升级步骤（新安装没有旧数据，不执行），
     * 记下当前版本后在主线程执行callback
     */
    public static void upgradeDatabase(final Context context, final Runnable callback) {
        new Thread("DataUpgrade") {
            @Override
            public void run() {
                String from = AppSettings.getSavedDataVersion(context);
                if (from != null && isOlder(from, "2.9.2")) {
                    UpgradeTo2_9_2.run();
                }
                if (from != null && isOlder(from, "3.0.0")) {
                    UpgradeTo3_0_0.run();
                }
                if (from != null && isOlder(from, "3.5.0")) {
                    UpgradeTo3_5_0.run();
                }
                AppSettings.setDataVersion(context, DataVersion.CURRENT);
                new Handler(Looper.getMainLooper()).post(callback);
            }
        }.start();
    }

    /** 按点分的数字比较版本号 */
    static boolean isOlder(String version, String than) {
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? StringUtils.parseInt(a[i], 0) : 0, y = i < b.length ? StringUtils.parseInt(b[i], 0) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    /** 向服务器查询最新版本（isCheckVersion时为用户手动检查），回复交给listener，tag为requestCode */
    public static void checkVersion(Activity activity, HttpCompleteListener listener, int requestCode, boolean isCheckVersion) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activity", URLEncoder.encode(activity.getString(R.string.isAds)));
        params.put("upgradeMode", isCheckVersion ? "1" : "2");
        params.put("width", String.valueOf(GJApplication.getWidth()));
        HttpTask task = new HttpTask(0, RequestBuilder.createRequest(activity, params, "json2", "CheckVersion", true));
        task.tag = requestCode;
        task.setListener(listener);
        RequestQueue.getInstance().enqueue(task);
    }

    public static Object getCachedData(String key, boolean remove) {
        return get(key, remove);
    }

    public static Object loadCachedObject(String key, boolean remove) {
        return get(key, remove);
    }

    public static Object decodeObject(String key, boolean remove) {
        return get(key, remove);
    }

    public static Object decode(String key, boolean remove) {
        return get(key, remove);
    }

    public static Object deserialize(String key, boolean remove) {
        return get(key, remove);
    }

    public static Object loadValue(String key, boolean remove) {
        return get(key, remove);
    }

    public static Object getCachedWords(String key, boolean remove) {
        return get(key, remove);
    }

    public static Object loadCityByKey(String key, boolean remove) {
        return get(key, remove);
    }

    public static boolean hasValue(String key) {
        return hasCache(key);
    }

    public static boolean isValidData(String key) {
        return hasCache(key);
    }

    public static boolean containsData(String key) {
        return hasCache(key);
    }

    public static boolean containsKey(String key) {
        return hasCache(key);
    }

    public static boolean hasContent(String key) {
        return hasCache(key);
    }

    public static boolean hasCachedData(String key) {
        return hasCache(key);
    }

    public static boolean contains(String key) {
        return hasCache(key);
    }

    public static boolean isCityKeyValid(String key) {
        return hasCache(key);
    }

    public static void remove(String key) {
        deleteObjectByKey(key);
    }

    /** 以指定key存入缓存 */
    public static void saveValue(String key, Object value) {
        put(key, value);
    }

    public static void saveObject(String key, Object value) {
        put(key, value);
    }

    public static void storeObject(String key, Object value) {
        put(key, value);
    }

    public static void cacheValue(String key, Object value) {
        put(key, value);
    }

    public static void storeCity(String key, Object value) {
        put(key, value);
    }

    public static void saveCity(String key, Object value) {
        put(key, value);
    }

    public static void putCachedData(String key, Object value) {
        put(key, value);
    }

    public static void putCommentPost(String key, Object value) {
        put(key, value);
    }

    public static void saveCategoryDetail(String key, Object value) {
        put(key, value);
    }

    public static void putEditPost(String key, Object value) {
        put(key, value);
    }

    public static void putCachedWords(String key, Object value) {
        put(key, value);
    }

    public static void cacheImageList(String key, Object value) {
        put(key, value);
    }

    public static void putImageList(String key, Object value) {
        put(key, value);
    }

    public static void savePost(String key, Object value) {
        put(key, value);
    }

    public static void putPost(String key, Object value) {
        put(key, value);
    }

    /** 存入缓存并返回新key，用于在Intent中传递对象 */
    public static String serializePost(Object value) {
        return putTempData(value);
    }

    public static String packPost(Object value) {
        return putTempData(value);
    }

    public static String putPost(Object value) {
        return putTempData(value);
    }

    public static String savePost(Object value) {
        return putTempData(value);
    }

    public static String saveData(Object value) {
        return putTempData(value);
    }

    public static String toExtra(Object value) {
        return putTempData(value);
    }

    public static String toPostExtra(Object value) {
        return putTempData(value);
    }

    public static String toPostEntity(Object value) {
        return putTempData(value);
    }

    public static String saveForExtra(Object value) {
        return putTempData(value);
    }

    public static String mapToString(Object filters) {
        return putTempData(filters);
    }

    public static String encodeFilters(Object filters) {
        return putTempData(filters);
    }

    public static String serializeFilters(Object filters) {
        return putTempData(filters);
    }

    public static String toFilterString(Object filters) {
        return putTempData(filters);
    }

    public static String convertFilters(Object filters) {
        return putTempData(filters);
    }

    public static String toAppliedFilters(Object filters) {
        return putTempData(filters);
    }

    public static String newCityKey() {
        return creatKey();
    }

    public static String newCacheKey() {
        return creatKey();
    }

    public static String newRequestKey() {
        return creatKey();
    }

    public static String createTempKey() {
        return creatKey();
    }

    public static String createDataKey() {
        return creatKey();
    }

    public static String newEditPostKey() {
        return creatKey();
    }

    public static String createImageCacheKey() {
        return creatKey();
    }

    public static String newObjectKey() {
        return creatKey();
    }

    public static String getSessionKey() {
        return creatKey();
    }

    public static String getCityKey() {
        return creatKey();
    }

    public static City getCity(Context context) {
        return getCurrentCity(context);
    }

    public static City getSavedCity(Context context) {
        return getCurrentCity(context);
    }

    public static City getCityInfo(Context context) {
        return getCurrentCity(context);
    }

    public static City getCurrentCity() {
        return getCurrentCity(GJApplication.getContext());
    }

    public static void persistCity(Context context, City city) {
        saveCurrentCity(context, city);
    }

    public static void setCurrentCity(City city) {
        put("current_city", city);
    }

    /** 定位所得的城市 */
    public static void cacheCity(City city) {
        put("gps_city", city);
    }

    public static void setCity(City city) {
        cacheCity(city);
    }

    public static void setCityInfo(City city) {
        cacheCity(city);
    }

    public static City getGpsCity() {
        return (City) get("gps_city", false);
    }

    /** 定位城市，未定位时为当前城市 */
    public static City getLocalCity(Context context) {
        City city = getGpsCity();
        return city != null ? city : getCurrentCity(context);
    }

    /** 城市的区县数据文件是否已在本地 */
    public static boolean isCityInfoCached(Context context, City city) {
        return new File(context.getDir("cityInfor", 0), city.cityCode + "_cityInfor_data").exists();
    }

    public static String getUserId(Context context) {
        return getUUID(context);
    }

    public static void setUserId(String userId, Context context) {
        saveUUID(userId, context);
    }

    public static String getPushAlias(Context context) {
        return getUUID(context);
    }

    public static String getDeviceAlias(Context context) {
        return getUUID(context);
    }

    public static String getUcUserId(Context context) {
        return LoginHelper.getLoginId(context);
    }

    /** 客户端信息，即initVendorInfo存入的clientAgent */
    public static String getClientInfo(Context context) {
        return (String) get("clientAgent", false);
    }

    /** 统计用的页面标识 */
    public static String getStatTag(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    public static String getChannelName(Activity activity) {
        return getStatTag(activity);
    }

    public static String getStatInfo(Activity activity) {
        return getStatTag(activity);
    }

    public static String getStatExtra(Activity activity) {
        return getStatTag(activity);
    }

    public static boolean isChatHintShown(Context context) {
        return context.getSharedPreferences("general", 0).getBoolean("chatHintShown", false);
    }

    public static void setChatHintShown(Context context, boolean shown) {
        context.getSharedPreferences("general", 0).edit().putBoolean("chatHintShown", shown).commit();
    }

    public static void init(Context context) {
        initVendorInfo(context);
    }
}
