/*
 * Keeps process-wide data in static fields and one shared Hashtable, stores small settings in
 * several SharedPreferences files, and builds requests that are handed to ServiceClient. Values
 * such as userId, loginId, vendor info and the latest update info go into the Hashtable, and some
 * getters read that in-memory copy before the stored preference. City district data comes back
 * from the GetLastGeography request, passes through getLastGeographyFromNetwork, and is written to
 * a private file named after the city id; readCityInfoFromFile later parses that file into the
 * cached current city. initDataBasic clears the Hashtable, so anything put before it, such as the
 * entries from initVendorInfo, is lost unless put again afterwards.
 */
package com.oblalor.android.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.common.ServiceProtocolBasic;
import com.oblalor.android.data.constant.DevConfig;
import com.oblalor.android.data.datamode.GJCity;
import com.oblalor.android.data.datamode.GJSetTimeInfo;
import com.oblalor.android.data.datamode.GJUpdateInfo;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.data.db.DBManagerBasic;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.net.OnSaveListener;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.net.ServiceClient;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.FileUtil;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.NetworkUtils.NetworkConnectType;
import com.oblalor.android.lib.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 全局内存数据缓存及本地配置读写
 */
public class GJDataHelper {
    /**
     * 经纪人权限缓存信息
     */
    public final static String KEY_HOUSE_AGENT_AUTHORITY = "house_agent_authority";

    /**
     * 经纪人楼盘信息
     */
    public final static String KEY_HOUSE_AGENT_XIAOQU = "house_agent_xiaoqu";

    /**
     * 车品牌车系车型数据(发布用)
     */
    public final static String KEY_CAR_BRAND_DATA_FOR_PUBLISH = "car_brand_data_for_publish";

    /**
     * 车品牌车系车型数据(过滤用)
     */
    public final static String KEY_CAR_BRAND_DATA_FOR_FILTER = "car_brand_data_for_filter";

    /**
     * Cached current city. getCurrentCityInfo fills it lazily and saveCurrentCityInfo replaces it;
     * once set, it is never read from preferences again in this process.
     */
    private static Cityinfor currentCityInfo;
    private static String uuid;

    /**
     * Null or empty ids are ignored. A valid id updates three places at once: the cached field,
     * the "userId" Hashtable entry that requests read, and the "uuid" preference file that getUUID
     * loads after a restart.
     */
    public synchronized static void saveUUID(String str, Context context) {
        if (!TextUtils.isEmpty(str)) {
            uuid = str;
            put("userId", uuid);
            SharedPreferences pre = context.getSharedPreferences("uuid", Context.MODE_PRIVATE);
            Editor edit = pre.edit();
            edit.putString("uuid", uuid);
            edit.commit();
        }
    }

    /**
     * The fallback id is cached only in memory. It is not written to preferences or to the
     * Hashtable.
     */
    public static String getUUID(Context context) {
        // The id is loaded once per process. A missing or empty stored id falls back to
        // DevConfig.DEFAULT_UUID, and the result is then cached.
        if (uuid == null) {
            SharedPreferences pref = context.getSharedPreferences("uuid", Context.MODE_PRIVATE);
            String stuuid = pref.getString("uuid", "");

            if (stuuid.length() > 0) {
                uuid = stuuid;
            } else {
                uuid = DevConfig.DEFAULT_UUID;
            }
        }

        return uuid;
    }

    public static boolean isGanjiClientRun = false;
    /**
     * 定义一个hashtable来存放数据
     */
    public static Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
    /**
     * 用来设定hashtable数据中key的值
     */
    private static long key = 0;

    /**
     * 用于生成 表示对象值的 key String
     * 
     * @return
     */
    public static String creatKey() {
        // Each call adds the current time to the previous key rather than replacing it. Successive
        // keys therefore keep growing even when two calls fall in the same millisecond. For
        // example, starting from 0 at time T the key becomes T, and a second call at T gives 2T.
        key = System.currentTimeMillis() + key;
        return String.valueOf(key);
    }

    public static void deleteObjectByKey(String key) {
        hashtable.remove(key);
    }

    /**
     * 根据key值在hashtable中得到对象
     * 
     * @param key
     * @return
     */
    public static Object get(String key, boolean isRemove) {
        // A null key returns null without touching the table, because Hashtable rejects null keys.
        // With isRemove the entry is removed after it is read, so one-shot values do not stay in
        // memory.
        Object obj = null;
        if (null != key) {
            obj = hashtable.get(key);
            if (isRemove) {
                hashtable.remove(key);
            }
        }
        return obj;
    }

    /**
     * 判断一个hash的key是否存在
     * 
     * @param key
     * @return
     */
    public static boolean isContainsKey(String key) {
        // Unlike get, there is no null guard here, so a null key makes Hashtable throw
        // NullPointerException.
        return hashtable.containsKey(key);
    }

    /**
     * 将值放入 hashtable 中
     * 
     * @param key
     * @param value
     */
    public static void put(String key, Object value) {
        // Hashtable throws NullPointerException on a null key or value. Absence therefore has to
        // be expressed by removing the key, not by storing null.
        hashtable.put(key, value);
    }

    /**
     * 将值放入 hashtable 中
     * 
     * @param value
     * @return 该对象在hashtable中对应的key，可用于取出该对象
     */
    public static String putTempData(Object value) {
        // The generated key is returned so that another component can later read the value with
        // get(key, true), which also frees the entry.
        String key = GJDataHelper.creatKey();
        hashtable.put(key, value);
        return key;
    }

    /**
     * Drops every entry, including userId, loginId and vendor info, until they are put again.
     */
    public static void removeAll() {
        if (null != hashtable) {
            hashtable.clear();
        }
    }

    /**
     * Nearby city kept only in memory. initDataBasic resets it to null.
     */
    protected static Cityinfor nearCityInfor;

    public static Cityinfor getNearCityInfor() {
        return nearCityInfor;
    }

    public static void setNearCityInfor(Cityinfor cityInfor) {
        nearCityInfor = cityInfor;
    }

    /**
     * 保存同城信息更新时间设置信息
     * 
     * @param context
     * @param gjSetTimeInfo
     */
    public static void saveSetTimeInfo(Context context, GJSetTimeInfo gjSetTimeInfo) {
        // A null argument is ignored. This writes the same file and keys that getSetTimeInfo
        // reads.
        if (gjSetTimeInfo != null) {
            SharedPreferences pref = context.getSharedPreferences("GJSetTimeInfo", Context.MODE_PRIVATE);
            Editor ed = pref.edit();
            ed.putLong("updateTime", gjSetTimeInfo.updateTime);
            ed.putLong("startTimeSlot", gjSetTimeInfo.startTimeSlot);
            ed.putLong("endTimeSlot", gjSetTimeInfo.endTimeSlot);
            ed.commit();
        }
    }

    /**
     * 判断快捷方式是否已创建
     * 
     * @return
     */
    public static boolean shortcutExists() {
        if (FileUtil.sdcardAvailable()) {
            // The marker is a plain file on external storage whose existence is the whole state.
            // Without an available card the answer is always false.
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/ganji/shortcut");
            return file.exists();
        } else {
            return false;
        }
    }

    /**
     * 设置快捷方式已被创建
     */
    public static void setShortcutCreated() {
        if (FileUtil.sdcardAvailable()) {
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/ganji/shortcut");
            // Creation failures are swallowed, so shortcutExists simply keeps returning false.
            try {
                FileUtil.createFile(file);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Key names inside the shared "general" preference file. That file holds the shortcut flag,
     * the message phone, the SMS prefix and the recommend-apps flag.
     */
    private static final String PREF_GENERAL_ATTR_SHORTCUTS_STATE = "shortcutsState";
    private static final String PREF_GENERAL_ATTR_DELETE_MESSAGE_PHONE = "message";
    private static final String PREF_GENERAL_ATTR_DELETE_SMS_PREFIX = "deleteSmsPrefix";
    private static final String PREF_KEY_GENERAL_SHOW_RECOMMEND_APPS = "ShowRecommendApps";

    /**
     * 保存是否需要创建快捷方式
     * 
     * @param context
     * @param isCreat
     */
    public static void setShortcutsState(Context context, boolean isCreat) {
        final SharedPreferences pref = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(PREF_GENERAL_ATTR_SHORTCUTS_STATE, isCreat);
        edit.commit();
    }

    /**
     * 是否需要创建快捷方式信息
     * 
     * @param context
     * @return
     */
    public static boolean getShortcutsState(Context context) {
        final SharedPreferences pref = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        // Defaults to true, so before anything is saved, shortcut creation counts as wanted.
        boolean isCreat = pref.getBoolean(PREF_GENERAL_ATTR_SHORTCUTS_STATE, true);
        return isCreat;
    }

    /**
     * 获取同城信息更新时间设置信息
     * 
     * @param context
     */
    public static GJSetTimeInfo getSetTimeInfo(Context context) {
        SharedPreferences pref = context.getSharedPreferences("GJSetTimeInfo", Context.MODE_PRIVATE);
        GJSetTimeInfo gjsti = new GJSetTimeInfo();
        // These defaults apply whenever saveSetTimeInfo has never stored a value for the key.
        gjsti.updateTime = pref.getLong("updateTime", 3600000);
        gjsti.startTimeSlot = pref.getLong("startTimeSlot", 32400000);
        gjsti.endTimeSlot = pref.getLong("endTimeSlot", 79200000);
        return gjsti;
    }

    public static Toast toast = null;

    public static void toast(final Context context, final String notice) {
        toast(context, notice, Toast.LENGTH_SHORT);
    }

    /**
     * 弹出提示信息
     */
    public static void toast(final Context context, final String notice, final int duration) {
        // A null or empty notice shows nothing.
        if (notice != null && notice.length() > 0) {
            // If the application context is not a GJApplication, the cast throws. The catch drops
            // that failure and any other one silently.
            try {
                ((GJApplication) context.getApplicationContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A single static Toast is reused, so a new message replaces the text and
                        // duration of the current one instead of stacking a second toast. It is
                        // built with the context of the first call that reaches this point.
                        if (toast == null) {
                            toast = new Toast(context);
                            LayoutInflater inflate = LayoutInflater.from(context);

                            LinearLayout layoutview = (LinearLayout) inflate.inflate(R.layout.custom_toast_view, null);
                            TextView tv = (TextView) layoutview.findViewById(R.id.toast_textview);
                            tv.setText(notice);
                            toast.setView(layoutview);
                            toast.setDuration(duration);
                        } else {
                            View view = toast.getView();
                            TextView tv = (TextView) view.findViewById(R.id.toast_textview);
                            tv.setText(notice);
                            toast.setDuration(duration);
                        }
                        toast.show();
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    /**
     * 保存简历版本信息
     * 
     * @param context
     * @param resumeVersions
     */

    public static void saveResumeVersions(Context context, String resumeVersions) {
        // Null is ignored, but an empty string is stored as is.
        if (resumeVersions != null) {
            SharedPreferences pref = context.getSharedPreferences("pullResume", Context.MODE_PRIVATE);
            Editor ed = pref.edit();
            ed.putString("pullResumeVersions", resumeVersions);
            ed.commit();
        }
    }

    /**
     * 获取简历版本信息
     * 
     * @param context
     */

    public static String getResumeVersions(Context context) {

        SharedPreferences pref = context.getSharedPreferences("pullResume", Context.MODE_PRIVATE);

        // Returns an empty string when nothing has been saved.
        String resumeVersions = pref.getString("pullResumeVersions", "");
        return resumeVersions;
    }

    /**
     * 保存城市信息
     * 
     * @param context
     * @param cityinfor
     */
    public static void saveCurrentCityInfo(Context context, Cityinfor cityinfor) {
        // Null is ignored. Updating the cache first means getCurrentCityInfo hands back this same
        // object without reading preferences.
        if (cityinfor != null) {

            currentCityInfo = cityinfor;
            SharedPreferences pref = context.getSharedPreferences("cityInfor", Context.MODE_PRIVATE);
            pref.edit().putInt("provinceId", cityinfor.provinceId).putInt("provinceId", cityinfor.provinceId)
                    .putString("cityId", cityinfor.id).putString("city_id", cityinfor.cityId)
                    .putInt("script_index", cityinfor.scriptIndex)
                    .putInt("province_script_index", cityinfor.provinceScriptIndex)
                    .putInt("currentDistrictIndex", cityinfor.currentDistrictIndex)
                    .putInt("currentStreetIndex", cityinfor.currentStreetIndex)
                    .putString("cityName", cityinfor.cityName).commit();
        }
    }

    public static Cityinfor getCurrentCityInfo(Context context) {
        // Built only once per process. Later calls return the same instance, including any changes
        // callers made to it.
        if (currentCityInfo == null) {
            currentCityInfo = new Cityinfor();

            SharedPreferences pref = context.getSharedPreferences("cityInfor", Context.MODE_PRIVATE);
            currentCityInfo.provinceId = pref.getInt("provinceId", -1);
            // When no city was ever saved, an object with only provinceId = -1 set is cached and
            // returned. Later calls keep returning it until saveCurrentCityInfo replaces it.
            if (currentCityInfo.provinceId == -1) {
                return currentCityInfo;
            }

            currentCityInfo.id = pref.getString("cityId", "");
            currentCityInfo.cityId = pref.getString("city_id", "");

            currentCityInfo.scriptIndex = pref.getInt("script_index", -1);

            currentCityInfo.provinceScriptIndex = pref.getInt("province_script_index", -1);
            currentCityInfo.cityName = pref.getString("cityName", "");

            currentCityInfo.currentDistrictIndex = pref.getInt("currentDistrictIndex", -1);
            // The stored street index is used only when a district index exists; otherwise the
            // street is forced to -1.
            if (currentCityInfo.currentDistrictIndex != -1) {
                currentCityInfo.currentStreetIndex = pref.getInt("currentStreetIndex", -1);
            } else {
                currentCityInfo.currentStreetIndex = -1;
            }

            // The result is ignored. A missing or unreadable file leaves the district data of the
            // cached city unset.
            readCityInfoFromFile(context, currentCityInfo);
        }

        return currentCityInfo;
    }

    /**
     * Fills outCityInfo from the district file that getLastGeographyFromNetwork writes. It returns
     * true only when the parse yields a district vector; a missing file, a parse failure or any
     * other exception returns false.
     */
    public static boolean readCityInfoFromFile(Context context, Cityinfor outCityInfo) {
        boolean isSuccess = false;
        try {
            // This path must match the one used when saving: the private "cityInfor" directory
            // plus "<id>_cityInfor_data".
            InputStream is = StreamUtil.loadStreamFromFile(context.getDir("cityInfor", Context.MODE_PRIVATE)
                    .getAbsolutePath()
                    + File.separator + outCityInfo.id + "_cityInfor_data");
            GJCity cityVersion = GJCity.parseGJCity(is);
            // A parse without a district vector counts as failure and leaves outCityInfo
            // unchanged.
            if (cityVersion != null && cityVersion.getDistrictVector() != null) {
                outCityInfo.cloneCityVersion(cityVersion);
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (FileNotFoundException e) {
            isSuccess = false;
        } catch (Exception e) {
            isSuccess = false;
        }

        return isSuccess;
    }

    public static boolean isChangCity = false;
    public static boolean isFriendsHomeManager = false;

    public static void initDataBasic(Activity activity) {
        // Clears every in-memory value, including userId and vendor info. Those must be put again
        // after this call. The nearby city is reset before the database step.
        hashtable.clear();
        GJDataHelper.setNearCityInfor(null);
        DBManagerBasic.saveDB(activity.getBaseContext());

        String loginId = LoginHelper.getLoginId(activity);
        // The login id is cached only when it is non-empty; otherwise no "loginId" entry remains
        // after the clear above.
        if (loginId != null && loginId.length() > 0) {
            GJDataHelper.deleteObjectByKey("loginId");
            GJDataHelper.put("loginId", loginId);
        }
    }

    /**
     * Returns true only when the update carries a non-empty message phone. In that case the whole
     * object is cached under "gJUpdateInfo", which getMessagePhone and getDeleteSMSPrefix read
     * before the preferences.
     */
    public static boolean saveUpdateInfo(Context context, com.oblalor.android.data.datamode.GJUpdateInfo sgjUpdateInfo) {
        boolean isSuccess = false;
        String MessagePhone = sgjUpdateInfo.getMessagePhone();
        if (MessagePhone != null && MessagePhone.length() > 0) {
            GJDataHelper.put("gJUpdateInfo", sgjUpdateInfo);
            isSuccess = true;
        }

        String deleteMsgPrefix = sgjUpdateInfo.getPrefix();
        if (deleteMsgPrefix != null && deleteMsgPrefix.length() > 0) {
            GJDataHelper.saveDeleteSMSPrefix(context, deleteMsgPrefix);
        }

        String messagePhone = sgjUpdateInfo.getMessagePhone();
        if (messagePhone != null && messagePhone.length() > 0) {
            GJDataHelper.saveMessagePhone(context, messagePhone);
        }

        SharedPreferences pref = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        // The recommend-apps flag is written on every call, unlike the prefix and the phone, which
        // are stored only when non-empty.
        pref.edit().putBoolean(GJDataHelper.PREF_KEY_GENERAL_SHOW_RECOMMEND_APPS, sgjUpdateInfo.showRecommendApps)
                .commit();

        GJUpdateInfo oldGJUpdateInfo = getLastGJUpdateInfoFromLocal(context);
        String oldVersion = oldGJUpdateInfo.getNewVersion();
        String newVersion = sgjUpdateInfo.getNewVersion();

        // The stored version defaults to an empty string, so the first non-empty version is always
        // saved. For example, stored "5.2.0" and new "5.2.0" skip the write, while new "5.3.0"
        // saves it.
        if (null != newVersion && newVersion.length() > 0 && !oldVersion.endsWith(newVersion)) {
            // 版本变化了才存
            saveGJUpdateInfoToLocal(context, sgjUpdateInfo);
        }

        return isSuccess;
    }

    /**
     * 保存GJUpdateInfo的信息到SharedPreferences中
     * 
     * @param context
     * @param sgjUpdateInfo
     */
    public static void saveGJUpdateInfoToLocal(Context context,
            com.oblalor.android.data.datamode.GJUpdateInfo sgjUpdateInfo) {
        // Only these three fields are persisted. The phone, the prefix and the flags are kept
        // elsewhere.
        SharedPreferences spf = context.getSharedPreferences("GJUpdateInfo", Context.MODE_PRIVATE);
        Editor editor = spf.edit();

        editor.putString("NewVersion", sgjUpdateInfo.getNewVersion());
        editor.putLong("UpdateTimeSection", sgjUpdateInfo.getUpdateTimeSection());
        editor.putLong("LastNotifyTime", sgjUpdateInfo.getmLastNotifyTime());

        editor.commit();
    }

    /**
     * 从SharedPreferences获取GJUpdateInfo
     * 
     * @param context
     * @return
     */
    public static GJUpdateInfo getLastGJUpdateInfoFromLocal(Context context) {
        SharedPreferences spf = context.getSharedPreferences("GJUpdateInfo", Context.MODE_PRIVATE);
        // An empty string and zeros are returned when nothing is stored, so callers never get a
        // null version from this object.
        String NewVersion = spf.getString("NewVersion", "");
        long UpdateTimeSection = spf.getLong("UpdateTimeSection", 0);
        long LastNotifyTime = spf.getLong("LastNotifyTime", 0);

        GJUpdateInfo sGJUpdateInfo = new GJUpdateInfo();
        sGJUpdateInfo.setNewVersion(NewVersion);
        sGJUpdateInfo.setUpdateTimeSection(UpdateTimeSection);
        sGJUpdateInfo.setmLastNotifyTime(LastNotifyTime);

        return sGJUpdateInfo;
    }

    public static String getMessagePhone(Context context) {
        // The cached update info wins over the preference. saveUpdateInfo caches it only when its
        // phone is non-empty.
        GJUpdateInfo gJUpdateInfo = (GJUpdateInfo) get("gJUpdateInfo", false);
        String str = null;
        if (null == gJUpdateInfo) {
            SharedPreferences pref = context.getSharedPreferences("general", Context.MODE_PRIVATE);
            str = pref.getString(PREF_GENERAL_ATTR_DELETE_MESSAGE_PHONE, "");
        } else {
            str = gJUpdateInfo.getMessagePhone();
        }

        return str;
    }

    public static void saveMessagePhone(Context context, String message) {
        SharedPreferences pref = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putString(PREF_GENERAL_ATTR_DELETE_MESSAGE_PHONE, message);
        edit.commit();
    }

    public static void saveDeleteSMSPrefix(Context context, String prefix) {
        SharedPreferences pref = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putString(PREF_GENERAL_ATTR_DELETE_SMS_PREFIX, prefix);
        edit.commit();
    }

    public static String getDeleteSMSPrefix(Context context) {
        // When update info is cached, its prefix is returned even if it is null or empty, because
        // the caching decision depended only on the phone.
        GJUpdateInfo gJUpdateInfo = (GJUpdateInfo) get("gJUpdateInfo", false);
        String str = null;
        if (null == gJUpdateInfo) {
            SharedPreferences pref = context.getSharedPreferences("general", Context.MODE_PRIVATE);
            str = pref.getString(PREF_GENERAL_ATTR_DELETE_SMS_PREFIX, "");
        } else {
            str = gJUpdateInfo.getPrefix();
        }

        return str;
    }

    public static boolean isShowRecommendApps(Context context) {
        SharedPreferences pref = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        // Stays false until saveUpdateInfo or saveShowRecommendAppsFlag stores a value.
        return pref.getBoolean(GJDataHelper.PREF_KEY_GENERAL_SHOW_RECOMMEND_APPS, false);
    }

    /**
     * 设置是否显示推荐应用
     */
    public static void saveShowRecommendAppsFlag(Context context, boolean showable) {
        context.getSharedPreferences("general", Context.MODE_PRIVATE).edit()
                .putBoolean(GJDataHelper.PREF_KEY_GENERAL_SHOW_RECOMMEND_APPS, showable).commit();
    }

    public static String[] getReportInfo(String reportType) {
        // Each report type gets its own preference file named after reportType. The array is
        // always [phone, content], with empty strings for missing values.
        SharedPreferences reportPre = GJApplication.getContext().getSharedPreferences(reportType,
                Context.MODE_PRIVATE);
        String[] str = new String[2];
        str[0] = reportPre.getString("phone", "");
        str[1] = reportPre.getString("content", "");
        return str;
    }

    public static void saveReportInfo(String phoneStr, String contentStr, String reportType) {
        // Uses the global application context, so it can be called without a Context argument.
        SharedPreferences reportPre = GJApplication.getContext().getSharedPreferences(reportType,
                Context.MODE_PRIVATE);
        Editor uEditor = reportPre.edit();
        uEditor.putString("phone", phoneStr);
        uEditor.putString("content", contentStr);
        uEditor.commit();
    }

    /**
     * 初始化渠道的信息
     */

    public static void initVendorInfo(Context context) {

        // Copies channel and device identifiers into the Hashtable, where request building can
        // read them by key. It must run after initDataBasic, because that method clears the table.
        String clientTest = context.getResources().getString(R.string.clientTest);
        GJDataHelper.put("clientTest", clientTest);

        String customerId = context.getResources().getString(R.string.customerId);
        GJDataHelper.put("customerId", customerId);

        // Builds the device model plus the screen size. For example, width 1080 and height 1920
        // give "<model>#1080*1920".
        String clientAgent = Build.MODEL + "#" + GJApplication.getWidth() + "*" + GJApplication.getHeight();
        if (clientAgent == null || clientAgent.length() == 0) {
            clientAgent = context.getResources().getString(R.string.clientAgent);
        }
        GJDataHelper.put("clientAgent", clientAgent);

        String versionId = context.getResources().getString(R.string.versionId);
        GJDataHelper.put("versionId", versionId);

        String model = context.getResources().getString(R.string.model);
        // An empty model resource falls back to the manufacturer and model, joined with "/".
        if (model == null || model.length() == 0) {
            model = DeviceUtil.getManufacturerInfo() + "/" + Build.MODEL;
        }
        GJDataHelper.put("model", model);

        if (GJDataHelper.getUUID(context) != null) {
            GJDataHelper.put("userId", GJDataHelper.getUUID(context));
        } else {
            GJDataHelper.put("userId", "123456");
        }

        // A null agency is replaced by the fixed default id.
        String agency = GJApplication.getAgencyID();
        if (agency != null) {
            GJDataHelper.put("agency", agency);
        } else {
            GJDataHelper.put("agency", "agencydefaultid");
        }

    }

    public static void getLastGeographyFromNetwork(final Context core, final Cityinfor currentCityInfo,
            boolean ischeck, final OnSaveListener saveListener) {
        // Runs when the request finishes. It saves the downloaded city data, updates the stored
        // version when it differs, and then reports success to saveListener.
        RequestListener listener = new RequestListener() {
            @Override
            public void onHttpComplete(RequestEntry entry) {
                boolean isSuccess = false;
                if (entry != null && entry.statusCode == 0 && entry.userData != null) {

                    try {
                        // The response is copied into memory so that it can be parsed first and
                        // written to disk afterwards from the same bytes.
                        ByteArrayInputStream is = StreamUtil
                                .flushInputStream((InputStream) entry.userData);
                        if (is.markSupported()) {
                            // The readlimit is ignored by ByteArrayInputStream, so mark(0) still
                            // lets reset return to the very start.
                            is.mark(0);
                            GJCity cityVersion = GJCity.parseGJCity(is);
                            if (cityVersion != null && cityVersion.getDistrictVector() != null) {
                                // The reset is required before saving. Without it, the file would
                                // hold only the bytes left unread after the parse.
                                is.reset();

                                StreamUtil
                                        .saveStreamToFile(
                                                is,
                                                core.getDir("cityInfor",
                                                        Context.MODE_PRIVATE)
                                                        .getAbsolutePath()
                                                        + File.separator + currentCityInfo.id + "_cityInfor_data");

                                // Only a new version id triggers a database update, which carries
                                // these copied fields and the new version.
                                if (!cityVersion.versionId.equals(currentCityInfo.verison)) {
                                    Cityinfor cityinfor = new Cityinfor();
                                    // 只有版本号不同，才能更新
                                    cityinfor.id = currentCityInfo.id;
                                    cityinfor.cityId = currentCityInfo.cityId;
                                    cityinfor.cityName = currentCityInfo.cityName;
                                    cityinfor.scriptIndex = currentCityInfo.scriptIndex;
                                    cityinfor.displayOrder = currentCityInfo.displayOrder;
                                    cityinfor.verison = cityVersion.versionId;

                                    DBManagerBasic.updateCityInfor(core.getContentResolver(), cityinfor);
                                }
                                // Success is reported once the file is saved, even when the
                                // version did not change.
                                isSuccess = true;

                            }

                        }

                    } catch (Exception e) {

                    }
                }
                // The listener is called on failure as well, possibly with a null entry.
                // Exceptions above only leave isSuccess false.
                if (null != saveListener) {
                    saveListener.onSaveCompleted(isSuccess, entry);
                }

            }
        };

        issueGetLastGeographyRequest(core, listener, currentCityInfo, ischeck);
    }

    public static void issueGetLastGeographyRequest(Context core, RequestListener downloadListener,
            Cityinfor cityinfor, boolean ischeck) {
        Map<String, String> params = new HashMap<String, String>();
        // Combines the two indexes into one number. For example, provinceScriptIndex 3 and
        // scriptIndex 12 give 312.
        params.put("cityScriptIndex",
                URLEncoder
                        .encode(String.valueOf(cityinfor.provinceScriptIndex * 100 + cityinfor.scriptIndex)));

        // The current version is sent only when checking, so the server can compare it against its
        // own.
        if (ischeck) {
            params.put("version", URLEncoder.encode(cityinfor.verison));
        }

        HttpUriRequest httpRequest = ServiceProtocolBasic.getHttpRequestWithHeader2(core, params, "json2",
                "GetLastGeography", true);
        // Asks the server for a gzip-compressed response.
        httpRequest.setHeader("Accept-Encoding", "gzip");
        RequestEntry entry = new RequestEntry(0, httpRequest);
        entry.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(entry);
    }

    public static void issuegetUserRegisterRequest(Context core, RequestListener downloadListener) {

        // No parameters are sent; the request is identified by the fixed UIID headers below.
        HttpUriRequest httpRequest = ServiceProtocolBasic.getHttpRequestWithHeader2(core, null, "json2",
                "userRegister", false);
        httpRequest.addHeader("ReferUIID", "22");
        httpRequest.addHeader("UIID", "20");

        String imei = DeviceUtil.getDeviceId(core);

        // The imei header is added only when a device id is available.
        if (!TextUtils.isEmpty(imei)) {
            httpRequest.addHeader("imei", imei);
        }

        RequestEntry entry = new RequestEntry(0, httpRequest);
        entry.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(entry);
    }

    public static void startUpdateCityVersion(final Context core, final Cityinfor cityInfor) {

        // Runs on a fresh thread with ischeck set and no listener. The result reaches only the
        // city file and the database.
        new Thread() {

            public void run() {
                getLastGeographyFromNetwork(core, cityInfor, true, null);
            }
        }.start();
    }

    public static void issueUserCheckVersionRequest(Context core, RequestListener downloadListener, int requestCode,
            boolean ischeckVer) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activity", URLEncoder.encode(core.getString(R.string.isAds)));
        // Sends upgradeMode "1" when checking the version and "2" otherwise.
        if (ischeckVer) {
            params.put("upgradeMode", URLEncoder.encode("1"));
        } else {
            params.put("upgradeMode", URLEncoder.encode("2"));
        }
        params.put("width", URLEncoder.encode(String.valueOf(GJApplication.getWidth())));

        NetworkConnectType connType = NetworkUtils.getNetworkConnectType(core);

        // On Wi-Fi, accessMode is "wifi". On other networks, it is the active network's extra
        // info, and it is omitted when there is none.
        if (connType == NetworkConnectType.WIFI) {
            params.put("accessMode", URLEncoder.encode("wifi"));
        } else {
            ConnectivityManager cm = (ConnectivityManager) core.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.getExtraInfo() != null && info.getExtraInfo().length() > 0) {
                params.put("accessMode", URLEncoder.encode(info.getExtraInfo()));
            }
        }

        HttpUriRequest httpRequest = ServiceProtocolBasic.getHttpRequestWithHeader2(core, params, "json2",
                "CheckVersion", true);
        RequestEntry entry = new RequestEntry(0, httpRequest);
        // The request code travels in the tag so a shared listener can tell this response apart
        // from others.
        entry.tag = requestCode;

        entry.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(entry);
    }

    public static void issueUserOpinionRequest(Context core, RequestListener downloadListener, String textVal,
            String phone) {
        Map<String, String> params = new HashMap<String, String>();
        // textVal must be non-null, because URLEncoder.encode throws on null. The phone is sent
        // only when non-empty.
        params.put("contents", URLEncoder.encode(textVal));

        if (phone != null && phone.length() > 0) {
            params.put("phone", URLEncoder.encode(phone));
        }

        // Unlike the other requests, this one uses getHttpRequestWithHeader with NEW_BASE_URL and
        // the "bin" format.
        HttpUriRequest httpRequest = ServiceProtocolBasic.getHttpRequestWithHeader(core,
                ServiceProtocolBasic.NEW_BASE_URL, params, "bin", "YJJY", true);
        RequestEntry entry = new RequestEntry(0, httpRequest);
        entry.setRequestListener(downloadListener);
        ServiceClient.getInstance().issueRequestEntry(entry);
    }

}
