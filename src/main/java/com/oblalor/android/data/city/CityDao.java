/*
 * Looks up one city in the bundled database's city table, either by its "region-index" id or by
 * its city code, and turns the first matching row into a City. A null argument, an empty result or
 * any exception gives null; an id without '-' is one such exception. The cursor is closed on every
 * path.
 */
package com.oblalor.android.data.city;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblalor.android.data.db.DatabaseHelper;

/**
 * Reads cities from the city table of the bundled database.
 */
public final class CityDao {
    private static final String[] COLUMNS = {"city_id", "id", "name", "script_index"};

    /** 按"省序号-城市序号"查询，无此城市返回null */
    public static City loadCityById(String id) {
        return load("id = ?", id);
    }

    /** 按城市编码查询，无此城市返回null */
    public static City loadCityByCityId(String cityId) {
        return load("city_id = ?", cityId);
    }

    private static City load(String selection, String arg) {
        if (arg == null) {
            return null;
        }
        Cursor cur = null;
        try {
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            cur = db.query("city", COLUMNS, selection, new String[] {arg}, null, null, null);
            if (!cur.moveToFirst()) {
                return null;
            }
            String id = cur.getString(1);
            // The region is the number before '-'; for example, "3-5" gives 3. The script index
            // comes from its own column.
            int region = Integer.parseInt(id.substring(0, id.indexOf('-')));
            return new City(cur.getString(0), cur.getString(2), region, cur.getInt(3));
        } catch (Exception e) {
            return null;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }
}
