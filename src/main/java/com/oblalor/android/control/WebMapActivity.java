/*
 * Shows a location on a map page loaded into a WebView from an asset, with the screen locked to
 * portrait. The point comes from the Latitude and Longitude extras, or else is parsed from the
 * intent's data string. It is turned into a centerAt JavaScript call kept in script. Before that,
 * installed packages whose lowercase name contains "map" have their preferred activities cleared
 * when any are found. WebMapChromeClient is attached after the page load starts, and
 * showLoadingProgress writes the percentage into the loading text.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;

import java.util.ArrayList;
import java.util.List;

public class WebMapActivity extends GJLifeActivity {

    WebView webView = null;
    private FrameLayout mapContainer = null;
    TextView titleView = null;
    TextView progressText = null;
    String content = null;
    private String query = null;
    StringBuilder script = null;
    private double[] coordinates = null;
    private List ddImlActivits = null;
    private List filteList = null;
    private List packAgeInfo = null;

    // Shows the map loading progress in percent.
    static void showLoadingProgress(WebMapActivity activity, int progress) {
        // A progress of 40 shows "地图载入中(40%)...".
        String text = "地图载入中(" + progress + "%)...";
        activity.progressText.setText(text);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        this.setContentView(LayoutIds.activity_web_map);
        PackageManager localPackageManager = getPackageManager();
        ddImlActivits = new ArrayList();
        filteList = new ArrayList();
        packAgeInfo = getPackageManager().getInstalledPackages(0);//获取安装列表
        // 依据包名获取到优选属性
        //清空该包名的优选
        for (int i = 0; i < packAgeInfo.size(); i++) {
            PackageInfo pinfo = (PackageInfo) packAgeInfo.get(i);
            String packname = pinfo.packageName;
            // Packages with no name or no version name are skipped.
            if (packname == null || pinfo.versionName == null)
                continue;
            String lowPackName = packname.toLowerCase();
            int idx = lowPackName.indexOf("map");
            if (idx != -1) {
                localPackageManager.getPreferredActivities(filteList, ddImlActivits, packname);
                int preferrednum = ddImlActivits.size();
                if (preferrednum > 0) {
                    localPackageManager.clearPackagePreferredActivities(packname);
                }
            }
        }
        webView = (WebView) this.findViewById(IdRes.map_webview);
        titleView = (TextView) findViewById(IdRes.map_title);
        this.webView.getSettings().setJavaScriptEnabled(true); // 允许JavaScript方法
        mapContainer = (FrameLayout) findViewById(IdRes.map_loading_layout);
        progressText = (TextView) findViewById(IdRes.map_loading_text);
        mapContainer.setVisibility(View.VISIBLE);
        // 设置固定为竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intent = getIntent();
        double lat = intent.getDoubleExtra("Latitude", 0);
        double lon = intent.getDoubleExtra("Longitude", 0);
        coordinates = new double[2];
        // The extras are used only when both values are non-zero; a zero in either one falls
        // through to parsing the data string.
        if (lat != 0 && lon != 0) {
            coordinates[0] = lat;
            coordinates[1] = lon;
            // A missing content extra becomes an empty string.
            content = intent.getStringExtra("content") == null ? "" : intent
                    .getStringExtra("content");
        } else {
            // The data string is parsed as in "geo:39.9,116.4?q=Park". There index is 3, lasttndex
            // is 14 and qindex is 15, which gives query "Park", taken from two characters past the
            // first "q", and latLng "39.9,116.4".
            String dsturl = intent.getDataString();
            final int index = dsturl.indexOf(":");
            final int lasttndex = dsturl.indexOf("?");
            final int qindex = dsturl.indexOf("q");
            int cc = dsturl.length();
            if (qindex != -1) {
                query = dsturl.substring(qindex + 2);
            } else {
                query = "";
            }
            content = query;
            // Any parse failure is swallowed, and a coordinate not yet parsed stays 0.0. For
            // example, "geo:39.9" sets only the latitude before split(",")[1] throws.
            try {
                if (lasttndex != -1) {
                    // cc - (dsturl.length() - lasttndex) equals lasttndex, so this cuts the text
                    // between ":" and "?".
                    String latLng = dsturl.substring(index + 1,
                            cc - (dsturl.length() - lasttndex));
                    coordinates[0] = Double.parseDouble(latLng
                            .split(",")[0]);
                    coordinates[1] = Double.parseDouble(latLng
                            .split(",")[1]);
                } else {
                    String latLng = dsturl.substring(index + 1,
                            dsturl.length());
                    coordinates[0] = Double.parseDouble(latLng
                            .split(",")[0]);
                    coordinates[1] = Double.parseDouble(latLng
                            .split(",")[1]);
                }
            } catch (Exception e) {
            }
        }
        script = new StringBuilder("javascript:centerAt(");
        StringBuilder script = this.script;
        // With coordinates 39.9 and 116.4 the script reads "javascript:centerAt(39.9,116.4)".
        // Nothing in this method loads it.
        script.append(coordinates[0]).append(",")
                .append(coordinates[1] + ")");
        WebMapChromeClient mapviewClient = new WebMapChromeClient(this);
        webView.loadUrl("file:///android_asset/simple-android-map.html");
        webView.setWebChromeClient(mapviewClient);
    }

    @Override
    protected void onDestroy() {
        query = null;
        script = null;
        coordinates = null;
        ddImlActivits = null;
        filteList = null;
        packAgeInfo = null;

        // The null check covers an onCreate that returned early, which leaves webView null. The
        // WebView is stopped and destroyed before super.onDestroy().
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

}
