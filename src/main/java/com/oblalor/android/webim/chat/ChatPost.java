package com.oblalor.android.webim.chat;

import java.io.Serializable;

/**
 * The post a chat is about: id, title and the id of its owner.
 */
public class ChatPost implements Serializable {
    private static final long serialVersionUID = 1L;

    public String postId = "";
    public String title = "";
    public String userId = "";
}
