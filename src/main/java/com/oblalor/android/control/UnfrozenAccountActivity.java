/*
 * Shows instructions for lifting an account lock by SMS and hands the button below them to
 * UnfrozenSmsClickListener.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;

public class UnfrozenAccountActivity extends GJLifeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view setup is skipped when the inherited flag reports that the application stopped
        // unexpectedly.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(LayoutIds.activity_unfrozen_account);
        final TextView infoTV = (TextView) findViewById(IdRes.unfrozen_tip);
        final String str = "如何接触锁定:<br />&#12288;用绑定帐号的手机发送短信内容<font color=\"#ff7e00\">&#8220;JS&#8221;</font>至：<br />"
                + "<font color=\"#ff7e00\">1000 0000 0000</font>即可接触锁定；<br />&#12288;发送短信后请稍后重新登录。";
        // Html.fromHtml turns the br tags, font colors and numeric entities into styled text;
        // plain setText would show the raw markup.
        infoTV.setText(Html.fromHtml(str));

        final View unfrozenBtn = findViewById(IdRes.unfrozen_btn);
        unfrozenBtn.setOnClickListener(
                new UnfrozenSmsClickListener(this));
    }
}
