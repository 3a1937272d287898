package com.oblalor.android.data.status;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Arrays;
import java.util.Vector;

/**
 * Bound service that refreshes the online status of the chat users the app knows.
 */
public class UserStatusService extends Service {
    private final UserStatusBinder binder = new UserStatusBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** 查询已知用户的在线状态，完成后广播状态变化 */
    public void refresh() {
        String[] ids = UserStatusHelper.getUserIds();
        if (ids != null && ids.length > 0) {
            UserStatusHelper.getFriendsUserStatus(this, new Vector<String>(Arrays.asList(ids)),
                    new StatusBroadcaster(this));
        }
    }
}
