/*
 * Checks the number typed in InputPhoneActivity. When it passes, hides the keyboard, logs an event
 * and returns the number to the calling screen as the "phone" extra with RESULT_OK, then finishes.
 */
package com.oblalor.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.PhoneValidator;

final class PhoneConfirmClickListener implements View.OnClickListener{
    final InputPhoneActivity activity;
    PhoneConfirmClickListener(InputPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String phone = activity.phoneInput.getText().toString();
        // An empty number and an invalid number each get their own toast and leave the screen open
        // for another try.
        if (TextUtils.isEmpty(phone)) {
        	activity.toast("手机号码不能为空");
            return;
        }
        if (!PhoneValidator.isValidPhone(phone)){
        	activity.toast("手机号码不正确");
            return; 
        }
        
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(activity.phoneInput.getApplicationWindowToken(),0);
        
        DensityUtil2.onEvent("deal_bn_confirm");
        // The launching intent is reused as the result, so its extras go back together with the
        // phone; a new Intent is created only when there is none.
        Intent i = activity.getIntent();
        if(i == null){
        	i = new Intent();
        }
        i.putExtra("phone", phone);
        activity.setResult(Activity.RESULT_OK,i);
        activity.finish();    
    }
}
