/*
 * Creates and upgrades webim.db at schema version 9: on first open it builds talkDetailTable and
 * msgsTable, and on an upgrade each table class adds its missing columns.
 */
package com.oblalor.android.exwebim.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteOpenHelper;

final class WebImDbHelper extends SQLiteOpenHelper {
    final ImDataProvider provider;

    protected WebImDbHelper(ImDataProvider imdataprovider, Context context) {
        super(context, "webim.db", null, 9);
        provider = imdataprovider;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase) {
        // A corrupt-database error is printed and not rethrown, so SQLiteOpenHelper treats
        // creation as finished even if the tables were not made.
        try {
            IMUserListTable.createTable(sqlitedatabase, "talkDetailTable");
            MsgsTable.createTable(sqlitedatabase, "msgsTable");
        } catch (SQLiteDatabaseCorruptException sqlitedatabasecorruptexception) {
            sqlitedatabasecorruptexception.printStackTrace();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
        if (i != 9) {
            IMUserListTable.upgradeTable(sqlitedatabase, i, j);
            MsgsTable.upgradeTable(sqlitedatabase, i, j);
        }
    }
}
