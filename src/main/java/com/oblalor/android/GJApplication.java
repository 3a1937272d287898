package com.oblalor.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.oblalor.android.usertrace.UserTracer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;

/**
 * Application base: the process-wide context, screen, device and version values, the flavour flags
 * of this build (the house client) and the event tracker.
 */
public class GJApplication extends Application {
    /** System property that points the server addresses at this machine, e.g. http://127.0.0.1:8080. */
    public static final String SERVER_PROPERTY = "garield.server";
    /**
     * Holders (under com.oblalor.) of the server addresses that the env switch
     * (common/TestEnvClickListener) rewrites. They are rewritten by reflection over their names:
     * ServerUrls and the IM classes pull in a large part of the tree, and a holder left out of the
     * build is skipped.
     */
    private static final String[] URL_HOLDERS = {"android.common.ApiRequests", "common.ServerUrls",
            "android.common.ServiceProtocolBasic", "android.exwebim.PollingAlarm",
            "android.exwebim.ImConnection", "android.exwebim.WebImClient", "android.exwebim.IMNetwork",
            "android.webim.IMNetwork", "android.publish.control.ImageUploader", "android.camera.UploadImageHelper"};

    private static GJApplication instance;
    private static final EventTracker tracker = new EventTracker();
    private static Handler mainHandler;
    private static int width;
    private static int height;
    private static float density;
    private static String clientAgent;

    public static Object cachedObject;
    public static Class cachedClass;
    public static Object processGuarder;

    public static String CUSTOMER_ID;
    public static String appName;
    public static String APP_NAME;
    public static String VERSION_NAME;
    public static String versionName;
    public static String IMEI;
    public static String deviceId;
    public static String encodedSecret;
    public static String AGENCY_ID = "";
    public static String trackingTag = "";

    // Flavour: this program is the house client (the lazy house finder).
    public static boolean isHouseApp = true;
    public static boolean isLazyHouseClient = true;
    public static boolean houseFinderEdition = true;
    public static boolean flavorY = true;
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
    public static boolean testWeb6;
    public static boolean IS_WEB6;
    public static boolean IS_TEST;
    public static boolean ENABLE_PROFILING;
    public static boolean profilingEnabled;
    public static boolean ENABLE_PROFILING_IMAGE_REQUEST;
    public static boolean imageProfilingEnabled;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        processGuarder = new Object();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        density = dm.density;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        VERSION_NAME = versionName;
        CUSTOMER_ID = appName = APP_NAME = encodedSecret = getString(R.string.customerId);
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        IMEI = deviceId = id == null ? "" : id;
        clientAgent = Build.MODEL + "#" + width + "*" + height + "#" + Build.VERSION.RELEASE;
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && server.length() > 0) {
            pointServersAt(server);
        }
    }

    /**
     * Points the server addresses of URL_HOLDERS at base: each URL keeps its path and query, the
     * chat socket's host and port fields take base's host and port.
     */
    static void pointServersAt(String base) {
        URI uri = URI.create(base);
        String origin = uri.getScheme() + "://" + uri.getRawAuthority();
        int port = uri.getPort() < 0 ? 80 : uri.getPort();
        for (String holder : URL_HOLDERS) {
            try {
                for (Field f : Class.forName("com.oblalor." + holder).getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    String name = f.getName().toLowerCase();
                    if (f.getType() == int.class && name.contains("port")) {
                        f.setInt(null, port);
                    } else if (f.getType() == String.class) {
                        String value = (String) f.get(null);
                        if (value != null && value.matches("https?://.*")) {
                            f.set(null, origin + value.replaceFirst("https?://[^/]*", ""));
                        } else if (name.contains("host") || name.endsWith("ip") || name.contains("recv_msg")) {
                            f.set(null, uri.getHost());
                        }
                    }
                }
            } catch (ClassNotFoundException | LinkageError | IllegalAccessException e) {
                // not in this build: nothing to point
            }
        }
    }

    public static GJApplication getInstance() { return instance; }

    public static GJApplication getContext() { return instance; }

    public static GJApplication getAppContext() { return instance; }

    public static GJApplication getApp() { return instance; }

    public static EventTracker getEventManager() { return tracker; }

    public static EventTracker getTracker() { return tracker; }

    public static EventTracker getEventTracker() { return tracker; }

    public static EventTracker getEventLogger() { return tracker; }

    public static EventTracker evtManager() { return tracker; }

    public static UserTracer getUserTracer() { return UserTracer.getInstance(instance); }

    public static int getWidth() { return width; }

    public static int getScreenWidth() { return width; }

    public static int getHeight() { return height; }

    public static int getScreenHeight() { return height; }

    public static int getScreenShortSide() { return Math.min(width, height); }

    public static int getScreenLongSide() { return Math.max(width, height); }

    public static float getDensity() { return density; }

    public static String getAgencyID() { return AGENCY_ID; }

    public static String getAgencyId() { return AGENCY_ID; }

    public static String getClientAgent() { return clientAgent; }

    public static String getDeviceInfo() { return clientAgent; }

    public static String getTrackingInfo() { return deviceId; }

    /** Whether an app store answers market:// links. */
    public static boolean isPlayStoreKnown() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + instance.getPackageName()));
        return !instance.getPackageManager().queryIntentActivities(market, 0).isEmpty();
    }

    public static boolean isSupportMarket() { return isPlayStoreKnown(); }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /** Runs r now on the main thread, else posts it there. */
    public void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public void postToMainThread(Runnable r) { mainHandler.post(r); }

    public void trackEvent(int eventId) { tracker.record(eventId, null); }

    public void trackEvent(int eventId, String data) { tracker.record(eventId, data); }

    public void notifyEvent(int eventId) { tracker.record(eventId, null); }

    public void notifyEvent(int eventId, String data) { tracker.record(eventId, data); }

    public void logEvent(int eventId) { tracker.record(eventId, null); }

    public void logEvent(int eventId, String data) { tracker.record(eventId, data); }

    public void onEvent(int eventId, String data) { tracker.record(eventId, data); }

    public void track(int eventId, String data) { tracker.record(eventId, data); }

    public void sendStat(int eventId) { tracker.record(eventId, null); }

    public void trackAction(int eventId) { tracker.record(eventId, null); }

    public void trackCount(int eventId) { tracker.record(eventId, null); }
}
