package com.oblalor.android.action;

/**
 * Page of an operation action (a banner's target), opened with extras "action_url" and
 * "action_id".
 */
public class ActionActivity extends WebViewActivity {

    @Override
    protected String getPageUrl() {
        return getIntent().getStringExtra("action_url");
    }
}
