/*
 * Opens the template database for TemplateDatabaseManager and creates its template table through
 * ConditionTable; an upgrade drops and recreates the table.
 */
package com.oblalor.android.publish.control;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class TemplateDatabaseHelper extends SQLiteOpenHelper {
    final TemplateDatabaseManager manager;

    public TemplateDatabaseHelper(TemplateDatabaseManager templateDatabaseManager, Context context, String str, SQLiteDatabase.CursorFactory cursorFactory, int i) {
        // Passes null and version 1 whatever factory and version it is given.
        super(context, str, null, 1);
        this.manager = templateDatabaseManager;
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // createTable is tried a second time when the first call returns false.
        if (!ConditionTable.createTable(sQLiteDatabase, "template")) {
            ConditionTable.createTable(sQLiteDatabase, "template");
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // Only an increase to a version other than 500 rebuilds the table, losing saved rows; the
        // drop and create run in one transaction.
        if (i != i2 && i < i2 && i2 != 500) {
            sQLiteDatabase.beginTransaction();
            ConditionTable.dropTable(sQLiteDatabase, "template");
            ConditionTable.createTable(sQLiteDatabase, "template");
            sQLiteDatabase.setTransactionSuccessful();
            sQLiteDatabase.endTransaction();
        }
    }
}
