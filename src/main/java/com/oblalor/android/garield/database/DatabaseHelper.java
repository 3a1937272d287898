/*
 * Keeps one SQLiteOpenHelper for the "lazyman" database, at schema version 7, and routes creation
 * and upgrade to every Table class that Table.getTableClasses lists. onCreate runs each table's
 * buildCreateSql. onUpgrade passes the old version to each table's upgrade, and the table decides
 * what to change. The insert, delete, update and query wrappers share one cached handle, mDB. The
 * first wrapper call opens it, or onCreate or setDatabase sets it, and every later call reuses it.
 */
package com.oblalor.android.garield.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;

    /**
     * Not synchronized. The context from the first call is kept for the life of the process, and
     * contexts passed on later calls are ignored.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }

        return instance;
    }

    private DatabaseHelper(Context context) {
        // Raising 7 makes the platform call onUpgrade with the stored version. The table upgrades
        // compare that version against 7.
        super(context, "lazyman", null, 7);

        mContext = context;
    }

    private SQLiteDatabase mDB;

    private Context mContext;

    @Override
    public final void onCreate(SQLiteDatabase arg0) {
        // Caching the handle that is being created lets wrapper calls made during creation reuse
        // it instead of opening the database again.
        mDB = arg0;
        Class[] mTableClasses = Table.getTableClasses();
        for (int i = 0; i < mTableClasses.length; i++) {
            try {
                // Each Table subclass needs a public no-argument constructor. If one table fails,
                // its stack trace is printed and the loop moves on to the next table.
                Table table = (Table) mTableClasses[i].newInstance();
                String alterAction = "";

                if (alterAction.equals("") || alterAction == null) {
                    String createTableSql = table.buildCreateSql();
                    arg0.execSQL(createTableSql);
                } else {
                    String alterTable = "";
                    arg0.execSQL(alterTable + table.getTableName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
        // When both versions are equal, nothing runs.
        if (arg1 != arg2) {
            Class[] mTableClasses = Table.getTableClasses();
            for (int i = 0; i < mTableClasses.length; i++) {
                try {
                    Table table = (Table) mTableClasses[i].newInstance();
                    // Tables run in the order of Table.TABLES. TalkRequestTable therefore adds its
                    // counter column before RoomRequestTable's backfill increments it.
                    table.upgrade(mContext, arg0, arg1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * RoomRequestTable.upgrade uses this so that wrapper queries made during onUpgrade run against
     * the database being upgraded.
     */
    public final void setDatabase(SQLiteDatabase database) {
        mDB = database;
    }

    public final long insert(String tableName, ContentValues cv) {
        if (mDB == null) {
            mDB = this.getWritableDatabase();
        }

        return mDB.insert(tableName, null, cv);
    }

    public final int delete(String tableName, String clause) {
        if (mDB == null) {
            mDB = this.getWritableDatabase();
        }
        // No bind arguments are passed, so the clause must be complete SQL, such as the quoted
        // strings from the Table clause builders.
        return mDB.delete(tableName, clause, null);
    }

    public final int update(String tableName, ContentValues cv, String clause,
            String[] args) {
        if (mDB == null) {
            mDB = this.getWritableDatabase();
        }

        return mDB.update(tableName, cv, clause, args);
    }

    public final Cursor query(String tableName, String[] projection,
            String selection, String[] selectionArgs) {
        if (mDB == null) {
            mDB = this.getReadableDatabase();
        }

        // No GROUP BY, HAVING or ORDER BY is used, so row order is left to SQLite.
        return mDB.query(tableName, projection, selection, selectionArgs, null, null,
                null);
    }

    public final Cursor queryOrdered(String tableName, String[] projection,
            String selection, String[] selectionArgs, String groupBy,
            String having, String sortOrder) {
        if (mDB == null) {
            mDB = this.getReadableDatabase();
        }
        return mDB.query(tableName, projection, selection, selectionArgs, groupBy, having,
                sortOrder);

    }

    /**
     * selectArgs fill the ? placeholders in sql in order.
     */
    public final Cursor rawQuery(String sql, String[] selectArgs) {
        if (mDB == null) {
            mDB = this.getReadableDatabase();
        }

        return mDB.rawQuery(sql, selectArgs);
    }

}
