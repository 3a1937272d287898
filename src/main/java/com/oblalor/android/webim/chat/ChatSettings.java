package com.oblalor.android.webim.chat;

import java.io.Serializable;

/**
 * Talk settings of a chat: state, tag id ("peerId-postId"), label and extra text.
 */
public class ChatSettings implements Serializable {
    private static final long serialVersionUID = 1L;

    public int state;
    public String tagId = "";
    public String label;
    public String extra;
}
