/*
 * Shows an about screen with a title, the installed version name read from the package manager,
 * and several link rows. onCreate registers this activity as each row's click listener. onClick
 * matches the clicked view against the stored rows and opens a page either in the in-app
 * WebViewActivity or through OpenLinkAction. Two rows are hidden unless
 * GJApplication.showMoreLinks is set.
 */
package com.oblalor.android.garield;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.action.OpenLinkAction;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.control.GJLifeActivity;

public class AboutActivity extends GJLifeActivity implements View.OnClickListener {

    private TextView titleText;
    private LinearLayout mobileLinkLayout;
    private LinearLayout weiboLayout;
    private RelativeLayout softRecommendLayout;
    private LinearLayout houseBrokerLayout;
    private LinearLayout workerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class reports an unexpected stop, setup ends early, so no layout or
        // listeners are set.
        if (this.mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(R.layout.house_c_activity_about);

        this.titleText = (TextView) findViewById(R.id.center_text);
        this.titleText.setText("关于");

        TextView nameText = (TextView) findViewById(R.id.version_name);
        // If the app's own package lookup throws, the version view keeps whatever text the layout
        // gives it.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            nameText.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mobileLinkLayout = (LinearLayout) findViewById(R.id.mobile_link_layout);
        // Hidden rows still get the click listener, but a GONE view receives no taps.
        if (!GJApplication.showMoreLinks) {
            mobileLinkLayout.setVisibility(View.GONE);
        }
        mobileLinkLayout.setOnClickListener(this);

        weiboLayout = (LinearLayout) findViewById(R.id.weibo_ganji);
        if (!GJApplication.showMoreLinks) {
            weiboLayout.setVisibility(View.GONE);
        }
        weiboLayout.setOnClickListener(this);

        softRecommendLayout = (RelativeLayout) findViewById(R.id.soft_recommend);
        softRecommendLayout.setOnClickListener(this);

        houseBrokerLayout = (LinearLayout) findViewById(R.id.soft_recommend_house_broker);
        houseBrokerLayout.setOnClickListener(this);

        workerLayout = (LinearLayout) findViewById(R.id.soft_recommend_worker);
        workerLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference, so only the exact instances stored in onCreate match.
        if (v == this.mobileLinkLayout) {
            Intent intent = new Intent();
            intent.putExtra("URL", "http://www.listings.example");
            intent.putExtra("title", "示例应用");
            // WebViewActivity receives the address and title as extras; the flag asks for the
            // activity to start in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(this, WebViewActivity.class);
            startActivity(intent);
        } else if (v == this.weiboLayout) {
            Intent intent = new Intent();
            intent.putExtra("URL", "http://weibo.com/sampleshop");
            intent.putExtra("title", "示例公司");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(this, WebViewActivity.class);
            startActivity(intent);
        } else if (v == this.softRecommendLayout) {
            // These rows pass the address to OpenLinkAction instead of the in-app web view.
            OpenLinkAction.openUrl(this, "http://m.downloads.example/bj_down/");
        } else if (v == this.houseBrokerLayout) {
            OpenLinkAction.openUrl(this, "http://www.listings.example");
        } else if (v.getId() == R.id.soft_recommend_worker) {
            OpenLinkAction.openUrl(this, "http://m.downloads.example/bj_down/?sft=-30&qq-pf-to=pcqq.c2c");
        }
    }

}
