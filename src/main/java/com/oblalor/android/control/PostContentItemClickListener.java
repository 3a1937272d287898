/*
 * Acts on the entry picked from a list dialog of phone numbers. Mode 0 dials the entry, any other
 * mode sends it a text, and the dialog is dismissed after either action.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.StringRes;

final class PostContentItemClickListener
    implements AdapterView.OnItemClickListener
{

    PostContentItemClickListener(PostContentActivity activity, String[] items, int mode, Dialog dialog)
    {
        this.activity = activity;
        this.items = items;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The clicked position indexes items directly, so the list must show them in the same
        // order.
        String s = this.items[i];
        if(this.mode == 0) {
            this.activity.dialPhone(s);
            this.dialog.dismiss();
        } else {
            // The message body is smsPrefix, then the post's "title" value, then smsSuffix.
            this.activity.sendSms(s, (new StringBuilder()).append(this.activity.getString(StringRes.smsPrefix)).append(this.activity.post.getValueByName("title")).append(this.activity.getString(StringRes.smsSuffix)).toString());
            this.dialog.dismiss();
        }
    }

    final PostContentActivity activity;
    final Dialog dialog;
    final String items[];
    final int mode;
}
