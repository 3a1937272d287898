/*
 * Reacts to the chat room's panel being shown or hidden. On show, it resets the more button's icon
 * and hides the extra panel. On hide, unless the activity's keepPosition flag is set, it scrolls
 * the message list to the newest entry.
 */
package com.oblalor.im.activity;

import android.content.res.Configuration;
import android.view.View;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.lib.ui.LayoutChangeListener;

final class ChatRoomPanelListener implements LayoutChangeListener {
    final IMChatRoomActivity activity;

    ChatRoomPanelListener(IMChatRoomActivity imChatRoomActivity) {
        this.activity = imChatRoomActivity;
    }

    @Override
    public final void onPanelShown() {
        // The icon is fetched from the resources on each call.
        this.activity.moreButton.setImageDrawable(this.activity.getResources().getDrawable(DrawableIds.chatPanelIcon));
        // With GONE the extra panel takes no layout space.
        this.activity.morePanel.setVisibility(View.GONE);
        if (this.activity.keepPosition) {
        }
    }

    @Override
    public final void onPanelHidden() {
        // When keepPosition is true, the list keeps its current scroll place after the panel
        // hides.
        if (!this.activity.keepPosition) {
            Configuration configuration = this.activity.getResources().getConfiguration();
            if (configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                int hardKeyboardHidden = configuration.hardKeyboardHidden;
            }
            if (this.activity.messageAdapter != null) {
                // The last index is count minus one, so with 5 messages the list selects item 4.
                this.activity.messageListView.setSelection(this.activity.messageAdapter.getCount() - 1);
            }
        }
    }
}
