/*
 * List-item handler for LifeFragment's phone chooser dialog. It dismisses the dialog, then dials
 * the tapped entry of the captured array together with the stored index.
 */
package com.oblalor.android.lifeservice;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class LifeDialogItemClickListener implements AdapterView.OnItemClickListener {
    final Dialog dialog;

    final String[] items;

    final int index;

    final LifeFragment fragment;

    LifeDialogItemClickListener(LifeFragment fragment, Dialog dialog,
                                String[] items, int index) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.items = items;
        this.index = index;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The dialog is dismissed first, so it closes even when the position has no matching
        // entry.
        this.dialog.dismiss();
        // A null array, or a position at or past its end, dials nothing; for example, position 2
        // with two entries.
        if ((this.items != null) && (position < this.items.length)) {
            String text = this.items[position];
            LifeFragment.dialPhone(this.fragment, text, this.index);
        }
    }
}
