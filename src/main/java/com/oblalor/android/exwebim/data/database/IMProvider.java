/*
 * Routes content-style URIs to two SQLite tables, talkDetailTable for the conversation list and
 * msgsTable for chat records, through a single lazily created IMProvider instance. A static
 * UriMatcher turns each URI into a code; query, insert, update and delete switch on that code, and
 * the numeric-id forms add an _id condition through buildSelection. insert works as an upsert: it
 * first queries for a row with the same keys, updates that row through its id URI if found, and
 * otherwise inserts a new one. Errors inside these four methods are caught and printed, leaving
 * null or -1 as the result. Registered observers are notified only when a caller invokes
 * notifyDataSetChanged.
 */
package com.oblalor.android.exwebim.data.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.AppSettings;
import com.oblalor.android.GJApplication;

/**
 * IMProvider的封装 影响包括DB， UI的操作
 */
public class IMProvider {

    /**
     * Created on the first getInstance call and kept in this static field after that.
     */
    private static IMProvider sInstance;
    /**
     * Built from the application package name; every URI passed to the methods below must use this
     * authority to match.
     */
    private static final String AUTHORITY = AppSettings.PACKAGE_NAME + ".provider.exwebim";
    protected static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static final String DATABASE_NAME = "webim.db";
    /**
     * DatabaseHelper passes this to SQLiteOpenHelper; a number higher than the stored version
     * triggers its onUpgrade.
     */
    public static final int DATABASE_VERSION = 5;

    /**
     * With NO_MATCH, an unregistered URI matches as -1, which sends each switch to its default
     * branch.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Match codes start at 1; each plain table path and its '/#' form get separate codes so that
     * the id forms can add an _id filter.
     */
    private static final int BASE = 0;
    // 列表
    private static final int USER_TABLE = BASE + 1;
    private static final int USER_TABLE_ID = BASE + 2;
    // 聊天记录
    private static final int CHAT_TABLE = BASE + 3;
    private static final int CHAT_TABL_ID = BASE + 4;
    static {
        // talkDetailTable is named literally here and in the methods below, while the chat table
        // takes its path from IMChatTable.
        uriMatcher.addURI(AUTHORITY, "talkDetailTable", USER_TABLE);
        uriMatcher.addURI(AUTHORITY, "talkDetailTable/#", USER_TABLE_ID);
        uriMatcher.addURI(AUTHORITY, IMChatTable.CONTENT_NAME, CHAT_TABLE);
        uriMatcher.addURI(AUTHORITY, IMChatTable.CONTENT_ID, CHAT_TABL_ID);
    }

    /**
     * Holds the registered DataSetObservers; notifyChanged calls each of them.
     */
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    private IMProvider() {
        // The helper is created once, so all calls share it; each method opens the database lazily
        // through getWritableDatabase.
        databaseHelper = new WebImDbHelper(null, GJApplication.getContext());
    }

    /**
     * synchronized stops two threads from each building an instance and a helper on first use.
     */
    public static synchronized IMProvider getInstance() {
        if (sInstance == null) {
            sInstance = new IMProvider();
        }
        return sInstance;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    /**
     * None of insert, update, delete or query calls this, so callers that change data must invoke
     * it themselves to refresh observers.
     */
    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    /**
     * Unlike the data methods, this has no surrounding catch, so an unknown URI throws
     * IllegalArgumentException to the caller.
     */
    public String getType(Uri uri) {

        String type = null;
        switch (uriMatcher.match(uri)) {
            case USER_TABLE: {
                type = "vnd.android.cursor.dir/talkDetailTable";
                break;
            }
            case USER_TABLE_ID: {
                type = "vnd.android.cursor.item/talkDetailTable";
                break;
            }
            case CHAT_TABLE: {
                type = IMChatTable.TYPE_DIR;
                break;
            }

            case CHAT_TABL_ID: {
                type = IMChatTable.TYPE_ITEM;
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        }
        return type;
    }

    /**
     * 联系人本地化插入
     * 
     */
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Returns the id URI of the row written, or null when nothing was written: an empty userId
        // for the list table, an insert returning -1, an update that touched no row, or any
        // exception, including an unknown URI.
        int type = uriMatcher.match(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        long rowID = -1;
        StringBuilder selection = new StringBuilder();
        Cursor cursor = null;
        try {
            switch (type) {
                case USER_TABLE: {
                    // 插入联系人记录
                    String userId = initialValues.getAsString("userId");
                    String talkId = initialValues.getAsString("talkId");
                    // With an empty userId the list-table branch does nothing, and the method
                    // returns null.
                    if (!TextUtils.isEmpty(userId)) {
                        // 单引号转义，防止SQL注入
                        selection.append("userId").append(" = ").append("'").append(String.valueOf(userId).replace("'", "''")).append("'").append(" AND ")
                                .append("talkId").append(" = ").append("'").append(String.valueOf(talkId).replace("'", "''")).append("'");
                        cursor = query(uri, new String[] { "_id", "msgNewCount" }, selection.toString(), null,
                                null);
                        // An existing conversation row is merged into rather than duplicated.
                        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                            int idIndex = cursor.getColumnIndex("_id");
                            int id = cursor.getInt(idIndex);
                            // 新信息接受数目
                            int newCount = initialValues.getAsInteger("msgNewCount");

                            // A non-negative incoming count is added to the stored unread count,
                            // so a stored 3 plus an incoming 2 becomes 5; a negative count resets
                            // it to 0.
                            if (newCount >= 0) {
                                int countColumnIndex = cursor.getColumnIndex("msgNewCount");
                                int oldCount = cursor.getInt(countColumnIndex);
                                initialValues.put("msgNewCount", newCount + oldCount);
                            } else {
                                initialValues.put("msgNewCount", 0);
                            }
                            // These two keys are removed before the update so that an existing row
                            // keeps its stored values for them.
                            initialValues.remove("contractName");
                            initialValues.remove("talkDetails");
                            // Appending the id gives talkDetailTable/<id>, which update matches as
                            // the single-row case and limits with _id = id.
                            int affectedRows = update(ContentUris.withAppendedId(uri, id), initialValues, null, null);
                            if (affectedRows > 0) {
                                rowID = id;
                            }
                        } else {
                            rowID = db.insert("talkDetailTable", null, initialValues);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
                }
                case CHAT_TABLE: {
                    // 插入聊天记录
                    String userId = initialValues.getAsString(IMChatTable.COLUMN_USER_ID);
                    String talkId = initialValues.getAsString(IMChatTable.COLUMN_TALK_ID);
                    // msgId is read as a string and appended unquoted, so the SQL compares it as a
                    // number.
                    String msgId = initialValues.getAsString(IMChatTable.COLUMN_MSG_ID);
                    // 单引号转义，防止SQL注入
                    selection.append(IMChatTable.COLUMN_USER_ID).append(" = ").append("'").append(String.valueOf(userId).replace("'", "''")).append("'").append(" AND ")
                            .append(IMChatTable.COLUMN_TALK_ID).append(" = ").append("'").append(String.valueOf(talkId).replace("'", "''")).append("'").append(" AND ")
                            .append(IMChatTable.COLUMN_MSG_ID).append(" = ").append(msgId);
                    // A row with the same userId, talkId and msgId is overwritten with all
                    // incoming values; otherwise a new row is inserted, so writing the same
                    // message again does not duplicate it.
                    cursor = query(uri, new String[] { IMChatTable._ID, IMChatTable.COLUMN_USER_ID, IMChatTable.COLUMN_TALK_ID }, selection.toString(), null,
                            null);
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        int idIndex = cursor.getColumnIndex(IMChatTable._ID);
                        int id = cursor.getInt(idIndex);
                        int affectedRows = update(ContentUris.withAppendedId(uri, id), initialValues, null, null);
                        if (affectedRows > 0) {
                            rowID = id;
                        }
                    } else {
                        rowID = db.insert(IMChatTable.TABLE_NAME, null, initialValues);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    break;
                }
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // db.insert returns -1 on failure, and rowID stays -1 when nothing was written, so only
        // positive ids produce a URI.
        if (rowID > 0) {
            Uri insertUri = ContentUris.withAppendedId(uri, rowID);
            return insertUri;
        }
        return null;

    }

    /**
     * 删除 返回删除的行数
     */

    public int delete(Uri uri, String where, String[] whereArgs) {
        // Returns -1 when the URI is unknown or the delete throws, and otherwise the number of
        // rows removed; for the plain table URIs, a null where deletes every row.
        int count = -1;
        int type = uriMatcher.match(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try {
            switch (type) {
                case USER_TABLE: {
                    count = db.delete("talkDetailTable", where, whereArgs);
                    break;
                }
                case USER_TABLE_ID: {
                    where = buildSelection(where, uri);
                    // The id form narrows the caller's where with the _id taken from the URI;
                    // whereArgs still bind only the caller's own placeholders.
                    count = db.delete("talkDetailTable", where, whereArgs);
                    break;
                }
                case CHAT_TABLE: {
                    count = db.delete(IMChatTable.TABLE_NAME, where, whereArgs);

                    break;
                }

                case CHAT_TABL_ID: {
                    where = buildSelection(where, uri);
                    count = db.delete(IMChatTable.TABLE_NAME, where, whereArgs);
                    break;
                }
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;

    }

    /**
     * 更新 返回更新的行数
     */
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        // Uses the same routing and the same -1 failure value as delete; insert relies on a
        // positive count from here to decide whether its upsert succeeded.
        int count = -1;
        int type = uriMatcher.match(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try {
            switch (type) {
                case USER_TABLE: {
                    count = db.update("talkDetailTable", values, where, whereArgs);
                    break;
                }
                case USER_TABLE_ID: {
                    where = buildSelection(where, uri);
                    count = db.update("talkDetailTable", values, where, whereArgs);
                    break;
                }
                case CHAT_TABLE: {
                    count = db.update(IMChatTable.TABLE_NAME, values, where, whereArgs);
                    break;
                }

                case CHAT_TABL_ID: {
                    where = buildSelection(where, uri);
                    count = db.update(IMChatTable.TABLE_NAME, values, where, whereArgs);
                    break;
                }
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;

    }

    /**
     * 返回与查询语句匹配的所有数据
     * 
     */

    public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        Cursor c = null;
        int type = uriMatcher.match(uri);
        // getWritableDatabase opens, or on first use creates, the database even when the call is
        // only a read.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        try {
            switch (type) {
                case USER_TABLE: {
                    qb.setTables("talkDetailTable");
                    break;
                }
                case USER_TABLE_ID: {
                    where = buildSelection(where, uri);
                    qb.setTables("talkDetailTable");
                    break;
                }
                case CHAT_TABLE: {
                    qb.setTables(IMChatTable.TABLE_NAME);
                    break;
                }

                case CHAT_TABL_ID: {
                    where = buildSelection(where, uri);
                    qb.setTables(IMChatTable.TABLE_NAME);
                    break;
                }
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
            // The caller must close the returned cursor; null comes back when the URI is unknown
            // or the query throws, which is why every caller checks for null.
            c = qb.query(db, projection, where, whereArgs, null, null, sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Creates both tables on a new database, and on upgrade drops them and builds them again.
     */
    class DatabaseHelper extends SQLiteOpenHelper {
        protected DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // IMChatTable.createTable already catches SQLException and returns a boolean, so for
            // the chat table this catch covers only a corrupt database; each createTable call runs
            // whatever the other's outcome.
            try {
                // 创建列表
                IMUserListTable.createTable(db, "talkDetailTable");
                // 创建聊天记录主表
                IMChatTable.createTable(db, IMChatTable.TABLE_NAME);
            } catch (SQLiteDatabaseCorruptException e) {
                // 创建表不成功则不退出
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any stored version other than DATABASE_VERSION drops both tables, discarding all
            // stored conversations and messages, before onCreate rebuilds them empty.
            if (oldVersion != DATABASE_VERSION) {
                db.execSQL("DROP TABLE IF EXISTS " + "talkDetailTable");
                db.execSQL("DROP TABLE IF EXISTS " + IMChatTable.TABLE_NAME);
                onCreate(db);
            }
        }
    }

    /**
     * Set once in the constructor and cleared only in finalize; every data method reads it to
     * reach the database.
     */
    private SQLiteOpenHelper databaseHelper;

    /**
     * 在查询条件中追加uri中的_id条件
     */
    private String buildSelection(String selection, Uri uri) {
        // Appends the _id from the URI to any existing selection. For example, "userId = 'a'" with
        // ".../msgsTable/7" gives "(userId = 'a') AND _id = 7".
        StringBuilder selectSb = new StringBuilder();
        // hadSection decides whether " AND " is needed, so an empty selection with URI
        // .../msgsTable/7 gives just "_id = 7".
        boolean hadSection = false;

        if (!TextUtils.isEmpty(selection)) {
            selectSb.append("(").append(selection).append(")");
            hadSection = true;
        }

        try {
            // If the URI's last segment is not numeric, the thrown exception is ignored; an id of
            // 0 or below is skipped too. Either way the result is only the bracketed caller
            // selection, or an empty string.
            Long id = ContentUris.parseId(uri);

            if (id != null && id > 0) {
                if (hadSection) {
                    selectSb.append(" AND ");
                }
                selectSb.append("_id").append(" = ").append(id);
            }
        } catch (UnsupportedOperationException e) {
            // ignore
        } catch (NumberFormatException e) {
            // ignore
        }
        return selectSb.toString();
    }

    /**
     * 回收前关闭数据库
     */
    @Override
    protected void finalize() throws Throwable {
        // Closes the helper's database when the instance is finalized; setting the field to null
        // makes a repeat call do nothing.
        if (databaseHelper != null) {
            databaseHelper.close();
            databaseHelper = null;
        }
        super.finalize();
    }

}
