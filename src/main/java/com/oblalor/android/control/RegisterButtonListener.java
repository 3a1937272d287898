/*
 * Click handler that sends event 513 and opens RegisterActivity for a result, passing the
 * activity's fromType as "extra_from". The reply arrives in the login activity's onActivityResult
 * under request code 200.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;

final class RegisterButtonListener implements View.OnClickListener {
    final GJLifeLoginActivity activity;

    RegisterButtonListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GJApplication.getEventManager().sendEvent(513);

        Intent i = new Intent(activity, RegisterActivity.class);
        i.putExtra("extra_from", activity.fromType);
        activity.startActivityForResult(i, 200);
    }

}
