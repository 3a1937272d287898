package com.oblalor.android.data.status;

import android.os.Binder;

/**
 * Hands the bound UserStatusService to its clients.
 */
public class UserStatusBinder extends Binder {
    private final UserStatusService service;

    UserStatusBinder(UserStatusService service) {
        this.service = service;
    }

    public UserStatusService getService() {
        return service;
    }
}
