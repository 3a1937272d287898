/*
 * Keeps the message box's new-message flag as a boolean in the private house_news preferences.
 */
package com.oblalor.android.garield.housenews;

import android.content.Context;

/**
 * 消息盒子的本地记录
 */
public final class HouseNewsPrefs {

    /**
     * 是否有新消息（true: 有新消息)
     */
    public static void setNewMsgFlag(final Context context, boolean isHasNew) {
        // commit() writes the value synchronously on the calling thread.
        context.getSharedPreferences("house_news", Context.MODE_PRIVATE).edit()
                .putBoolean("house_news_new_msg", isHasNew).commit();
    }

}
