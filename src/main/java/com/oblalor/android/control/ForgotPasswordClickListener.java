/*
 * Click handler that sends event 554 through the application's event manager, then starts
 * ForgotPasswordActivity from GJLifeLoginActivity.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;

final class ForgotPasswordClickListener implements View.OnClickListener {

    final GJLifeLoginActivity activity;

    ForgotPasswordClickListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        GJApplication.getEventManager().sendEvent(554);

        Intent i = new Intent(activity, ForgotPasswordActivity.class);
        activity.startActivity(i);
    }

}
