/*
 * Static helpers that link the RSS subscription feature to RssProvider's broadcast-action,
 * subscriber and post tables. A subscriber is inserted only after it claims an unused
 * broadcast-action row, and that row is then marked used. Deleting the subscriber deletes its post
 * rows and marks the action free again. Fetched posts go through savePosts into post rows and
 * files under the private "rss" directory, and cleanPosts trims a subscriber's rows past the first
 * 100 before each insert. Other helpers decide which categories can be subscribed, test whether
 * now falls in a subscriber's time slot, and build the JSON search arguments and the three summary
 * strings for a subscription.
 */
package com.oblalor.android.rss.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.DataCore;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.data.datamodel.GJFilter;
import com.oblalor.android.data.datamodel.GJFilterVersion;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.FileUtil;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.request.SearchPostsByJson2Request;
import com.oblalor.android.rss.control.GetDataService;
import com.oblalor.android.rss.control.RssReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * All members are static, and the category cache is the only mutable state, so every caller shares
 * that one cached category list.
 */
public class RssDataHelper {

    public static final int mMaxPostCount = 100;

    // 订阅的大类id数组
    public static final int CATEGROY_ID_ARRAY[] = { 2, 3, 14, 7, 6, 1 };

    // 添加订阅的小类
    public static final int SMALL_CATEGROY_HOUSE_ARRAY[] = { 1, 5, 3, 10 };

    /**
     * Has 25 labels whose index is the hour. getTitlesString divides a slot in milliseconds by
     * 3,600,000 to pick one, so a slot of 28,800,000 ms gives "08:00"; index 24 ("24:00") labels
     * the end of the day.
     */
    public static final String[] TIME_FORMAT = { "00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00",
            "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00",
            "22:00", "23:00", "24:00" };

    /**
     * [方法描述] 判断大类id和小类id是否能够RSS
     */
    public static boolean canRSS(int majorCategroyId, int smallCategroyId) {
        // A linear scan where the major id must appear in CATEGROY_ID_ARRAY. For 7 the small id
        // must also be in the house list. Examples: canRSS(7, 5) is true, canRSS(7, 2) is false,
        // canRSS(3, anything) is true, canRSS(4, 1) is false.
        for (int i = 0; i < CATEGROY_ID_ARRAY.length; i++) {
            int categroy = CATEGROY_ID_ARRAY[i];
            if (categroy == majorCategroyId) {
                // 房产类只有部分小类可以订阅
                if (categroy == 7) {
                    for (int k = 0; k < SMALL_CATEGROY_HOUSE_ARRAY.length; k++) {
                        if (SMALL_CATEGROY_HOUSE_ARRAY[k] == smallCategroyId) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Filled once on the first successful load and reused after that. While the app's categories
     * are missing or empty it stays null, so the next call tries again.
     */
    private static Vector mRssCategoriesList;

    /**
     * [方法描述] <限定RSS的分类>
     * 
     * @param context
     * @return
     */
    public static Vector<GJCategroyVersion> getRssCategoryVersion(Context context) {
        // The list is built once and then returned as the same Vector on every later call; the
        // context argument plays no part in building it.
        if (mRssCategoriesList == null) {
            // 应用下载的大小类(AppDataCache)转为订阅所用的分类
            Vector nodes = AppDataCache.loadCategories();
            if (nodes != null) {
                Vector<GJCategroyVersion> mAllCategoriesList = new Vector<GJCategroyVersion>();
                for (Object o : nodes) {
                    CategoryNode node = (CategoryNode) o;
                    GJCategroyVersion category = new GJCategroyVersion(node.getId(), node.getName(), -1, node.getIndex());
                    // A node with null children is treated as having none, so it is still added,
                    // with an empty sub-category list.
                    for (Object c : node.getChildren() != null ? node.getChildren() : new Vector()) {
                        CategoryNode child = (CategoryNode) c;
                        category.addSubCatagroyVector(new GJCategroyVersion(child.getId(), child.getName(), node.getId(), child.getIndex()));
                    }
                    mAllCategoriesList.add(category);
                }
                // The order of CATEGROY_ID_ARRAY sets the order of the result, not the download
                // order. An id that is missing from the download is simply skipped.
                if (mAllCategoriesList != null && mAllCategoriesList.size() > 0) {
                    mRssCategoriesList = new Vector();
                    for (int i = 0; i < CATEGROY_ID_ARRAY.length; i++) {
                        if (CATEGROY_ID_ARRAY[i] != 7) {
                            GJCategroyVersion tempCategory = DataCore.getCategoryById(mAllCategoriesList,
                                    CATEGROY_ID_ARRAY[i]);
                            if (tempCategory != null) {
                                mRssCategoriesList.add(tempCategory);
                            }
                        } else {
                            // Category 7 keeps only the children whose ids are in
                            // SMALL_CATEGROY_HOUSE_ARRAY, in download order. If category 7 was not
                            // downloaded, nothing is added for it.
                            GJCategroyVersion tempCategory = DataCore.getCategoryById(mAllCategoriesList, 7);
                            Vector subCategory = null;
                            if (tempCategory != null) {
                                subCategory = new Vector();
                                Vector all = tempCategory.getSubCatagroyVector();
                                for (Object obj : all) {
                                    if (obj != null && obj instanceof GJCategroyVersion) {
                                        GJCategroyVersion temp = (GJCategroyVersion) obj;
                                        int catagroyId = temp.getCatagroyId();
                                        for (int k = 0; k < SMALL_CATEGROY_HOUSE_ARRAY.length; k++) {
                                            if (SMALL_CATEGROY_HOUSE_ARRAY[k] == catagroyId) {
                                                subCategory.add(temp);
                                                break;
                                            }
                                        }
                                    }
                                }
                                // This replaces the sub-category vector on the converted
                                // object, so the cached category 7 keeps only the allowed house
                                // sub-categories.
                                tempCategory.setSubCatagroyVector(subCategory);
                                mRssCategoriesList.add(tempCategory);
                            }
                        }
                    }
                }
            }
        }
        return mRssCategoriesList;
    }

    /**
     * [方法描述] 初始化广播数据
     * 
     * @param context
     */
    public static void initBroadcastAction(Context context) {
        // Seeds one row per RssReceiver.ACTIONS_RSS entry only when the lookup returns null. A
        // non-null list, even an empty one, leaves the table untouched. isUsed keeps
        // BroadcastAction's default.
        ArrayList<BroadcastAction> list = BroadcastActionTable.getBroadcastActions(context, null);
        if (list == null) {
            for (String rssAction : RssReceiver.ACTIONS_RSS) {
                BroadcastAction bca = new BroadcastAction();
                bca.action = rssAction;
                insertBroadcastAction(context, bca);
            }
        }
    }

    /**
     * [方法描述] 插入广播
     * 
     * @param context
     * @param broadcastAction
     * @return
     */
    public static Uri insertBroadcastAction(Context context, BroadcastAction broadcastAction) {
        Uri uri = null;
        if(broadcastAction != null) {
            String action = broadcastAction.action;
            // Inserts only when no row has this action yet, so repeated seeding never duplicates
            // an action. String.valueOf turns a null action into the text "null" for the query.
            // Returns null when the row exists, when the values are null, or when the insert
            // yields no Uri.
            Cursor cursor = RssProvider.getInstance().query(BroadcastActionTable.CONTENT_URI, new String[] { "_id" }, "action" + " = ?", new String[] { String.valueOf(action) }, null);
            // Reduces to: the cursor is null or has no rows.
            if (cursor == null || (cursor != null && (cursor.getCount() > 0)) == false) {
                ContentValues cv = BroadcastActionTable.buildContentValues(broadcastAction);
                if (cv != null) {
                    uri = RssProvider.getInstance().insert(BroadcastActionTable.CONTENT_URI, cv);
                }
            }
            if(cursor != null) {
                cursor.close();
            }
        }
        return uri;
    }

    /**
     * [方法描述] 更新广播状态
     * 
     * @param context
     * @param action
     * @param isUsed
     * @return
     */
    public static Uri updateBroadcastAction(Context context, String action, boolean isUsed) {
        if (TextUtils.isEmpty(action)) {
            return null;
        } else {
            BroadcastAction broadcastAction = new BroadcastAction();
            broadcastAction.action = action;
            broadcastAction.isUsed = isUsed;
            return updateBroadcastAction(context, broadcastAction);
        }
    }

    /**
     * [方法描述] 更新广播状态
     * 
     * @param context
     * @param broadcastAction
     * @return
     */
    public static Uri updateBroadcastAction(Context context, BroadcastAction broadcastAction) {
        Uri uri = null;
        if (broadcastAction != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("action");
            sb.append(" = ?");
            String[] selectionArgs = new String[] { String.valueOf(broadcastAction.action) };
            // Every row with this action is updated through its id-appended Uri, which also
            // carries the action selection. The Uri of the last row actually changed is returned.
            // When no row matches, it falls through to insert, so an action that has not been seen
            // before is created here.
            Cursor cursor = RssProvider.getInstance().query(BroadcastActionTable.CONTENT_URI, new String[] { "_id", "action" }, sb.toString(), selectionArgs, null);
            if (cursor != null && (cursor != null && (cursor.getCount() > 0))) {
                int _id = cursor.getColumnIndex("_id");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(_id);
                    ContentValues cv = BroadcastActionTable.buildContentValues(broadcastAction);
                    Uri itemUri = ContentUris.withAppendedId(BroadcastActionTable.CONTENT_URI, id);
                    int i = RssProvider.getInstance().update(itemUri, cv, sb.toString(), selectionArgs);
                    if (i > 0) {
                        uri = itemUri;
                    }
                    // The values are rebuilt on every pass, so clearing only discards this pass's
                    // copy.
                    cv.clear();
                    cursor.moveToNext();
                }
            } else {
                uri = insertBroadcastAction(context, broadcastAction);

            }
            if(cursor!=null){
                cursor.close();
            }
        }
        return uri;
    }

    /**
     * [方法描述] 插入或更新订阅广播
     * 
     * @param context
     * @param subscriber
     * @return
     */
    public static Uri insertOrUpdateSubscriber(Context context, Subscriber subscriber) {
        Uri uri = null;
        if (subscriber == null) {
            return uri;
        }
        // When no subscribers are stored, the new one goes straight to insertSubscriber and skips
        // both the duplicate check and the identifier lookup.
        Vector<Subscriber> mSubscribers = SubscriberTable.getSubscribers(context, null);
        if (mSubscribers == null || (mSubscribers != null && (mSubscribers.size() > 0)) == false) {
            return insertSubscriber(context,subscriber);
        }
        // 比较之前的广播条件和当前要设置的条件是否相同，如果相同，不添加
        String[] currentStrs = getTitlesString(subscriber);
        for (int i = 0; i < mSubscribers.size(); i++) {
            Subscriber s1 = mSubscribers.get(i);
            String[] temp = getTitlesString(s1);
            if (Arrays.equals(currentStrs, temp)) {
                return null;
            }
        }

        // Each row with this identifier is overwritten from the passed object, including its
        // broadcastAction as given. With no matching row, insertSubscriber claims a fresh action.
        String identifier = subscriber.identifier;
        Cursor cursor = RssProvider.getInstance().query(SubscriberTable.CONTENT_URI, new String[] { "_id" },
                "identifier" + " = ?", new String[] { String.valueOf(identifier) }, null);
        if (cursor != null && (cursor != null && (cursor.getCount() > 0))) {
            int _id = cursor.getColumnIndex("_id");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(_id);
                Uri itemUri = ContentUris.withAppendedId(SubscriberTable.CONTENT_URI, id);
                ContentValues cv = SubscriberTable.buildContentValues(subscriber);
                int i = RssProvider.getInstance().update(itemUri, cv, null, null);
                if (i > 0) {
                    uri = itemUri;
                }
                cursor.moveToNext();
            }
        } else {
            uri = insertSubscriber(context, subscriber);
        }
        if(cursor != null){
            cursor.close();
        }
        return uri;

    }

    /**
     * [方法描述] 启用或者关闭订阅
     * 
     * @param context
     * @param subscriber
     * @return
     */
    public static Uri startOrStopSubscriber(Context context, Subscriber subscriber) {
        Uri uri = null;
        if (subscriber == null) {
            return uri;
        }
        // Uses the same identifier-based update as insertOrUpdateSubscriber but never inserts and
        // skips the duplicate check. It returns null when the table is empty or no row matches.
        // The row gets whatever SubscriberTable.buildContentValues builds from the passed object,
        // so that object should carry the stored values and not just the on/off state.
        Vector<Subscriber> mSubscribers = SubscriberTable.getSubscribers(context, null);
        if (mSubscribers == null || (mSubscribers != null && (mSubscribers.size() > 0)) == false) {
            return uri;
        }
        String identifier = subscriber.identifier;
        Cursor cursor = RssProvider.getInstance().query(SubscriberTable.CONTENT_URI, new String[] { "_id" },
                "identifier" + " = ?", new String[] { String.valueOf(identifier) }, null);
        if (cursor != null && (cursor != null && (cursor.getCount() > 0))) {
            int _id = cursor.getColumnIndex("_id");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(_id);
                Uri itemUri = ContentUris.withAppendedId(SubscriberTable.CONTENT_URI, id);
                ContentValues cv = SubscriberTable.buildContentValues(subscriber);
                int i = RssProvider.getInstance().update(itemUri, cv, null, null);
                if (i > 0) {
                    uri = itemUri;
                }
                cursor.moveToNext();
            }
        }
        if(cursor!=null){
            cursor.close();
        }
        return uri;
    }

    /**
     * Needs a broadcast action that getBroadcastAction returns for false. Without one it returns
     * null and inserts nothing, so the number of subscribers is bounded by the seeded action rows.
     * The caller's subscriber object gets its broadcastAction set before the insert, and the
     * action is marked used only when the insert returns a Uri.
     */
    public static Uri insertSubscriber(Context context, Subscriber subscriber) {
        Uri uri = null;
        // 获取可以使用的广播
        BroadcastAction bc = BroadcastActionTable.getBroadcastAction(context, false);
        if (bc != null) {
            subscriber.broadcastAction = bc.action;
            ContentValues cv = SubscriberTable.buildContentValues(subscriber);
            uri = RssProvider.getInstance().insert(SubscriberTable.CONTENT_URI, cv);
            if (uri != null) {
                bc.isUsed = true;
                updateBroadcastAction(context, bc);
            }
        }
        return uri;
    }

    /**
     * [方法描述] 获取所有启用的订阅
     * 
     * @param context
     * @return
     */
    public static ArrayList<Subscriber> getAllOpenSubscribers(Context context) {
        // Returns null when no subscribers exist at all, but an empty list when subscribers exist
        // and none is turned on; callers must handle both cases.
        ArrayList<Subscriber> all = null;
        Vector<Subscriber> mSubscribers = SubscriberTable.getSubscribers(context, null);
        if (mSubscribers != null && mSubscribers.isEmpty() == false) {
            all = new ArrayList();
            for (Subscriber subscriber : mSubscribers) {
                if (subscriber.turnOn) {// 返回启用的订阅
                    all.add(subscriber);
                }
            }
        }
        return all;
    }

    /**
     * [方法描述] 删除订阅
     * 
     * @param context
     * @param subscriber
     * @return
     */
    public static boolean deleteSubscriber(Context context, Subscriber subscriber) {
        boolean deleteSuccess = false;
        if (subscriber == null) {
            return deleteSuccess;
        }
        String identifier = subscriber.identifier;
        String broadcastAction = subscriber.broadcastAction;

        // A row is deleted only when both identifier and broadcastAction match. If either differs,
        // nothing is removed and no cleanup runs. Post files on disk are not touched here;
        // romveSubscriberPost handles those.
        StringBuilder sb = new StringBuilder();
        sb.append("identifier");
        sb.append(" = ?");
        sb.append(" AND ");
        sb.append("broadcastAction");
        sb.append(" = ?");

        // 删除订阅
        int i = RssProvider.getInstance().delete(SubscriberTable.CONTENT_URI, sb.toString(),
                new String[] { String.valueOf(identifier), String.valueOf(broadcastAction) });
        if (i > 0) {
            deleteSuccess = true;

            // 删除该订阅下的信息
            deletePosts(context, subscriber.identifier);

            // 更新该广播状态
            // 未使用
            updateBroadcastAction(context, subscriber.broadcastAction, false);
        }
        return deleteSuccess;
    }

    /**
     * Returns how many posts were newly inserted. It writes nothing when the Uri is null, the list
     * is null or empty, or the subscriber is missing, has an empty identifier, or is turned off.
     */
    public static int savePosts(Context context, Uri subscriberUri, Vector<GJMessagePost> posts) {
        int addedCount = 0;
        if (subscriberUri == null || posts == null || posts.size() == 0) {
            return addedCount;
        }

        Subscriber subscriber = SubscriberTable.getSubscriber(context, subscriberUri);
        if (subscriber == null || TextUtils.isEmpty(subscriber.identifier) || !subscriber.turnOn) {
            return addedCount;
        }

        // 按倒序保存
        for (int i = posts.size() - 1; i >= 0; i--) {
            // Checked before every post. If the subscriber row vanished mid-save, its post rows
            // are deleted and the count so far is returned. Files already written are not removed.
            if (!SubscriberTable.exist(context, subscriberUri)) {
                // 如果该订阅源已不存在,直接退出并删除
                deletePosts(context, subscriber.identifier);
                return addedCount;
            }

            GJMessagePost post = posts.get(i);
            if (post != null) {
                // Posts without a "puid" value are skipped entirely.
                String postId = post.getValueByName("puid");
                if (postId != null && postId.length() > 0) {

                    // Each post is created as new, unread and without detail. savePost then
                    // decides, by its identifier lookup, whether a row is actually inserted.
                    Post p = new Post(postId, subscriber.identifier);
                    p.isNew = true;
                    p.isReaded = false;
                    p.isDetail = false;

                    boolean isNew = savePost(context, p);
                    if (isNew) {
                        addedCount++;
                    }

                    // 保存帖子到本地文件
                    post.saveToFile(context, "rss", subscriber.identifier, postId);
                }
            }
        }

        return addedCount;
    }

    /**
     * [方法描述] 本地不存在，则保存
     * 
     * @param context
     * @param post
     * @return true : onenew post false : not one new post
     */
    public static boolean savePost(Context context, Post post) {
        boolean isNew = false;
        if (post == null) {
            return isNew;
        }
        String identifier = post.identifier;
        // Any existing row with this identifier leaves the table unchanged and returns false.
        // Otherwise insertPost runs and true is returned, whatever Uri the insert produced.
        Cursor cursor = RssProvider.getInstance().query(PostTable.CONTENT_URI, new String[] { "_id", "identifier" },
                "identifier" + " = ?", new String[] { String.valueOf(identifier) }, null);
        if (cursor != null && (cursor != null && (cursor.getCount() > 0))) {
        } else {
            insertPost(context, post);
            isNew = true;
        }
        if(cursor!=null){
            cursor.close();
        }
        return isNew;
    }

    public static Uri insertPost(Context context, Post post) {
        Uri uri = null;
        if (post == null) {
            return uri;
        }
        // 在插入新帖子之前删掉旧的帖子
        cleanPosts(context, post.subscriber);

        String identifier = post.identifier;
        // Checked again here so a direct call to insertPost also never creates a second row for
        // the same identifier.
        Cursor cursor = RssProvider.getInstance().query(PostTable.CONTENT_URI, new String[] { "_id" },
                "identifier" + " = ?", new String[] { String.valueOf(identifier) }, null);
        if (cursor == null || (cursor != null && (cursor.getCount() > 0)) == false) {
            ContentValues cv = PostTable.buildContentValues(post);
            uri = RssProvider.getInstance().insert(PostTable.CONTENT_URI, cv);
        }
        if(cursor!=null){
            cursor.close();
        }
        return uri;
    }

    /**
     * [方法描述] 获取订阅的帖子
     * 
     * @param context
     * @param subscriber
     * @return
     */
    public static List<Post> getPosts(Context context, String subscriber, int flag) {
        if (TextUtils.isEmpty(subscriber)) {
            return null;
        }
        // The flag is passed to PostTable.createSortOrder to choose the ordering. An empty
        // subscriber gives null instead of a list.
        StringBuilder sb = PostTable.createSortOrder(flag);
        return PostTable.list(context, subscriber, sb.toString());
    }

    /**
     * [方法描述] 更新订阅的帖子
     * 
     * @param context
     * @param subscriber
     * @param isNew
     * @return
     */
    public static boolean updatePosts(Context context, String subscriber, boolean isNew) {
        boolean updateSuccess = false;
        if (TextUtils.isEmpty(subscriber)) {
            return updateSuccess;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("subscriber");
        sb.append(" = ?");
        ContentValues cv = new ContentValues();
        // Sets isNew on every post row of the subscriber. It returns false both when the update
        // fails and when the subscriber has no rows.
        cv.put("isNew", isNew ? 1 : 0);
        int i = RssProvider.getInstance().update(PostTable.CONTENT_URI, cv, sb.toString(), new String[] { subscriber });
        if (i > 0) {
            updateSuccess = true;
        }
        return updateSuccess;
    }

    public static Uri updatePost(Context context, Post post) {
        Uri uri = null;
        if (post == null) {
            return uri;
        }
        RssProvider rp = RssProvider.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append("identifier");
        sb.append(" = ?");
        String[] selectionArgs = new String[] { String.valueOf(post.identifier) };
        // Uses the same update-or-insert pattern as updateBroadcastAction, keyed on the post
        // identifier. The insert branch goes through insertPost, so it also triggers cleanPosts.
        Cursor cursor = rp.query(PostTable.CONTENT_URI, new String[] { "_id", "identifier" },
                sb.toString(), selectionArgs, null);
        if (cursor != null && (cursor != null && (cursor.getCount() > 0))) {
            int _id = cursor.getColumnIndex("_id");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(_id);
                ContentValues cv = PostTable.buildContentValues(post);
                Uri itemUri = ContentUris.withAppendedId(PostTable.CONTENT_URI, id);
                int i = rp.update(itemUri, cv, sb.toString(), selectionArgs);
                if (i > 0) {
                    uri = itemUri;
                }
                cv.clear();
                cursor.moveToNext();
            }
        } else {
            uri = insertPost(context, post);
        }
        if(cursor!=null){
            cursor.close();
        }
        return uri;
    }

    /**
     * [方法描述] 删除某个RSS下多余的帖子,只保留100条帖子
     * 
     * @param context
     * @param subscriber
     */
    public static void cleanPosts(Context context, String subscriber) {
        if (TextUtils.isEmpty(subscriber)) {
            return;
        }
        // Rows come back in the order that sort flag 1 gives, and every row from index 100 onward
        // is deleted, keeping the first 100 in that order. With 130 rows, indices 100–129 (30
        // posts) are removed.
        List<Post> list = PostTable.list(context, subscriber, PostTable.createSortOrder(1).toString());
        if (list != null && list.size() > 0 && list.size() > 100) {
            for (int i = 100; i < list.size(); i++) {
                Post post = list.get(i);

                boolean success = deletePost(context, post.identifier);

                // 成功，删除本地的文件
                if (success) {
                    // The file under rss/<subscriber>/<postID> is removed only when its row was
                    // actually deleted.
                    romvePostFromlocal(context, "rss", subscriber, post.postID);
                }
            }
        }
    }

    /**
     * [方法描述] 删除订阅的帖子
     * 
     * @param context
     * @param subscriber
     * @return
     */
    public static boolean deletePosts(Context context, String subscriber) {
        boolean isSuccess = false;
        if (TextUtils.isEmpty(subscriber)) {
            return isSuccess;
        }
        // Deletes only the database rows for the subscriber, not the files. It returns false when
        // there were none.
        int i = RssProvider.getInstance().delete(PostTable.CONTENT_URI, "subscriber" + " = ?",
                new String[] { subscriber });
        if (i > 0) {
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * [方法描述] 删除帖子
     * 
     * @param context
     * @param identifier
     * @return
     */
    public static boolean deletePost(Context context, String identifier) {
        boolean deleteSuccess = false;
        if (TextUtils.isEmpty(identifier)) {
            return deleteSuccess;
        }
        RssProvider rp = RssProvider.getInstance();
        int i = rp.delete(PostTable.CONTENT_URI, "identifier" + " = ?", new String[] { identifier });
        if (i > 0) {
            deleteSuccess = true;
        }
        return deleteSuccess;
    }

    /**
     * [方法描述] 删除所有的订阅下的帖子
     * 
     * @param context
     * @param second
     *            File.separator + second
     */
    public static void romveSubscriberPost(Context context, String first, String second) {
        // Context.getDir creates the private directory if it is missing. Any exception from
        // FileUtil while removing the subtree is swallowed, and the caller gets no result.
        File f = context.getDir(first, Context.MODE_PRIVATE);
        String filePath = f.getAbsolutePath() + File.separator + second;
        // 本地文件删除
        File mfile = new File(filePath);
        if (mfile.exists()) {
            try {
                FileUtil.remmoveFile(mfile.getPath());
            } catch (Exception e) {

            }
        }
    }

    /**
     * [方法描述] 具体删除某帖子
     * 
     * @param context
     * @param second
     *            File.separator + second
     * @param post
     */
    public static void romvePostFromlocal(Context context, String first, String second, String post) {
        File f = context.getDir(first, Context.MODE_PRIVATE);
        // The path is <dir>/<second>/<post>, matching the ("rss", subscriber identifier, postID)
        // arguments that cleanPosts passes. The delete result is ignored.
        String filePath = f.getAbsolutePath() + File.separator + second + File.separator + post;
        File mfile = new File(filePath);
        if (mfile.exists()) {
            mfile.delete();
        }
    }

    /**
     * [方法描述] <获取更新时间>
     * 
     * @param context
     * @param subscriber
     * @return
     */
    public static long getUpdateTime(Context context, Uri subscriber) {
        // Defaults to 3,600,000 ms (one hour) for a null Uri, a missing subscriber, or an
        // updateTime of -1.
        long duration = 60 * 60 * 1000;
        if (subscriber == null) {
            return duration;
        }
        Subscriber s = SubscriberTable.getSubscriber(context, subscriber);
        if (s != null && s.updateTime != -1) {
            duration = s.updateTime;
        }
        return duration;
    }

    /**
     * [方法描述] 判断是否需要获取数据
     * 
     * @param mStartTimeSlot
     * @param mEndTimeSlot
     * @return
     */
    public static boolean isNeedGetData(long mStartTimeSlot, long mEndTimeSlot) {
        boolean isNeed = false;
        // Slots are milliseconds since local midnight, and equal start and end mean all day, which
        // includes 0 and 0.
        if (mStartTimeSlot == mEndTimeSlot) {
            return true;
        }
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        long zeroTime = mCalendar.getTimeInMillis();
        long currentTime = System.currentTimeMillis();
        // An end of 0 is read as 86,400,000 (midnight at the end of the day), so a slot from 8 h
        // to 0 covers 08:00 through 24:00.
        if (mEndTimeSlot == 0) {
            mEndTimeSlot = 24 * 60 * 60 * 1000L;
        }
        long interval = currentTime - zeroTime;
        // 判断时间段
        if (mStartTimeSlot < mEndTimeSlot) {
            isNeed = interval >= mStartTimeSlot && interval <= mEndTimeSlot;
        } else {
            isNeed = interval >= mStartTimeSlot || interval <= mEndTimeSlot;
        }
        return isNeed;
    }

    /**
     * [方法描述] 获取搜索参数
     * 
     * @param context
     * @param data
     * @return
     */
    public static String getFilterCondition(Context context, GetDataService.RssIntentData data) {
        String search_condition = null;
        if (data != null && data.uri != null) {
            // identifier
            Subscriber subscriber = SubscriberTable.getSubscriber(context, data.uri);
            if (subscriber == null) {
                return search_condition;
            }
            // A type of 0 is passed on as a refresh and asks for a page of 10; any other type asks
            // for 50. Returns null when data, its Uri, or the subscriber is missing.
            search_condition = getRssJsonArgs(subscriber, data.type == 0);
        }
        return search_condition;
    }

    /**
     * [方法描述] 获取Rss筛选条件
     * 
     * @param subscriber
     * @return
     */
    public static String getRssJsonArgs(Subscriber subscriber, boolean isRefresh) {
        SearchPostsByJson2Request mSearchPostsByJson2Request = new SearchPostsByJson2Request();
        mSearchPostsByJson2Request.categoryId = subscriber.categoryID;
        mSearchPostsByJson2Request.subCategoryId = subscriber.majorCategoryID;
        // 筛选条件
        mSearchPostsByJson2Request.appliedFilters = (HashMap<String, FilterOption2>) Utils.deserializeObject(subscriber.content);
        mSearchPostsByJson2Request.keyword = subscriber.keyword;
        
        mSearchPostsByJson2Request.pageSize = isRefresh ? 10 : 50;
        
        return mSearchPostsByJson2Request.getJsonArgs();
    }

    /** 旧筛选页选中的值转为订阅内容(字段名 → 选项)，所选街道记为street_id */
    public static HashMap<String, FilterOption2> getAppliedFilters(GJFilterVersion selected) {
        // Each filter with a current value becomes an entry keyed by its field name. Any sub-value
        // is stored under "street_id", so when several filters have one, the last filter in
        // iteration order wins.
        HashMap<String, FilterOption2> applied = new HashMap<String, FilterOption2>();
        for (GJFilter f : selected.getFilters()) {
            if (f.getCurValue() != null) {
                applied.put(f.getFieldName(), new FilterOption2(f.getCurValue().getName(), f.getCurValue().getValue(), f.getFieldName()));
            }
            if (f.getCurSubValue() != null) {
                applied.put("street_id", new FilterOption2(f.getCurSubValue().getName(), f.getCurSubValue().getValue(), "street_id"));
            }
        }
        return applied;
    }

    /**
     * [方法描述] 最外层的三个条目
     * 
     * @param subscriber
     */
    public static String[] getTitlesString(Subscriber subscriber) {
        // All three entries start as "". Entry 0 is the city plus " - " and the major category.
        // Entry 1 joins district, street, filter names and keyword with "_". Entry 2 gives the
        // time window and reminder interval. insertOrUpdateSubscriber compares these arrays to
        // detect duplicates, so a change here changes what counts as the same subscription.
        String[] titles = new String[3];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = "";
        }
        if (subscriber != null) {
            // 城市和大类
            titles[0] = subscriber.cityName;
            String majorCategroy = subscriber.majorCategoryName;
            if (majorCategroy != null && majorCategroy.length() > 0) {
                titles[0] = titles[0] + " - " + majorCategroy;
            }

            String shortTitle = "";
            // District "A" with street "B" gives "A_B", and a street alone gives "_B".
            shortTitle = TextUtils.isEmpty(subscriber.districtName) ? "" : subscriber.districtName;
            shortTitle += TextUtils.isEmpty(subscriber.streetName) ? "" : "_" + subscriber.streetName;
            // 获取筛选条件和关键字条件
            HashMap<String, FilterOption2> mAppliedFilters = (HashMap<String, FilterOption2>) Utils.deserializeObject(subscriber.content);
            if (mAppliedFilters != null) {
                Set<String> keys = mAppliedFilters.keySet();
                for (Iterator<String> i = keys.iterator(); i.hasNext();) {
                    String key = i.next();
                    // District and street keys are skipped because they are already in the title.
                    // Options with an empty name or the value "-1" are skipped too.
                    if (key == null || key.equals("district_id") || key.equals("street_id")) {
                        continue;
                    }
                    FilterOption2 item = mAppliedFilters.get(key);
                    if (item == null || item.name == null || item.name.length() <= 0 || item.value == null || item.value.equals("-1")) {
                        continue;
                    }
                    if (shortTitle != null && shortTitle.length() > 0) {
                        shortTitle = shortTitle + "_" + item.name;
                    } else {
                        shortTitle = item.name;
                    }
                }
                // 关键字
                String small = subscriber.keyword;
                if (small != null && small.trim().length() > 0) {
                    if (shortTitle != null && shortTitle.length() > 0) {
                        shortTitle = shortTitle + "_" + small;
                    } else {
                        shortTitle = small;
                    }
                }
                titles[1] = shortTitle;
            }

            // 通知时间
            if (subscriber.startTimeSlot == 0 && subscriber.endTimeSlot == 0) {
                titles[2] = TIME_FORMAT[0] + " - " + TIME_FORMAT[TIME_FORMAT.length - 1] + "  " + "每隔" + getIntervalTime(subscriber.updateTime) + "提醒";

            } else {
                titles[2] = new StringBuilder().append(TIME_FORMAT[(int) (subscriber.startTimeSlot / (1000 * 60 * 60))])
                        .append(" - ").append(TIME_FORMAT[(int) (subscriber.endTimeSlot / (1000 * 60 * 60))]).append("  ")
                        .append("每隔" + getIntervalTime(subscriber.updateTime)).append("提醒").toString();

            }
        }
        return titles;
    }

    /**
     * One hour or more shows whole hours rounded down, so 90 minutes gives "1小时". Shorter
     * intervals show minutes, so 45 minutes gives "45分钟".
     */
    private static String getIntervalTime(long time) {
        String intervalTime = "";
        if ((int) (time / (1000 * 60 * 60)) > 0) {
            intervalTime = ((int) (time / (1000 * 60 * 60))) + "小时";
        } else {
            intervalTime = (time / (60 * 1000)) + "分钟";
        }
        return intervalTime;
    }

    public static int getSubscriberUnreadCount() {
        // Counts distinct subscribers that have at least one post with isNew = 1, not the number
        // of unread posts. The query goes straight to the database instead of through the
        // provider's query.
        String sqls = "SELECT " + "count(*) FROM (SELECT DISTINCT " + "subscriber" + " FROM " + "post" + " WHERE " + "isNew" + "=" + 1 + ")";

        Cursor c = RssProvider.getInstance().getDatabaseHelper().getReadableDatabase().rawQuery(sqls, null);
        int count = 0;
        if (c.moveToFirst()) {
            count = c.getInt(0);
        }
        c.close();
        return count;
    }

    public static boolean updateSubscriberIntervalTime(String identifier, long intervalTime) {
        try {
            // The interval is formatted into the SQL as a number and the identifier is bound as an
            // argument. Any exception is logged and returns false. True does not show that a row
            // matched.
            String sql = String.format("UPDATE %s SET %s=%d WHERE %s=?", "subscriber", "updateTime", intervalTime, "identifier");

            RssProvider.getInstance().getDatabaseHelper().getWritableDatabase().execSQL(sql, new Object[] { identifier });
        } catch (Exception e) {
            DLog.e("RssDataHelper", e);
            return false;
        }
        return true;
    }
}
