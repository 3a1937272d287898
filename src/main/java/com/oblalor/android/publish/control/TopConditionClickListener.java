/*
 * Logs a numbered event through the client application instance, then opens TopConditionDes from
 * the publishing activity with an explicit intent that carries no extras.
 */
package com.oblalor.android.publish.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;

final class TopConditionClickListener implements View.OnClickListener {
    final PubBaseTemplateActivity activity;

    TopConditionClickListener(PubBaseTemplateActivity ba) {
        super();
        activity = ba;
    }

    public final void onClick(View view) {
        ClientApplication.getInstance().logEvent(723);
        Intent intent = new Intent();
        intent.setClass(activity, TopConditionDes.class);
        activity.startActivity(intent);
    }
}
