/*
 * Static data helper that keeps app state in three places: the inherited in-memory store reached
 * through put, get, isContainsKey and hashtable; SharedPreferences files holding flags, counters,
 * ad, start-screen and user fields; and private app directories holding category, city, filter,
 * history and asset-seeded files. The category list is the hub. Reads try the in-memory store
 * first, then the file, which is seeded from a bundled asset when absent, while a network response
 * rewrites both. Nearby lists, tab lists and category names are derived from that list. initData
 * runs the startup sequence, and favorite and read-post ids live only in static vectors for the
 * life of the process.
 */
package com.oblalor.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.constant.IActionLib;
import com.oblalor.android.data.datamode.GJAdsInfo;
import com.oblalor.android.data.datamode.GJCity;
import com.oblalor.android.data.datamode.GJUpdateInfo;
import com.oblalor.android.data.datamodel.GJCategoryObj;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.data.datamodel.GJFilterVersion;
import com.oblalor.android.data.datamodel.GJStartAdver;
import com.oblalor.android.data.datamodel.XiaoquResponse;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.net.OnSaveListener;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.FileUtil;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.secondhand.data.SecondhandFirstTagItem;
import com.oblalor.android.secondhand.data.SecondhandHotTagItem;
import com.oblalor.android.secondhand.data.SecondhandHotTagSubItem;
import com.oblalor.android.secondhand.data.SecondhandSecondTagItem;
import com.oblalor.android.secondhand.data.SecondhandSecondTagSubItem;
import com.oblalor.android.secondhand.data.SecondhandTagResult;
import com.oblalor.android.secondhand.data.SecondhandTagYunying;
import com.oblalor.android.secondhand.data.SecondhandTagYunyingItem;
import com.oblalor.android.secondhand.data.SecondhandThirdTagItem;
import com.oblalor.android.secondhand.data.SecondhandThirdTagSubItem;
import com.oblalor.android.serviceclient.GJParser4Json;
import com.oblalor.android.serviceclient.ServiceClientLife;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Extends GJDataHelper for its static in-memory store and request helpers; every member here is
 * static, so the class is used without instances.
 */
public class DataCore extends GJDataHelper {
    private static final String TAG = "DataCore";
    /**
     * Key in the inherited in-memory store under which the parsed category list is cached by
     * getLastCategoriesFromFile and getLastCategoriesFromNetwork, and read back by
     * getLastCategoriesVersion.
     */
    public static final String KEY_LAST_ACATEGORY_VERSION = "last_category_versions";
    /**
     * Prefix only: the category id is appended, so category 5 is cached under this text followed
     * by 5, matching the per-category file name built in getGJCategoryObjFromCacheOrFile.
     */
    public static final String KEY_LAST_ACATEGORY_VERSION_NEW = "last_category_versions_new";
    /**
     * Used as the preference key by setAlertOnlineState and getAlertOnlineState. The credit, RSS
     * and RSS-train constants below hold the same text as the literal keys their setters and
     * getters pass, so either form reaches the same entry in the general preferences.
     */
    public static final String PREF_GENERAL_ATTR_ONLINE_STATE = "alertOnlineState";
    public static final String PREF_GENERAL_ATTR_ALERT_STATE = "alertCreditState";
    public static final String PREF_GENERAL_ATTR_RSS_STATE = "alertRssState";
    public static final String PREF_GENERAL_ATTR_RSS_TRAIN_STATE = "alertRssTrainState";
    /**
     * In-memory keys for the derived nearby lists; once stored, getNearbyCategories and
     * getNearbyCategoriesForTab return the stored vector without rebuilding it, even if the
     * category list changes later.
     */
    public static final String KEY_NEARBY_CATEGORIES = "LastCategoriesListForNearby";
    public static final String KEY_NEARBY_CATEGORIES_TAB = "LastCategoriesListForNearby_tab";
    /**
     * Both id sets are created lazily, held only in memory and never persisted, so they start
     * empty in each new process; readers treat a null vector the same as an empty one.
     */
    private static Vector<String> sFavoriteIds;
    private static Vector<String> sReadPostIds;
    public static final String TITLE_SEPARATOR = " > ";
    /**
     * In-memory key for the linked second-hand tag tree built in getSecondHandTagFromCacheOrFile.
     */
    public static final String KEY_SECONDHAND_TAGS = "secondhand_tags";
    public static Toast toast;

    /**
     * Adds an id once; a repeated id leaves the vector unchanged because of the contains check, so
     * the vector acts as a set kept in insertion order.
     */
    public static void addFavoriteId(String id) {
        if (sFavoriteIds == null) {
            sFavoriteIds = new Vector<String>();
        }

        if (!sFavoriteIds.contains(id)) {
            sFavoriteIds.add(id);
        }
    }

    /**
     * 是否收藏
     */
    public static boolean isFavorite(String id) {
        // A null vector means nothing was ever added, so the answer is false without creating the
        // vector.
        return sFavoriteIds != null ? sFavoriteIds.contains(id) : false;
    }

    /**
     * 移除收藏id
     */
    public static void removeFavoriteId(String id) {
        // Creating the vector here keeps the following contains call from failing on null; it then
        // finds nothing, and the method ends with an empty vector in place.
        if (sFavoriteIds == null) {
            sFavoriteIds = new Vector<String>();
        }

        if (sFavoriteIds.contains(id)) {
            sFavoriteIds.remove(id);
        }
    }

    /**
     * 添加已阅读的信息id
     */
    public static void addReadPostId(String msgId) {
        // Same lazy-create-then-deduplicate pattern as addFavoriteId, applied to read post ids.
        if (sReadPostIds == null) {
            sReadPostIds = new Vector<String>();
        }

        if (!sReadPostIds.contains(msgId)) {
            sReadPostIds.add(msgId);
        }
    }

    /**
     * 指定信息是否已经阅读
     */
    public static boolean isPostRead(String msgID) {
        // A post counts as unread unless it was added in this process; a null set answers false.
        return sReadPostIds != null ? sReadPostIds.contains(msgID) : false;
    }

    /**
     * 清楚已阅读信息id
     */
    public static void clearReadPostIds() {
        // Clearing and then dropping the reference returns the set to its never-used state; the
        // next addReadPostId creates a fresh vector.
        if (sReadPostIds != null) {
            sReadPostIds.clear();
            sReadPostIds = null;
        }
    }

    /**
     * 本地缓存
     *
     * @param context
     */
    public static void cleanCache(Context context) {

        // 已阅读信息
        clearReadPostIds();
        // 清除所有缓存
        PostCache.getInstance().deleteAllCachePost();
        // 清除帖子图片
        FileUtil.deleteOldFile(new File(FileUtil.getPathSDCardFirst(context, "postImage")));
        // 清除帖子图片
        FileUtil.deleteOldFile(new File(FileUtil.getPathSDCardFirst(context, "postImage_details")));
        // 清除朋友图片
        FileUtil.deleteOldFile(new File(FileUtil.getPathSDCardFirst(context, "firends_photo_image")));
        // 清除action图片
        FileUtil.deleteOldFile(new File(FileUtil.getPathSDCardFirst(context, "actionImage")));
        // 清除朋友的头像
        FileUtil.deleteOldFile(new File(FileUtil.getPathSDCardFirst(context, "friendsAvatar")));
        // 清除朋友的照片墙
        FileUtil.deleteOldFile(new File(FileUtil.getPathSDCardFirst(context, "friendsPhotoWall")));
    }

    /**
     * Recursively deletes regular files under the given path while leaving every directory in
     * place, including the one passed in. A file whose name starts with noRemovePrefix is kept,
     * and a null prefix keeps nothing. Example: prefix 12 keeps 12_cityInfor_data and also
     * 120_cityInfor_data, but deletes 7_cityInfor_data.
     */
    public static void deletE(File file, String noRemovePrefix) {
        if (file.isFile()) {
            if (noRemovePrefix != null && file.getName().startsWith(noRemovePrefix)) {
                return;
            }
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            // An empty directory has nothing to visit, so the method returns early and the
            // directory itself stays.
            if (childFile.length == 0) {
                return;
            }
            for (File f : childFile) {
                deletE(f, noRemovePrefix);
            }
        }
    }

    /**
     * 进行版本检查，主 要针对本地缓存文件进行清理
     */
    public static void checkCachedDataWhenLaunch(Context core) {
        try {
            // The stored marker reads as -1 when absent. Any value other than 0 triggers one wipe
            // of the acategories directory and then records 0, so later launches skip the wipe
            // while the marker stays 0.
            SharedPreferences categiesCacheVersionSP = core.getSharedPreferences("categiesCacheVersion", Context.MODE_PRIVATE);
            int lastcategiesCacheVersion = categiesCacheVersionSP.getInt("categiesCacheVersion", -1);

            if (lastcategiesCacheVersion != 0) {
                // 只要是版本发生了变化，就把 保存在本地的所有case都删除
                remmoveFileFromLocal(core.getDir("acategories", Context.MODE_PRIVATE).getAbsolutePath(), null);
                // Written only after the removal returns normally; if it throws, the marker is
                // left unchanged and the wipe is tried again on the next launch.
                categiesCacheVersionSP.edit().putInt("categiesCacheVersion", 0).commit();
            }
            // Logged on every call, including launches where nothing was removed.
            DLog.i(TAG, "CategoriesAndCityInforInfor is all removed");
        } catch (FileNotFoundException e) {
            DLog.e(TAG, e);
        } catch (IOException e) {
            DLog.e(TAG, e);
        }
    }

    /**
     * 获取本地化已收藏信息数量
     *
     * @param core
     * @return
     */
    public static int getCollectCount(Context core) {
        // getDir creates the directory if it is missing, so a fresh install counts 0 instead of
        // failing; a null listing is also mapped to 0.
        File collectFileDir = core.getDir("collect", Context.MODE_PRIVATE);
        String[] namesAarray = collectFileDir.list();
        return (namesAarray != null) ? namesAarray.length : 0;
    }

    /**
     * 获得广告信息
     *
     * @param core
     * @return
     */
    public static GJAdsInfo getAdsInfo(Context core) {
        // Each field falls back to the string -1 when absent, the same sentinel isAdsActive
        // compares against; an object is returned even if nothing was ever saved.
        SharedPreferences adsInfoSP = core.getSharedPreferences("adsInfo", Context.MODE_PRIVATE);
        GJAdsInfo ret = new GJAdsInfo();
        ret.setmHasActivity(adsInfoSP.getString("HasActivity", "-1"));
        ret.setmActivityTitle(adsInfoSP.getString("ActivityTitle", "-1"));
        ret.setmActivityUrl(adsInfoSP.getString("ActivityUrl", "-1"));
        ret.setmImageUrl(adsInfoSP.getString("ImageUrl", "-1"));
        ret.setmActivityRegionUrl(adsInfoSP.getString("ActivityRegionUrl", "-1"));

        return ret;
    }

    /**
     * 返回当前Category查询条件
     *
     * @param vList
     * @param categoryId
     * @return
     */
    public static synchronized GJCategroyVersion getCategoryById(Vector vList, int categoryId) {

        // Linear scan over a raw vector. Each element is cast to GJCategroyVersion, the first one
        // whose id matches wins, and null means no match.
        GJCategroyVersion resultGJCategroyVersion = null;
        for (int i = 0; i < vList.size(); i++) {
            if (categoryId == ((GJCategroyVersion) vList.get(i)).getCatagroyId()) {
                resultGJCategroyVersion = (GJCategroyVersion) vList.get(i);
                break;
            }
        }
        return resultGJCategroyVersion;
    }

    /**
     * 获取最新的主分类的由id来获取
     *
     * @param categoryId
     * @return
     */
    @Deprecated
    public static synchronized GJCategroyVersion getMajorCategoryById(int categoryId) {

        // Same first-match scan as getCategoryById, run over the list from
        // getLastCategoriesVersion, so a call may read the category file when the list is not yet
        // cached.
        GJCategroyVersion resultGJCategroyVersion = null;
        Vector<GJCategroyVersion> vList = getLastCategoriesVersion();

        for (int i = 0; i < vList.size(); i++) {
            if (categoryId == vList.get(i).getCatagroyId()) {
                resultGJCategroyVersion = vList.get(i);
                break;
            }
        }
        return resultGJCategroyVersion;
    }

    /**
     * 设置信用度对话框首次启动
     *
     * @param core
     * @param isAlert
     */
    public static void setAlertCreditState(Context core, boolean isAlert) {
        // Stored in the general preferences under the same text as PREF_GENERAL_ATTR_ALERT_STATE;
        // commit writes synchronously before returning.
        SharedPreferences generalSP = core.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor gEdit = generalSP.edit();
        gEdit.putBoolean("alertCreditState", isAlert);
        gEdit.commit();
    }

    public static boolean getAlertCreditState(Context core) {
        SharedPreferences generalSP = core.getSharedPreferences("general", Context.MODE_PRIVATE);
        // Defaults to true, so the credit dialog counts as pending until a false value is stored.
        boolean isCreat = generalSP.getBoolean("alertCreditState", true);
        return isCreat;
    }

    /**
     * 设置新的功能引导对话框首次启动
     *
     * @param core
     * @param isAlert
     */
    public static void setNewFState(Context core, boolean isAlert) {
        // New-function intro flag; getNewFState reads it with a default of true until this setter
        // runs.
        SharedPreferences generalSP = core.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor gEdit = generalSP.edit();
        gEdit.putBoolean("newFunctionIntroActivity", isAlert);
        gEdit.commit();
    }

    public static boolean getNewFState(Context core) {
        SharedPreferences generalSP = core.getSharedPreferences("general", Context.MODE_PRIVATE);
        boolean isCreat = generalSP.getBoolean("newFunctionIntroActivity", true);
        DLog.i(TAG, "getNewFState isCreat = " + isCreat);
        return isCreat;
    }

    /**
     * 设置版本号显示对话框首次启动
     *
     * @param core
     * @param isAlert
     */
    public static void saveVersionNewState(Context core, boolean isAlert) {
        SharedPreferences generalSP = core.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor gEdit = generalSP.edit();
        // The key is a fixed prefix joined with the versionId string resource, so each app version
        // keeps its own flag, and a new version reads the default true until saveVersionNewState
        // runs for it.
        String versionState = "ganji" + core.getString(R.string.versionId);
        gEdit.putBoolean(versionState, isAlert);
        gEdit.commit();
    }

    public static boolean getVersionNewState(Context core) {
        SharedPreferences generalSP = core.getSharedPreferences("general", Context.MODE_PRIVATE);
        // Must build the key exactly as saveVersionNewState does; otherwise the getter would miss
        // the stored value and always return true.
        String versionState = "ganji" + core.getString(R.string.versionId);
        boolean isCreat = generalSP.getBoolean(versionState, true);
        DLog.i(TAG, "getNewFState isCreat = " + isCreat);
        return isCreat;
    }

    /**
     * 设置RSS首次使用说明对话框的状态
     *
     * @param core
     * @param isAlert
     */
    public static void setAlertRssState(Context core, boolean isAlert) {
        SharedPreferences generalSP = core.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor gEdit = generalSP.edit();
        // Same text as PREF_GENERAL_ATTR_RSS_STATE; getAlertRssState defaults to true when unset.
        gEdit.putBoolean("alertRssState", isAlert);
        gEdit.commit();
    }

    public static boolean getAlertRssState(Context core) {
        SharedPreferences generalSP = core.getSharedPreferences("general", Context.MODE_PRIVATE);
        boolean isCreat = generalSP.getBoolean("alertRssState", true);
        return isCreat;
    }

    /**
     * 设置RSS首次使用说明对话框的状态
     *
     * @param core
     * @param isAlert
     */
    public static void setAlertRssTrainState(Context core, boolean isAlert) {
        SharedPreferences generalSP = core.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor gEdit = generalSP.edit();
        // Separate key from the RSS state above, matching PREF_GENERAL_ATTR_RSS_TRAIN_STATE, so
        // the two first-use prompts are tracked independently.
        gEdit.putBoolean("alertRssTrainState", isAlert);
        gEdit.commit();
    }

    public static boolean getAlertRssTrainState(Context core) {
        SharedPreferences generalSP = core.getSharedPreferences("general", Context.MODE_PRIVATE);
        boolean isCreat = generalSP.getBoolean("alertRssTrainState", true);
        return isCreat;
    }

    /**
     * 获取默认加载错误提示
     *
     * @param core
     * @return
     */
    public static Bitmap getFialedBitmap(Context core) {
        // The drawable is decoded into a bitmap once and kept in the in-memory store under this
        // key; later calls reuse it whatever context they pass.
        if (!isContainsKey("FialedBitmap")) {
            Bitmap fialedBitmap = ((BitmapDrawable) core.getResources().getDrawable(
                    R.drawable.post_image_loading_failed)).getBitmap();
            put("FialedBitmap", fialedBitmap);
        }
        return (Bitmap) get("FialedBitmap", false);
    }

    public static LocationInfo getGJLocationInfo() {
        // Reads the shared hashtable directly; it returns null until setGJLocationInfo has stored
        // a value.
        return (LocationInfo) hashtable.get("GJLocationInfo");
    }

    public static File getHistoryFile(final Context core) {
        // Single history file inside the private history directory; saveNewWordList writes to it.
        File ret = new File(core.getDir("history", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "history");
        return ret;
    }

    public static boolean getIsEnableMap() {
        // With no update info cached, the map feature counts as enabled; otherwise the flag from
        // the update info decides.
        GJUpdateInfo gJUpdateInfo = (GJUpdateInfo) get("gJUpdateInfo", false);
        return gJUpdateInfo == null ? true : gJUpdateInfo.getIsEnableMap();
    }

    public static Vector<GJCategroyVersion> getLastCategoriesVersion() {
        Vector<GJCategroyVersion> vList;
        // Prefers the in-memory list and falls back to getLastCategoriesFromFile, which also
        // caches a non-empty result, so only the first call after a cache miss touches the disk.
        // The result may be null when neither source yields a list.
        if (isContainsKey(KEY_LAST_ACATEGORY_VERSION)) {
            vList = (Vector<GJCategroyVersion>) get(KEY_LAST_ACATEGORY_VERSION, false);
        } else {
            vList = getLastCategoriesFromFile();
        }
        return vList;
    }

    public static Vector<GJCategroyVersion> getLastCategoriesFromFile() {
        Vector<GJCategroyVersion> vList = null;
        try {
            // Same path that getLastCategoriesFromNetwork saves to and initResources seeds, so the
            // file can hold either a serialized list or the asset's JSON.
            String path = GJApplication.getContext().getDir("acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator
                    + "acategories_data";
            File f = new File(path);
            if (f.exists()) {
                vList = (Vector<GJCategroyVersion>) Utils.deserializeObject(path);
                // A list saved by the app is serialized; the bundled asset is the server's JSON.
                if (vList == null)
                    vList = GJParser4Json.parseCategory(StreamUtil.getStringFromInputStream(new FileInputStream(f)));
                // Only a non-empty list is cached, so an empty or failed read is tried again on
                // the next call.
                if (vList != null && vList.size() > 0)
                    put(KEY_LAST_ACATEGORY_VERSION, vList);
            } else {
                // copyAssetFile never overwrites, so this copy happens only while the file is
                // absent. The copied asset is then parsed as the server's JSON.
                copyAssetFile(GJApplication.getContext(), "acategories_data", f);
                vList = GJParser4Json.parseCategory(StreamUtil.getStringFromInputStream(new FileInputStream(f)));
                if (vList != null && vList.size() > 0)
                    put(KEY_LAST_ACATEGORY_VERSION, vList);
            }
        } catch (Exception e) {
        }
        // Any failure in deserializing, copying or parsing is swallowed, and the method returns
        // whatever vList held at that moment, usually null.
        return vList;
    }

    /**
     * 获取最新的大小类版本号
     *
     * @param core
     * @param saveListener
     */
    public static void getLastCategoriesFromNetwork(final Context core, final OnSaveListener saveListener,
                                                    final Cityinfor cityInfo, final boolean isUpdate) {
        // Asynchronous: the result arrives in onHttpComplete, and the listener is told afterwards
        // in every case, with success false and possibly a null entry when the request failed.
        ServiceClientLife.getInstance().issueGetLastCategoriesRequest(core, new RequestListener() {
            @Override
            public void onHttpComplete(RequestEntry requestEntry) {
                boolean success = false;
                // A response counts as failed when the entry is null, its status code is not 0, or
                // it carries no body.
                if (requestEntry == null || requestEntry.statusCode != 0 || requestEntry.userData == null) {
                    DLog.i(TAG, "检查大小类版本失败");
                } else {
                    success = true;
                    // With isUpdate set, the body is neither parsed nor stored, yet success is
                    // still reported as true; such callers receive only the raw entry.
                    if (!isUpdate) {
                        String categoryJson = StreamUtil
                                .getStringFromInputStream((InputStream) requestEntry.userData);

                        // 解析大小类集合
                        Vector<GJCategroyVersion> categroyVersions = GJParser4Json.parseCategory(categoryJson);

                        // 解析到大小类集合之后，保存到缓存中
                        if (categroyVersions != null && categroyVersions.size() > 0) {
                            // The parsed list replaces the cached one and is saved as a serialized
                            // object to acategories_data, which is why getLastCategoriesFromFile
                            // tries deserializeObject before JSON.
                            put(KEY_LAST_ACATEGORY_VERSION, categroyVersions);
                            String filePath = core.getDir("acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator
                                    + "acategories_data";
                            Utils.saveObject(categroyVersions, filePath);
                        }
                    }
                }

                if (saveListener != null) {
                    saveListener.onSaveCompleted(success, requestEntry);
                }
            }
        }, cityInfo, isUpdate);
    }

    public static boolean readCityInfoFromFile(Context core, Cityinfor temp) {
        boolean isSuccess = false;
        try {
            // Each city has its own file named by its id followed by _cityInfor_data, so city 12
            // reads 12_cityInfor_data; startCleanLocalOldInfor keeps such files by id prefix.
            InputStream is = StreamUtil.loadStreamFromFile(core.getDir("cityInfor", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + temp.id + "_cityInfor_data");
            GJCity g = GJCity.parseGJCity(is);
            // A parse without a district vector counts as failure, so temp is only filled from a
            // complete city record.
            if (g != null && g.getDistrictVector() != null) {
                temp.cloneCityVersion(g);
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
        }
        // A missing file or any parse error is swallowed and reported as false.
        return isSuccess;
    }

    /**
     * Synchronized on the class, so two threads cannot parse the file and store the list at the
     * same time.
     */
    public static synchronized Vector getLastEnablePostCategoriesList(final Context context, Cityinfor cityInfor) {
        Vector vList = null;
        // A cached result wins; otherwise the post category file seeded by initResources is parsed
        // as category JSON. When the file is absent, nothing is cached and null is returned, so
        // the next call looks again.
        if (isContainsKey("LastEnablePostCategoriesList")) {
            vList = (Vector) get("LastEnablePostCategoriesList", false);
        } else {
            try {
                File f = new File(context.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator
                        + "post_acategories_data");
                if (f.exists()) {
                    InputStream inputStream = new FileInputStream(f);
                    String data = StreamUtil.getStringFromInputStream(inputStream);
                    vList = GJParser4Json.parseCategory(data);
                    put("LastEnablePostCategoriesList", vList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return vList;
    }

    public static Bitmap getLoadingBitmap(Context core) {
        // Same one-time decode and cache as getFialedBitmap, applied to the loading placeholder.
        if (!isContainsKey("LoadingBitmap")) {
            Bitmap loadingBitmap = ((BitmapDrawable) core.getResources().getDrawable(
                    R.drawable.post_image_loding)).getBitmap();
            put("LoadingBitmap", loadingBitmap);
        }
        return (Bitmap) get("LoadingBitmap", false);
    }

    /**
     * 获取余额
     *
     * @param core
     * @return
     */
    public static int getBalance(Context core) {
        SharedPreferences infoSP = core.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Returns -1 when no balance has been stored.
        int balance = infoSP.getInt("balance", -1);
        return balance;
    }

    /**
     * 风格三 获取是否绑定手机
     *
     * @param core
     * @return
     */
    public static String getIsPhone(Context core) {
        SharedPreferences infoSP = core.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        // Migrates the old boolean isPhone entry to the string hasPhone entry: true becomes a
        // fixed non-zero digit string and false becomes 0. The old key is removed in the same
        // commit, so the migration runs at most once.
        if (infoSP.contains("isPhone")) {// 删除老数据
            SharedPreferences.Editor gEdit = infoSP.edit();
            if (infoSP.getBoolean("isPhone", false)) {
                gEdit.putString("hasPhone", "12345678900");
            } else {
                gEdit.putString("hasPhone", "0");
            }
            gEdit.remove("isPhone").commit();
        }
        // Callers get 0 both when no phone is stored and when the old flag was false.
        return infoSP.getString("hasPhone", "0");
    }

    /**
     * 移除手机转发信息
     *
     * @param core
     */
    public static void removeIsPhone(Context core) {
        SharedPreferences infoSP = core.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor gEdit = infoSP.edit();
        // Once the entry is removed, getIsPhone falls back to 0.
        gEdit.remove("hasPhone");
        gEdit.commit();
    }

    /**
     * 风格三 设置是绑定手机
     *
     * @param core
     * @param phone
     */
    public static void setIsPhone(Context core, String phone) {
        SharedPreferences infoSP = core.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor gEdit = infoSP.edit();
        gEdit.putString("hasPhone", phone);
        gEdit.commit();
    }

    /**
     * 风格三 设置是否认证公司
     *
     * @param core
     * @param has
     */
    public static void setIsCompany(Context core, boolean has) {
        SharedPreferences infoSP = core.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor gEdit = infoSP.edit();
        gEdit.putBoolean("hasCompany", has);
        gEdit.commit();
    }

    /**
     * 风格三 获取是否认证公司
     *
     * @param core
     * @return
     */
    public static boolean getIsCompany(Context core) {
        SharedPreferences infoSP = core.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Defaults to false when never set.
        return infoSP.getBoolean("hasCompany", false);
    }

    /**
     * 风格三 初始化资源数据
     *
     * @param core
     */
    public static void initData(Activity core) {
        // Starts the asset copy thread without waiting for it, then runs the cache-version check,
        // the base and vendor initialisation and the broadcast registration on the calling thread,
        // in that order.
        initResources(core);
        DataCore.checkCachedDataWhenLaunch(core.getBaseContext());
        initDataBasic(core);
        DataCore.initVendorInfo(core);
        // RSS订阅与买卖的全局广播注册
        RssDataHelper.initBroadcastAction(GJApplication.getContext());
    }

    /**
     * 风格三 初始化资源数据
     *
     * @param context
     */
    private static void initResources(final Context context) {
        // Runs on a new thread so copying assets does not block the caller. copyAssetFile skips
        // any target that already exists, so only missing files are seeded and files already on
        // disk are kept.
        new Thread() {
            @Override
            public void run() {
                File f = new File(context.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator
                        + "post_acategories_data");
                copyAssetFile(context, "post_acategories_data", f);

                File resumeFile = new File(context.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator
                        + "post_resume_data");
                copyAssetFile(context, "post_resume_data", resumeFile);

                File categoriesFile = new File(context.getDir("acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator
                        + "acategories_data");
                // getLastCategoriesFromFile also seeds this file itself when it is absent, so
                // readers do not depend on this thread having finished.
                copyAssetFile(context, "acategories_data", categoriesFile);
            }
        }.start();
    }

    /**
     * 风格三 广告信息激活状态
     *
     * @param core
     */
    public static boolean isAdsActive(Context core) {
        boolean ret = false;
        SharedPreferences adsInfoSP = core.getSharedPreferences("adsInfo", Context.MODE_PRIVATE);

        // Only the exact string 1 counts as active; the -1 default and any other value give false.
        if (adsInfoSP != null && adsInfoSP.getString("HasActivity", "-1").equals("1")) {
            ret = true;
        }
        return ret;
    }

    /**
     * 风格三 删除文件
     *
     * @param dirParentPathName
     * @param noRemovePrefix
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static void remmoveDirFromLocal(String dirParentPathName, String noRemovePrefix)
            throws FileNotFoundException, IOException {
        // Unlike remmoveFileFromLocal, this removes each direct child of the directory through
        // FileUtil.remmoveFile, skipping children whose names start with the prefix. The prefix
        // must be non-null because startsWith is called with it.
        File f = new File(dirParentPathName);
        for (File ff : f.listFiles()) {
            if (!ff.getName().startsWith(noRemovePrefix)) {
                FileUtil.remmoveFile(ff.getAbsolutePath());
            }
        }
    }

    public static void remmoveFileFromLocal(String filePathName, String noRemovePrefix)
            throws FileNotFoundException, IOException {

        File f = new File(filePathName);
        // A missing path is a no-op, so first launches and repeated cleanups do not fail here.
        if (!f.exists()) {
            return;
        }
        deletE(f, noRemovePrefix);
    }

    /**
     * 风格三 移除广告缓存信息
     *
     * @param core
     */
    public static void removeAdsInfo(Context core) {
        SharedPreferences adsInfoSP = core.getSharedPreferences("adsInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = adsInfoSP.edit();
        // Clears every key in the ads preferences; afterwards getAdsInfo returns -1 for all fields
        // and isAdsActive returns false.
        ed.clear();
        ed.commit();
    }

    /**
     * 风格三 保存广告信息
     *
     * @param core
     * @param adsInfo
     */
    public static void saveAdsInfo(Context core, GJAdsInfo adsInfo) {
        // A null info is ignored and leaves the previously saved values in place.
        if (adsInfo != null) {
            SharedPreferences adsInfoSP = core.getSharedPreferences("adsInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = adsInfoSP.edit();
            ed.putString("HasActivity", adsInfo.getmHasActivity());
            ed.putString("ActivityTitle", adsInfo.getmActivityTitle());
            ed.putString("ActivityUrl", adsInfo.getmActivityUrl());
            ed.putString("ImageUrl", adsInfo.getmImageUrl());
            ed.putString("ActivityRegionUrl", adsInfo.getmActivityRegionUrl());
            ed.commit();
        }
    }

    /**
     * 风格三 是否是已经完善信息
     *
     * @param core
     * @return
     */
    public static String getInfo_complete(Context core) {
        SharedPreferences infoSP = core.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Empty string when nothing was stored.
        return infoSP.getString("info_complete", "");
    }

    /**
     * 保存点 选的列表
     *
     * @param newWords
     */
    private synchronized static void saveNewWordList(Vector newWords, Context context) {

        // Overwrites the whole history file with one serialized vector, so callers must pass the
        // full list each time, not just new entries. Exceptions are only printed.
        File newWordFile = DataCore.getHistoryFile(context);
        try {
            // 保存最新key
            if (!newWordFile.exists()) {
                newWordFile.createNewFile();
            }

            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(newWordFile));
            oos.writeObject(newWords);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param gJLocationInfo the gJLocationInfo to set
     */
    public static void setGJLocationInfo(LocationInfo gJLocationInfo) {
        // Stored directly in the inherited hashtable under the key that getGJLocationInfo reads.
        hashtable.put("GJLocationInfo", gJLocationInfo);

    }

    /**
     * Guards requestUserRegist so that a second call while a request is in flight does nothing;
     * the response handler resets it at its end.
     */
    static boolean loading = false;

    public static void requestUserRegist(final Context context) {

        if (!loading) {
            loading = true;

            RequestListener downloadListener = new RequestListener() {
                @Override
                public void onHttpComplete(RequestEntry requestEntry) {
                    // Only status 0 is parsed; on other statuses nothing is saved, but the flag is
                    // still cleared below.
                    if (requestEntry.statusCode == 0) {

                        String uuid = null;
                        String json = StreamUtil.getStringFromInputStream((InputStream) requestEntry.userData);
                        if (json.length() > 0) {

                            try {
                                JSONObject jsob = new JSONObject(json);
                                // The userid field becomes the saved UUID; a missing field or bad
                                // JSON leaves uuid null, and the response is then ignored.
                                uuid = jsob.getString("userid");
                            } catch (Exception e) {
                            }

                        }

                        // Empty ids are not saved, so a previously stored UUID stays in place.
                        if (uuid != null && uuid.length() > 0) {
                            DataCore.saveUUID(uuid, context);
                        }
                    }
                    // Cleared whether or not registration succeeded, so a later call can retry.
                    loading = false;
                }
            };
            GJDataHelper.issuegetUserRegisterRequest(context, downloadListener);
        }

    }

    @Deprecated
    public static void startCheckGJFilterVersion(final Activity core, final int categoryId, final int subCategoryId, GJFilterVersion g, Cityinfor cityinfor) {
        RequestListener listener = new RequestListener() {

            @Override
            public void onHttpComplete(RequestEntry requestEntry) {
                // The filter version is parsed and saved per category and subcategory only on a
                // successful response with a body; failures leave the saved version untouched.
                if (requestEntry != null && requestEntry.statusCode == 0 && requestEntry.userData != null) {
                    String data = StreamUtil.getStringFromInputStream((InputStream) requestEntry.userData);
                    GJFilterVersion newVersion = GJParser4Json.parseGJFilterVersion(data);

                    if (newVersion != null) {
                        newVersion.saveToFile(core, categoryId, subCategoryId);
                    }
                }
            }
        };
        // Subcategory -1 or -1000 takes the fast common filter request keyed only by category; any
        // other value requests the major category filter with the city and the current version g.
        if (subCategoryId == -1 || subCategoryId == -1000) {
            ServiceClientLife.getInstance().issueGetFastCommonFilterRequest(categoryId, null, listener);
        } else {
            ServiceClientLife.getInstance().issueUserMajorCategoryFilterRequest(core, listener, categoryId, subCategoryId, cityinfor, g);
        }
    }

    public static void postPvStat(Context core, int puid, int cityId, int categoryId, int majorCategoryScriptIndex, RequestListener downloadListener) {
        // Forwards directly to the service client; the response goes to the given listener.
        ServiceClientLife.getInstance().issuePostPvStat(core, puid, cityId, categoryId, majorCategoryScriptIndex, downloadListener);
    }

    /**
     * 风格三 一开始启动时候调用，清理本地旧版本中的分类与过滤器信息
     *
     * @param context
     * @param cityinfor
     */
    public static void startCleanLocalOldInfor(final Context context, final Cityinfor cityinfor) {
        // Runs on a background thread. Files in the category and city directories, and direct
        // children of the filter directory, are deleted unless their names start with the current
        // city id. With city id 3, a file named 3_cityInfor_data survives while 10_cityInfor_data
        // is deleted.
        new Thread() {
            @Override
            public void run() {
                try {
                    remmoveFileFromLocal(context.getDir("acategories", Context.MODE_PRIVATE).getAbsolutePath(), cityinfor.id);
                    remmoveFileFromLocal(context.getDir("cityInfor", Context.MODE_PRIVATE).getAbsolutePath(), cityinfor.id);
                    remmoveDirFromLocal(context.getDir("filterVersion", Context.MODE_PRIVATE).getAbsolutePath(), cityinfor.id);
                    DLog.i(TAG, "CategoriesAndCityInforInfor is all removed");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public static void getByscriptIndex(int script_index) {

    }

    public static void saveRssAnimCount(Context core, int rssAnimCount) {
        // Stored in the general preferences; getRssAnimCount returns 0 until the first save.
        SharedPreferences generalSP = core.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor gEdit = generalSP.edit();
        gEdit.putInt("rssAnimCount", rssAnimCount);
        gEdit.commit();
    }

    public static int getRssAnimCount(Context core) {
        SharedPreferences generalSP = core.getSharedPreferences("general", Context.MODE_PRIVATE);
        int messagePhone = generalSP.getInt("rssAnimCount", 0);
        return messagePhone;
    }

    public static int getRefreshPromptCount(Context core) {
        // Defaults to 0 until saveRefreshPromptCount stores a value.
        SharedPreferences generalSP = core.getSharedPreferences("general", Context.MODE_PRIVATE);
        int messagePhone = generalSP.getInt("refreshPromptCount", 0);
        return messagePhone;
    }

    public static void saveRefreshPromptCount(Context core, int refreshPromptCount) {
        SharedPreferences generalSP = core.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor gEdit = generalSP.edit();
        gEdit.putInt("refreshPromptCount", refreshPromptCount);
        gEdit.commit();
    }

    public static int getCategroyScriptIndex(Context core, int categorgId) {
        Vector<GJCategroyVersion> vCates = getLastCategoriesVersion();

        // Category 13 gets script index 6 before any lookup, even if the list is missing or holds
        // a different value for it.
        if (categorgId == 13) {
            return 6;
        }

        if (vCates != null) {
            for (GJCategroyVersion cate : vCates) {
                if (cate.getCatagroyId() == categorgId) {
                    return cate.getScriptIndex();
                }
            }
        }

        // -1 means there was no matching category or no category list.
        return -1;
    }

    public static boolean isNeed2ShowNewMark(Context core, String myInfoListItem) {
        int showCount = getNewMarkShowCount(core, myInfoListItem);
        // The mark shows while its count is below 4: counts 0 through 3 give true, and from 4 on
        // it is hidden.
        if (showCount < 4) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存"个人信息标识的展示次数"
     */
    public static void saveNewMarkShowCount(Context core, int markShowCount, String myInforItem) {
        SharedPreferences generalSP = core.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor gEdit = generalSP.edit();
        // Passing -1 means increment: the stored count is read and raised by one, so 2 becomes 3.
        // Any other value is stored as given, which allows a reset to 0.
        if (markShowCount == -1) {
            markShowCount = getNewMarkShowCount(core, myInforItem);
            markShowCount++;
            gEdit.putInt(myInforItem, markShowCount);
        }
        // Writes the final value in both cases; in the increment case it repeats the put above
        // with the same number.
        gEdit.putInt(myInforItem, markShowCount);
        gEdit.commit();
    }

    /**
     * 保存"优惠券标识的展示次数"
     */
    public static void saveNewCouponShowCount(Context core, int couponShowCount, String myInforItem) {
        SharedPreferences generalSP = core.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor gEdit = generalSP.edit();
        // Same increment-or-set rule as saveNewMarkShowCount. Both methods use the item string
        // itself as the key in the general preferences, so one item string shares a single counter
        // across the two.
        if (couponShowCount == -1) {
            couponShowCount = getNewCouponShowCount(core, myInforItem);
            couponShowCount++;
            gEdit.putInt(myInforItem, couponShowCount);
        }
        gEdit.putInt(myInforItem, couponShowCount);
        gEdit.commit();
    }

    public static int getNewCouponShowCount(Context core, String myInfoListItem) {
        SharedPreferences generalSP = core.getSharedPreferences("general", Context.MODE_PRIVATE);
        // Returns 0 for an item never counted.
        int newCount = generalSP.getInt(myInfoListItem, 0);
        return newCount;
    }

    /**
     * 获取"个人信息标识的展示次数"
     */
    public static int getNewMarkShowCount(Context core, String myInfoListItem) {
        SharedPreferences generalSP = core.getSharedPreferences("general", Context.MODE_PRIVATE);
        int newCount = generalSP.getInt(myInfoListItem, 0);
        return newCount;
    }

    /**
     * 设置在线提示状态
     *
     * @param core
     * @param isAlert
     */
    public static void setAlertOnlineState(Context core, boolean isAlert) {
        SharedPreferences generalSP = core.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor gEdit = generalSP.edit();
        gEdit.putBoolean(PREF_GENERAL_ATTR_ONLINE_STATE, isAlert);
        gEdit.commit();
    }

    public static boolean getAlertOnlineState(Context core) {
        SharedPreferences generalSP = core.getSharedPreferences("general", Context.MODE_PRIVATE);
        // Unlike the other alert flags, this one defaults to false.
        boolean isCreat = generalSP.getBoolean(PREF_GENERAL_ATTR_ONLINE_STATE, false);
        return isCreat;
    }

    /**
     * 判断当前优惠券是不是选中的状态，默认未选中
     *
     * @param core
     * @return
     */
    public static boolean hasShowCoupon(Context core) {
        // Shares the coupon_new_selected preferences with the call and find-job flags; the value
        // is false until saveCouponHasClick runs.
        SharedPreferences generalSP = core.getSharedPreferences("coupon_new_selected", Context.MODE_PRIVATE);
        boolean ret = generalSP.getBoolean("coupon_is_click", false);
        return ret;
    }

    /**
     * 保存是否点击过的标识
     *
     * @param core
     */
    public static void saveCouponHasClick(Context core) {
        SharedPreferences tuanMarkshare = core.getSharedPreferences("coupon_new_selected", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = tuanMarkshare.edit();
        // Only ever sets true; nothing in this class sets the flag back to false.
        edit.putBoolean("coupon_is_click", true);
        edit.commit();
    }

    /**
     * 一键拨号新标识是否已经展示过。true：已经点击过 false：未点击过
     */
    public static boolean hasCallBombClick(Context core) {
        SharedPreferences generalSP = core.getSharedPreferences("coupon_new_selected", Context.MODE_PRIVATE);
        // false when the flag was never stored.
        boolean hasClick = generalSP.getBoolean("callBom_is_click", false);
        return hasClick;
    }

    /**
     * 保存开屏广告的标识
     *
     * @param core
     * @param imgUrl
     * @param expire
     * @param start
     */
    public static void saveStartAdver(Context core, String imgUrl, String expire, String start) {
        // Skipped when the image URL is null, so expire and start are only updated together with a
        // URL; mode 0 is the same as MODE_PRIVATE.
        if (imgUrl != null) {
            SharedPreferences sharedStartAdver = core.getSharedPreferences("ganji_client_launch_img_path", 0);
            SharedPreferences.Editor edit = sharedStartAdver.edit();
            edit.putString("client_imgpath", imgUrl);
            edit.putString("expire", expire);
            edit.putString("start", start);
            edit.commit();
        }
    }

    /**
     * 获取开屏广告
     *
     * @param core
     * @return
     */
    public static GJStartAdver getStartAdver(Context core) {
        SharedPreferences sharedStartAdver = core.getSharedPreferences("ganji_client_launch_img_path", 0);
        GJStartAdver adver = new GJStartAdver();
        // Missing fields come back as empty strings, so callers test for empty rather than null.
        adver.imgUrl = sharedStartAdver.getString("client_imgpath", "");
        adver.expire = sharedStartAdver.getString("expire", "");
        adver.start = sharedStartAdver.getString("start", "");
        return adver;
    }

    /**
     * 保存找工作是否点击过的标识
     *
     * @param core
     */
    public static void saveFindJobHasClicked(Context core) {
        SharedPreferences tuanMarkshare = core.getSharedPreferences("coupon_new_selected", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = tuanMarkshare.edit();
        edit.putBoolean("findjob_is_click", true);
        edit.commit();
    }

    public static boolean findJobGuideHasClicked(Context core) {
        SharedPreferences generalSP = core.getSharedPreferences("coupon_new_selected", Context.MODE_PRIVATE);
        // Read from the same preference key that saveFindJobHasClicked sets; false until then.
        boolean hasClick = generalSP.getBoolean("findjob_is_click", false);
        return hasClick;
    }

    public static void copyAssetFile(Context context, String fromFileName, File toFile) {
        // Existing targets are never overwritten. A missing asset or an I/O error is logged, not
        // thrown.
        if (!toFile.exists()) {
            try {
                InputStream in = context.getAssets().open(fromFileName, 0);
                OutputStream fos = new FileOutputStream(toFile);
                StreamUtil.copyStream(in, fos);
                if (fos != null)
                    fos.close();
                if (in != null)
                    in.close();
            } catch (FileNotFoundException e) {
                DLog.e(TAG, e);
            } catch (IOException e) {
                DLog.e(TAG, e);
            }

        }
    }

    public static GJCategroyVersion findCategory(Vector<GJCategroyVersion> cats, int categoryId) {
        GJCategroyVersion cat = null;
        GJCategroyVersion tmp = null;

        // Null input gives null; otherwise the first category with the id is returned.
        if (cats != null) {
            for (int i = 0; i < cats.size(); i++) {
                tmp = cats.get(i);
                if (tmp.getCatagroyId() == categoryId) {
                    cat = tmp;
                    break;
                }
            }
        }

        return cat;
    }

    public static GJCategroyVersion findCanListCategory(Vector<GJCategroyVersion> cats, int categoryId, boolean canList) {
        GJCategroyVersion cat = null;
        GJCategroyVersion tmp = null;

        if (cats != null) {
            for (int i = 0; i < cats.size(); i++) {
                tmp = cats.get(i);
                // A match must have the id and be list-enabled; an id whose entries are all
                // disabled yields null.
                if (tmp.getCatagroyId() == categoryId && tmp.isEnableList()) {
                    cat = tmp;
                    break;
                }
            }
        }

        return cat;
    }

    public static boolean categoryExist(int categoryId, int subcategoryId, boolean canList) {
        // Reads the list through getLastCategoriesFromFile instead of the cache lookup, so the
        // file is parsed on each call.
        Vector<GJCategroyVersion> cats = getLastCategoriesFromFile();

        // Both the category and its subcategory must be list-enabled; a disabled subcategory under
        // an enabled category gives false.
        GJCategroyVersion cat = findCanListCategory(cats, categoryId, true);
        if (cat != null) {
            Vector<GJCategroyVersion> subcats = cat.getSubCatagroyVector();
            return findCanListCategory(subcats, subcategoryId, true) != null;
        }

        return false;
    }

    public static GJCategoryObj getGJCategoryObjFromCacheOrFile(int categoryId) {
        GJCategoryObj cateObj = null;

        // For category 7, the key is last_category_versions_new7 and the file is
        // acategories_data_new7.
        String key = KEY_LAST_ACATEGORY_VERSION_NEW + categoryId;// Global Key
        if (isContainsKey(key))
            cateObj = (GJCategoryObj) get(key, false);
        else {
            Context context = GJApplication.getContext();
            File f = new File(context.getDir("acategories_new", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "acategories_data_new" + categoryId);
            // The object read from the file is not put into the in-memory store here, so each call
            // without a cached entry reads and parses the file again; parse failures give null.
            if (f.exists()) {
                try {
                    InputStream is = StreamUtil.loadStreamFromFile(context.getDir("acategories_new", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "acategories_data_new" + categoryId);
                    String data = StreamUtil.getStringFromInputStream(is);
                    JSONObject root = new JSONObject(data);
                    // Only status 0 builds an object from the data field; status 1, any other
                    // status or a missing status leave the result null.
                    if (!root.isNull("status")) {
                        int code = root.getInt("status");
                        switch (code) {
                            case 0:
                                JSONObject jsonObj = root.optJSONObject("data");
                                cateObj = new GJCategoryObj(jsonObj);
                                break;
                            case 1:
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
        return cateObj;
    }

    public static Vector<GJCategroyVersion> getNearbyCategories() {
        // Built once, then served from the in-memory store under KEY_NEARBY_CATEGORIES.
        Vector<GJCategroyVersion> catalog = (Vector<GJCategroyVersion>) get(KEY_NEARBY_CATEGORIES, false);
        if (catalog == null) {
            catalog = new Vector<GJCategroyVersion>();
            Vector<GJCategroyVersion> localCategroyVersion = DataCore.getLastCategoriesVersion();
            if (localCategroyVersion != null) {
                for (GJCategroyVersion gjc : localCategroyVersion) {
                    if (gjc == null) {
                        continue;
                    }
                    // Kept only when nearby search is enabled and the id is 3, 4, 5, 7 or 14, in
                    // the order the entries appear in the category list.
                    if (gjc.getEnableNearbySearch()) {
                        switch (gjc.getCatagroyId()) {
                            case 3:
                            case 4:
                            case 5:
                            case 7:
                            case 14:
                                catalog.add(gjc);
                                break;

                            default:
                                break;
                        }

                    }
                }
            }
            // catalog is never null here, so the list, empty or not, is cached and not rebuilt on
            // later calls.
            if (catalog != null)
                put(KEY_NEARBY_CATEGORIES, catalog);
        }
        return catalog;

    }

    public static Vector<GJCategroyVersion> getNearbyCategoriesForTab() {
        Vector<GJCategroyVersion> catalog = (Vector<GJCategroyVersion>) get(KEY_NEARBY_CATEGORIES_TAB, false);
        if (catalog == null) {
            catalog = new Vector<GJCategroyVersion>();
            Vector<GJCategroyVersion> localCategroyVersion = DataCore.getLastCategoriesVersion();
            for (GJCategroyVersion gjc : localCategroyVersion) {
                if (gjc == null) {
                    continue;
                }
                // The tab uses the narrower id set 3, 7 and 14.
                if (gjc.getEnableNearbySearch()) {
                    switch (gjc.getCatagroyId()) {
                        case 3:
                        case 7:
                        case 14:
                            catalog.add(gjc);
                            break;
                        default:
                            break;
                    }

                }
            }
            // A non-empty list gets an extra entry with id -2 appended at the end, since inserting
            // at size is the same as appending. Enabled 3 and 14 yield 3, 14, -2; an empty list
            // gets no extra entry.
            if (catalog != null && catalog.size() > 0 && catalog.elementAt(catalog.size() - 1).getCatagroyId() != -2) {
                GJCategroyVersion lifeEntryItem = new GJCategroyVersion();
                lifeEntryItem.setCatagroyId(-2);
                lifeEntryItem.setCatagroyName("生活/商务");
                catalog.insertElementAt(lifeEntryItem, catalog.size());
            }
            if (catalog != null)
                put(KEY_NEARBY_CATEGORIES_TAB, catalog);
        }
        return catalog;
    }

    public static void saveMyXiaoqu(Context context, XiaoquResponse.Xiaoqu xiaoqu) {
        // Null is ignored; each field goes to its own key in the xiaoqu preferences, and
        // getMyXiaoqu reads them back under the same names.
        if (xiaoqu != null) {
            SharedPreferences pref = context.getSharedPreferences("xiaoqu", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString("id", xiaoqu.id);
            edit.putString("name", xiaoqu.name);
            edit.putString("pinyin", xiaoqu.pinyin);
            edit.putString("latlng", xiaoqu.latlng);
            edit.putString("firstLetter", xiaoqu.firstLetter);
            edit.putInt("cityScriptIndex", xiaoqu.cityScriptIndex);
            edit.putBoolean("showDivider", xiaoqu.showDivider);
            edit.commit();
        }
    }

    /**
     * The fields saved in the "xiaoqu" preferences (here or by AppDataCache.saveMyXiaoqu, whose
     * CommunityItem alone is cached under "myXiaoqu") are read back. An empty or missing id means
     * nothing was saved, and null is returned.
     */
    public static XiaoquResponse.Xiaoqu getMyXiaoqu(Context context) {
        XiaoquResponse.Xiaoqu xiaoqu = null;
        if (xiaoqu == null) {
            SharedPreferences pref = context.getSharedPreferences("xiaoqu", Context.MODE_PRIVATE);
            String id = pref.getString("id", null);
            if (!TextUtils.isEmpty(id)) {
                xiaoqu = new XiaoquResponse.Xiaoqu();
                xiaoqu.id = id;
                xiaoqu.name = pref.getString("name", null);
                xiaoqu.pinyin = pref.getString("pinyin", null);
                xiaoqu.latlng = pref.getString("latlng", null);
                xiaoqu.firstLetter = pref.getString("firstLetter", null);
                xiaoqu.cityScriptIndex = pref.getInt("cityScriptIndex", 0);
                xiaoqu.showDivider = pref.getBoolean("showDivider", false);
            }
        }
        return xiaoqu;
    }

    public static SecondhandTagResult getSecondHandTagFromCacheOrFile() {
        SecondhandTagResult secondhandTagResult = null;
        // A cached tag tree is returned as is; the linking below runs only when the tree is built
        // from the file.
        if (isContainsKey(KEY_SECONDHAND_TAGS)) {
            secondhandTagResult = (SecondhandTagResult) get(KEY_SECONDHAND_TAGS, false);
        } else {
            Context context = GJApplication.getContext();
            File f = new File(context.getDir("secondhand_category", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "secondhand_category_tagname");
            if (f.exists()) {
                try {
                    InputStream is = StreamUtil.loadStreamFromFile(context.getDir("secondhand_category", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "secondhand_category_tagname");
                    // Parse errors are swallowed, leaving the result null.
                    secondhandTagResult = GJParser4Json.parseGJSecondhandTag(is);
                } catch (Exception e) {

                }
                // The result is cached only when it carries a non-empty version, so a missing or
                // unparsable file is read again on the next call. A tag level missing from a
                // parsed result with a version is treated as an empty vector.
                if (secondhandTagResult != null && !TextUtils.isEmpty(secondhandTagResult.getVersion())) {
                    Vector<SecondhandFirstTagItem> firstTagItmes = null;
                    Vector<SecondhandSecondTagItem> secondTagItmes = null;
                    Vector<SecondhandHotTagItem> hotTagItems = null;
                    Vector<SecondhandThirdTagItem> thirdTagItems = null;
                    // Operations tags come straight from the result; each other level is fetched
                    // only when its container is present.
                    Vector<SecondhandTagYunying> yunTagYunyings = secondhandTagResult.getYunyingTags();
                    if (secondhandTagResult.getFirstTag() != null)
                        firstTagItmes = secondhandTagResult.getFirstTag().getFirstTagItems();
                    if (secondhandTagResult.getSecondTag() != null)
                        secondTagItmes = secondhandTagResult.getSecondTag().getSecondTagItems();
                    if (secondhandTagResult.getSecondhandHotTag() != null)
                        hotTagItems = secondhandTagResult.getSecondhandHotTag().getSecondhandHotTagItems();
                    if (secondhandTagResult.getThirdTag() != null)
                        thirdTagItems = secondhandTagResult.getThirdTag().getItems();
                    if (firstTagItmes == null)
                        firstTagItmes = new Vector<SecondhandFirstTagItem>();
                    if (secondTagItmes == null)
                        secondTagItmes = new Vector<SecondhandSecondTagItem>();
                    if (hotTagItems == null)
                        hotTagItems = new Vector<SecondhandHotTagItem>();
                    if (thirdTagItems == null)
                        thirdTagItems = new Vector<SecondhandThirdTagItem>();
                    if (yunTagYunyings == null)
                        yunTagYunyings = new Vector<SecondhandTagYunying>();
                    //1级标签
                    for (SecondhandFirstTagItem firstTagItem : firstTagItmes) {
                        for (SecondhandSecondTagItem secondTagItem : secondTagItmes) {
                            if (firstTagItem != null && !TextUtils.isEmpty(firstTagItem.getId())) {
                                if (secondTagItem != null && !TextUtils.isEmpty(secondTagItem.getParentId())
                                        && firstTagItem.getId().equals(secondTagItem.getParentId())) {
                                    Vector<SecondhandSecondTagSubItem> subItems = secondTagItem.getSecondTagSubItems();
                                    firstTagItem.addSubTag(subItems);
                                    //2级标签
                                    for (SecondhandSecondTagSubItem subItem : subItems) {
                                        for (SecondhandThirdTagItem thirdTagItem : thirdTagItems) {
                                            if (subItem != null && !TextUtils.isEmpty(subItem.getId())) {
                                                if (thirdTagItem != null && !TextUtils.isEmpty(thirdTagItem.getParentId())
                                                        && subItem.getId().equals(thirdTagItem.getParentId())) {
                                                    Vector<SecondhandThirdTagSubItem> thirdSubItems = thirdTagItem.getThirdTagSubItems();
                                                    subItem.addSubTag(thirdSubItems);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //1级中有热门标签
                    for (SecondhandFirstTagItem firstTagItem : firstTagItmes) {
                        for (SecondhandHotTagItem hotTagItem : hotTagItems) {
                            if (firstTagItem != null && !TextUtils.isEmpty(firstTagItem.getId())) {
                                if (hotTagItem != null && !TextUtils.isEmpty(hotTagItem.getParentId())
                                        && firstTagItem.getId().equals(hotTagItem.getParentId())) {
                                    Vector<SecondhandHotTagSubItem> subItems = hotTagItem.getSecondhandHotTagSubItems();
                                    firstTagItem.addhotTag(subItems);
                                }
                            }
                        }
                    }
                    //填充运营状态中的数据
                    for (SecondhandTagYunying yunToYun : yunTagYunyings) {
                        Vector<SecondhandTagYunyingItem> items = yunToYun.getYunyingTagItems();
                        for (SecondhandTagYunyingItem yyitem : items) {
                            //一级
                            if (yyitem != null && StringUtil.parseInt(yyitem.getLevel(), 0) == 0) {
                                for (SecondhandFirstTagItem firstTagItem : firstTagItmes) {
                                    if (firstTagItem != null && StringUtil.parseInt(firstTagItem.getId(), 0) == StringUtil.parseInt(yyitem.getId(), 0)) {
                                        yyitem.setCurrentItem(firstTagItem);
                                    }
                                }
                            }
                            //二级别
                            if (yyitem != null && StringUtil.parseInt(yyitem.getLevel(), 0) == 1) {
                                for (SecondhandSecondTagItem tagItem : secondTagItmes) {
                                    if (tagItem != null) {
                                        Vector<SecondhandSecondTagSubItem> subItems = tagItem.getSecondTagSubItems();
                                        for (SecondhandSecondTagSubItem item : subItems) {
                                            if (item != null && StringUtil.parseInt(item.getId(), 0) == StringUtil.parseInt(yyitem.getId(), 0)) {
                                                yyitem.setCurrentItem(item);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Cached only after linking, so later calls get the linked tree.
                    put(KEY_SECONDHAND_TAGS, secondhandTagResult);
                }
            }
        }
        return secondhandTagResult;

    }

    public static void openPushConncetionForAnonymousUser() {
        Context context = GJApplication.getContext();
        // 已经登录，不需要处理这个事件
        if (LoginHelper.isLogin(context)) {
            // A logged-in user needs no anonymous push connection, so nothing is stored or sent.
            return;
        }

        // 尝试建立push长连接
        SharedPreferences pref = context.getSharedPreferences("ganjilib-generic", Context.MODE_PRIVATE);
        // The permission flag is committed synchronously, so it is already stored when the socket
        // broadcast goes out; the broadcast carries the customer id and the current login id.
        pref.edit().putBoolean("can_establish_push_connection", true).commit();
        Intent socketIntent = new Intent(IActionLib.ACTION_OPEN_SOCKET);
        socketIntent.putExtra("customer_id", GJApplication.CUSTOMER_ID);
        socketIntent.putExtra("login_id", LoginHelper.getLoginId(context));
        context.sendBroadcast(socketIntent);
    }

    public static String[] getCategoryNames(int categoryId, int subcategoryId) {
        String[] names = new String[2];
        // Returns a two-element array of category and subcategory names, with either slot empty
        // when its lookup fails. An unknown category gives two empty strings; a known category
        // with an unknown subcategory gives its name and an empty string.
        GJCategroyVersion cat = findCategory(getLastCategoriesVersion(), categoryId);
        names[0] = cat == null ? "" : cat.getCatagroyName();
        if (cat == null) {
            names[1] = "";
        } else {
            GJCategroyVersion subcat = findCategory(cat.getSubCatagroyVector(), subcategoryId);
            if (subcat == null) {
                names[1] = "";
            } else {
                names[1] = subcat.getCatagroyName();
            }
        }
        return names;
    }
}
