/*
 * List adapter for the room cards received for the current request, backed by a raw list of
 * IMRoomMsg entries, newest first. getView reuses a row's RoomViewHolder through the view tag and
 * fills thumbnail, description, time, price and address from the entry at that position.
 * addRoomMessage prepends each room card in incoming IM data that belongs to this request, then
 * refreshes the list and the activity's room count.
 */
package com.oblalor.android.garield.searchroom;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.garield.R;
import com.oblalor.common.ImageLoader;
import com.oblalor.im.data.IMMessage;
import com.oblalor.im.data.IMRoomMsg;

import java.util.ArrayList;
import java.util.List;

class RoomListAdapter extends BaseAdapter {

    List rooms;
    final ResponseDetailActivity activity;

    RoomListAdapter(ResponseDetailActivity activity) {
        rooms = new ArrayList();
        this.activity = activity;
    }


    public final int getCount() {
        return rooms.size();
    }

    public final Object getItem(int i) {
        return rooms.get(i);
    }

    public final long getItemId(int i) {
        // The position doubles as the item ID, so IDs shift whenever cards are inserted.
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        RoomViewHolder holder;
        // A recycled row already carries its holder in the tag set below, so the view lookups run
        // only once per row view.
        if (view != null) {
            holder = (RoomViewHolder) view.getTag();
        } else {
            holder = new RoomViewHolder(this);
            view = View.inflate(activity, R.layout.response_room_item, null);
            holder.thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
            holder.description = (TextView) view.findViewById(R.id.txt_description);
            holder.location = (TextView) view.findViewById(R.id.txt_location);
            holder.money = (TextView) view.findViewById(R.id.txt_money);
            holder.time = (TextView) view.findViewById(R.id.txt_time);
            view.setTag(holder);
        }
        IMRoomMsg roomMsg = (IMRoomMsg) rooms.get(i);
        if (!TextUtils.isEmpty(roomMsg.mRoomImageNetSrc)) {
            ImageLoader.getInstance().loadImageDefault(roomMsg.mRoomImageNetSrc, holder.thumbnail, -1, -1, 1, "garield_postimage");
        } else {
            // Entries without an image URL show the bundled no-image drawable, replacing any
            // picture left from the row's earlier item.
            holder.thumbnail.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.post_list_noimg));
        }
        holder.description.setText(roomMsg.mRoomMsg);
        holder.time.setText(MsgUtils.formatShortTime(roomMsg.answerTime));
        holder.money.setText(roomMsg.mPrice);
        holder.location.setText(roomMsg.mRoomAddressMsg);
        return view;
    }

    public final void addRoomMessage(IMData imData) {
        if (imData != null) {
            List roomMsgs = imData.msg.contents;
            int length = roomMsgs.size();
            for (int j = 0; j < length; j++) {
                IMMessage message = (IMMessage) roomMsgs.get(j);
                // Only messages of type 3 are room cards and are cast to IMRoomMsg.
                if (message.mType == 3) {
                    boolean isThisSubscription = imData.post.postId.equals(activity.request.requestId);
                    if (isThisSubscription) {
                        // Inserting at 0 keeps newer cards on top; cards A then B from one message
                        // end up as B, A.
                        rooms.add(0, (IMRoomMsg) message);
                    }
                }
            }
            notifyDataSetChanged();
            activity.updateRoomCount();
        }
    }

}
