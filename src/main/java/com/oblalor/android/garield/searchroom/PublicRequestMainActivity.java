/*
 * Shows the activity_public_request_main layout and adds no behavior beyond the base activity's
 * lifecycle.
 */
package com.oblalor.android.garield.searchroom;

import android.os.Bundle;

import com.oblalor.android.garield.R;
import com.oblalor.im.activity.BaseActivity;

public class PublicRequestMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_request_main);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
