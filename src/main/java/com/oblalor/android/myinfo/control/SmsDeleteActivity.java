/*
 * Entry screen for deleting posts by SMS: a phone field and a search button whose click goes to a
 * SmsDeleteClickListener that holds this activity.
 */
package com.oblalor.android.myinfo.control;

import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.oblalor.android.control.BuiltLook;
import com.oblalor.android.control.GJLifeActivity;

/**
 * Asks for the phone number whose posts are to be deleted by SMS, then lists them.
 */
public class SmsDeleteActivity extends GJLifeActivity {
    EditText phoneInput;

    /** A mainland mobile number: 11 digits starting with 1. */
    static boolean isValidPhone(SmsDeleteActivity activity, String phone) {
        return phone.matches("1\\d{10}");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the application-stopped flag set, no views are built.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        BuiltLook.addTitle(root, "短信删帖");
        phoneInput = new EditText(this);
        BuiltLook.text(phoneInput).setHint("请输入发帖时的手机号码");
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(phoneInput);
        Button search = new Button(this);
        BuiltLook.button(search).setText("查找帖子");
        search.setOnClickListener(new SmsDeleteClickListener(this));
        root.addView(search);
        setContentView(root);
    }
}
