/*
 * Handler for LifeFragment that refreshes the fragment's comments on message 33554431. It ignores
 * every other message, and ignores all messages once the host activity is finishing.
 */
package com.oblalor.android.lifeservice;

import android.os.Handler;
import android.os.Message;

final class LifeHandler extends Handler {
    final LifeFragment fragment;

    LifeHandler(LifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (fragment.hostActivity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 33554431:
                fragment.refreshComments();
                break;

            default:
                break;
        }
    }
}
