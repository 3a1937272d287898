/*
 * Persists condition choices for one category, micro-category and type combination in the template
 * database, and keeps the person and phone entries in the "user" shared preferences. Saving either
 * deletes the rows for the combination, or writes one row per condition key except person and
 * phone and then passes the whole map to saveUserInfo. Loading reads the attrName/attrValue pairs
 * for a combination back as a flat map. Each conditionMap key maps to a LinkedHashMap that holds
 * the value under that same key.
 */
package com.oblalor.android.publish.control;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public final class ConditionStore {

    private Context context;

    public ConditionStore(Context context) {
        this.context = context;
    }

    /**
     * Rows match category = major, microCategory = type and type = puid. With isDelete true the
     * map is ignored and no user info is saved. The returned flag starts true and turns false once
     * any condition row is written.
     */
    public final boolean saveConditions(int puid, int type, int major, HashMap conditionMap, boolean isDelete) {
        boolean flag = true;
        TemplateDatabaseManager db = TemplateDatabaseManager.getInstance(context);
        if (isDelete) {
            db.delete("category = " + major + " AND microCategory = " + type + " AND type = " + puid, null);
        } else {
            if (conditionMap != null) {
                Set keyset = conditionMap.keySet();
                for (Iterator i = keyset.iterator(); i.hasNext(); ) {
                    String key = (String) i.next();
                    if ((LinkedHashMap) conditionMap.get(key) != null) {
                        ContentValues values = new ContentValues();
                        LinkedHashMap smap = (LinkedHashMap) conditionMap.get(key);
                        // The value comes from the inner map under the outer key, e.g. {"area":
                        // {"area": "3"}} stores attrName area with attrValue 3.
                        String value = (String) smap.get(key);
                        if ((!TextUtils.isEmpty(key)) && (!TextUtils.equals(key, "person")) && (!TextUtils.equals(key, "phone"))) {
                            values.put("attrName", key);
                            values.put("attrValue", value);
                            values.put("category", Integer.valueOf(major));
                            values.put("microCategory", Integer.valueOf(type));
                            values.put("type", Integer.valueOf(puid));
                            if (values.size() > 0) {
                                db.save(values);
                            }
                            db.save(values);
                            flag &= false;
                        }
                    }
                }
            }
            saveUserInfo(conditionMap);
        }
        return flag;
    }

    /**
     * Here minor is matched against microCategory, the column that saveConditions fills from its
     * type argument. Duplicate attrName rows collapse to the last one the cursor returns.
     */
    public final HashMap loadConditions(int puid, int major, int minor) {
        TemplateDatabaseManager db = TemplateDatabaseManager.getInstance(context);
        HashMap selectionMap = new HashMap();
        Cursor cur = db.query(
                ConditionTable.ATTR_COLUMNS,
                "category = " + major + " AND microCategory = " + minor + " AND type = " + puid + ";", null, null);
        int nameIdx = cur.getColumnIndex("attrName");
        int valueIdx = cur.getColumnIndex("attrValue");
        for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
            selectionMap.put(cur.getString(nameIdx), cur.getString(valueIdx));
        }
        cur.close();
        return selectionMap;
    }

    /**
     * Person and phone are each stored only when present, using the same nested layout as the
     * conditions: userInfo.get("person").get("person").
     */
    public final void saveUserInfo(HashMap userInfo) {
        if (userInfo != null) {
            SharedPreferences user = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            if (userInfo.get("person") != null) {
                user.edit().putString("person", (String) ((LinkedHashMap) userInfo.get("person")).get("person"))
                        .commit();
            }
            if (userInfo.get("phone") != null) {
                user.edit().putString("phone", (String) ((LinkedHashMap) userInfo.get("phone")).get("phone")).commit();
            }
        }
    }

    /**
     * Missing entries come back as empty strings, so the result always holds both keys.
     */
    public static HashMap loadUserInfo(Context c) {
        HashMap userMap = new HashMap();
        SharedPreferences user = c.getSharedPreferences("user", Context.MODE_PRIVATE);
        String person = user.getString("person", "");
        String phone = user.getString("phone", "");
        userMap.put("person", person);
        userMap.put("phone", phone);
        return userMap;
    }

}
