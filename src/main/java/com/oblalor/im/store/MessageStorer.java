package com.oblalor.im.store;

import android.content.Context;

import com.oblalor.android.exwebim.data.IMData;

/**
 * Steps that ChatDataManager runs around saving received chat data: before, the notification, after.
 */
public abstract class MessageStorer {
    protected final Context context;

    public MessageStorer(Context context) {
        this.context = context;
    }

    protected abstract void beforeStore(IMData data);

    protected abstract void doStore(IMData data);

    protected abstract void afterStore(IMData data);
}
