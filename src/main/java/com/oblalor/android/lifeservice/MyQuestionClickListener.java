/*
 * Click handler that asks LifeFragment to open the page with the key "lvmyxq".
 */
package com.oblalor.android.lifeservice;

import android.view.View;

final class MyQuestionClickListener implements View.OnClickListener {
    final LifeFragment fragment;

    MyQuestionClickListener(LifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.openPage("lvmyxq");
    }
}
