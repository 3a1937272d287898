package com.oblalor.android.data.status;

/**
 * Online status of one chat user.
 */
public class UserStatus {
    public String userId;
    public int status;
    /** 同一用户在另一系统中的id */
    public String secondaryId;
}
