/*
 * Click handler for one action-sheet row. When that row's radio button is not yet checked, it
 * stores the row position as the dialog's selectedIndex and tells the adapter to redraw, so
 * getView re-checks every radio button.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.RadioButton;

import com.oblalor.android.IdRes;

final class ActionSheetItemClickListener implements View.OnClickListener {
    final ActionSheetListAdapter adapter;
    final int position;

    ActionSheetItemClickListener(ActionSheetListAdapter listAdapter, int index) {
        adapter = listAdapter;
        position = index;
    }

    @Override
    public final void onClick(View view) {
        RadioButton rb = (RadioButton) view.findViewById(IdRes.action_sheet_item_radio);
        if (!rb.isChecked()) {
            adapter.dialog.selectedIndex = position;
            adapter.notifyDataSetChanged();
        }
    }
}
