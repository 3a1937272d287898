/*
 * Shows the store layout titled 我的店铺, but sets no layout when the activity is already finishing
 * after the base onCreate.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;

public class MyServiceShopActivity extends GJLifeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (isFinishing()) {
            return;
        }

        setContentView(LayoutIds.activity_my_service_shop);
        ((TextView) findViewById(IdRes.center_text)).setText("我的店铺");



    }
}
