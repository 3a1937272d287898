/*
 * Defines the SQLite schema for saved template attributes: an _ID integer primary key, attribute
 * name and value as text, and category and sub-category as integers. createTable builds and runs a
 * CREATE TABLE IF NOT EXISTS statement for a caller-chosen table name and reports whether it ran;
 * dropTable removes a table and ignores errors.
 */
package com.oblalor.android.template.data;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.oblalor.android.data.datamode.IData;

/**
 * Implementing BaseColumns supplies the _ID column name used as the primary key; release() has
 * nothing to free.
 */
public class UserSaveDatas implements IData, BaseColumns {
    /**
     * 模板中的属性名
     */
    public static final String COLUMN_ATTR_NAME = "attrName";
    /**
     * 模板中相关属性值
     */
    public static final String COLUMN_ATTR_VALUE = "attrValue";
    /**
     * 产生该属性对应的栏目
     */
    public static final String COLUMN_ATTR_CATEGORY = "category";

    /**
     * 产生该属性对应的子栏目ID
     */
    public static final String COLUMN_ATTR_MICROCATEGORY = "microCategory";

    /**
     * 数据表的名字
     */
    public static final String TABLE_NAME = "template";

    /**
     * 需要保存进入数据库中所有数据的列名
     */
    public static final String[] ALL_COLUMNS = new String[] { COLUMN_ATTR_NAME, COLUMN_ATTR_VALUE, COLUMN_ATTR_CATEGORY, COLUMN_ATTR_MICROCATEGORY };

    /**
     * 需要需要恢复的数据的列名
     */
    public static final String[] RECOVERY_COLUMNS = new String[] { COLUMN_ATTR_NAME, COLUMN_ATTR_VALUE };

    /**
     * 主键
     */
    private static final String PRIMARY_KEY = "PRIMARY KEY";

    /**
     * 整型，用来描述sql语句中的字段
     */
    private static final String TYPE_INTEGER = "INTEGER";
    /**
     * 文本，用来描述sql语句中的字段
     */
    private static final String TYPE_TEXT = "TEXT";

    /**
     * @param tableName 表的名称
     * @return boolean 是否创建成功
     */
    public static boolean createTable(SQLiteDatabase db, String tableName) {

        boolean result = false;
        // For the table "template" the built statement is: CREATE TABLE IF NOT EXISTS template
        // (_id INTEGER PRIMARY KEY, attrName TEXT, attrValue TEXT, category INTEGER, microCategory
        // INTEGER);
        final StringBuilder sql = new StringBuilder();
        // SQL create table命令开头
        sql.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
        // 表的主键ID
        .append(_ID).append(" ").append(TYPE_INTEGER).append(" ").append(PRIMARY_KEY)
        // 属性名
        .append(", ").append(COLUMN_ATTR_NAME).append(" ").append(TYPE_TEXT)
        // 属性值
        .append(", ").append(COLUMN_ATTR_VALUE).append(" ").append(TYPE_TEXT)
        // 栏目
        .append(", ").append(COLUMN_ATTR_CATEGORY).append(" ").append(TYPE_INTEGER)
        // 子栏目
        .append(", ").append(COLUMN_ATTR_MICROCATEGORY).append(" ").append(TYPE_INTEGER).append(")")
        // 这句sql结束语句
        .append(";");
        try {
            // 执行数据库创建命令
            db.execSQL(sql.toString());
            // Reached only if execSQL did not throw; an existing table also counts as success
            // because of IF NOT EXISTS.
            result = true;
        } catch (SQLException e) {
        }
        return result;
    }

    /**
     * @param tableName 表的名称
     */
    public static void dropTable(SQLiteDatabase db, String tableName) {
        try {
            // A SQLException is caught and ignored, and IF EXISTS makes a missing table a no-op,
            // so this returns normally either way.
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        } catch (SQLException e) {
        }
    }

    @Override
    public void release() {
    }

}
