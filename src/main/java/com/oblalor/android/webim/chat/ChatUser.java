package com.oblalor.android.webim.chat;

import java.io.Serializable;

/**
 * One side of a chat: user id, name, online status, send key and user type (0 = normal user).
 */
public class ChatUser implements Serializable {
    private static final long serialVersionUID = 1L;

    public String userId = "";
    public String name = "";
    public int status;
    public String key;
    public int userType;
}
