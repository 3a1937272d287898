/*
 * Fetches the list of action entries for a screen from the server and routes a tapped entry to its
 * destination. loadAction calls getActionRequest, which builds a query from the city, page,
 * category, device, location and login state and issues it through ServiceClient. The listener
 * stores the raw JSON in the "action" shared preferences under "actionJson" and falls back to that
 * copy when a request fails. It then hands the parsed ActionResponse to an OnActionDataListener.
 * For a tap, gotoAction shows the download dialog for ".apk" URLs and otherwise calls gotoBrowser,
 * which picks a target by the entry's sign field.
 */
package com.oblalor.android.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.common.ServiceProtocolBasic;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.LocManager;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.net.ServiceClient;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.StreamUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 活动帮助类
 *
 */
public class ActionHelper {
    /**
     * gotoPage parses entity.url as an int and matches it against these ids. -1, 2, 3 and 14 open
     * a main screen, and the 1001–1014 ids all open CategoryPostListActivity with preset filters.
     */
    public static final int CATEGORY_ID_MAIN = -1;//首页
    public static final int CATEGORY_ID_FULL_JOB_MAIN = 2;//全职工作首页
    public static final int CATEGORY_ID_PARTTIME_JOB_MAIN = 3;//兼职工作首页
    public static final int CATEGORY_ID_SECONDHAND_MAIN = 14;//二手首页

    public static final int CATEGORY_ID_PETS_POST_LIST = 1001;//宠物列表页
    public static final int CATEGORY_ID_FULL_JOB_POST_LIST = 1002;//全职工作列表页
    public static final int CATEGORY_ID_PARTTIME_JOB_POST_LIST = 1003;//兼职工作列表页
    public static final int CATEGORY_ID_BENDI_SHANGWU_POST_LIST = 1004;//本地商务列表页
    public static final int CATEGORY_ID_BENDI_LIFE_POST_LIST = 1005;//本地生活列表页
    public static final int CATEGORY_ID_CARS_POST_LIST = 1006;//车类列表页
    public static final int CATEGORY_ID_HOUSE_POST_LIST = 1007;//房类列表页
    public static final int CATEGORY_ID_PARTTIME_RESUME_POST_LIST = 1008;//兼职求职列表页
    public static final int CATEGORY_ID_EDU_POST_LIST = 1009;//教育列表页
    public static final int CATEGORY_ID_TICKETS_POST_LIST = 1010;//票务列表页
    public static final int CATEGORY_ID_FULL_RESUME_POST_LIST = 1011;//全职求职列表页
    public static final int CATEGORY_ID_SOCIAL_POST_LIST = 1012;//交友交际列表页
    public static final int CATEGORY_ID_SECONDHAND_POST_LIST = 1014;//二手列表页

    public static final int MAJOR_CATEGORY_ID_FRIEND_SEARCH = 10001;//交友交际搜索页
    public static final int MAJOR_CATEGORY_ID_FRIEND_DETAIL = 10002;//交友交际详情页

    /**
     * Passed as pageSite to getActionRequest, where -1 leaves the parameter out of the query.
     */
    public static final int PAGE_SITE_MAIN = 1;//首页
    public static final int PAGE_SITE_CATEGORY_LIST = 2;//分类列表页
    public static final int PAGE_SIZE_POST_LIST = 3;//帖子列表页
    public static final int PAGE_SIZE_POST_DETAIL = 4;//帖子详情页


    /**
     * Keys of the two arrays inside the response's "data" object that
     * ActionResponse.parseActionResult4Entity reads.
     */
    public static final String POSITION_TOP = "top";
    public static final String POSTION_BOTTOM = "bottom";

    public static final String MAIN_SHOW = "01010";//首页刷新
    public static final String MAIN_TOP_ACTION_CLICK = "01100";//顶部活动点击
    public static final String MAIN_TOP_ACTION_SHOW = "01110";//顶部活动展示
    public static final String MAIN_BOTTOM_ACTION_CLICK = "01200";//底部活动点击
    public static final String MAIN_BOTTOM_ACTION_SHOW = "01210";//底部活动展示

    public static final String CATEGORY_LIST_SHOW = "02010";//分类列表页刷新
    public static final String CATEGORY_TOP_ACTION_CLICK = "02100";//分类列表页顶部活动点击
    public static final String CATEGORY_TOP_ACTION_SHOW = "02110";//分类列表页顶部活动展示
    public static final String CATEGORY_BOTTOM_ACTION_CLICK = "02200";//底部活动点击
    public static final String CATEGORY_BOTTOM_ACTION_SHOW = "02210";//底部活动展示


    public static final String POST_LIST_SHOW = "03010";//帖子列表页刷新
    public static final String POST_LIST_BOTTOM_ACTION_CLICK = "03200";//帖子列表页底部活动点击
    public static final String POST_LIST_BOTTOM_ACTION_SHOW = "03210";//帖子列表页底部活动展示

    public static final String POST_DETAIL_SHOW = "04010";//帖子详情页刷新
    public static final String POST_DETAIL_TOP_ACTION_CLICK = "04100";//帖子详情页顶部活动点击
    public static final String POST_DETAIL_TOP_ACTION_SHOW = "04110";//帖子详情页顶部活动展示

    public static final String MY_INFO_SHOW = "05010";//个人信息页刷新
    public static final String MY_INFO_BOTTOM_CLICK = "05200";//个人信息页底部活动点击
    public static final String MY_INFO_BOTTOM_SHOW = "05210";//个人信息页底部活动展示

    public static final String FRIEND_SEARCH_SHOW = "06010";//交友交际搜索页刷新
    public static final String FRIEND_SEARCH_BOTTOM_CLICK = "06200";//交友交际搜索页底部活动点击
    public static final String FRIEND_SEARCH_BOTTOM_SHOW = "06210";//交友交际搜索页底部活动展示

    public static final String FRIEND_DETAIL_SHOW = "07010";//交友交际详情页刷新
    public static final String FRIEND_DETAIL_TOP_CLICK = "07100";//交友交际详情页顶部活动点击
    public static final String FRIEND_DETAIL_TOP_SHOW = "07110";//交友交际详情页顶部活动展示

    public static final int CODE_ACTION_LOGIN = 8738;//活动登录

    /**
     * gotoAction passes this id to Activity.showDialog, so the calling activity's onCreateDialog
     * decides which dialog appears; getActionDialog builds the download confirmation for it.
     */
    public static final int DIALOG_ACTION_DOWN = 5100;//下载

    public static final String loadUrl = "http://static.example/down/phone/publish/android/wap/App_v2.4.2_301_2001_201241911_801.apk";

    public static final String GIF_1 = "http://upload.ourgame.com/bbs/upfile/2009/5/8/20090508193708aguo8.gif";
    public static final String GIF_2 = "http://pic9.nipic.com/20100904/5701073_095648065751_2.gif";
    public static final String GIF_3 = "http://www.smalltool.cn/UploadPicture/2011011603.gif";
    public static final String GIF_4 = "http://www.zhuye123.com/Article/UploadPic/2005-11/200511100452346.gif";
    public static final String GIF_5 = "http://www.pc5i.com/article/UploadPic/2008-11/20081111192429168.gif";
    public static final String GIF_6 = "http://bbs.jxrtv.com/UploadFile/2008-7/200872316185234625.gif";
    public static final String GIF_7 = "http://pic10.nipic.com/20101023/145234_133900032614_2.gif";
    public static String action = "{\"data\":{\"top\":[{\"url\":\"http://wap.example\",\"imgurl\":\"http://image.example/mobile/3/20121214/baobaobibei.jpg\",\"title\":\"全职工作首页运营\",\"adverid\":\"1\",\"login\":\"0\",\"loop_time\":\"3\",\"sign\":\"3\",\"browser\":\"0\",\"wap_login\":\"1\",\"positionid\":\"10000000000001\"},{\"url\":\"1002\",\"imgurl\":\"http://image.example/mobile/3/20121214/anjialuohu.jpg\",\"title\":\"招聘列表页运营\",\"adverid\":\"1\",\"login\":\"0\",\"loop_time\":\"3\",\"sign\":\"5\",\"browser\":\"0\",\"positionid\":\"10000000000001\",\"ext_info\":\"{\\\"categoryId\\\":2,\\\"majorCategoryScriptIndex\\\":-1000,\\\"andKeywords\\\":a,\\\"price\\\":4,\\\"tag_info\\\":1,\\\"tag\\\":541}\"},{\"url\":\"14\",\"imgurl\":\"http://image.example/mobile/20111107/1234/20111118-001.png\",\"title\":\"二手首页运营\",\"adverid\":\"1\",\"login\":\"0\",\"loop_time\":\"3\",\"sign\":\"5\",\"browser\":\"0\",\"positionid\":\"10000000000001\"},{\"url\":\"1014\",\"imgurl\":\"http://image.example/mobile/20111107/1234/20111118-002.png\",\"title\":\"二手列表页运营\",\"adverid\":\"1\",\"login\":\"0\",\"loop_time\":\"3\",\"sign\":\"5\",\"browser\":\"0\",\"positionid\":\"10000000000001\",\"ext_info\":\"{\\\"categoryId\\\":14,\\\"id\\\":b16,\\\"level\\\":2,\\\"name\\\":HTC,\\\"parentId\\\":b96,\\\"andKeywords\\\":HTC,\\\"price\\\":4}\"},]},\"errormsg\":\"\",\"errorno\":0}";


    /**
     * Loads entries asynchronously and always reports through dataListener. A fresh parse is
     * delivered on success, the cached JSON's parse on failure, and null when building the request
     * throws or when no parsable text exists.
     */
    public static void loadAction(final int pageSite, final int categroyId, final int majorCategoryId, final OnActionDataListener dataListener) {
        RequestListener requestListener = new RequestListener() {

            @Override
            public void onHttpComplete(RequestEntry requestEntry) {
                // The same preferences file serves both the cache write on success and the
                // fallback read on failure.
                SharedPreferences pref = GJApplication.getContext().getSharedPreferences("action", Context.MODE_PRIVATE);

                //网络请求成功,更新本地缓存数据
                if (requestEntry.statusCode == 0) {
                    // When statusCode is 0, userData carries the response body as a stream.
                    InputStream is = (InputStream) requestEntry.userData;
                    String json = StreamUtil.getStringFromInputStream(is);

                    SharedPreferences.Editor editor = pref.edit();
                    // The raw text is cached before parsing, so a later failed request replays
                    // exactly this text, whatever parseActionResult4Entity makes of it.
                    editor.putString("actionJson", json);//更新缓存
                    editor.commit();

                    ActionResponse actionResponse = ActionResponse.parseActionResult4Entity(json);

                    dataListener.onDataLoadCompleted(actionResponse);
                } else {//网络请求失败,获取缓存数据
                    // Before any successful load there is no cached value; null parses to a null
                    // response, so the listener receives null.
                    String json = pref.getString("actionJson", null);//获取缓存
                    ActionResponse actionResponse = ActionResponse.parseActionResult4Entity(json);

                    dataListener.onDataLoadCompleted(actionResponse);
                }
            }
        };

        // Any exception while building or issuing the request is reported as a null response. One
        // example is a null city, which getActionRequest dereferences at once.
        try {
            getActionRequest(GJApplication.getContext(), requestListener, GJDataHelper
                    .getCurrentCityInfo(GJApplication.getContext()), pageSite, categroyId, majorCategoryId);
        } catch (Exception e) {
            dataListener.onDataLoadCompleted(null);
        }
    }

    /**
     * @param context
     * @param requestListener
     * @param cityInfo
     * @param pageSite        位置ID （首页、列表页、详情页）
     * @param categoryId      当前分类id( -1表示首页，有一个id点，向下传)
     * @param majorId         次级分类id, 没有传-1
     */
    public static void getActionRequest(Context context, RequestListener requestListener, Cityinfor cityInfo, int pageSite, int categoryId, int majorId) {
        // Builds a "key=value&..." query. Only imei, location and loginId are conditional; the
        // rest are always sent.
        StringBuilder builder = new StringBuilder();

        // Combines the two indexes into one number, e.g. provinceScriptIndex 3 and scriptIndex 12
        // give 312.
        int cityIndex = cityInfo.provinceScriptIndex * 100 + cityInfo.scriptIndex;

        builder.append("cityScriptIndex=" + cityIndex + "&");

        // -1 is the "not applicable" marker for pageSite, categoryId and majorId, so those keys
        // are simply omitted.
        if (pageSite != -1) {
            builder.append("pageSite=" + pageSite + "&");
        }

        if (categoryId != -1) {
            builder.append("categoryid=" + categoryId + "&");

        }
        if (majorId != -1) {
            builder.append("majorCategoryid=" + majorId + "&");
        }


        // Only imei is skipped when empty. The later values are appended unconditionally, and
        // string concatenation turns a null into the text "null".
        String imei = DeviceUtil.getDeviceId(context);
        if (!TextUtils.isEmpty(imei)) {
            builder.append("imei=" + imei + "&");
        }
        String uuid = GJDataHelper.getUUID(context);
        builder.append("uuid=" + uuid + "&");
        String ua = DeviceUtil.getUA(context);
        builder.append("ua=" + ua + "&");

        String osv = DeviceUtil.getOSVersion(context);
        builder.append("osv=" + osv + "&");

        builder.append("width=" + GJApplication.getWidth() + "&");

        builder.append("height=" + GJApplication.getHeight() + "&");

        // Location is optional; with no last known fix, lng and lat are left out.
        LocationInfo info = LocManager.getInstance().getLastKnownLocation();
        if (info != null) {
            builder.append("lng=" + info.getLongitude() + "&");
            builder.append("lat=" + info.getLatitude() + "&");
        }
        String ipAdder = NetworkUtils.getIPAddress(context);
        builder.append("ip=" + ipAdder + "&");

        String carrier = NetworkUtils.getNetworkCarrier(context);
        // carrier is the last fixed parameter and has no trailing "&", which is why loginId adds
        // its own leading "&".
        builder.append("carrier=" + carrier);

        if (LoginHelper.isLogin(context)) {
            builder.append("&loginId=" + LoginHelper.getLoginId(context));
        }
        String args = builder.toString();

        // The finished query goes into ServiceProtocolBasic together with the base URL and the
        // getClientCommercial interface name, and that class builds the HTTP request.
        HttpUriRequest request = ServiceProtocolBasic.getHttpRequestWithHeader(context, ServiceProtocolBasic.NEW_BASE_URL, args, "json2", "getClientCommercial", true);

        RequestEntry entry = new RequestEntry(0, request);

        // The listener must be attached before the entry is issued so the completion callback
        // reaches loadAction's handler.
        entry.setRequestListener(requestListener);

        ServiceClient.getInstance().issueRequestEntry(entry);
    }

    /**
     * Returns true as soon as one non-null entity has isBitmap set; a null or empty vector, or one
     * holding only nulls, gives false.
     */
    public static boolean isActionBitmap(Vector<ActionEntity> actionEntities) {
        boolean isActionBitmap = false;
        if (actionEntities != null) {
            for (int i = 0; i < actionEntities.size(); i++) {
                ActionEntity entity = actionEntities.elementAt(i);
                if (entity != null && entity.isBitmap) {
                    isActionBitmap = true;
                    break;
                }
            }
        }
        return isActionBitmap;
    }

    /**
     * Null-tolerant wrapper so callers can release a view that was never created.
     */
    public static void releaseAction(ActionView actionView) {
        if (actionView != null) {
            actionView.release();
        }
    }


    /**
     * Does nothing without an activity, an entity and a non-empty url. The suffix test is
     * case-insensitive, so "Game.APK" also opens the download dialog instead of being dispatched
     * by sign.
     */
    public static void gotoAction(Activity activity, ActionEntity entity) {
        if (activity == null || entity == null || TextUtils.isEmpty(entity.url)) {
            return;
        }

        if (entity.url.toLowerCase().endsWith(".apk")) {
            activity.showDialog(DIALOG_ACTION_DOWN);
        } else {
            gotoBrowser(activity, entity);
        }
    }

    /**
     * Builds the confirmation for downloading an entry. Confirming opens entity.url in the system
     * browser, so entity must still hold its url when the button is pressed. Cancel has no work of
     * its own, because AlertDialog dismisses itself on either button.
     */
    public static Dialog getActionDialog(final Activity activity, final ActionEntity entity) {
        //默认下载方式
        Dialog dialog = new AlertDialog.Builder(activity).setTitle("应用下载").setMessage("是否下载该应用？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        gotoDefaultBrowser(activity, entity.url);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).create();
        return dialog;
    }


    /**
     * Dispatches on sign. 1 opens ActionActivity, 2 and 3 open the in-app WebViewActivity, 4 opens
     * the system browser, 5 treats url as a category id, and 6 treats url as a market target. Any
     * other value does nothing.
     */
    public static void gotoBrowser(Activity activity, ActionEntity entity) {
        switch (entity.sign) {
            case 1:
                gotoActionPage(activity, entity);
                break;
            case 2:
            case 3:
                gotoWebView(activity, entity);
                break;
            case 4:
                gotoDefaultBrowser(activity, entity.url);
                break;
            case 5:
                gotoPage(activity, entity);
                break;
            case 6:
                gotoMarket(activity, entity);
                break;
        }
    }

    /**
     * Passes url and adverid to ActionActivity under the extras action_url and action_id.
     */
    public static void gotoActionPage(Activity activity, ActionEntity entity) {
        Intent intent = new Intent();
        intent.putExtra("action_url", entity.url);
        intent.putExtra("action_id", entity.adverid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(activity, ActionActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens WebViewActivity with the entry's url, and with its title only when the title is
     * non-empty.
     */
    public static void gotoWebView(Activity activity, ActionEntity entity) {
        Intent intent = new Intent();
        if (entity.title != null && entity.title.length() > 0) {
            intent.putExtra("title", entity.title);
        }
        if (entity.wap_login == 1) {
            // When wap_login is 1, the WAP session id is appended directly with no separator, so
            // the url text itself must end where the id belongs.
            String urlString = entity.url + LoginHelper.getWapSessionId(activity);
            intent.putExtra("URL", urlString);
        } else {
            intent.putExtra("URL", entity.url);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(activity, WebViewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Same screen without a title or session handling, for callers that have only a URL.
     */
    public static void gotoWebView(Activity activity, String url) {
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(activity, WebViewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Hands the URI to whichever app handles ACTION_VIEW for it. NEW_TASK lets the target start in
     * its own task.
     */
    public static void gotoDefaultBrowser(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Interprets url as a numeric screen id. A non-numeric url throws NumberFormatException, and a
     * missing class makes Class.forName throw; both are swallowed, so nothing opens. For example,
     * url "1014" reaches the list-page branch.
     */
    public static void gotoPage(Activity activity, ActionEntity entity) {
        if (!TextUtils.isEmpty(entity.url)) {
            try {
                int categoryId = Integer.parseInt(entity.url);
                Intent intent = new Intent();
                Class mClass = null;
                switch (categoryId) {
                    case CATEGORY_ID_MAIN:
                        mClass = Class.forName("com.oblalor.android.control.MainActivity");
                        // The main screen is opened with CLEAR_TOP, so an instance already in the
                        // back stack is brought up and the activities above it are removed.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("from_type", 0);
                        intent.setClass(activity, mClass);
                        activity.startActivity(intent);
                        break;
                    case CATEGORY_ID_FULL_JOB_MAIN:
                        //全职
                        mClass = Class.forName("com.oblalor.android.jobs.control.JobsMainActivity");
                        intent.setClass(activity, mClass);
                        activity.startActivity(intent);
                        break;
                    case CATEGORY_ID_PARTTIME_JOB_MAIN:
                        //兼职
                        mClass = Class.forName("com.oblalor.android.jobs.control.JobsPartTimeActivity");
                        intent.setClass(activity, mClass);
                        activity.startActivity(intent);
                        break;
                    case CATEGORY_ID_SECONDHAND_MAIN:
                        //二手
                        mClass = Class.forName("com.oblalor.android.secondhand.control.SecondHandActivity");
                        // The second-hand screen receives a category version whose parent id is
                        // 14, the same value as CATEGORY_ID_SECONDHAND_MAIN.
                        GJCategroyVersion appCategroyVersion = new GJCategroyVersion();
                        appCategroyVersion.setParentCatagroyId(14);
                        intent.putExtra("catalogid", appCategroyVersion);
                        intent.setClass(activity, mClass);
                        activity.startActivity(intent);
                        break;
                    case CATEGORY_ID_PETS_POST_LIST:
                    case CATEGORY_ID_FULL_JOB_POST_LIST:
                    case CATEGORY_ID_PARTTIME_JOB_POST_LIST:
                    case CATEGORY_ID_BENDI_SHANGWU_POST_LIST:
                    case CATEGORY_ID_BENDI_LIFE_POST_LIST:
                    case CATEGORY_ID_CARS_POST_LIST:
                    case CATEGORY_ID_HOUSE_POST_LIST:
                    case CATEGORY_ID_PARTTIME_RESUME_POST_LIST:
                    case CATEGORY_ID_EDU_POST_LIST:
                    case CATEGORY_ID_TICKETS_POST_LIST:
                    case CATEGORY_ID_FULL_RESUME_POST_LIST:
                    case CATEGORY_ID_SOCIAL_POST_LIST:
                    case CATEGORY_ID_SECONDHAND_POST_LIST:
                        //各类列表页
                        if (entity.appliedFilters != null) {
                            ActionEntity child = new ActionEntity(entity.jsonObject);
                            intent.putExtra("extra_from", 11);
                            intent.putExtra("extra_subcategory_name", entity.title);
                            intent.putExtra("extra_category_id", child.categoryId);
                            intent.putExtra("extra_subcategory_id", child.majorCategoryScriptIndex);
                            intent.putExtra("extra_tag", child.baseTagId);
                            intent.putExtra("extra_preset_applied_filters",
                                    GJDataHelper.putTempData(child.appliedFilters));
                            intent.putExtra("extra_keyword", child.andKeywords);
                            intent.setClass(activity, CategoryPostListActivity.class);
                            activity.startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    }

    public static void gotoMarket(Activity activity, ActionEntity entity) {
        if (!TextUtils.isEmpty(entity.url)) {
            String[] urls = entity.url.split("#");
            if (urls != null && urls.length > 1) {
                if (GJApplication.isSupportMarket()) {
                    String url = urls[0];

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        //手机没有应用市场
                        GJDataHelper.toast(activity, activity.getString(R.string.myinfor_send_mark_no));
                        //跳转默认浏览器
                        gotoDefaultBrowser(activity, urls[1]);
                    }
                } else {//不支持应用市场
                    //跳转默认浏览器
                    gotoDefaultBrowser(activity, urls[1]);
                }
            }
        }

    }

    /**
     * Asks the system to open an APK file with the package installer's MIME type. The application
     * context is used, and because it is not an Activity, FLAG_ACTIVITY_NEW_TASK is required to
     * start from it.
     */
    public static void openFile(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        GJApplication.getContext().startActivity(intent);
    }

}
