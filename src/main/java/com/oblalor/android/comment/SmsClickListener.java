/*
 * Click handler that trims the typed text and refuses an empty message with a toast. Otherwise it
 * saves the text under "sms" in the given preferences, then sends it by SMS.
 */
package com.oblalor.android.comment;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Sends the typed text by SMS to the business's first number and remembers it in the preferences.
 */
final class SmsClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;
    final EditText input;
    final SharedPreferences preferences;

    SmsClickListener(CommentDetailActivity activity, EditText input, SharedPreferences preferences) {
        this.activity = activity;
        this.input = input;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            activity.toast("请输入短信内容");
            return;
        }
        preferences.edit().putString("sms", text).commit();
        // Only the first comma-separated entry of the phone field is used, with spaces removed;
        // "12 34,56" gives "1234".
        activity.sendSmsTo(activity.commentInfo.phone.split(",")[0].replaceAll(" ", ""), text);
    }
}
