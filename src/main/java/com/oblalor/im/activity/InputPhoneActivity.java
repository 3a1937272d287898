/*
 * Screen where the user types a phone number. Its confirm button is handled by
 * PhoneConfirmClickListener, which validates the number and returns it to the caller. phoneInput
 * is package-visible so that this listener can read it.
 */
package com.oblalor.im.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.ColorRes;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.control.GJLifeActivity;

public class InputPhoneActivity extends GJLifeActivity {

    EditText phoneInput;

    private Button confirmButton;
    
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the inherited mApplicationStopedUnexpectedly flag is set, setup stops before the
        // layout is inflated, so no views or listeners exist on this screen.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        setContentView(LayoutIds.activity_input_phone);
        titleView = (TextView)findViewById(IdRes.title_text);
        titleView.setText("输入手机号");
        phoneInput = (EditText) findViewById(IdRes.phone_input);
        confirmButton = (Button)findViewById(IdRes.phone_confirm);
        confirmButton.setOnClickListener(new PhoneConfirmClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The instanceof check guards the cast, because backBtn may be a view other than an
        // ImageView.
        if (backBtn != null && backBtn instanceof ImageView) {
            ImageView iv = (ImageView) backBtn;
            iv.setBackgroundResource(ColorRes.title_button_bg);
            iv.setImageResource(DrawableIds.title_back_icon);
        }
    }
}
