/*
 * Backs a post list with header views first, footer views last and posts between them. Posts come
 * from extraItems when it holds any, and otherwise from a PostCache cursor. getView asks the
 * subclass's PostItemRenderer to reuse or build each post row and bind it. getItem reports each
 * position to a PostPrefetchThread, which loads nearby posts from a second cursor on the same
 * cache key; getItem checks that cache before reading the adapter's cursor.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.oblalor.android.IdRes;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.lib.ui.FooterViewSupport;
import com.oblalor.android.rss.db.PostRecord;

import java.util.ArrayList;
import java.util.List;

public abstract class PostListAdapter extends CursorAdapter implements FooterViewSupport {
    protected ArrayList headerViews = new ArrayList();
    protected ArrayList footerViews = new ArrayList();
    Activity activity;

    private LayoutInflater inflater;
    private List extraItems = new ArrayList();// 附加的内容,优先于cursor的内容
    private PostPrefetchThread prefetchThread = new PostPrefetchThread(this);

    public PostListAdapter(Activity activity) {
        // There is no cursor at first; changeQuery supplies one. The true flag turns on
        // CursorAdapter's auto-requery.
        super(activity, null, true);
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // The prefetch thread starts here and runs until the activity finishes or is destroyed;
        // release() closes both cursors.
        prefetchThread.start();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    public void addExtraItems(List extItems) {
        // Appends at the end; while the list is non-empty, getCount counts these items instead of
        // cursor rows.
        extraItems.addAll(extraItems.size(), extItems);
    }

    public final void clearExtraItems() {
        extraItems.clear();
    }

    public final void clearPrefetchCache() {
        prefetchThread.clearCache();
    }

    public final void release() {
        clearExtraItems();
        prefetchThread.clearCache();
        prefetchThread.destroy();
        Cursor cursor = getCursor();
        if (cursor != null) {
            cursor.close();
        }
    }

    public final void addHeaderView(View v) {
        headerViews.add(v);
    }

    /**
     * The view becomes a footer; removeFooterView removes it again and reports whether it was
     * one.
     */
    @Override
    public final void addFooterView(View view) {
        footerViews.add(view);
    }

    @Override
    public final boolean removeFooterView(View view) {
        return footerViews.remove(view);
    }

    public final int getHeaderCount() {
        return headerViews.size();
    }

    /**
     * 某些Item有特殊排版
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * 除了帖子Item默认为0,其余的都为-2
     */
    @Override
    public int getItemViewType(int position) {
        // Example: 1 header, 1 footer and 10 posts give getCount 12; position 0 is the header, 11
        // is the footer, and 1 to 10 are posts.
        if ((position < headerViews.size()) || (position >= getCount() - footerViews.size())) {
            // 表示不回收,headerView和footerView都不回收
            return -2;
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        if ((position < headerViews.size()) || (position >= getCount() - footerViews.size())) {
            // Post rows use their adapter position as id, so ids shift when headers are added;
            // headers and footers report -1.
            return -1;
        } else {
            return position;
        }
    }

    /**
     * Empty because getView binds every row through a renderer and never uses CursorAdapter's
     * newView or bindView.
     */
    @Override
    public void bindView(View itemView, Context aContext, Cursor c) {
    }

    /**
     * Called for each row in getView, on a cache miss in getItem, and from the prefetch thread, so
     * it also runs off the UI thread.
     */
    protected abstract PostItemRenderer createItemRenderer(GJMessagePost pst);

    public Cursor changeQuery(String filter) {
        // Two cursors on one cache key: changeCursor closes the adapter's old cursor, and the
        // thread's setCursor closes its old cursor and clears its cache.
        Cursor cursor = PostCache.getInstance().getPostsByCacheKey(filter);
        changeCursor(cursor);
        prefetchThread.setCursor(PostCache.getInstance().getPostsByCacheKey(filter));
        return cursor;
    }

    public final void refresh() {
        // A cursor from changeQuery must already be set on both the adapter and the prefetch
        // thread.
        getCursor().requery();
        prefetchThread.refresh();
    }

    @Override
    public int getCount() {
        int count = headerViews.size() + footerViews.size();
        if (extraItems != null && extraItems.size() > 0) {
            count += extraItems.size();
        } else if (getCursor() != null) {
            count += getCursor().getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        if ((position < headerViews.size()) || (position >= getCount() - footerViews.size())) {
            return null;
        }

        Cursor cursor = getCursor();
        // With 2 headers, position 5 becomes post index 3.
        int dataPos = position - headerViews.size();
        Object post = null;
        // Reported before the lookup so that the polling prefetch thread centers its window on
        // this index.
        prefetchThread.setPosition(dataPos);
        if (extraItems != null && dataPos < extraItems.size()) {
            post = extraItems.get(dataPos);
        } else {
            // On a miss the post is read from the adapter's own cursor, and its renderer prefetch
            // runs on the calling thread.
            post = prefetchThread.getCachedPost(dataPos);
            if (post == null) {
                cursor.moveToPosition(dataPos);
                post = PostCache.readPost(cursor);
                if (post != null) {
                    createItemRenderer((GJMessagePost) post).prefetch((GJMessagePost) post);
                }
            }
        }
        return post;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < headerViews.size()) {
            return (View) headerViews.get(position);
        } else if (position >= getCount() - footerViews.size()) {
            // Footers are indexed from the first footer position, e.g. with getCount 12 and one
            // footer, position 11 is footer 0; convertView is ignored for headers and footers.
            return (View) footerViews.get(position - (getCount() - footerViews.size()));
        } else {
            Object item = getItem(position);
            if (item == null) {
                // When no post exists at this index, the recycled view, possibly null, is returned
                // unbound.
                return convertView;
            }

            GJMessagePost post = null;
            if (item instanceof GJMessagePost) {
                post = (GJMessagePost) item;
            } else if (item instanceof PostRecord) {
                post = ((PostRecord) item).getMessage();
            }

            PostItemRenderer renderer = createItemRenderer(post);
            if (!renderer.canReuseView(post, convertView)) {
                convertView = renderer.createView(post, parent, inflater);
            }

            // Only the last post row, right above the footers, has its lastItemView made visible
            // here.
            if (position == getCount() - footerViews.size() - 1) {
                View moreView = convertView.findViewById(IdRes.lastItemView);
                if (moreView != null) {
                    moreView.setVisibility(View.VISIBLE);
                }
            }
            renderer.bindView2(convertView, post);
            return convertView;
        }
    }

    // 在Android 3.0及以上关闭view的硬件加速，改用软件渲染
    public static void useSoftwareLayer(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
