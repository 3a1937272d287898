/*
 * Caches posts in a SQLite table, grouped by a caller-chosen cache key, and keeps page view counts
 * per puid in memory. cachePosts writes one row per post, with the serialized post in ALL_VALUES
 * and its puid in RESERVED1. Rows come back by key as a cursor that readPost decodes, or singly by
 * puid, and updatePost rewrites a post's stored bytes. Rows are deleted by exact key, by key
 * prefix or all at once. getInstance creates one shared instance that owns the database helper and
 * the count map.
 */
package com.oblalor.android.data.post;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostCache {

    public static final String CACHE_KEY_PREFIX_GENERIC = "generic_";
    public static final String CACHE_KEY_PREFIX_HOUSE_AGENT = "house_agent_";
    public static final String CACHE_KEY_PREFIX_COMPANY = "company_";
    public static final String CACHE_KEY_PREFIX_XIAOQU_POST = "xiaoqu_post_";
    public static final String CACHE_KEY_PREFIX_RELATED_POST = "related_post_";

    /**
     * Called after each accepted batch in cachePageViewCounts and handed the cache's own map, not
     * a copy.
     */
    public interface OnPageViewCountsChangedListener {
        void onChanged(HashMap<String, Integer> pageViewCounts);
    }

    public interface Columns {
        public static final String _ID = "_id";
        public static final String CACHE_KEY = "cache_key";
        public static final String ALL_VALUES = "all_values";
        public static final String RESERVED1 = "reserved1";
        public static final String RESERVED2 = "reserved2";
    }

    private static final String DATABASE_NAME = "PostCache.db";
    /**
     * Raising this makes onUpgrade drop and recreate the table, which discards every cached post.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String TABLE_NAME_POSTS = "posts";

    private static PostCache sInstance;

    private HashMap<String, Integer> mPageViewCounts;
    private OnPageViewCountsChangedListener mOnPageViewCountsChangedListener;
    private DatabaseHelper mDatabaseHelper;

    private PostCache() {
        mPageViewCounts = new HashMap<String, Integer>();
        mDatabaseHelper = new DatabaseHelper(GJApplication.getContext());
    }

    public static synchronized PostCache getInstance() {
        if (sInstance == null) {
            sInstance = new PostCache();
        }
        return sInstance;
    }

    /**
     * Inserts one row per post without a transaction. Rows are only appended, so caching the same
     * key twice leaves duplicate rows. A post with an empty puid gets NULL in RESERVED1, so it can
     * be reached only through its key. An exception for one post is swallowed and the loop goes
     * on, so a batch can be stored only in part.
     */
    public void cachePosts(String cacheKey, List<GJMessagePost> posts) {
        ContentValues cv = null;
        String puid = "";
        for (GJMessagePost post : posts) {
            try {
                cv = new ContentValues();
                cv.put(Columns.CACHE_KEY, cacheKey);
                cv.put(Columns.ALL_VALUES, Utils.serialize(post));
                puid = post.getPuid();
                if (!TextUtils.isEmpty(puid)) {
                    cv.put(Columns.RESERVED1, post.getPuid());
                }
                mDatabaseHelper.getWritableDatabase().insert(TABLE_NAME_POSTS,
                        Columns.CACHE_KEY, cv);
            } catch (Exception e) {
                // 单条写入失败时跳过
            }
        }
    }

    /**
     * Returns an open cursor that the caller must close, and the query sets no row order; decode
     * each row with readPost. String.valueOf turns a null key into the text "null", so rows stored
     * with a NULL key are never matched.
     */
    public Cursor getPostsByCacheKey(String cacheKey) {
        return mDatabaseHelper.getReadableDatabase().query(TABLE_NAME_POSTS, null,
                Columns.CACHE_KEY + "=?", new String[] { String.valueOf(cacheKey) }, null, null, null);
    }

    /**
     * 通过puid来获取这个post的数据类
     */
    public GJMessagePost getPostByPuid(String puid) {
        Cursor cursor = null;
        try {
            cursor = mDatabaseHelper.getReadableDatabase().query(TABLE_NAME_POSTS, null,
                    Columns.RESERVED1 + " = ?", new String[] { String.valueOf(puid) }, null, null, null);
            // Several rows can share a puid, since cachePosts only appends; the first row returned
            // is used. The cursor is closed on every path.
            if ((cursor != null) && cursor.moveToFirst()) {
                byte[] bb = cursor.getBlob(cursor
                        .getColumnIndex(Columns.ALL_VALUES));
                return (GJMessagePost) Utils.deserializeObject(bb);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 修改缓存中的数据，把设置了extraFieldUpdated字段的post重新序列化写入数据库
     */
    public int updatePost(GJMessagePost post) {
        // 判断传入的post对象是否有效
        int ret = 0;
        if (post == null || TextUtils.isEmpty(post.getPuid())) {
            return ret;
        }
        // Set before Utils.serialize runs so that the written value carries the flag.
        post.extraFieldUpdated = true;
        ContentValues cv = new ContentValues();
        cv.put(Columns.ALL_VALUES, Utils.serialize(post));
        // Rewrites every row with this puid, under any cache key, and returns how many rows
        // changed; the result is 0 when none match or the post has no puid.
        ret = mDatabaseHelper.getWritableDatabase().update(TABLE_NAME_POSTS, cv,
                Columns.RESERVED1 + " = ?", new String[] { post.getPuid() });
        return ret;
    }

    /**
     * Reads the row the cursor is on; the caller positions the cursor and closes it.
     */
    public static GJMessagePost readPost(Cursor postCursor) {
        byte[] bb = postCursor.getBlob(postCursor
                .getColumnIndex(Columns.ALL_VALUES));
        return (GJMessagePost) Utils.deserializeObject(bb);
    }

    /**
     * Pairs entries by index: puids [a, b] with counts [3, 5] map a to 3 and b to 5, replacing
     * older counts for those puids. Lists of different sizes store nothing and do not notify the
     * listener.
     */
    public void cachePageViewCounts(ArrayList<String> puids, ArrayList<Integer> counts) {
        if (puids.size() == counts.size()) {
            int length = puids.size();
            for (int i = 0; i < length; i++) {
                mPageViewCounts.put(puids.get(i), counts.get(i));
            }
            if (mOnPageViewCountsChangedListener != null) {
                mOnPageViewCountsChangedListener.onChanged(mPageViewCounts);
            }
        }
    }

    /**
     * 没有缓存浏览数时返回-1
     */
    public int getPageViewCount(String puidOfPost) {
        return mPageViewCounts.containsKey(puidOfPost) ? mPageViewCounts
                .get(puidOfPost) : -1;
    }

    public void deletePostByCacheKey(String cacheKey) {
        int count = mDatabaseHelper.getWritableDatabase().delete(TABLE_NAME_POSTS,
                Columns.CACHE_KEY + "=?", new String[] { String.valueOf(cacheKey) });
        DLog.d("common", "post delete count: " + count);
    }

    public void deletePostByType(String cacheKeyPrex) {
        // Deletes keys that begin with the prefix. Under SQLite LIKE an underscore matches any one
        // character and ASCII letters match in either case, so the prefix text is not compared
        // literally.
        int count = mDatabaseHelper.getWritableDatabase().delete(TABLE_NAME_POSTS,
                Columns.CACHE_KEY + " LIKE ?", new String[] { cacheKeyPrex + "%" });
        DLog.d("common", "post delete count: " + count);
    }

    public void deleteAllCachePost() {
        mDatabaseHelper.getWritableDatabase().delete(TABLE_NAME_POSTS, null, null);
    }

    public void setOnPageViewCountsChangedListener(
            OnPageViewCountsChangedListener l) {
        mOnPageViewCountsChangedListener = l;
    }

    private static void createListTable(SQLiteDatabase db) {
        StringBuilder createTableCmd = new StringBuilder();
        createTableCmd.append("CREATE TABLE ");
        createTableCmd.append(TABLE_NAME_POSTS).append("(");
        createTableCmd.append(Columns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        createTableCmd.append(Columns.CACHE_KEY).append(" TEXT, ");
        createTableCmd.append(Columns.RESERVED1).append(" TEXT, ");
        createTableCmd.append(Columns.RESERVED2).append(" TEXT, ");
        createTableCmd.append(Columns.ALL_VALUES).append(" BLOB");
        createTableCmd.append(");");
        db.execSQL(createTableCmd.toString());
    }

    /**
     * Opened with the application context. SQLiteOpenHelper creates the file and calls onCreate on
     * first database access, not at construction.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createListTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE " + TABLE_NAME_POSTS);
            onCreate(db);
        }

        @Override
        public synchronized void close() {
            super.close();
        }

        @Override
        public synchronized SQLiteDatabase getReadableDatabase() {
            return super.getReadableDatabase();
        }

        @Override
        public synchronized SQLiteDatabase getWritableDatabase() {
            return super.getWritableDatabase();
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

    }
}
