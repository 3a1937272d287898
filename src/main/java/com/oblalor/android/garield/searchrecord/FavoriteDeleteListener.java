/*
 * Deletes one saved room record when its delete icon is tapped. The row is removed from the
 * room_record table and from the adapter's list, a toast confirms it, and the list is refreshed.
 * When the last row is gone it asks the fragment to leave edit mode.
 */
package com.oblalor.android.garield.searchrecord;

import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.garield.database.DatabaseHelper;
import com.oblalor.android.garield.database.RoomRecordTable;

final class FavoriteDeleteListener implements View.OnClickListener {
    final SearchRecordAdapter adapter;
    final int position;

    FavoriteDeleteListener(SearchRecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The record comes from the view tag, which the adapter sets to the row's item while
        // editing.
        CollectRecord record = (CollectRecord) view.getTag();
        String whereStr = RoomRecordTable.idWhere(record.id).toString();
        DatabaseHelper.getInstance(this.adapter.context).delete("room_record", whereStr);
        // Removal uses the position captured when the row was bound. The size check only skips
        // removal when the list is already empty.
        if (this.adapter.items.size() > 0) {
            this.adapter.items.remove(this.position);
        }

        AppDataCache.toast(this.adapter.context, "取消收藏成功");
        this.adapter.notifyDataSetChanged();
        // Exceptions from exitEditMode are printed and swallowed, so the delete still counts as
        // done.
        if (this.adapter.items.size() == 0 && this.adapter.callback != null) {
            try {
                this.adapter.callback.exitEditMode();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
