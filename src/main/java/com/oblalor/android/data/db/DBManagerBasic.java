/*
 * Manages the bundled city database and reads and writes its city and hot_city tables. saveDB must
 * run first: it copies the asset database into private storage when the recorded version differs,
 * then reopens the shared connection from DatabaseHelper. The query methods walk a cursor and turn
 * each row into a Cityinfor. The province index comes from the part of the composite id before
 * "-". Most failures are caught and yield an empty list or null instead of an exception.
 */
package com.oblalor.android.data.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.lib.util.StreamUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class DBManagerBasic {
    public static final String TABLE_CITY = "city";
    public static final String TABLE_HOT_CITY = "hot_city";

    /**
     * Compared with the "DBVersion" value in the "dbInfor" preferences; raising it makes the next
     * saveDB recopy the asset file.
     */
    private static final int DB_VERSION = 9;

    public static void saveDB(Context context) {
        SharedPreferences share = context.getSharedPreferences("dbInfor", Context.MODE_PRIVATE);
        int version = share.getInt("DBVersion", -1);
        if (version != DB_VERSION) {
            try {
                InputStream fin = context.getAssets().open("ganji.db");
                StreamUtil.saveStreamToFile(fin, context.getDir(DatabaseHelper.DB_DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath()
                        + File.separator + DatabaseHelper.DB_NAME);
                // Written only after the copy succeeds, so a failed copy is retried on the next
                // call.
                share.edit().putInt("DBVersion", DB_VERSION).commit();
            } catch (Exception e) {
            }
        }
        DatabaseHelper dataHelper = new DatabaseHelper();
        // Reopens the shared connection so later queries read the freshly copied file, not a
        // handle to the old one.
        dataHelper.openOrCreateDatabase();
    }
    /**
     * @param _ProvinceId  省份序列号，如果-1则查全部
     */
    public static Vector<Cityinfor> getCity(ContentResolver mContentResolver, int _ProvinceId) {
        Vector<Cityinfor> cityList = new Vector<Cityinfor>();
        try {
            String[] projection = new String[] { "name", "id", "script_index", "display_order", "version" };

            String selection = null;
            if (_ProvinceId != -1)
                selection = "id like '" + _ProvinceId + "-%'";
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            Cursor cur = db.query(TABLE_CITY, projection, selection, null, null, null, null);
            // The cursor starts before the first row. The first pass only steps onto it, and each
            // later pass reads one row and then moves on.
            while (!cur.isAfterLast()) {
                if (cur.isBeforeFirst()) {
                    cur.moveToNext();
                    continue;
                }
                Cityinfor city = new Cityinfor();
                city.id = cur.getString(1);
                city.cityName = cur.getString(0);
                city.scriptIndex = cur.getInt(2);
                // The id's leading segment is the province index, e.g. "12-3" gives 12; an id
                // without "-" throws, ending the whole read.
                city.provinceScriptIndex = Integer.parseInt(city.id.substring(0, city.id.indexOf("-")));
                city.displayOrder = cur.getInt(3);
                city.verison = cur.getString(4);
                cityList.add(city);
                cur.moveToNext();
                
            }
            cur.close();
        } catch (Exception e) {
        }
        return cityList;
    }

    /**
     * Districts are loaded lazily from file the first time the current city is asked for them; the
     * result is whatever districtList holds afterwards.
     */
    public static Vector<DistrictInfor> getCurrentCityDistrict(Context context) {
        Vector<DistrictInfor> vc = new Vector<DistrictInfor>();
        Cityinfor cityInfor = GJDataHelper.getCurrentCityInfo(context);
        if (cityInfor.districtList == null) {
            GJDataHelper.readCityInfoFromFile(context, cityInfor);
        }
        vc = cityInfor.districtList;
        return vc;
    }

    // 获取热门城市列表
    public static Vector<Cityinfor> getHotCity(ContentResolver mContentResolver) {
        Hashtable<String, Cityinfor> hotCityHashtable = getSampleHotCity(mContentResolver);
        Vector<Cityinfor> cityList = new Vector<Cityinfor>();
        try {
            String[] projection = new String[] { "name", "id", "script_index", "display_order", "version" };
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            Cursor cur = db.query(TABLE_CITY, projection, null, null, null, null, "display_order ASC");
            while (!cur.isAfterLast()) {
                if (cur.isBeforeFirst()) {
                    cur.moveToNext();
                    continue;
                }
                Cityinfor city = new Cityinfor();
                city.id = cur.getString(1);
                city.cityName = cur.getString(0);
                city.scriptIndex = cur.getInt(2);
                city.provinceScriptIndex = Integer.parseInt(city.id.substring(0, city.id.indexOf("-")));
                city.displayOrder = cur.getInt(3);
                city.verison = cur.getString(4);
                // Keeps only hot cities, and takes their position from the hot_city table rather
                // than from the city table.
                if (hotCityHashtable.containsKey("" + city.id)) {
                    city.displayOrder = hotCityHashtable.get("" + city.id).displayOrder;
                    cityList.add(city);
                }
                cur.moveToNext();
            }
            cur.close();
        } catch (Exception e) {

        }
        return sort(cityList);
    }

    // 取出默认的热门城市
    public static Hashtable<String, Cityinfor> getSampleHotCity(ContentResolver mContentResolver) {
        Hashtable<String, Cityinfor> hotCityHashtable = new Hashtable<String, Cityinfor>();
        try {
            String[] projection = new String[] { "name", "id", "display_order" };
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            Cursor cur = db.query(TABLE_HOT_CITY, projection, null, null, null, null,
                    "display_order ASC");
            while (!cur.isAfterLast()) {
                if (cur.isBeforeFirst()) {
                    cur.moveToNext();
                    continue;
                }
                Cityinfor city = new Cityinfor();
                city.id = cur.getString(1);
                city.cityName = cur.getString(0);
                city.displayOrder = cur.getInt(2);
                hotCityHashtable.put("" + city.id, city);
                cur.moveToNext();
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hotCityHashtable;
    }

    /**
     * 基础方法 <br>
     * 根据ID查询 Cityinfor <br>
     */
    public static Cityinfor getCityInforById(ContentResolver mContentResolver, String id) {
        Cityinfor city = null;
        Vector<Cityinfor> cityList = new Vector<Cityinfor>();
        try {
            String[] projection = new String[] { "name", "id", "script_index", "display_order", "version" };
            String selection = null;
            String[] selectionArgs = null;
            if (id != null && id.length() > 0) {
                selection = "id = ?";
                selectionArgs = new String[] { id };
            }
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            Cursor cur = db.query(TABLE_CITY, projection, selection, selectionArgs, null, null,
                    "display_order ASC");
            while (!cur.isAfterLast()) {
                if (cur.isBeforeFirst()) {
                    cur.moveToNext();
                    continue;
                }
                Cityinfor city1 = new Cityinfor();
                try {
                    city1.id = cur.getString(1);
                    city1.cityName = cur.getString(0);
                    city1.scriptIndex = cur.getInt(2);
                    city1.provinceScriptIndex = Integer.parseInt(city1.id.substring(0, city1.id.indexOf("-")));
                    city1.displayOrder = cur.getInt(3);
                    city1.verison = cur.getString(4);
                    cityList.add(city1);
                    cur.moveToNext();
                    city = city1;
                    break;
                } catch (Exception e) {
                    city = city1;
                    return city;
                }
            }
            cur.close();
            return city;
        } catch (Exception e) {
            return city;
        }
    }

    // 通过CityId查询
    public static Cityinfor getCityInfoByCityId(ContentResolver mContentResolver, String cityId) {
        Cityinfor cityInfo = null;
        try {
            String selection = null;
            String[] selectionArgs = null;
            if (cityId != null && cityId.length() > 0) {
                selection = "city_id = ?";
                selectionArgs = new String[] { cityId };
            }
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            Cursor cursor = db.query(TABLE_CITY, null, selection, selectionArgs, null, null,
                    "display_order ASC");
            while (cursor.moveToNext()) {
                cityInfo = new Cityinfor();
                cityInfo.cityId = cursor.getString(0);
                cityInfo.id = cursor.getString(1);
                cityInfo.cityName = cursor.getString(2);
                cityInfo.scriptIndex = cursor.getInt(3);
                cityInfo.provinceScriptIndex = Integer.parseInt(cityInfo.id.substring(0, cityInfo.id.indexOf("-")));
                cityInfo.verison = cursor.getString(4);
                cityInfo.displayOrder = cursor.getInt(5);
                break;
            }
            cursor.close();
        } catch (Exception e) {

        }
        return cityInfo;
    }

    // 排序城市，按DisplayOrder进行排序
    private static Vector<Cityinfor> sort(Vector<Cityinfor> cityList) {
        Vector<Cityinfor> newCityList = new Vector<Cityinfor>(0);
        Cityinfor newcityInfo = null;
        for (Cityinfor cityInfor : cityList) {
            int i = 0;
            for (Object obj : newCityList) {
                newcityInfo = (Cityinfor) obj;
                if (cityInfor.displayOrder < newcityInfo.displayOrder) {
                    break;
                }
                i++;
            }
            newCityList.add(i, cityInfor);
        }
        return newCityList;
    }

    /**
     * 更新CityInfor 表
     */
    public static void updateCityInfor(ContentResolver mContentResolver, Cityinfor cityinfor) {
        String selection = null;
        String[] selectionArgs = null;
        try {
            // Without an id the selection stays null, and SQLiteDatabase.update then applies the
            // values to every row.
            if (cityinfor != null && cityinfor.id != null && cityinfor.id.length() > 0) {
                selection = "id = ?";
                selectionArgs = new String[] { cityinfor.id };
            }
            ContentValues values = new ContentValues();
            values.put("id", cityinfor.id);
            values.put("name", cityinfor.cityName);
            values.put("script_index", cityinfor.scriptIndex);
            values.put("display_order", cityinfor.displayOrder);
            values.put("version", cityinfor.verison);
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            db.update(TABLE_CITY, values, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
