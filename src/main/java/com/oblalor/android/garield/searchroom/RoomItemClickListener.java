/*
 * Opens a tapped room's detail: it shows a loading dialog, then sends a request for that room's
 * puid, with the activity as the receiver.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.garield.R;
import com.oblalor.im.data.IMRoomMsg;

class RoomItemClickListener implements AdapterView.OnItemClickListener {

    final ResponseDetailActivity activity;

    RoomItemClickListener(ResponseDetailActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // view 0 为头view，不能操作
        if (i > 0) {
            activity.showProgressDialog(activity.getResources().getString(R.string.loading));
            // The list position is one ahead of the rooms index, so tapping i=3 loads
            // rooms.get(2).
            IMRoomMsg msg = (IMRoomMsg) activity.roomAdapter.rooms.get(i - 1);
            ResponseDetailActivity.sendRequest(activity, msg.mPuid, activity);
        }
    }
}
