/*
 * Base class for the database's tables. A subclass provides a name, a map of column names to
 * column definitions, and an upgrade step. From these the base class builds the CREATE statement.
 * It also provides the quote escaping used by the where-clause builders, and the TABLES list that
 * DatabaseHelper walks on create and on upgrade.
 */
package com.oblalor.android.garield.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Map;

public abstract class Table implements BaseColumns{
    public abstract String getTableName();

    protected abstract Map getColumns();

    public abstract void upgrade(Context context, SQLiteDatabase sqLiteDatabase, int oldVersion);

    public final String buildCreateSql() {
        Map columns = getColumns();
        String tableName = getTableName();
        // The columns appear in the order the map iterates them.
        String[] keys = (String[]) columns.keySet().toArray(new String[0]);
        StringBuilder sbSql = new StringBuilder();
        // For example, table t with column id mapped to "integer primary key autoincrement" gives
        // "CREATE TABLE IF NOT EXISTS t( id integer primary key autoincrement)".
        sbSql.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append("( ");
        int keyNum = keys.length;
        for (int index = 0; index < keyNum; index++) {
            String key = keys[index];
            String value = (String) columns.get(key);
            sbSql.append(key).append(" ");
            sbSql.append(value);
            // Commas go between definitions only, never after the last one.
            if (index < keyNum - 1) {
                sbSql.append(",");
            }
        }
        sbSql.append(")");

        return sbSql.toString();
    }

    // 转义SQL字符串中的单引号
    protected static String escape(String value) {
        if (value == null) {
            return null;
        }
        // A single quote is doubled, so a'b becomes a''b. A null is returned unchanged, and
        // StringBuilder then appends it as the text null.
        return value.replace("'", "''");
    }

    /**
     * DatabaseHelper creates and upgrades the tables in this order.
     */
    public static final Class[] TABLES = { UserRequestTable.class,
            TalkRequestTable.class, RoomRecordTable.class, RoomRequestTable.class };

    public static final Class[] getTableClasses() {
        ArrayList<Class> list = new ArrayList<Class>();
        for (int index = 0; index < TABLES.length; index++) {
            try {
                // If a class cannot be loaded, its stack trace is printed and it is left out of
                // the returned array.
                list.add(Class.forName(TABLES[index].getName()));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return list.toArray(new Class[0]);
    }
}
