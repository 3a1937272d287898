package com.oblalor.android.webim.chat;

import java.util.Vector;

/**
 * A batch of chat sessions, each with its new messages.
 */
public class IMMessageBatch {
    public Vector sessions;
}
