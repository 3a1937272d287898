/*
 * Saves a user's form entries as attrName/attrValue rows in a database table tagged with the
 * current category and microCategory from TemplateManager, and restores them into a PostData. The
 * person and phone values also go to a private SharedPreferences file, and on restore they are
 * laid over whatever the database returned. onSaveUserData writes the rows, then releases the
 * IData it was given. onRecoveryUserData reads the rows for the same category pair and then calls
 * onRecoveryPhone.
 */
package com.oblalor.android.template.control;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.oblalor.android.data.datamode.IData;
import com.oblalor.android.template.data.PostData;
import com.oblalor.android.template.data.SQLiteResolver;
import com.oblalor.android.template.data.UserSaveDatas;

import java.util.HashMap;
import java.util.Set;

/**
 * 用户信息存储类，用于对用户输入的信息进行保存和恢复操作
 *
 */
public class UserDataSaver {
    /**
     * 存储姓名数据的key字段
     */
    private static final String PERSON = "person";
    /**
     * 储存手机号码数据的字段
     */
    private static final String PHONE = "phone";
    /**
     * 存储share数据的字段
     */
    private static final String SHARE_PHONE = "user";

    /**
     * 发布成功后对用户填写的数据进行保存，保存时自动删除上次的用户数据<br>
     * 是否清空上次的数据，可以通过isPostSuccess参数控制
     *
     * @param context       上下文
     * @param data          要进行保存的数据，里面包含了有用户填写的各个属性信息
     * @param isPostSuccess 是否是发布成功时进行的保存，当为true时会自动清除数据库中老的数据，否则直接进行添加操作
     */
    public boolean onSaveUserData(Context context, IData data, boolean isPostSuccess) {
        // ret starts true and only turns false when an insert returns -1. With a null context or
        // an IData that is not a PostData, nothing is written and true is returned.
        boolean ret = true;
        if (context != null && data != null && data instanceof PostData) {
            SQLiteResolver slr = SQLiteResolver.getInstance(context);
            PostData userSaveData = (PostData) data;
            HashMap<CharSequence, CharSequence> saveData = null;
            // 获取判断是否逻辑删除之前该类别上的用户数据
            TemplateManager tm = TemplateManager.getInstance(context);
            int category = tm.getCategory();
            int microCategory = tm.getMicroCategory();
            // Builds a clause such as "category = 3 AND microCategory = 5" for category 3 and
            // microCategory 5. It removes every saved row for that pair, so only person and phone
            // are stored afterwards.
            if (isPostSuccess) {// 如果发布成功，则先清空之前该类别上的用户数据
                StringBuilder where = new StringBuilder();
                where.append("category").append(" = ").append(category);
                where.append(" AND ").append("microCategory").append(" = ").append(
                        microCategory);
                slr.delete(where.toString(), null);
                saveData = new HashMap<CharSequence, CharSequence>();
                CharSequence person = userSaveData.get(PERSON);
                saveData.put(PERSON, person);
                CharSequence phone = userSaveData.get(PHONE);
                saveData.put(PHONE, phone);
            } else {
                // Without a successful post, the full post map is inserted on top of any rows
                // already stored for the category pair.
                saveData = userSaveData.getPostData();
            }
            // Preferences are updated on both paths and before the database insert, and only with
            // non-empty values.
            onSavePhone(context, userSaveData);
            if (saveData != null && saveData.size() > 0) {
                Set<CharSequence> keySet = saveData.keySet();
                // One ContentValues is reused, and each pass overwrites the same four keys, so
                // every insert carries only the current pair.
                ContentValues values = new ContentValues();
                boolean insert = false;
                for (CharSequence key : keySet) {
                    CharSequence value = saveData.get(key);
                    if (key != null && value != null) {
                        // The casts require the keys and values to be Strings; any other
                        // CharSequence type throws ClassCastException.
                        values.put("attrName", (String) key);
                        values.put("attrValue", (String) value);
                        values.put("category", category);
                        values.put("microCategory", microCategory);
                        if (values != null && values.size() > 0) {
                            insert = slr.insert(values) == -1 ? false : true;
                        }
                        // One failed insert makes the whole call return false, but the remaining
                        // pairs are still inserted.
                        if (!insert) {
                            ret &= false;
                        }
                    }
                }
            }
        }
        // The data is released even when it was skipped above, so callers must not use it after
        // this call.
        if (data != null) {
            data.release();
        }
        return ret;
    }

    /**
     * 恢复之前用户保存的用户数据
     *
     * @param context 上下文
     * @return IData 返回数据结果
     */
    public IData onRecoveryUserData(Context context) {
        PostData d = null;
        if (context != null) {
            TemplateManager tm = TemplateManager.getInstance(context);
            SQLiteResolver slr = SQLiteResolver.getInstance(context);
            d = new PostData();
            // 获取判断是否有之前该类别的用户数据保存过
            int category = tm.getCategory();
            int microCategory = tm.getMicroCategory();
            // Filters on the same category pair that onSaveUserData writes, read fresh from
            // TemplateManager.
            Cursor c = slr.query(UserSaveDatas.RECOVERY_COLUMNS, "category" + " = "
                    + category + " AND " + "microCategory" + " = " + microCategory
                    + ";", null, null);
            int keyIndex = c.getColumnIndex("attrName");
            int valueindex = c.getColumnIndex("attrValue");
            // On an empty cursor isAfterLast is already true, so the loop is skipped and d stays
            // empty.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String key = c.getString(keyIndex);
                String value = c.getString(valueindex);
                // If two rows share an attrName, the later row overwrites the earlier one in d.
                d.put(key, value);
                c.moveToNext();
            }
            c.close();
        }
        // Uses the default mode, so non-empty stored person and phone replace the values read from
        // the database.
        onRecoveryPhone(context, d);
        return d;
    }

    /**
     * 保存用户数据
     *
     * @param context  上下文
     * @param userdata 填入的用户数据
     */
    private void onSavePhone(Context context, PostData userdata) {
        // Each non-empty field is committed on its own, so an empty value never erases a
        // previously stored one.
        SharedPreferences sp = context.getSharedPreferences(SHARE_PHONE, Context.MODE_PRIVATE);
        CharSequence person = userdata.get(PERSON);
        CharSequence phone = userdata.get(PHONE);

        // 不为空才保存
        if (!TextUtils.isEmpty(person)) {
            sp.edit().putString(PERSON, (String) person).commit();
        }

        // 不为空才保存
        if (!TextUtils.isEmpty(phone)) {
            sp.edit().putString(PHONE, (String) phone).commit();
        }
    }

    /**
     * 恢复用户数据
     *
     * @param context      上下文
     * @param userdata     填入的用户数据
     * @param usingDataBase 优先使用数据库
     */
    private void onRecoveryPhone(Context context, PostData userdata, boolean usingDataBase) {

        SharedPreferences sp = context.getSharedPreferences(SHARE_PHONE, Context.MODE_PRIVATE);
        CharSequence person = sp.getString(PERSON, null);
        CharSequence phone = sp.getString(PHONE, null);
        // If the database gave phone "123" and the preferences hold "456", mode false yields
        // "456". Mode true keeps "123" and uses "456" only when the database value is empty.
        if (!usingDataBase) {// 优先使用phone对象数据
            // 不为空才恢复
            if (!TextUtils.isEmpty(person)) {
                userdata.put(PERSON, person);
            }
            // 不为空才恢复
            if (!TextUtils.isEmpty(phone)) {
                userdata.put(PHONE, phone);
            }
        } else {
            // 为空则从复到从数据库获取的参数中
            if (TextUtils.isEmpty(userdata.get(PERSON)) && !TextUtils.isEmpty(person)) {
                userdata.put(PERSON, person);
            }
            // 为空则从复到从数据库获取的参数中
            if (TextUtils.isEmpty(userdata.get(PHONE)) && !TextUtils.isEmpty(phone)) {
                userdata.put(PHONE, phone);
            }
        }

    }

    /**
     * 恢复用户数据，默认使用写在phone对象的数据
     *
     * @param context  上下文
     * @param userdata 填入的用户数据
     */
    private void onRecoveryPhone(Context context, PostData userdata) {
        onRecoveryPhone(context, userdata, false);
    }

}
