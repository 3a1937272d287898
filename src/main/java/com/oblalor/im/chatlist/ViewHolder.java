/*
 * Holds the views of one chat-list row. Its fields are package-visible and have no behaviour of
 * their own, so other code in the package sets and reads them directly.
 */
package com.oblalor.im.chatlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 会话列表项 VIEW HOLDER
 * 
 */
final class ViewHolder {
	TextView timeView;

	ImageView avatarView;

	TextView nameView;

	TextView unreadBadge;

	TextView detailView;

	TextView companyView;

	View timeLayout;

}
