/*
 * Keeps chat messages and per-conversation summary rows in a private SQLite file and offers
 * content-provider-style getType, insert, query, update and delete calls over them, without being
 * a registered ContentProvider. A UriMatcher maps the msgsTable and talkDetailTable paths, with or
 * without a numeric id, to table names. Id paths fold the id into the WHERE clause through
 * buildSelection and then fall through to the whole-table branch. insert works as an upsert: it
 * queries for a matching row, updates it through update when found, and otherwise inserts
 * directly. All callers share one process-wide instance and its DatabaseHelper, and the write
 * methods here do not notify registered observers themselves.
 */
package com.oblalor.android.webim.data.database;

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
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.oblalor.android.AppSettings;
import com.oblalor.android.GJApplication;

/**
 * IMProvider. Use its singleton.
 * 
 * 
 */
public class IMProvider {

    /**
     * URIs match only when they carry this authority; a URI with any other authority reaches the
     * default branch of each switch and throws.
     */
    private final static String AUTHORITY = AppSettings.PACKAGE_NAME + ".provider.webim";

    public final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Match codes are offsets from BASE, so they stay distinct from UriMatcher.NO_MATCH (-1),
     * which every method treats as unknown.
     */
    private static final int BASE = 0;

    // 与房产客户端的聊天库(exwebim, 同名 webim.db, 版本 9)同在一个进程: 用自己的文件
    public static final String DATABASE_NAME = "webim_main.db";
    /**
     * Raising this value makes onUpgrade drop both tables and recreate them, which discards every
     * stored message and conversation.
     */
    public static final int DATABASE_VERSION = 3;

    private final static UriMatcher uriMatcher;

    private static final int USER_TABLE = BASE + 1;

    private static final int USER_TABLE_ID = BASE + 2;

    private static final int CHAT_TABLE = BASE + 3;

    private static final int CHAT_TABL_ID = BASE + 4;

    static {
        // Paths ending in /# match only when the last segment is numeric; each method below
        // switches on these four codes and throws for anything else.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "talkDetailTable", USER_TABLE);
        uriMatcher.addURI(AUTHORITY, "talkDetailTable/#", USER_TABLE_ID);
        uriMatcher.addURI(AUTHORITY, "msgsTable", CHAT_TABLE);
        uriMatcher.addURI(AUTHORITY, "msgsTable/#", CHAT_TABL_ID);
    }

    /**
     * SQLiteOpenHelper opens the file lazily on the first getWritableDatabase call, and onCreate
     * or onUpgrade run at that moment.
     */
    private DatabaseHelper databaseHelper;

    /** The single instance **/
    private static IMProvider sInstance;

    /** The observers **/
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    //单例模式
    private IMProvider() {
        // Built from the application context, so the helper does not hold any single Activity; the
        // constructor itself does not open the file.
        databaseHelper = new DatabaseHelper(GJApplication.getContext());
    }

    /**
     * synchronized so that two threads making the first call cannot create two helpers over the
     * same file.
     */
    public static synchronized IMProvider getInstance() {
        if (sInstance == null) {
            sInstance = new IMProvider();
        }
        return sInstance;
    }

    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    /**
     * Observers hear of changes only when a caller invokes this; insert, update and delete leave
     * them untouched.
     */
    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    /**
     * Whole-table paths map to dir types and id paths to item types; an unmatched URI throws
     * instead of returning null.
     */
    public String getType(Uri uri) {
        String type = null;

        switch (uriMatcher.match(uri)) {
            case USER_TABLE:
                type = "vnd.android.cursor.dir/talkDetailTable";
                break;
            case USER_TABLE_ID:
                type = "vnd.android.cursor.item/talkDetailTable";
                break;
            case CHAT_TABLE:
                type = "vnd.android.cursor.dir/msgsTable";
                break;
            case CHAT_TABL_ID:
                type = "vnd.android.cursor.item/msgsTable";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        return type;
    }

    /**
     * Insert a value into its correspond table.
     * 
     * @parm uri, only need:
     *       IMChatTable.CONTENT_URI, IMUserListTable.CONTENT_URI
     * @parm values
     * @return uri,
     */
    public Uri insert(final Uri uri, final ContentValues values) {
        // Upsert rule: a message counts as existing when userId, talkId and msgId all match, while
        // a conversation row is matched on userId and talkId alone.
        int type = uriMatcher.match(uri);
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        long id = -1;
        StringBuilder selection = new StringBuilder();
        try {
            Cursor cursor = null;
            switch (type) {
                case CHAT_TABLE: {
                    // Each value is read as a string and passed through String.valueOf, so a
                    // missing key is compared as the text "null".
                    String userId = values.getAsString("userId");
                    String talkId = values.getAsString("talkId");
                    String msgId = values.getAsString("msgId");
                    selection.append("userId").append(" = ").append("?")
                            .append(" AND ")
                            .append("talkId").append(" = ").append("?");
                    selection.append(" AND ")
                            .append("msgId").append(" = ").append("?");
                    cursor = query(uri, new String[] { "_id", "userId", "talkId" },
                            selection.toString(),
                            new String[] { String.valueOf(userId), String.valueOf(talkId), String.valueOf(msgId) },
                            null);
                    boolean isUpdate = false;
                    // An existing message is overwritten in place by its _id through update, which
                    // reaches the CHAT_TABL_ID branch.
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex("_id");
                        int _id = cursor.getInt(index);
                        int count = update(ContentUris.withAppendedId(uri, _id), values, null, null);
                        if (count > 0) {
                            id = _id;
                            isUpdate = true;
                        }
                    } else {
                        id = database.insert("msgsTable", null, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // only a newly inserted message yields a uri
                    if (!isUpdate && id > 0) {
                        return ContentUris.withAppendedId(uri, id);
                    }
                    return null;
                }
                case USER_TABLE: {
                    String userId = values.getAsString("userId");
                    String talkId = values.getAsString("talkId");
                    // Without a userId nothing is read or written, and the method ends with a null
                    // URI.
                    if (!TextUtils.isEmpty(userId)) {
                        selection.append("userId").append(" = ").append("?")
                                .append(" AND ")
                                .append("talkId").append(" = ").append("?");
                        cursor = query(uri, new String[] { "_id", "msgNewCount" },
                                selection.toString(), new String[] { userId, String.valueOf(talkId) }, null);
                        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                            int index = cursor.getColumnIndex("_id");
                            int _id = cursor.getInt(index);
                            // Example: a stored count of 3 and an incoming 2 give 5, while any
                            // negative incoming count resets the stored count to 0.
                            int newCount = values.getAsInteger("msgNewCount");
                            if (newCount >= 0) {
                                index = cursor.getColumnIndex("msgNewCount");
                                int count = cursor.getInt(index);
                                values.put("msgNewCount", newCount + count);
                            } else {
                                values.put("msgNewCount", 0);
                            }
                            //本地已有该联系人聊天信息,不能用外部数据库的contractName替换本地数据
                            values.remove("contractName");
                            // talkDetails is dropped as well, so the update keeps the stored
                            // details and changes only the remaining columns.
                            values.remove("talkDetails");

                            int ret = update(ContentUris.withAppendedId(uri, _id), values, null, null);
                            if (ret > 0) {
                                id = _id;
                            }
                        } else {
                            id = database.insert("talkDetailTable", null, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
                }
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri mUri = null;
        // SQLiteDatabase.insert returns -1 on failure, so only a positive row id yields a URI.
        if (id > 0) {
            mUri = ContentUris.withAppendedId(uri, id);
        }
        return mUri;
    }

    /**
     * Delete one or many values.
     * 
     * @parm uri
     * @parm where
     * @parm selectionArgs
     * @return affected rows
     */
    public int delete(final Uri uri, final String where, final String[] selectionArgs) {
        // Id paths narrow the caller's where clause to that row and fall through to the table-wide
        // delete; a result of -1 means the delete threw, not that zero rows matched.
        int type = uriMatcher.match(uri);
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        int count = -1;
        String selection = where;
        try {
            switch (type) {
                case USER_TABLE_ID:
                    selection = buildSelection(selection, uri);
                case USER_TABLE:
                    count = database.delete("talkDetailTable", selection, selectionArgs);
                    break;
                case CHAT_TABL_ID:
                    selection = buildSelection(selection, uri);
                case CHAT_TABLE:
                    count = database.delete("msgsTable", selection, selectionArgs);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Update values.
     * 
     * @parm uri
     * @parm values
     * @parm where
     * @parm selectionArgs
     * @return affected rows
     */
    public int update(final Uri uri, final ContentValues values, final String where, final String[] selectionArgs) {
        // Routing is the same as in delete: id paths add _id to the where clause and fall through,
        // -1 means the update threw, and 0 means no row matched.
        int type = uriMatcher.match(uri);
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        int count = -1;
        ContentValues mValues = values;
        String selection = where;
        try {
            switch (type) {
                case USER_TABLE_ID:
                    selection = buildSelection(selection, uri);
                case USER_TABLE:
                    count = database.update("talkDetailTable", mValues, selection, selectionArgs);
                    break;
                case CHAT_TABL_ID:
                    selection = buildSelection(selection, uri);
                case CHAT_TABLE:
                    count = database.update("msgsTable", mValues, selection, selectionArgs);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Query many condition.
     * 
     * @parm uri, the table query from
     * @return cursor
     */
    public Cursor query(final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        int type = uriMatcher.match(uri);
        // Reads also open the writable database, so the first query may create or upgrade the
        // file; on any failure the method returns a null cursor, so callers must check it.
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        Cursor cursor = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String mSelection = selection;
        try {
            switch (type) {
                case USER_TABLE_ID:
                    mSelection = buildSelection(selection, uri);
                case USER_TABLE:
                    qb.setTables("talkDetailTable");
                    cursor = qb.query(database, projection, mSelection, selectionArgs, null, null, sortOrder);
                    break;
                case CHAT_TABL_ID:
                    mSelection = buildSelection(selection, uri);
                case CHAT_TABLE:
                    qb.setTables("msgsTable");
                    cursor = qb.query(database, projection, mSelection, selectionArgs, null, null, sortOrder);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    // concat selection parameter and '_id'.
    private String buildSelection(String selection, final Uri uri) {
        // Example: selection "isNew = 1" with uri msgsTable/7 gives "(isNew = 1) AND _id = 7", and
        // an empty selection gives "_id = 7"; the parentheses stop an OR in the caller's clause
        // from escaping the id condition.
        StringBuilder idSelection = new StringBuilder();
        boolean insert = false;
        if (!TextUtils.isEmpty(selection)) {
            idSelection.append("(").append(selection).append(")");
            insert = true;
        }
        try {
            Long id = ContentUris.parseId(uri);
            // Ids of zero or below are not appended, which leaves only the caller's clause.
            if (id != null && id > 0) {
                if (insert) {
                    idSelection.append(" AND ");
                }
                idSelection.append(BaseColumns._ID).append(" = ").append(id);
            }
        } catch (UnsupportedOperationException e) {
            // uri carries no id, keep the plain selection
        } catch (NumberFormatException e) {
            // uri carries no id, keep the plain selection
        }
        return idSelection.toString();
    }

    /**
     * A non-static inner class, so each helper holds a reference to its enclosing IMProvider.
     */
    class DatabaseHelper extends SQLiteOpenHelper {

        protected DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        public void onCreate(SQLiteDatabase db) {
            try {
                // Creates both tables under the same names that every query in this class uses; a
                // corrupt-database error here is only printed.
                IMUserListTable.createTable(db, "talkDetailTable");
                IMChatTable.createTable(db, "msgsTable");
            } catch (SQLiteDatabaseCorruptException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change rebuilds from scratch: both tables are dropped before onCreate
            // runs, so stored messages and conversations are lost.
            if (oldVersion != DATABASE_VERSION) {
                db.execSQL("DROP TABLE IF EXISTS talkDetailTable");
                db.execSQL("DROP TABLE IF EXISTS msgsTable");
                onCreate(db);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Closes the helper's database when this object is finalized; nulling the field prevents a
        // second close.
        if (databaseHelper != null) {
            databaseHelper.close();
            databaseHelper = null;
        }
        super.finalize();
    }
}
