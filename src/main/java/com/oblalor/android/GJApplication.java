/*
 * Keeps process-wide state in static fields that onCreate fills in once: the instance itself, a
 * main-thread Handler, screen size and density, the version name, the customer id string, the
 * ANDROID_ID and a client-agent string built from these. When the system property named by
 * SERVER_PROPERTY is non-empty, onCreate also calls pointServersAt. That method rewrites static
 * address fields in many network classes so they use that property's scheme and authority, and
 * onCreate then rewrites the stored captcha address the same way. The static getters return what
 * onCreate stored, so before onCreate runs they give null or zero. Every event method forwards to
 * one shared EventTracker, which stores "id", or "id,data" when data is non-null.
 */
package com.oblalor.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.oblalor.android.camera.UploadImageHelper;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.common.ServiceProtocolBasic;
import com.oblalor.android.exwebim.IMNetwork;
import com.oblalor.android.exwebim.ImConnection;
import com.oblalor.android.exwebim.PollingAlarm;
import com.oblalor.android.publish.control.ImageUploader;
import com.oblalor.android.usertrace.UserTracer;
import com.oblalor.common.ServerUrls;

import java.net.URI;

/**
 * Application base: the process-wide context, screen, device and version values, the flavour flags
 * of this build (the house client) and the event tracker.
 */
public class GJApplication extends Application {
    /** System property that points the server addresses at this machine, e.g. http://127.0.0.1:8080. */
    public static final String SERVER_PROPERTY = "garield.server";
    /**
     * Set as the first step of onCreate and null before it; getInstance, getContext and
     * getAppContext all return it, and isSupportMarket dereferences it, so that method throws
     * NullPointerException if called before onCreate.
     */
    private static GJApplication instance;
    /**
     * Created when the class loads, so getEventManager and the event methods work even before
     * onCreate; every instance's event calls land in this one list.
     */
    private static final EventTracker tracker = new EventTracker();
    /**
     * Null until onCreate; runOnUiThread called off the main thread, and postToMainThread called
     * at all, need onCreate to have run first.
     */
    private static Handler mainHandler;
    /**
     * Width, height and density are read once from the display metrics in onCreate, and nothing
     * here updates them later, so they keep the values from startup.
     */
    private static int width;
    private static int height;
    private static float density;
    /**
     * Built in onCreate as model#width*height#release; for a model "M" on a 1080x1920 screen with
     * release "10" it reads "M#1080*1920#10".
     */
    private static String clientAgent;

    public static Object cachedObject;
    public static Class cachedClass;
    public static Object processGuarder;

    /**
     * CUSTOMER_ID, appName, APP_NAME and encodedSecret all receive the same string from
     * R.string.customerId in onCreate and stay null until then.
     */
    public static String CUSTOMER_ID;
    public static String appName;
    public static String APP_NAME;
    /**
     * VERSION_NAME is copied from versionName in onCreate, so the two hold the same value.
     */
    public static String VERSION_NAME;
    public static String versionName;
    /**
     * IMEI and deviceId both hold the ANDROID_ID, or "" when the system returns null, so after
     * onCreate neither is null.
     */
    public static String IMEI;
    public static String deviceId;
    public static String encodedSecret;
    /**
     * Returned by getAgencyID; it starts as "" rather than null, and nothing in this class assigns
     * it again.
     */
    public static String AGENCY_ID = "";
    public static String trackingTag = "";

    // Flavour: this program is the house client (the lazy house finder).
    public static boolean isHouseApp = true;
    public static boolean isLazyHouseClient = true;
    public static boolean houseFinderEdition = true;
    public static boolean flavorY = true;
    /**
     * This flag and all flags below it start false and nothing in this class assigns them; only
     * isHouseApp, isLazyHouseClient, houseFinderEdition, flavorY and updateEnabled start true.
     */
    public static boolean flavorW;
    public static boolean flavorX;
    public static boolean flavorZ;
    public static boolean isJobsClient;
    public static boolean isJobsFlavor;
    public static boolean isGanjiClient;
    public static boolean isHouseBrokerClient;
    public static boolean isBrokerApp;
    public static boolean brokerEdition;
    public static boolean agentMode;
    // Features
    public static boolean updateEnabled = true;
    public static boolean useContentImageActivity;
    public static boolean usePostDetailActivity;
    public static boolean themeColorEnabled;
    public static boolean showMoreLinks;
    public static boolean rssEnabled;
    public static boolean tradeEnabled;
    public static boolean publishNoticeEnabled;
    public static boolean eventTrackingEnabled;
    public static boolean umengEnabled;
    public static boolean canRelocate;
    // Environment and profiling
    public static boolean testMode;
    /**
     * None of these environment flags is read by pointServersAt; the address rewrite depends only
     * on the system property.
     */
    public static boolean testWeb6;
    public static boolean IS_WEB6;
    public static boolean IS_TEST;
    public static boolean ENABLE_PROFILING;
    public static boolean profilingEnabled;
    public static boolean ENABLE_PROFILING_IMAGE_REQUEST;
    public static boolean imageProfilingEnabled;

    @Override
    public void onCreate() {
        // super.onCreate runs first, then the static fields are filled in an order where width and
        // height are set before clientAgent uses them.
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        processGuarder = new Object();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        density = dm.density;
        // If the package manager cannot find this package, versionName falls back to "" instead of
        // leaving the catch with an exception.
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        VERSION_NAME = versionName;
        CUSTOMER_ID = appName = APP_NAME = encodedSecret = getString(R.string.customerId);
        // Settings.Secure can return null for ANDROID_ID; the next line maps that to "" so later
        // string use of IMEI or deviceId does not meet null.
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        IMEI = deviceId = id == null ? "" : id;
        clientAgent = Build.MODEL + "#" + width + "*" + height + "#" + Build.VERSION.RELEASE;
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && server.length() > 0) {
            String origin = pointServersAt(server);
            // The image captcha's address, kept from the version check, is pointed there the same way.
            SharedPreferences business = getSharedPreferences("life-business", MODE_PRIVATE);
            business.edit().putString("random_code_url", at(origin,
                    business.getString("random_code_url", "/ajax.php?module=mclient_captcha&dir=common"))).commit();
        }
    }

    /**
     * Points the server addresses that the env switch (common/TestEnvClickListener) rewrites at base:
     * each URL keeps its path and query, the chat socket's host and port fields take base's host and port.
     * Returns base's scheme and authority.
     */
    static String pointServersAt(String base) {
        // URI.create throws IllegalArgumentException on a malformed base, which then propagates
        // out of onCreate.
        URI uri = URI.create(base);
        String o = uri.getScheme() + "://" + uri.getRawAuthority();
        String host = uri.getHost();
        int port = uri.getPort() < 0 ? 80 : uri.getPort();
        // Every field rewritten through at() must be non-null, because at() calls replaceFirst on
        // it and a null field would throw NullPointerException.
        ApiRequests.datashareUrl = at(o, ApiRequests.datashareUrl);
        com.oblalor.android.api.RequestBuilder.baseUrl = at(o, com.oblalor.android.api.RequestBuilder.baseUrl);
        ApiRequests.usersUrl = at(o, ApiRequests.usersUrl);
        ApiRequests.clientLogUrl = at(o, ApiRequests.clientLogUrl);
        ApiRequests.commercialLogUrl = at(o, ApiRequests.commercialLogUrl);
        ApiRequests.pushUrl = at(o, ApiRequests.pushUrl);
        ApiRequests.webappUrl = at(o, ApiRequests.webappUrl);
        ApiRequests.attUrl = at(o, ApiRequests.attUrl);
        ApiRequests.dataSharingUrl = at(o, ApiRequests.dataSharingUrl);
        ApiRequests.analyticsUrl = at(o, ApiRequests.analyticsUrl);
        ApiRequests.postsUrl = at(o, ApiRequests.postsUrl);
        ApiRequests.jiaoyouUrl = at(o, ApiRequests.jiaoyouUrl);
        ApiRequests.backendUrl = at(o, ApiRequests.backendUrl);
        ApiRequests.webimUrl = at(o, ApiRequests.webimUrl);
        // Host and port fields take the bare host name and number, not a URL, because they are
        // assigned directly rather than passed through at().
        ApiRequests.webimHost = ApiRequests.serverIp = host;
        // The chained assignment gives the server port, the chat port and its fallback port the
        // same number.
        ApiRequests.serverPort = ApiRequests.webimPort = ApiRequests.webimFallbackPort = port;
        // ServerUrls receives the same treatment as ApiRequests: each URL keeps its path and query
        // and takes the new origin.
        ServerUrls.dataShareUrl = at(o, ServerUrls.dataShareUrl);
        ServerUrls.usersUrl = at(o, ServerUrls.usersUrl);
        ServerUrls.clientLogUrl = at(o, ServerUrls.clientLogUrl);
        ServerUrls.commercialLogUrl = at(o, ServerUrls.commercialLogUrl);
        ServerUrls.pushUrl = at(o, ServerUrls.pushUrl);
        ServerUrls.webappHost = at(o, ServerUrls.webappHost);
        ServerUrls.webappUrl = at(o, ServerUrls.webappUrl);
        ServerUrls.defaultSiteUrl = at(o, ServerUrls.defaultSiteUrl);
        ServerUrls.usersUrlFallback = at(o, ServerUrls.usersUrlFallback);
        ServerUrls.dataSharingUrl = at(o, ServerUrls.dataSharingUrl);
        ServerUrls.dataShareUrlFallback = at(o, ServerUrls.dataShareUrlFallback);
        ServerUrls.analyticsUrl = at(o, ServerUrls.analyticsUrl);
        ServerUrls.postsUrl = at(o, ServerUrls.postsUrl);
        ServerUrls.postsUrlFallback = at(o, ServerUrls.postsUrlFallback);
        ServerUrls.jiaoyouUrl = at(o, ServerUrls.jiaoyouUrl);
        ServerUrls.backendUrl = at(o, ServerUrls.backendUrl);
        ServerUrls.webimUrl = at(o, ServerUrls.webimUrl);
        // As in ApiRequests, the chat host and port here are the raw host and number from base.
        ServerUrls.webimHost = host;
        ServerUrls.webimPort = port;
        // The ServiceProtocolBasic addresses are moved to the same origin, path and query
        // unchanged.
        ServiceProtocolBasic.NEW_BASE_URL = at(o, ServiceProtocolBasic.NEW_BASE_URL);
        ServiceProtocolBasic.LOGIN_URL = at(o, ServiceProtocolBasic.LOGIN_URL);
        ServiceProtocolBasic.LOG_URL = at(o, ServiceProtocolBasic.LOG_URL);
        ServiceProtocolBasic.ACTION_LOG_URL = at(o, ServiceProtocolBasic.ACTION_LOG_URL);
        ServiceProtocolBasic.PUSH_URL = at(o, ServiceProtocolBasic.PUSH_URL);
        ServiceProtocolBasic.HTML5_URL = at(o, ServiceProtocolBasic.HTML5_URL);
        ServiceProtocolBasic.HTML5_URL_DOWN = at(o, ServiceProtocolBasic.HTML5_URL_DOWN);
        ServiceProtocolBasic.BASE_URL_WEBIM = at(o, ServiceProtocolBasic.BASE_URL_WEBIM);
        ServiceProtocolBasic.LOGIN_URL_NEW = at(o, ServiceProtocolBasic.LOGIN_URL_NEW);
        ServiceProtocolBasic.BASE_URL_REFRESH = at(o, ServiceProtocolBasic.BASE_URL_REFRESH);
        ServiceProtocolBasic.BASE_URL_JOBS = at(o, ServiceProtocolBasic.BASE_URL_JOBS);
        ServiceProtocolBasic.BASE_URL_FRIENDS = at(o, ServiceProtocolBasic.BASE_URL_FRIENDS);
        ServiceProtocolBasic.BASE_URL_UNITEMESSAGE = at(o, ServiceProtocolBasic.BASE_URL_UNITEMESSAGE);
        ServiceProtocolBasic.WATCH_TIMES_URL = at(o, ServiceProtocolBasic.WATCH_TIMES_URL);
        ServiceProtocolBasic.URL_COMPANY_COMMENT = at(o, ServiceProtocolBasic.URL_COMPANY_COMMENT);
        ServiceProtocolBasic.POST_OPETATION_URL = at(o, ServiceProtocolBasic.POST_OPETATION_URL);
        PollingAlarm.baseUrl = at(o, PollingAlarm.baseUrl);
        PollingAlarm.backupUrl = at(o, PollingAlarm.backupUrl);
        // ImConnection gets its URL rewritten and its host and port set directly, matching the
        // other chat socket fields.
        ImConnection.url = at(o, ImConnection.url);
        ImConnection.host = host;
        ImConnection.port = port;
        // Both IMNetwork classes, the imported one and the fully qualified one in another package,
        // receive identical values, so either class points at base.
        IMNetwork.BASE_URL_WEBIM_SEND_MSG = at(o, IMNetwork.BASE_URL_WEBIM_SEND_MSG);
        // The receive fields get the bare host, unlike the send URL above, which keeps its path.
        IMNetwork.BASE_URL_WEBIM_RECV_MSG = IMNetwork.BASE_URL_WEBIM_RECV_MSG_WEB6 = host;
        IMNetwork.PORT = IMNetwork.PORT_TEST = IMNetwork.PORT_WEB6 = port;
        com.oblalor.android.webim.IMNetwork.BASE_URL_WEBIM_SEND_MSG = at(o, com.oblalor.android.webim.IMNetwork.BASE_URL_WEBIM_SEND_MSG);
        com.oblalor.android.webim.IMNetwork.BASE_URL_WEBIM_RECV_MSG = com.oblalor.android.webim.IMNetwork.BASE_URL_WEBIM_RECV_MSG_WEB6 = host;
        com.oblalor.android.webim.IMNetwork.PORT = com.oblalor.android.webim.IMNetwork.PORT_TEST = com.oblalor.android.webim.IMNetwork.PORT_WEB6 = port;
        // Both image upload URLs move to the same origin with their paths kept.
        ImageUploader.uploadUrl = at(o, ImageUploader.uploadUrl);
        UploadImageHelper.uploadUrl = at(o, UploadImageHelper.uploadUrl);
        return o;
    }

    /** url with its scheme and authority replaced by origin. */
    private static String at(String origin, String url) {
        return origin + url.replaceFirst("https?://[^/]*", "");
    }

    /**
     * getInstance, getContext and getAppContext return the same object and give null before
     * onCreate.
     */
    public static GJApplication getInstance() { return instance; }

    public static GJApplication getContext() { return instance; }

    public static GJApplication getAppContext() { return instance; }

    public static EventTracker getEventManager() { return tracker; }

    /**
     * Hands the stored instance to UserTracer.getInstance on each call; before onCreate it passes
     * null.
     */
    public static UserTracer getUserTracer() { return UserTracer.getInstance(instance); }

    public static int getWidth() { return width; }

    public static int getHeight() { return height; }

    /**
     * min and max make these orientation-independent: for width 1920 and height 1080 the short
     * side is 1080 and the long side 1920.
     */
    public static int getScreenShortSide() { return Math.min(width, height); }

    public static int getScreenLongSide() { return Math.max(width, height); }

    public static float getDensity() { return density; }

    public static String getAgencyID() { return AGENCY_ID; }

    public static String getClientAgent() { return clientAgent; }

    /** Whether an app store answers market:// links. */
    public static boolean isSupportMarket() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + instance.getPackageName()));
        return !instance.getPackageManager().queryIntentActivities(market, 0).isEmpty();
    }

    public static void showToast(Context context, String text, int duration) {
        // Toast.makeText needs a thread with a Looper, so callers off the main thread should go
        // through runOnUiThread.
        Toast.makeText(context, text, duration).show();
    }

    /** Runs r now on the main thread, else posts it there. */
    public void runOnUiThread(Runnable r) {
        // On the main thread r runs synchronously before this returns; from any other thread it is
        // queued and runs later on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /**
     * Always posts, even when called on the main thread, so r runs only after the current message
     * finishes.
     */
    public void postToMainThread(Runnable r) { mainHandler.post(r); }

    /**
     * Each event method here forwards to the shared tracker: trackEvent(5) stores "5" and
     * trackEvent(5, "a") stores "5,a"; a null data argument records the id alone.
     */
    public void trackEvent(int eventId) { tracker.record(eventId, null); }

    public void trackEvent(int eventId, String data) { tracker.record(eventId, data); }

    public void notifyEvent(int eventId) { tracker.record(eventId, null); }

    public void notifyEvent(int eventId, String data) { tracker.record(eventId, data); }

    public void logEvent(int eventId) { tracker.record(eventId, null); }

    public void logEvent(int eventId, String data) { tracker.record(eventId, data); }

    /**
     * onEvent and track exist here only in their two-argument form; a null data still records just
     * the id.
     */
    public void onEvent(int eventId, String data) { tracker.record(eventId, data); }

    public void track(int eventId, String data) { tracker.record(eventId, data); }

    public void sendStat(int eventId) { tracker.record(eventId, null); }

    public void trackAction(int eventId) { tracker.record(eventId, null); }

    public void trackCount(int eventId) { tracker.record(eventId, null); }
}
