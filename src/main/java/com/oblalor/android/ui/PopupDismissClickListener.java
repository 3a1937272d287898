/*
 * Click listener that dismisses its popup, which in turn runs the popup's onDismiss bookkeeping.
 */
package com.oblalor.android.ui;

import android.view.View;

final class PopupDismissClickListener
    implements android.view.View.OnClickListener
{
    final BasePopupWindow popup;

    PopupDismissClickListener(BasePopupWindow basepopupwindow)
    {
        popup = basepopupwindow;
    }

    public final void onClick(View view)
    {
        popup.dismiss();
    }
}
