/*
 * Adds a confirm step before deleting from the shared collect screen. ask2DelMsg remembers the
 * position and opens a dialog, and only deleteSelected(true) passes that position to the base
 * class's ask2DelMsg. pendingPosition links the two calls and is reset to -1 after a delete or a
 * cancel.
 */
package com.oblalor.android.jobs.control;

import android.os.Bundle;
import android.widget.AdapterView;

import com.oblalor.android.R;
import com.oblalor.android.control.CollectActivity;
import com.oblalor.android.ui.CollectAdapter;

/**
 * 职位收藏：收藏列表中的职位打开职位详情，删除前先确认。
 */
public class JobsCollectActivity extends CollectActivity {
    CollectAdapter listAdapter;
    /** 等待确认删除的位置，-1 表示没有 */
    private int pendingPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        ((AdapterView) findViewById(R.id.listView))
                .setOnItemClickListener(new CollectItemClickListener(this));
    }

    @Override
    protected void createAdapter() {
        super.createAdapter();
        // listAdapter only mirrors mCollectAdapter, after the base class has created it.
        listAdapter = mCollectAdapter;
    }

    /** Asks before deleting; the dialog's buttons call deleteSelected or onDeleteCanceled. */
    @Override
    public void ask2DelMsg(int position) {
        pendingPosition = position;
        showConfirmDialog(null, "确认删除此收藏？", new CollectConfirmClickListener(this),
                new CollectCancelClickListener(this));
    }

    /** Deletes the post waiting for confirmation; false when there is none. */
    boolean deleteSelected(boolean confirmed) {
        if (!confirmed || pendingPosition < 0) {
            return false;
        }
        // super is called explicitly here, because this class's own ask2DelMsg would open the
        // dialog again instead of deleting.
        super.ask2DelMsg(pendingPosition);
        pendingPosition = -1;
        return true;
    }

    void refreshList() {
        refreshCollectData();
    }

    void onDeleteCanceled() {
        pendingPosition = -1;
    }

    public void removeCollectedPost(int position) {
        // Goes through the confirm dialog rather than deleting directly.
        ask2DelMsg(position);
    }
}
