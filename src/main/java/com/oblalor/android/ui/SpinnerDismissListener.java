/*
 * Click listener that closes its CustomSpinner's drop-down dialog without touching the selection.
 */
package com.oblalor.android.ui;

import android.view.View;

final class SpinnerDismissListener
    implements android.view.View.OnClickListener
{
    final CustomSpinner spinner;

    SpinnerDismissListener(CustomSpinner customspinner)
    {
        spinner = customspinner;
    }

    public final void onClick(View view)
    {
        spinner.dropDialog.dismiss();
    }
}
