/*
 * Holds release endpoint URLs in public static fields and sets up the debug-only environment
 * switch on an activity. setupEnvSwitch shows the switch group and colours the button of the
 * current environment. It can also attach one click listener per button to change the environment.
 * The URL fields are plain mutable statics set when the class loads.
 */
package com.oblalor.common;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.oblalor.android.ColorRes;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.lib.util.Logger;

public final class ServerUrls
{
    public static String dataShareUrl = "http://mobds.example/datashare/";
    public static String usersUrl = "http://mobds.example/users/";
    public static String clientLogUrl = "http://moblogs.example/ClientLog.ashx";
    public static String commercialLogUrl = "http://moblogs.example/clientcommerciallog.ashx";
    public static String pushUrl = "http://mobds.example/push";
    public static String webappHost = "http://webapp.example";
    public static String webappUrl = "http://sta.example/src/att/mobile/webapp/";
    /**
     * Takes the value of ApiRequests.backendUrl when ServerUrls is loaded. A later reassignment of
     * ApiRequests.backendUrl, such as the one in EnvSwitchListener, is not reflected here.
     */
    public static String defaultSiteUrl = ApiRequests.backendUrl;
    public static String usersUrlFallback = "http://mobds.example/users/";
    public static String dataSharingUrl = "http://mobds2.example:80/DataSharing.aspx";
    public static String dataShareUrlFallback = "http://mobds.example/datashare/";
    public static String analyticsUrl = "http://analytics.example/rta/?method=getSimpleCounts&puids=";
    public static String postsUrl = "http://mobds.example/posts/";
    public static String postsUrlFallback = "http://mobds.example/posts/";
    public static String jiaoyouUrl = "http://mbbackend.example/jiaoyou/";
    public static String backendUrl = "http://mbbackend.example/";
    public static String webimHost = "webimget.example";
    public static int webimPort = 80;
    public static String webimUrl = "http://webim.example/index.php";
    
    
    /**
     * Does nothing unless Logger.debug is set. When it is, the activity's layout must contain the
     * switch group and all three buttons, because their views are used without null checks.
     */
    public static void setupEnvSwitch(Activity activity, boolean attachListeners)
    {//测试/发布 开关
        if (Logger.debug)
        {
        	View switchEnvGroup = activity.findViewById(IdRes.env_switch_layout);
            switchEnvGroup.setVisibility(View.VISIBLE);
            Button testDev = (Button) activity.findViewById(IdRes.env_dev_button);
            Button testTest = (Button) activity.findViewById(IdRes.env_test_button);
            Button testRelease = (Button) activity.findViewById(IdRes.env_release_button);
            // All three buttons are reset to normal first, so exactly one ends up selected.
            testDev.setTextColor(activity.getResources().getColor(ColorRes.text_normal));
            testTest.setTextColor(activity.getResources().getColor(ColorRes.text_normal));
            testRelease.setTextColor(activity.getResources().getColor(ColorRes.text_normal));
            // testMode is checked before testWeb6, so when both flags are true the development
            // button is the one shown as selected.
            if (GJApplication.testMode)
            {
                testDev.setTextColor(activity.getResources().getColor(ColorRes.text_selected));
            } 
            else if (GJApplication.testWeb6)
            {
                testTest.setTextColor(activity.getResources().getColor(ColorRes.text_selected));
            } 
            else
            {
                testRelease.setTextColor(activity.getResources().getColor(ColorRes.text_selected));
            }
            // Passing false refreshes only the highlight. Passing true also sets each button's
            // click listener, replacing any earlier one.
            if (attachListeners)
            {
            	//测试环境
                activity.findViewById(IdRes.env_dev_button).setOnClickListener(new EnvSwitchListener(testDev, activity, testTest, testRelease));
                
                // 测试环境 
                activity.findViewById(IdRes.env_test_button).setOnClickListener(new TestEnvClickListener(testDev, activity, testTest, testRelease));
                //发布环境
                activity.findViewById(IdRes.env_release_button).setOnClickListener(new ReleaseEnvClickListener(testDev, activity, testTest, testRelease));
            }
        }
    }
}
