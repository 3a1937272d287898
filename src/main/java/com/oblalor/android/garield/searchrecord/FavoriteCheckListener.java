/*
 * Toggles the stick flag of one saved room record when its check area is tapped. The change is
 * written to the room_record table, to the tapped view's selection and status tag, and to the
 * adapter's in-memory item, so all three stay in step. The record and its current status are read
 * from view tags keyed by R.id.tc_add_obj and R.id.tc_add_status. Both tags must be set
 * beforehand, or reading item.id and unboxing the status throws.
 */
package com.oblalor.android.garield.searchrecord;

import android.content.ContentValues;
import android.view.View;

import com.oblalor.android.garield.R;
import com.oblalor.android.garield.database.DatabaseHelper;
import com.oblalor.android.garield.database.RoomRecordTable;
import com.oblalor.android.lib.util.DensityUtil2;

final class FavoriteCheckListener implements View.OnClickListener {
    final SearchRecordAdapter adapter;
    final int position;

    FavoriteCheckListener(SearchRecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        CollectRecord item = (CollectRecord) view.getTag(R.id.tc_add_obj);
        Boolean status = (Boolean) view.getTag(R.id.tc_add_status);
        View checkView = view.findViewById(R.id.check);
        String whereStr = RoomRecordTable.idWhere(item.id).toString();
        ContentValues values;
        // A true status means the record is stuck, so 0 is written and the check is deselected.
        // Otherwise 1 is written, the check is selected and an event is logged.
        if (status.booleanValue()) {
            values = RoomRecordTable.stickValues(0);
            DatabaseHelper.getInstance(this.adapter.context).update("room_record", values, whereStr, null);
            checkView.setSelected(false);

            // Updating the tag keeps the next tap's status in step with the value just written to
            // the database.
            view.setTag(R.id.tc_add_status, false);

            ((CollectRecord) this.adapter.items.get(this.position)).isStick = 0;
        } else {
            values = RoomRecordTable.stickValues(1);
            DatabaseHelper.getInstance(this.adapter.context).update("room_record", values, whereStr, null);
            checkView.setSelected(true);
            view.setTag(R.id.tc_add_status, true);

            ((CollectRecord) this.adapter.items.get(this.position)).isStick = 1;

            DensityUtil2.onEvent("house_list_remark");
        }
    }
}
