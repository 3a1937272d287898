/*
 * Wraps the key-value table inherited from GJDataHelper behind many names that behave the same
 * way. Objects are stored either under a caller's key or under a key that the put call returns.
 * The current city is looked up in that table first, then through the id saved in the "city"
 * preferences, and saving it writes to both places plus the older city store. The data upgrade
 * runs on its own thread and hands control back to the main thread, and the version check is
 * queued on the shared RequestQueue.
 */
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







    public static boolean hasCache(String key) {
        // A null key returns false without calling isContainsKey.
        return key != null && isContainsKey(key);
    }

    /**
     * Like putData, putObject and the keyed save, store and cache methods further down, this only
     * calls put(key, value); they differ in name alone.
     */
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
        // The key that putTempData returns is the only way back to the value.
        return putTempData(value);
    }

    public static String putObject(Object value) {
        return putTempData(value);
    }

    /** 生成新的缓存key */







    /** 当前城市；未选择城市时返回groupId为-1的城市 */
    public static City getCurrentCity(Context context) {
        City city = (City) get("current_city", false);
        // On a cache miss the saved city id is looked up in CityDao.
        if (city == null) {
            String cityId = context.getSharedPreferences("city", Context.MODE_PRIVATE).getString("city_id", null);
            city = cityId == null ? null : CityDao.loadCityByCityId(cityId);
            // With no saved id or no matching city, a new City is returned and not cached, so the
            // next call searches again.
            if (city == null) {
                return new City();
            }
            // City info is loaded before caching, so later cache hits already have it.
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
        // When no old record matches the cityCode, the older store is left unchanged.
        if (old != null) {
            readCityInfoFromFile(context, old);
            CityResponse.resaveCityInfo(context, old);
        }
    }

    public static String getCityId(Context context) {
        return getCurrentCity(context).cityId;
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
                // The steps are checked in ascending order, so each runs on data the earlier ones
                // moved. For example, from "2.9.5" the first step is skipped and the 3.0.0 and
                // 3.5.0 steps run.
                if (from != null && isOlder(from, "2.9.2")) {
                    UpgradeTo2_9_2.run();
                }
                if (from != null && isOlder(from, "3.0.0")) {
                    UpgradeTo3_0_0.run();
                }
                if (from != null && isOlder(from, "3.5.0")) {
                    UpgradeTo3_5_0.run();
                }
                // If an upgrade step throws, the thread ends before this line, so the version is
                // not saved and callback is never posted.
                AppSettings.setDataVersion(context, DataVersion.CURRENT);
                // The Handler on the main Looper makes callback run on the UI thread, not on the
                // upgrade thread.
                new Handler(Looper.getMainLooper()).post(callback);
            }
        }.start();
    }

    /** 按点分的数字比较版本号 */
    static boolean isOlder(String version, String than) {
        // The dot is escaped because split takes a regular expression.
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A missing part counts as 0, so "3.0" against "3.0.0" is not older. Parts compare as
            // numbers: "3.10" against "3.9" gives 10 > 9, so false, and "2.9.1" against "2.9.2"
            // gives true at the third part.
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
        // "1" marks a check the user started by hand and "2" any other check.
        params.put("upgradeMode", isCheckVersion ? "1" : "2");
        params.put("width", String.valueOf(GJApplication.getWidth()));
        HttpTask task = new HttpTask(0, RequestBuilder.createRequest(activity, params, "json2", "CheckVersion", true));
        // The tag lets the shared listener tell which request a reply belongs to.
        task.tag = requestCode;
        task.setListener(listener);
        RequestQueue.getInstance().enqueue(task);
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


    public static String putPost(Object value) {
        // Unlike the two-argument putPost, this overload picks the key and returns it.
        return putTempData(value);
    }

    public static String savePost(Object value) {
        return putTempData(value);
    }

























    public static City getCurrentCity() {
        // Uses the application context, for callers that have no Context.
        return getCurrentCity(GJApplication.getContext());
    }


    public static void setCurrentCity(City city) {
        // Only the cache changes; unlike saveCurrentCity, nothing is written to preferences.
        put("current_city", city);
    }

    /** 定位所得的城市 */
    public static void cacheCity(City city) {
        // The located city uses its own key, so it never replaces current_city.
        put("gps_city", city);
    }



    public static City getGpsCity() {
        return (City) get("gps_city", false);
    }

    /** 定位城市，未定位时为当前城市 */
    public static City getLocalCity(Context context) {
        City city = getGpsCity();
        // Without a located city, this falls back to the current city.
        return city != null ? city : getCurrentCity(context);
    }

    /** 城市的区县数据文件是否已在本地 */
    public static boolean isCityInfoCached(Context context, City city) {
        // Only checks that the file exists in the app's private "cityInfor" directory. For
        // example, cityCode 12 looks for "12_cityInfor_data".
        return new File(context.getDir("cityInfor", Context.MODE_PRIVATE), city.cityCode + "_cityInfor_data").exists();
    }





    public static String getUcUserId(Context context) {
        return LoginHelper.getLoginId(context);
    }

    /** 客户端信息，即initVendorInfo存入的clientAgent */
    public static String getClientInfo(Context context) {
        // The context is unused, and the result is null when nothing is stored under clientAgent.
        return (String) get("clientAgent", false);
    }

    /** 统计用的页面标识 */
    public static String getStatTag(Activity activity) {
        // Two activity classes with the same simple name get the same tag.
        return activity.getClass().getSimpleName();
    }




    public static boolean isChatHintShown(Context context) {
        // Reads false until setChatHintShown has stored a value.
        return context.getSharedPreferences("general", Context.MODE_PRIVATE).getBoolean("chatHintShown", false);
    }

    public static void setChatHintShown(Context context, boolean shown) {
        context.getSharedPreferences("general", Context.MODE_PRIVATE).edit().putBoolean("chatHintShown", shown).commit();
    }

}
