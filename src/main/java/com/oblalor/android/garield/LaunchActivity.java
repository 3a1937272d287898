/*
 * Splash screen that gates startup on network access, an optional database upgrade and a minimum
 * display time. onCreate records the start time and checks the network. Without a network, a
 * dialog offers settings or exit, and onResume re-checks while networkAvailable is false. With a
 * network, a DatabaseInitTask is posted after 50 ms. checkDataVersion either upgrades the database
 * or goes straight to openNextScreen, which picks city selection or the main screen by the stored
 * city. launchActivity holds the splash until 1.5 s after start and skips navigation when a new
 * app version is detected.
 */
package com.oblalor.android.garield;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.oblalor.android.AppSettings;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.version.DataVersion;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LaunchActivity extends GJLifeActivity {

    /**
     * Stays false until checkNetwork succeeds; onResume keeps re-checking while it is false, for
     * example when the user comes back to this screen.
     */
    private boolean networkAvailable = false;
    /**
     * The elapsedRealtime at creation, used as the base for the 1.5 s minimum splash time.
     */
    private long startTime;
    City cityInfo;

    /**
     * 数据需要升级时先升级，再打开下一个界面
     */
    final void checkDataVersion() {
        String dataVersion = AppSettings.getDataVersion(this);
        if (DataVersion.UPGRADE_PENDING.equals(dataVersion)) {
            DataUtils.upgradeDatabase(this, new DataUpgradeCallback(this));
        } else {
            openNextScreen();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GJApplication.cachedObject = new Object();
        super.onCreate(savedInstanceState);
        com.umeng.a.a_2.a();
        DensityUtil2.mark("start");
        startTime = SystemClock.elapsedRealtime();
        mShowBackButtonInTitleBar = false;
        setContentView(R.layout.activity_launch);
        DensityUtil2.mark("start");
        checkNetwork();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!networkAvailable) {
            checkNetwork();
        }
    }

    /**
     * 检测网络连接是否可用
     */
    void checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable(LaunchActivity.this)) {
            networkAvailable = false;
            Dialog dialog = showConfirmDialog("联网失败", "本应用需要联网才能正常使用，是否开启网络？", new OpenSettingsDialogListener(
                    this), new FinishOnDialogClickListener(this));
            // Touching outside the dialog does not cancel it, so the user has to choose one of the
            // two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new FinishOnDialogDismissListener(this));

            setDialogRightButtonText("设置");
            setDialogLeftButtonText("退出");

        } else {
            networkAvailable = true;
            // 如果网络没有问题
            new Handler().postDelayed(new DatabaseInitTask(this), 50);

        }
    }

    final void openNextScreen() {

        cityInfo = DataUtils.getCurrentCity(LaunchActivity.this);

        // A groupId of -1 means no city is stored; CityActivity is then opened with the
        // extra_from_launch flag set.
        if (cityInfo.groupId == -1) {
            // 没有城市信息，打开选择城市界面
            launchActivity(CityActivity.class);
        } else {
            launchActivity(MainActivity.class);
        }
    }

    private void launchActivity(Class className) {

        // 新版本首次启动时不在这里跳转
        if (!checkNewVersion()) {

            long curTime = SystemClock.elapsedRealtime();
            long diff = curTime - startTime;
            // For example, a diff of 400 ms schedules DelayedLaunchTask to run 1100 ms later; at
            // 1500 ms or more the next screen starts at once and the splash finishes.
            if (diff >= 1500) {
                Intent intent = new Intent(LaunchActivity.this, className);
                if (className == CityActivity.class) {
                    intent.putExtra("extra_from_launch", true);
                }
                startActivity(intent);
                finish();
            } else {
                // A new Timer is created for each delayed launch, and its task runs on the timer's
                // own background thread.
                Timer timer = new Timer();
                TimerTask task = new DelayedLaunchTask(LaunchActivity.this, className);
                timer.schedule(task, 1500 - diff);
            }
        }
    }

    private boolean checkNewVersion() {
        // check new version
        int versionCode = 0;
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // this should not packageName not found because it's the same
            // package.
        }

        SharedPreferences preferences = this.getSharedPreferences("life-generic", MODE_PRIVATE);
        // With a default of 0, a first install also counts as a new version, unless versionCode is
        // also 0, which happens when the package lookup fails.
        int oldVersionCode = preferences.getInt("new_feature_shown_for_version_code", 0);
        boolean ret = false;
        if (oldVersionCode != versionCode) {
            // 新版本
            ret = true;
        }

        if (ret) {
            // 更新版本数据
            preferences.edit().putInt("new_feature_shown_for_version_code", versionCode).commit();
            runOnUiThread(new LoadCommonConfigTask(this));
        }
        return ret;
    }

}
