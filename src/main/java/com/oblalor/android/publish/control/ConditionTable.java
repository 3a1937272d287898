/*
 * Schema helper for the condition table. It has an integer _id primary key, attrName and attrValue
 * as text, and category, microCategory and type as integers. ALL_COLUMNS lists every column except
 * _id. ATTR_COLUMNS holds the two columns that ConditionStore.loadConditions queries.
 */
package com.oblalor.android.publish.control;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.oblalor.android.data.datamode.TextFilter;

public final class ConditionTable implements BaseColumns, TextFilter {
    public static final java.lang.String[] ALL_COLUMNS = {"attrName","attrValue","category","microCategory","type"};
    public static final java.lang.String[] ATTR_COLUMNS = {"attrName","attrValue"};

    /**
     * Uses CREATE TABLE IF NOT EXISTS, so an existing table with this name is left as it is.
     * Returns false only when execSQL throws an SQLException.
     */
    public static boolean createTable(SQLiteDatabase db, String tableName) {
        StringBuilder _sql = new StringBuilder();
        _sql.append("CREATE TABLE IF NOT EXISTS ");
        _sql.append(tableName);
        _sql.append(" (");
        _sql.append("_id");
        _sql.append(" ");
        _sql.append("INTEGER");
        _sql.append(" ");
        _sql.append("PRIMARY KEY");
        _sql.append(", ");
        _sql.append("attrName");
        _sql.append(" ");
        _sql.append("TEXT");
        _sql.append(", ");
        _sql.append("attrValue");
        _sql.append(" ");
        _sql.append("TEXT");
        _sql.append(", ");
        _sql.append("category");
        _sql.append(" ");
        _sql.append("INTEGER");
        _sql.append(", ");
        _sql.append("microCategory");
        _sql.append(" ");
        _sql.append("INTEGER");
        _sql.append(", ");
        _sql.append("type");
        _sql.append(" ");
        _sql.append("INTEGER");
        _sql.append(")");
        _sql.append(";");
        try {
            db.execSQL(_sql.toString());
            return true;
        } catch (SQLException e) {
        }
        return false;
    }

    /**
     * SQL errors are caught and dropped, so the caller gets no sign of whether the drop ran.
     */
    public static void dropTable(SQLiteDatabase db, String tableName) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        } catch (SQLException e) {
        }
    }

    /**
     * Returns null for every input.
     */
    @Override
    public final CharSequence filter(CharSequence source) {
        return null;
    }
}
