/*
 * Does its work only once started with start(), so both gathering the statuses and the
 * UserStatusHelper call run on this thread. When the post list is null or empty the helper is
 * never called and the listener receives nothing.
 */
package com.oblalor.android.history;

import android.text.TextUtils;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.status.UserStatus;
import com.oblalor.android.data.status.UserStatusHelper;

import java.util.Vector;

/**
 * Collects user id and status pairs from the given posts off the main thread, then hands them to
 * UserStatusHelper with the owner's statusListener.
 */
final class UserStatusSyncThread extends Thread {
    final CallHistoryFragment owner;
    final Vector posts;

    UserStatusSyncThread(final CallHistoryFragment callHistoryFragment, final Vector list) {
        super();
        owner = callHistoryFragment;
        posts = list;
    }

    @Override
    public final void run() {
        if (posts != null && !posts.isEmpty()) {
            final Vector users = new Vector();
            for (Object post1 : posts) {
                GJMessagePost post = (GJMessagePost) post1;
                if (post != null) {
                    String userId = post.getUserId();
                    // Posts with an empty user id or the id "0" are left out; ids "17", "" and "0"
                    // yield one UserStatus.
                    if (!TextUtils.isEmpty(userId) && !userId.equals("0")) {
                        // The status is taken from the post as stored, not looked up here.
                        int status = post.getUserStatus();
                        UserStatus userStatus = new UserStatus();
                        userStatus.userId = userId;
                        userStatus.status = status;
                        users.add(userStatus);
                    }
                }
            }
            // Passes the owner's statusListener as it is at this moment to the helper.
            UserStatusHelper.getUserStatus(ClientApplication.getInstance(), users, owner.statusListener);
        }
    }
}
