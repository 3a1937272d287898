/*
 * Saves the text typed in RemarkActivity as the record's remark and then closes the screen. The
 * remark is written to the room_record rows matched by the record id and the user id from
 * MsgUtils. It is also stored back under remarkKey in DataUtils, so screens that read that key see
 * the new text.
 */
package com.oblalor.android.garield.searchrecord;

import android.content.ContentValues;
import android.view.View;

import com.oblalor.android.data.DataUtils;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.garield.database.DatabaseHelper;
import com.oblalor.android.garield.database.RoomRecordTable;
import com.oblalor.android.lib.util.DensityUtil2;

final class RemarkConfirmListener implements View.OnClickListener {
    final RemarkActivity activity;

    RemarkConfirmListener(RemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String content = this.activity.editText.getText().toString();
        if (content != null) {
            // The where clause combines the record id with the current user id, so only rows
            // matching both are updated.
            String whereStr = RoomRecordTable.puidAndUseridWhere(activity.recordId, MsgUtils.getUserId(activity)).toString();
            ContentValues value = RoomRecordTable.remarksValues(content);
            DatabaseHelper.getInstance(activity).update("room_record", value, whereStr, null);
            // A null key, as when the launching intent had no remarks_key extra, skips the
            // DataUtils write.
            if (this.activity.remarkKey != null) {
                DataUtils.putData(this.activity.remarkKey, content);
            }
            try {
                this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.editText.getWindowToken(), 0);
            } catch (Exception e) {
            }
            this.activity.finish();
            DensityUtil2.onEvent("house_remark_confirm");
            return;
        }
    }
}
