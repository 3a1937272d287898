package com.oblalor.android.webim.chat;

/**
 * The user whose online status a chat list row shows: user id and secondary (post) id.
 */
public class ChatUserStatus {
    public String userId;
    public String secondaryId;
}
