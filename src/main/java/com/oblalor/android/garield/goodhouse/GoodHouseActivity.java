/*
 * Shows the fragment laid out under good_house, passes it request parameters looked up through
 * DataUtils by a key from the launching intent, and hands every key press to it.
 */
package com.oblalor.android.garield.goodhouse;

import com.oblalor.android.garield.request.SendUserRequestParams;
import android.os.Bundle;
import android.view.KeyEvent;

import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.request.SendUserRequestRequest;
import com.oblalor.im.activity.BaseActivity;

/**
 * 承载 GoodHouseFragment 的界面
 */
public class GoodHouseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since the fragment is looked up by id inside it.
        setContentView(R.layout.activity_good_house);

        if (getIntent() != null) {
            // Only a key travels in the intent; the object stored under it is cast to the params
            // type.
            SendUserRequestParams requestParams = (SendUserRequestParams) DataUtils
                    .get(getIntent().getStringExtra("extra_user_request_params"), true);
            GoodHouseFragment goodHouseFragment = (GoodHouseFragment) getSupportFragmentManager().findFragmentById(R.id.good_house);
            goodHouseFragment.applyRequestParams(requestParams);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseFragment goodHouseFragment = (BaseFragment) getSupportFragmentManager()
                .findFragmentById(R.id.good_house);
        // Returns the fragment's answer without calling super, so keys it does not handle get no
        // default handling.
        return goodHouseFragment.handleKeyEvent(keyCode, event);
    }
}
