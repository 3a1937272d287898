package com.oblalor.android;

import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.usertrace.UserTracer;

import java.util.ArrayList;
import java.util.List;

/**
 * The client application: the base values of GJApplication plus the business singletons, the
 * server clock and the list of open screens.
 */
public class ClientApplication extends GJApplication {
    /** Simple names of the open GJLifeActivity screens, in opening order. */
    public static final List<String> activityList = new ArrayList<String>();
    private static final LoginManager loginManager = new LoginManager();
    /** Server time minus device time, in milliseconds. */
    private static long serverTimeOffset;

    public static boolean isJobsApp;
    public static boolean isBrokerClient;
    public static boolean statEnabled;
    public static boolean hasCustomBackIcon;
    public static boolean useScrollPhotoView;
    public static boolean useJobsResume;

    @Override
    public void onCreate() {
        super.onCreate();
        initBusiness();
    }

    /**
     * 初始化业务单例: the user trace reports go to the client log addresses (set after the server
     * setting has been applied).
     */
    protected void initBusiness() {
        UserTracer.HTTP_URL = ApiRequests.clientLogUrl;
        UserTracer.ACTION_HTTP_URL = ApiRequests.commercialLogUrl;
        // 旧版聊天连接(IMDataHelper)的新消息广播由 MsgReceiver 存储并通知
        com.oblalor.im.receiver.MsgReceiver.getInstance(this).register(this);
        com.oblalor.android.garield.housenews.LazyHuntMiPush.initPushIfMainProcess();
    }

    public static LoginManager getLoginManager() { return loginManager; }

    /** Records the server's clock, in milliseconds. */
    public static void setServerTime(long serverTime) {
        serverTimeOffset = serverTime - System.currentTimeMillis();
    }

    /** The current time by the server's clock, in milliseconds. */
    public static long currentTimeMillis() { return System.currentTimeMillis() + serverTimeOffset; }
}
