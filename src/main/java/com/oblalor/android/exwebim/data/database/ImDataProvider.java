/*
 * Runs insert, delete, update and query against the webim SQLite database through content-style
 * URIs, as a plain singleton with ContentProvider-like method signatures rather than a
 * ContentProvider subclass. A UriMatcher maps each table URI and its row form with a numeric id to
 * talkDetailTable or msgsTable; for row URIs appendIdSelection adds an _id condition before the
 * call reaches SQLiteDatabase. insert works as an upsert: it queries for a row with the same key
 * columns and updates it through its row URI, inserting only when none is found. Each method
 * catches every exception, prints it and returns null or -1 instead of throwing.
 */
package com.oblalor.android.exwebim.data.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DataSetObservable;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.ApiKeys;
import com.oblalor.android.GJApplication;

public final class ImDataProvider {
    private final DataSetObservable dataSetObservable;
    /**
     * Created once in the constructor; getWritableDatabase on it opens or creates webim.db and
     * runs WebImDbHelper's create and upgrade steps when needed.
     */
    private WebImDbHelper dbHelper;
    private static ImDataProvider instance;
    /**
     * Table URIs such as MsgsTable.msgsUri are built from baseUri, so they match below only
     * because they share this authority.
     */
    private static final String authority = ApiKeys.packageName + ".provider.exwebim";
    protected static final Uri baseUri = Uri.parse("content://" + authority);
    private static final UriMatcher uriMatcher;

    static {
        // Codes 1 and 3 are the whole-table URIs, 2 and 4 the single-row forms where # matches one
        // numeric path segment; any other URI gets -1 and reaches the default branch, whose
        // exception is caught and printed.
        uriMatcher = new UriMatcher(-1);
        uriMatcher.addURI(authority, "talkDetailTable", 1);
        uriMatcher.addURI(authority, "talkDetailTable/#", 2);
        uriMatcher.addURI(authority, "msgsTable", 3);
        uriMatcher.addURI(authority, "msgsTable/#", 4);
    }

    private ImDataProvider() {
        dataSetObservable = new DataSetObservable();
        // The database is not opened here; that waits for the first getWritableDatabase call.
        dbHelper = new WebImDbHelper(this, GJApplication.getInstance());
    }

    /**
     * Lazily creates the single instance under the class lock, which the static synchronized
     * method and the inner block both take.
     */
    public static synchronized ImDataProvider getInstance() {
        ImDataProvider imDataProvider = null;
        synchronized (ImDataProvider.class) {
            if (instance == null) {
                instance = new ImDataProvider();
            }
            imDataProvider = instance;
        }
        return imDataProvider;
    }

    /**
     * Returns the row URI with the id that was updated or inserted, or null when nothing was
     * written.
     */
    public final Uri insert(Uri uri, ContentValues contentvalues) {
        Uri uri1 = null;
        int match = uriMatcher.match(uri);
        SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
        long rowId = -1L;
        try {
            switch (match) {
                case 1: {
                    String userId = contentvalues.getAsString("userId");
                    String talkId = contentvalues.getAsString("talkId");
                    // Without a userId nothing is written and the method returns null.
                    if (!TextUtils.isEmpty(userId)) {
                        StringBuilder count = new StringBuilder();
                        // Single quotes are doubled so ids containing them stay inside the SQL
                        // string literal; String.valueOf turns a null talkId into the text null.
                        count.append("userId").append(" = ").append("'")
                                .append(String.valueOf(userId).replace("'", "''")).append("'")
                                .append(" AND ")
                                .append("talkId").append(" = ").append("'")
                                .append(String.valueOf(talkId).replace("'", "''")).append("'");
                        Cursor cursor = query(uri, new String[]{"_id", "msgNewCount"},
                                count.toString(), null, null);
                        // Only the first matching row is merged; its _id becomes the result when
                        // the update changes it.
                        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                            int i = cursor.getInt(cursor.getColumnIndex("_id"));
                            // msgNewCount must be present: unboxing a missing value throws, the
                            // catch prints it and insert returns null. A non-negative count is
                            // added to the stored one, so stored 2 plus incoming 3 gives 5, while
                            // a negative one resets it to 0.
                            int j = contentvalues.getAsInteger("msgNewCount");
                            if (j >= 0) {
                                contentvalues.put("msgNewCount", cursor.getInt(
                                        cursor.getColumnIndex("msgNewCount")) + j);
                            } else {
                                contentvalues.put("msgNewCount", 0);
                            }
                            // These two keys are dropped so the update keeps the stored contact
                            // name and talk details.
                            contentvalues.remove("contractName");
                            contentvalues.remove("talkDetails");
                            Uri rowUri = ContentUris.withAppendedId(uri, i);
                            int x = update(rowUri, contentvalues, null, null);
                            if (x > 0) {
                                rowId = i;
                            }
                        } else {
                            // New talk rows start with contactType 0.
                            contentvalues.put("contactType", Integer.valueOf(0));
                            rowId = sqlitedatabase.insert("talkDetailTable", null, contentvalues);
                        }
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                        break;
                    }
                    break;
                }
                // Message rows are keyed by userId, talkId and msgId; msgId goes into the text
                // unquoted, as the column holds numbers.
                case 3: {
                    String userId = contentvalues.getAsString("userId");
                    String talkId = contentvalues.getAsString("talkId");
                    String msgId = contentvalues.getAsString("msgId");
                    StringBuilder msgsSelection = new StringBuilder();
                    msgsSelection.append("userId").append(" = ").append("'");
                    msgsSelection.append(String.valueOf(userId).replace("'", "''")).append("'").append(" AND ");
                    msgsSelection.append("talkId").append(" = ").append("'")
                            .append(String.valueOf(talkId).replace("'", "''")).append("'");
                    msgsSelection.append(" AND ");
                    msgsSelection.append("msgId").append(" = ").append(msgId);
                    Cursor cursor = query(uri,
                            new String[]{"_id", "userId", "talkId"}, msgsSelection.toString(), null, null);
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        int i = cursor.getInt(cursor.getColumnIndex("_id"));
                        Uri rowUri = ContentUris.withAppendedId(uri, i);
                        // A match is overwritten with all given values through its row URI, so
                        // saving the same message key twice updates one row instead of adding a
                        // second.
                        int rows = update(rowUri, contentvalues, null, null);
                        if (rows > 0) {
                            rowId = i;
                        }
                    } else {
                        // SQLiteDatabase.insert returns -1 on failure, which the rowId check below
                        // turns into a null result.
                        rowId = sqlitedatabase.insert("msgsTable", null, contentvalues);
                    }
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                    break;
                }
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A row id of 0 or less means nothing was written.
        if (rowId > 0L) {
            uri1 = ContentUris.withAppendedId(uri, rowId);
        }
        return uri1;
    }

    /**
     * Returns the number of deleted rows, or -1 for an unknown URI or a failed delete;
     * selectionArgs is not passed on, so values must already be in the selection text.
     */
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        int rt = -1;
        int match = uriMatcher.match(uri);
        SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
        try {
            switch (match) {
                case 2:
                    // Row URIs narrow the selection to their _id and then fall through to the
                    // table-wide delete.
                    selection = appendIdSelection(selection, uri);
                    // fall through
                case 1:
                    rt = sqlitedatabase.delete("talkDetailTable", selection, null);
                    break;
                case 4:
                    selection = appendIdSelection(selection, uri);
                    // fall through
                case 3:
                    rt = sqlitedatabase.delete("msgsTable", selection, null);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rt;
    }

    /**
     * Same routing as delete: row URIs add their _id condition, selectionArgs are not passed on,
     * and -1 signals an unknown URI or a failure; otherwise the count of changed rows is returned.
     */
    public final int update(Uri uri, ContentValues contentvalues, String selection, String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
        int i = -1;
        try {
            String table;
            switch (match) {
                case 2:
                    selection = appendIdSelection(selection, uri);
                    // fall through
                case 1:
                    table = "talkDetailTable";
                    i = sqlitedatabase.update(table, contentvalues, selection, null);
                    break;
                case 4:
                    selection = appendIdSelection(selection, uri);
                    // fall through
                case 3:
                    table = "msgsTable";
                    i = sqlitedatabase.update(table, contentvalues, selection, null);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Returns a cursor the caller must close, or null when the URI is unknown or the query throws;
     * unlike delete and update, selectionArgs are passed through.
     */
    public final Cursor query(Uri uri, String[] strings, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        SQLiteDatabase sqlitedatabase = null;
        SQLiteQueryBuilder sqlitequerybuilder = null;
        int code = uriMatcher.match(uri);
        // The writable handle serves reads too; SQLiteOpenHelper hands back the same open database
        // on each call.
        sqlitedatabase = dbHelper.getWritableDatabase();
        sqlitequerybuilder = new SQLiteQueryBuilder();
        try {
            switch (code) {
                case 2:
                    selection = appendIdSelection(selection, uri);
                    // fall through
                case 1:
                    sqlitequerybuilder.setTables("talkDetailTable");
                    cursor = sqlitequerybuilder.query(sqlitedatabase, strings, selection, selectionArgs, null, null, sortOrder);
                    break;
                case 4:
                    selection = appendIdSelection(selection, uri);
                    // fall through
                case 3:
                    sqlitequerybuilder.setTables("msgsTable");
                    cursor = sqlitequerybuilder.query(sqlitedatabase, strings, selection, selectionArgs, null, null, sortOrder);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Example: "type = 1" with .../msgsTable/7 gives "(type = 1) AND _id = 7". A non-numeric, zero
     * or negative id leaves the selection as it was. A null selection with no usable id gives "",
     * which means no WHERE clause.
     */
    private static String appendIdSelection(String selection, Uri uri) {
        StringBuilder stringBuilder = new StringBuilder();
        boolean flag = false;
        // Without a usable id, a non-empty selection still comes back wrapped in parentheses, so
        // "type = 1" becomes "(type = 1)".
        if (!TextUtils.isEmpty(selection)) {
            stringBuilder.append("(").append(selection).append(")");
            flag = true;
        }
        try {
            // parseId reads the last path segment; the two caught exceptions cover a non-numeric
            // segment and URIs whose path cannot be read, leaving the result as built so far.
            Long id = Long.valueOf(ContentUris.parseId(uri));
            if (id != null && id.longValue() > 0L) {
                if (flag) {
                    stringBuilder.append(" AND ");
                }
                stringBuilder.append("_id");
                stringBuilder.append(" = ");
                stringBuilder.append(id);
            }
        } catch (UnsupportedOperationException unsupportedoperationexception) {
        } catch (NumberFormatException numberformatexception) {
        }
        return stringBuilder.toString();
    }

    /**
     * Closes the database helper if the garbage collector finalizes this object.
     */
    @Override
    protected final void finalize()
            throws Throwable {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        super.finalize();
    }
}
