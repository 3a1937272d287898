/*
 * Dialog button handler that passes the stored url to TopConditionDes.callPhone when pressed;
 * which button was pressed is not checked.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final TopConditionDes des;
    final String url;
    
    ConfirmClickListener(final TopConditionDes des,
            final String url) {
        this.des = des;
        this.url = url;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        des.callPhone(url);
    }
}
