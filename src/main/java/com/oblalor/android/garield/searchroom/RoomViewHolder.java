/*
 * Caches one room row's five views so RoomListAdapter can refill recycled rows without repeating
 * findViewById.
 */
package com.oblalor.android.garield.searchroom;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 用户接收到房源名片
 */
final class RoomViewHolder {

    ImageView thumbnail;
    TextView description;
    TextView location;
    TextView money;
    TextView time;

    final RoomListAdapter owner;

    RoomViewHolder(RoomListAdapter adapter) {
        owner = adapter;
    }

}
