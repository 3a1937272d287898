/*
 * Switches the search-record list between normal and editing display when the title button is
 * tapped, and refuses when the adapter holds no records. After each toggle it flips the fragment's
 * editMode flag, so the flag always says which action the next tap performs.
 */
package com.oblalor.android.garield.searchrecord;

import android.view.View;

import com.oblalor.android.garield.R;
import com.oblalor.im.util.ToastUtil;

final class EditToggleListener implements View.OnClickListener {
    final SearchRecordFragment fragment;

    EditToggleListener(SearchRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // With no rows, editing is forced off, the label is reset and a toast is shown. editMode
        // is left unchanged.
        if (this.fragment.adapter.getCount() == 0) {
            this.fragment.adapter.setEditing(false);
            this.fragment.editButton.setText(this.fragment.getResources().getString(R.string.edit));
            ToastUtil.showToast("添加房源后，才可以进行编辑啊，亲!");
            return;
        }
        // editMode starts true in the fragment, so the first tap turns editing on and labels the
        // button complete. The next tap reverses both.
        if (this.fragment.editMode) {
            this.fragment.adapter.setEditing(true);
            this.fragment.editButton.setText(this.fragment.getResources().getString(R.string.complete));
        } else {
            this.fragment.adapter.setEditing(false);
            this.fragment.editButton.setText(this.fragment.getResources().getString(R.string.edit));
        }
        this.fragment.editMode = !this.fragment.editMode;
    }
}
