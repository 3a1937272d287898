/*
 * Routes content URIs for three SQLite tables (broadcastAction, subscriber, post) to query,
 * insert, update and delete calls on one lazily built, process-wide instance that has
 * ContentProvider-style method signatures but no base class. A static UriMatcher maps each path to
 * a code. Every public method switches on that code, picks the table, and for item URIs folds the
 * trailing id into the WHERE clause through buildSelection. Insert acts as an upsert for broadcast
 * actions and posts by calling query and update on the same instance, and stamps addTime and
 * accessTime on new rows. Successful writes notify the ContentResolver so that cursors registered
 * by query see the change, while errors in each case are caught and surface only as null or -1
 * results.
 */
package com.oblalor.android.rss.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.AppSettings;
import com.oblalor.android.ClientApplication;

public class RssProvider {
    /**
     * Authority shared by CONTENT_URI and every UriMatcher pattern; URIs built with any other
     * authority match nothing and fall through to each method's default branch.
     */
    public static String AUTHORITY = AppSettings.PACKAGE_NAME + ".provider.life.subscribe";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    private static RssProvider instance = null;
    /**
     * Match codes start at 1 and step by one, so each of the six patterns gets a distinct code and
     * none collides with UriMatcher.NO_MATCH (-1).
     */
    private static final int BASE = 0;
    private static final int BROADCAST_ACTIONS = BASE + 1;
    private static final int BROADCAST_ACTION_ID = BROADCAST_ACTIONS + 1;
    private static final int SUBSCRIBERS = BROADCAST_ACTION_ID + 1;
    private static final int SUBSCRIBER_ID = SUBSCRIBERS + 1;
    private static final int POSTS = SUBSCRIBER_ID + 1;
    private static final int POST_ID = POSTS + 1;
    public static final int ASC = 0;
    public static final int DESC = ASC + 1;
    private static final String DATABASE_NAME = "subscribe.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
     * all three tables and the data in them.
     */
    private static final int DATABASE_VERSION = 2;
    private Context mContext;
    private DatabaseHelper mDatabaseHelper;

    /**
     * Opens subscribe.db on the first getWritableDatabase call and creates or rebuilds the schema;
     * the table classes supply the CREATE statements.
     */
    class DatabaseHelper extends SQLiteOpenHelper {
        protected DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Tables are created in order. A corrupt-database exception from any step is caught
            // and dropped, so the tables after that step are not created and the caller sees no
            // error.
            try {
                BroadcastActionTable.createTable(db);
                SubscriberTable.createTable(db);
                PostTable.createTable(db);
            } catch (SQLiteDatabaseCorruptException e) {
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // drop the older tables.
            if (oldVersion != DATABASE_VERSION) {
                // Drops every table, then onCreate rebuilds an empty schema at the current
                // version; no rows are carried over.
                db.execSQL("DROP TABLE IF EXISTS subscriber");
                db.execSQL("DROP TABLE IF EXISTS post");
                db.execSQL("DROP TABLE IF EXISTS broadcastAction");
                onCreate(db);
            }
        }
    }

    private static final UriMatcher mUriMatcher;
    static {
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(AUTHORITY, "broadcastAction", BROADCAST_ACTIONS);
        mUriMatcher.addURI(AUTHORITY, "broadcastAction/#", BROADCAST_ACTION_ID);
        mUriMatcher.addURI(AUTHORITY, "subscriber", SUBSCRIBERS);
        mUriMatcher.addURI(AUTHORITY, "subscriber/#", SUBSCRIBER_ID);
        mUriMatcher.addURI(AUTHORITY, "post", POSTS);
        mUriMatcher.addURI(AUTHORITY, "post/#", POST_ID);
    }

    /**
     * Private so callers go through getInstance; building the helper opens no database until a
     * method asks for one.
     */
    private RssProvider(Context context) {
        mContext = context;
        if (mDatabaseHelper != null) {
            mDatabaseHelper.close();
        }
        mDatabaseHelper = new DatabaseHelper(mContext);
    }

    /**
     * Synchronized lazy creation keeps one instance per process even when threads race on the
     * first call; it is built from the application context, not from any caller's context.
     */
    public static synchronized RssProvider getInstance() {
        if (instance == null) {
            instance = new RssProvider(ClientApplication.getContext());
        }
        return instance;
    }

    public DatabaseHelper getDatabaseHelper() {
        return mDatabaseHelper;
    }

    /**
     * Returns a directory MIME type for table URIs and an item type for URIs ending in an id, e.g.
     * .../post/3 gives vnd.android.cursor.item/post; unmatched URIs return null.
     */
    public String getType(Uri uri) {
        int match = mUriMatcher.match(uri);
        String matchStr = null;
        switch (match) {
            case BROADCAST_ACTIONS:
                matchStr = "vnd.android.cursor.dir/broadcastAction";
                break;
            case BROADCAST_ACTION_ID:
                matchStr = "vnd.android.cursor.item/broadcastAction";
                break;
            case SUBSCRIBERS:
                matchStr = "vnd.android.cursor.dir/subscriber";
                break;
            case SUBSCRIBER_ID:
                matchStr = "vnd.android.cursor.item/subscriber";
                break;
            case POSTS:
                matchStr = "vnd.android.cursor.dir/post";
                break;
            case POST_ID:
                matchStr = "vnd.android.cursor.item/post";
                break;
            default:
                break;
        }
        return matchStr;
    }

    /**
     * Returns the URI of the new or updated row with its id appended. It returns null when the URI
     * is not one of the three table URIs, the key value is missing, the write fails, or an
     * exception is thrown; item URIs fall to default and also return null.
     */
    public Uri insert(Uri uri, ContentValues contentValus) {
        Uri uriId = null;
        int match = mUriMatcher.match(uri);
        long rowID = -1;
        SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
        StringBuilder selectionBuilder = null;
        switch (match) {
            case BROADCAST_ACTIONS:
                try {
                    selectionBuilder = new StringBuilder();
                    String action = contentValus.getAsString("action");
                    // An empty or absent action skips both the lookup and the insert, so rowID
                    // stays -1 and null is returned.
                    if (!TextUtils.isEmpty(action)) {
                        selectionBuilder.append("action");
                        selectionBuilder.append(" = ?");
                        // Looks for an existing row with the same action through this instance's
                        // query, so repeating an insert with the same action updates that row
                        // instead of adding another.
                        Cursor cursor = query(uri, new String[] { "_id", "action" }, selectionBuilder.toString(), new String[] { action }, null);
                        if ((cursor != null) && (cursor.getCount() > 0)) {
                            cursor.moveToFirst();
                            int idIndex = cursor.getColumnIndex("_id");
                            int id = cursor.getInt(idIndex);
                            Uri whereUri = ContentUris.withAppendedId(uri, id);
                            // The whole value set overwrites the existing row through its item
                            // URI. addTime and accessTime are not stamped on this path, so the row
                            // keeps its addTime unless the caller supplies one. Example: action
                            // "x" already at _id 5 updates .../broadcastAction/5 and, if one row
                            // changed, returns that URI.
                            int upRow = update(whereUri, contentValus, null, null);
                            if (upRow > 0) {
                                rowID = id;

                            }
                        } else {
                            // New rows get the same millisecond value for addTime and accessTime,
                            // written into the caller's ContentValues object.
                            long currTime = System.currentTimeMillis();
                            contentValus.put("addTime", Long.valueOf(currTime));
                            contentValus.put("accessTime", Long.valueOf(currTime));
                            // SQLiteDatabase.insert returns -1 on failure, which the rowID check
                            // below turns into a null result.
                            rowID = database.insert("broadcastAction", null, contentValus);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case SUBSCRIBERS:
                try {
                    // Subscribers have no key lookup: every call with non-null values adds a new
                    // row.
                    if (contentValus != null) {
                        long currTime = System.currentTimeMillis();
                        contentValus.put("addTime", Long.valueOf(currTime));
                        contentValus.put("accessTime", Long.valueOf(currTime));
                        rowID = database.insert("subscriber", null, contentValus);
                    }
                } catch (Exception e) {
                }
                break;
            case POSTS:
                try {
                    selectionBuilder = new StringBuilder();
                    // Posts are matched on identifier in the same way that broadcast actions are
                    // matched on action.
                    String postIdentifier = contentValus.getAsString("identifier");
                    if (!TextUtils.isEmpty(postIdentifier)) {
                        selectionBuilder.append("identifier");
                        selectionBuilder.append(" = ?");
                        Cursor cursor = query(uri, new String[] { "_id", "identifier" }, selectionBuilder.toString(), new String[] { postIdentifier }, null);
                        // moveToFirst is part of the test, so a cursor whose first row cannot be
                        // reached takes the insert branch.
                        if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToFirst()) {
                            int idIndex = cursor.getColumnIndex("_id");
                            int id = cursor.getInt(idIndex);
                            Uri whereUri = ContentUris.withAppendedId(uri, id);
                            int upRow = update(whereUri, contentValus, null, null);
                            if (upRow > 0) {
                                rowID = id;
                            }
                        } else {
                            long currTime = System.currentTimeMillis();
                            contentValus.put("addTime", Long.valueOf(currTime));
                            contentValus.put("accessTime", Long.valueOf(currTime));
                            rowID = database.insert("post", null, contentValus);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
        // Only a positive id produces a result and a change notification on the item URI. After
        // the update branch this is a second notification for the same URI, because update already
        // sent one.
        if (rowID > 0) {
            uriId = ContentUris.withAppendedId(uri, rowID);
            mContext.getContentResolver().notifyChange(uriId, null);
        }
        return uriId;
    }

    /**
     * Returns a cursor over the matched table with the caller's projection, selection and sort
     * order, registered to watch the request URI. It returns null for an unmatched URI or when the
     * query throws.
     */
    public Cursor query(Uri uri, String[] projectionIn, String selection, String[] selectionArgs, String sortOrder) {
        int match = mUriMatcher.match(uri);
        Cursor cursor = null;
        // Opens the database for writing even for reads; the first such call runs onCreate or
        // onUpgrade if needed.
        SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (match) {
            case BROADCAST_ACTIONS:
                try {
                    queryBuilder.setTables("broadcastAction");
                    cursor = queryBuilder.query(database, projectionIn, selection, selectionArgs, null, null, sortOrder);
                    // Registering the cursor on the request URI lets notifyChange calls on that
                    // URI or its descendants, such as .../post/5 for a .../post cursor, mark it as
                    // changed.
                    cursor.setNotificationUri(mContext.getContentResolver(), uri);
                } catch (Exception e) {
                }
                break;
            case BROADCAST_ACTION_ID:
                try {
                    // For item URIs the id from the path is ANDed onto the caller's selection.
                    // selectionArgs pass through unchanged because the id is written as a literal.
                    selection = buildSelection(uri, selection);
                    queryBuilder.setTables("broadcastAction");
                    cursor = queryBuilder.query(database, projectionIn, selection, selectionArgs, null, null, sortOrder);
                    cursor.setNotificationUri(mContext.getContentResolver(), uri);
                } catch (Exception e) {
                }
                break;
            case SUBSCRIBERS:
                try {
                    queryBuilder.setTables("subscriber");
                    cursor = queryBuilder.query(database, projectionIn, selection, selectionArgs, null, null, sortOrder);
                    cursor.setNotificationUri(mContext.getContentResolver(), uri);
                } catch (Exception e) {
                }
                break;
            case SUBSCRIBER_ID:
                try {
                    selection = buildSelection(uri, selection);
                    queryBuilder.setTables("subscriber");
                    cursor = queryBuilder.query(database, projectionIn, selection, selectionArgs, null, null, sortOrder);
                    cursor.setNotificationUri(mContext.getContentResolver(), uri);
                } catch (Exception e) {
                }
                break;
            case POSTS:
                try {
                    queryBuilder.setTables("post");
                    cursor = queryBuilder.query(database, projectionIn, selection, selectionArgs, null, null, sortOrder);
                    cursor.setNotificationUri(mContext.getContentResolver(), uri);
                } catch (Exception e) {
                }
                break;
            case POST_ID:
                try {
                    selection = buildSelection(uri, selection);
                    queryBuilder.setTables("post");
                    cursor = queryBuilder.query(database, projectionIn, selection, selectionArgs, null, null, sortOrder);
                    cursor.setNotificationUri(mContext.getContentResolver(), uri);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
        return cursor;
    }

    /**
     * Returns the number of rows changed, or -1 for an unmatched URI or an exception; observers of
     * the request URI are notified only when at least one row changed.
     */
    public int update(Uri uri, ContentValues contentValus, String selection, String[] selectionArgs) {
        int result = -1;
        int match = mUriMatcher.match(uri);
        SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
        switch (match) {
            case BROADCAST_ACTION_ID:
                try {
                    selection = buildSelection(uri, selection);
                    result = database.update("broadcastAction", contentValus, selection, selectionArgs);
                } catch (Exception e) {
                }
                break;
            case BROADCAST_ACTIONS:
                try {
                    result = database.update("broadcastAction", contentValus, selection, selectionArgs);
                } catch (Exception e) {
                }
                break;
            case SUBSCRIBER_ID:
                try {
                    selection = buildSelection(uri, selection);
                    result = database.update("subscriber", contentValus, selection, selectionArgs);
                } catch (Exception e) {
                }
                break;
            case SUBSCRIBERS:
                try {
                    result = database.update("subscriber", contentValus, selection, selectionArgs);
                } catch (Exception e) {
                }
                break;
            case POST_ID:
                try {
                    selection = buildSelection(uri, selection);
                    result = database.update("post", contentValus, selection, selectionArgs);
                } catch (Exception e) {
                }
                break;
            case POSTS:
                try {
                    result = database.update("post", contentValus, selection, selectionArgs);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
        if (result > 0) {
            mContext.getContentResolver().notifyChange(uri, null);
        }
        return result;
    }

    /**
     * Mirrors update: same URI routing and id handling, -1 for unmatched URIs or exceptions, and a
     * notification only when rows were removed.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = -1;
        int match = mUriMatcher.match(uri);
        SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
        switch (match) {
            case BROADCAST_ACTION_ID:
                try {
                    selection = buildSelection(uri, selection);
                    result = database.delete("broadcastAction", selection, selectionArgs);
                } catch (Exception e) {
                }
                break;
            case BROADCAST_ACTIONS:
                try {
                    result = database.delete("broadcastAction", selection, selectionArgs);
                } catch (Exception e) {
                }
                break;
            case SUBSCRIBER_ID:
                try {
                    selection = buildSelection(uri, selection);
                    result = database.delete("subscriber", selection, selectionArgs);
                } catch (Exception e) {
                }
                break;
            case SUBSCRIBERS:
                try {
                    result = database.delete("subscriber", selection, selectionArgs);
                } catch (Exception e) {
                }
                break;
            case POST_ID:
                try {
                    selection = buildSelection(uri, selection);
                    result = database.delete("post", selection, selectionArgs);
                } catch (Exception e) {
                }
                break;
            case POSTS:
                try {
                    result = database.delete("post", selection, selectionArgs);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
        if (result > 0) {
            mContext.getContentResolver().notifyChange(uri, null);
        }
        return result;
    }

    /**
     * Adds the URI's id to the caller's selection. Example: "action = ?" with
     * ".../broadcastAction/7" gives "(action = ?) AND _id = 7"; with no selection it gives "_id =
     * 7".
     */
    private String buildSelection(Uri uri, String selection) {
        Long id = null;
        StringBuilder selectionBuilder = new StringBuilder();
        boolean hasCond = false;
        if (!TextUtils.isEmpty(selection)) {
            selectionBuilder.append("(").append(selection).append(")");
            hasCond = true;
        }
        id = ContentUris.parseId(uri);
        // An id of 0 adds no _id term, so .../post/0 with no selection yields an empty selection
        // and the operation covers the whole table.
        if ((id != null) && (id > 0)) {
            if (hasCond) selectionBuilder.append(" AND ");
            selectionBuilder.append("_id");
            selectionBuilder.append(" = ");
            selectionBuilder.append(id);
        }
        return selectionBuilder.toString();
    }

    /**
     * Closes the helper and clears the field when the instance is garbage collected.
     */
    @Override
    protected void finalize() throws Throwable {
        if (mDatabaseHelper != null) {
            mDatabaseHelper.close();
            mDatabaseHelper = null;
        }
        super.finalize();
    }
}
