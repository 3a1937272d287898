/*
 * On click, switches the chat activity between text and voice input according to its isTextMode
 * flag. In either case it also hides the more panel and sets the more button back to its closed
 * icon.
 */
package com.oblalor.im.activity;

import android.view.View;

import com.oblalor.android.DrawableIds;

/**
 * 文字/语音输入切换监听
 * 
 */
final class InputModeToggleListener implements View.OnClickListener {

    final IMChatRoomActivity activity;

    InputModeToggleListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        if (activity.isTextMode) {
            activity.showVoiceInputMode();
        } else {
            activity.showTextInputMode();
        }

        // 隐藏面板
        activity.moreButton.setImageDrawable(activity.getResources().getDrawable(
                DrawableIds.chat_more_closed));
        activity.morePanel.setVisibility(View.GONE);
    }
}
