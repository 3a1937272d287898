/*
 * Shows an order on the thread the handler was created on. Message 1000 carries the OrderInfo that
 * OrderContentHttpCallback parsed; it is stored on the activity, displayed, and the content is
 * revealed. Other messages are ignored.
 */
package com.oblalor.android.publish.control;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.publish.model.OrderInfo;

final class OrderContentHandler extends Handler {
    final OrderContentActivity activity;

    OrderContentHandler(final OrderContentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {

        case 1000:
            activity.orderInfo = (OrderInfo) msg.obj;
            OrderContentActivity.showOrderInfo(activity, activity.orderInfo);
            OrderContentActivity.showContent(activity);
            break;

        default:
            break;
        }
    }
}
