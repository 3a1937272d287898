package com.oblalor.android.webim.chat;

import java.io.Serializable;

/**
 * One chat message: id, text, sender, send time in seconds and type (above 0 = system message).
 */
public class ChatMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String content = "";
    public String fromUserId = "";
    public long sendTime;
    public int msgType;
    public boolean isSendFailed;
    public boolean isReSended;
}
