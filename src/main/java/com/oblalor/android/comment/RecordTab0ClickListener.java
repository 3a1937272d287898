/*
 * On a click while tab 0 is not showing, moves the pager to page 0 unless the last switch was
 * under 500 ms ago, which shows a too-fast toast instead.
 */
package com.oblalor.android.comment;

import android.view.View;

class RecordTab0ClickListener implements View.OnClickListener {
    final CommentRecordActivity activity;

    RecordTab0ClickListener(CommentRecordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.tabIndex != 0) {

            if (System.currentTimeMillis() - activity.lastTabSwitchTime < 500) {

                activity.toast("切换太快了哦");

            } else {
                activity.cancelToast();

                activity.viewPager.setCurrentItem(0);
                activity.lastTabSwitchTime = System.currentTimeMillis();
            }
        }
    }
}
