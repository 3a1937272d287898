/*
 * Stores saved posting form values in the template table of "pubSaveData.db" through one shared
 * manager. save updates the rows that match attrName, category, microCategory and type, or inserts
 * a new row if none match. delete and query act on the same table.
 */
package com.oblalor.android.publish.control;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public final class TemplateDatabaseManager {
    /**
     * Created on the first getInstance call and kept from then on, so the first caller's context
     * is the one used.
     */
    private static TemplateDatabaseManager instance;
    private TemplateDatabaseHelper helper = null;

    private TemplateDatabaseManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        this.helper = new TemplateDatabaseHelper(this, context, "pubSaveData.db", null, 1);
    }

    public static TemplateDatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new TemplateDatabaseManager(context);
        }
        return instance;
    }

    public final long save(ContentValues contentValues) {
        SQLiteDatabase writableDatabase = this.helper.getWritableDatabase();
        // category, microCategory and type must be present; a missing one makes getAsInteger
        // return null and intValue throw NullPointerException.
        int category = contentValues.getAsInteger("category").intValue();
        int microCategory = contentValues.getAsInteger("microCategory").intValue();
        int type = contentValues.getAsInteger("type").intValue();
        // attrName is quoted with sqlEscapeString, so "it's" becomes 'it''s', and a missing
        // attrName is matched as the text 'null'.
        String where = "attrName = " + DatabaseUtils.sqlEscapeString(String.valueOf(contentValues.getAsString("attrName"))) + " AND category = " + category + " AND microCategory = " + microCategory + " AND type = " + type + ";";
        Cursor cursor = query(null, where, null, null);
        long insert;
        // With no match the values are inserted and the new row id is returned; otherwise every
        // matching row is updated and the return value is the number of rows changed.
        if (cursor.getCount() <= 0) {
            insert = writableDatabase.insert("template", null, contentValues);
        } else {
            SQLiteDatabase updateDatabase = this.helper.getWritableDatabase();
            int update = updateDatabase.update("template", contentValues, where, null);
            updateDatabase.close();
            insert = update;
        }
        cursor.close();
        writableDatabase.close();
        return insert;
    }

    /**
     * whereArgs is not passed on, so whereClause must be a complete WHERE clause with no placeholders.
     */
    public final int delete(String whereClause, String[] whereArgs) {
        SQLiteDatabase writableDatabase = this.helper.getWritableDatabase();
        int delete = writableDatabase.delete("template", whereClause, null);
        writableDatabase.close();
        return delete;
    }

    public final Cursor query(String[] columns, String selection, String[] selectionArgs, String orderBy) {
        // Only columns and selection are used, and the caller must close the returned cursor.
        return this.helper.getWritableDatabase().query("template", columns, selection, null, null, null, null);
    }
}
