/*
 * Toggles the chat room's "more" panel when its button is clicked, but only while the network is
 * available. It first hides the soft keyboard and restores text input mode. It then flips the
 * panel's visibility and switches the button icon between its opened and closed images.
 */
package com.oblalor.im.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.im.util.ToastUtil;

/**
 * 输入面板切换事件
 * 
 */
final class InputPanelClickListener implements View.OnClickListener {

    final IMChatRoomActivity activity;

    InputPanelClickListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // With no network, a toast is shown and neither the keyboard nor the panel changes.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity.getResources().getString(StringRes.network_unavailable));
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.moreButton.getApplicationWindowToken(), 0);

        // When isTextMode is false, another input mode is showing, so text mode is restored before
        // the panel toggles.
        if (!activity.isTextMode) {
            activity.showTextInputMode();
        }

        // 显示、隐藏面板
        if (!activity.morePanel.isShown()) {

            activity.moreButton.setImageDrawable(activity.getResources().getDrawable(
                    DrawableIds.chat_more_opened));
            // Only broker clients log the panel-open event.
            if (activity.isBrokerClient) {
                DensityUtil2.onEvent("chat_bn_add");
            }
            activity.morePanel.setVisibility(View.VISIBLE);
        } else {
            activity.moreButton.setImageDrawable(activity.getResources().getDrawable(
                    DrawableIds.chat_more_closed));
            activity.morePanel.setVisibility(View.GONE);
        }
    }
}
