/*
 * Holds one request and its owning user id while UserRequestTable.upgrade copies rows out of the
 * old table and reinserts them.
 */
package com.oblalor.android.garield.database;

import com.oblalor.android.garield.searchroom.model.HistoryRequest;

final class UserRequestRow {
    HistoryRequest request;
    final UserRequestTable table;
    String userid;

    private UserRequestRow(UserRequestTable userRequestTable) {
        this.table = userRequestTable;
    }

    UserRequestRow(UserRequestTable userRequestTable, byte b) {
        this(userRequestTable);
    }
}
