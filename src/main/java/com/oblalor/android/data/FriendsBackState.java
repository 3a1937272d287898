package com.oblalor.android.data;

/**
 * Outcome of a request about a user's posts: whether it succeeded and the server's message.
 */
public class FriendsBackState {
    public boolean isSuccess;
    public String errmsg;
}
