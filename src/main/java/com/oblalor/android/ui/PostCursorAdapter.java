/*
 * Adapts posts to a list with header views first, then items, then footer views, all in one
 * position range. Items come from an in-memory buffer while it is non-empty, and otherwise from a
 * cursor set by updatePostCursor. Subclasses supply newView and bindView working on GJMessagePost.
 * A preload thread started in the constructor watches the last position requested by getItem. It
 * reads posts within a window around that position from its own cursor into a concurrent map,
 * which getItem checks before reading the cursor directly. The thread ends once the activity is
 * finishing or destroyed.
 */
package com.oblalor.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.rss.data.Post;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cursor单独使用不利于预取，封装各种数据以提高SQL预取能力。
 *
 */
abstract public class PostCursorAdapter extends CursorAdapter implements GJCustomListView.HeaderFooterSupport {
	/** List View类型为单条内容 */
	public static final int ITEM_VIEW_TYPE_NORMAL = 0;
	/** List View类型为头或尾 */
	public static final int ITEM_VIEW_TYPE_HEADER_OR_FOOTER = -2;

	/** header views */
	protected ArrayList<View> mHeaderViews = new ArrayList<View>();

	/** footer views */
	protected ArrayList<View> mFooterViews = new ArrayList<View>();

	// 数据缓冲（排队用）
	// 数据和cursor的关联性差，稍有不慎就会出问题
	private List mBuffer = new ArrayList();
	/** SQL预取 */
	private SqlitePreloader mSqlitePreloader;
	/**
	 * The preload loop checks this activity to decide when to stop.
	 */
	private Activity mActivity;
	private LayoutInflater mInflater;

	/**
	 * 将posts数据添加到buffer里
	 */
	public void addBufferedPosts(List posts) {
		// Appends after the existing buffered items, so order is kept across calls.
		mBuffer.addAll(mBuffer.size(), posts);
	}

	/**
	 * 清空buffer
	 */
	public void clearBuffer() {
		mBuffer.clear();
	}

	/**
	 * Starts with no cursor. The preload thread starts here and runs until the activity is
	 * finishing or destroyed.
	 */
	public PostCursorAdapter(Activity context) {
		// Starts without a cursor, so getCount returns only header and footer views until a buffer
		// or cursor is supplied.
		super(context, null);
		mSqlitePreloader = new SqlitePreloader();
		mActivity = context;
		mInflater = LayoutInflater.from(context);
		// The preload thread starts as soon as the adapter is constructed.
		mSqlitePreloader.start();
	}

	public void cleanCache() {
		mSqlitePreloader.clean();
	}

	@Override
	public void addHeaderView(View header) {
		mHeaderViews.add(header);
	}

	@Override
	public void addFooterView(View footer) {
		mFooterViews.add(footer);
	}

	@Override
	public boolean removeHeaderView(View header) {
		return mHeaderViews.remove(header);
	}

	@Override
	public boolean removeFooterView(View footer) {
		return mFooterViews.remove(footer);
	}

	public int getHeaderViewsCount() {
		return mHeaderViews.size();
	}

	public int getFooterViewsCount() {
		return mFooterViews.size();
	}

	@Override
	public int getViewTypeCount() {
		// Normal items use type 0 and header or footer views use -2.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		int type = ITEM_VIEW_TYPE_NORMAL;
		// Example: with 1 header, 1 footer and 10 items, getCount is 12. Positions 0 and 11 are
		// header or footer, and 1 to 10 are items.
		if (position < mHeaderViews.size() || position >= (getCount() - mFooterViews.size())) {
			type = ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
		}
		return type;
	}

	@Override
	public long getItemId(int position) {
		long id = position;
		// Item ids are the adapter positions, and header or footer positions get -1.
		if (position < mHeaderViews.size() || position >= (getCount() - mFooterViews.size())) {
			id = -1;
		}
		return id;
	}

	/**
	 * 抽象方法，将cursor和view绑定。注意：因为{@link PostCursorAdapter#bindView(View, Context, Cursor)}只能被继承才生效，抽象出新的方法，改参数
	 * 参考{@link PostCursorAdapter#bindView(View, Context, Cursor)}
	 * @param view 显示方式
	 * @param post cursor拿到的数据
	 */
	abstract protected void bindView(View view, GJMessagePost post);

	/**
	 * 抽象方法，新建View，和{@link PostCursorAdapter#newView(Context, Cursor, ViewGroup)}配合使用，方便扩展<br>
	 * 参考{@link PostCursorAdapter#newView(Context, Cursor, ViewGroup)}
	 * @param post post对象，可以以此定制不同View
	 * @param parent View的父界面，仅传给{@link LayoutInflater#inflate(int, ViewGroup, boolean)}的ViewGroup参数，不做其他用途。
	 * @param inflater LayoutInflate对象
	 * @return 一个新View
	 */
	abstract protected View newView(GJMessagePost post, ViewGroup parent, LayoutInflater inflater);

	/**
	 * 更新cursor。<br>
	 * 参考{@link CursorAdapter#changeCursor(Cursor)}
	 * @param postCacheKey postCache里的关键字
	 * @return 更新后的Cursor对象
	 */
	public Cursor updatePostCursor(String postCacheKey) {
		Cursor cursor = PostCache.getInstance().getPostsByCacheKey(postCacheKey);
		changeCursor(cursor);
		// The preloader receives a second lookup with the same key, and changing it clears the
		// preload cache.
		mSqlitePreloader.changeCursor(PostCache.getInstance().getPostsByCacheKey(postCacheKey));
		return cursor;
	}

	public void refreshCursor() {
		// Requires updatePostCursor to have set cursors first. After the requery the preload cache
		// is cleared so stale posts are not served.
		getCursor().requery();
		mSqlitePreloader.refreshCursor();
	}

	@Override
	public int getCount() {
		int headerFooterCount = mHeaderViews.size() + mFooterViews.size();
		// A non-empty buffer takes priority over the cursor. For example, 3 buffered posts, a
		// 50-row cursor and 1 header give 4.
		if (mBuffer != null && mBuffer.size() > 0) {
			return headerFooterCount + mBuffer.size();
		} else if (getCursor() != null) {
			return headerFooterCount + getCursor().getCount();
		} else {
			return headerFooterCount;
		}
	}

	@Override
	public Object getItem(int position) {
		Object rtn = null;
		// Header and footer positions return null. For items, the position minus the header count
		// is reported to the preloader, which recentres its window on it.
		if (position >= mHeaderViews.size() && position < getCount() - mFooterViews.size()) {
			int currPos = position - mHeaderViews.size();
			mSqlitePreloader.updatePosition(currPos);
			// Buffered entries are returned as they are, which may be Post or GJMessagePost
			// objects.
			if (mBuffer != null && currPos < mBuffer.size()) {
				rtn = mBuffer.get(currPos);
			} else {
				GJMessagePost post = mSqlitePreloader.getCachePost(currPos);
				if (post == null) {
					// On a cache miss the post is read here on the calling thread, using the
					// adapter's cursor rather than the preloader's.
					getCursor().moveToPosition(currPos);
					post = PostCache.readPost(getCursor());
				}
				rtn = post;
			}
		}
		return rtn;
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		if (position < mHeaderViews.size()) {
			v = mHeaderViews.get(position);
		} else if (position >= getCount() - mFooterViews.size()) {
			// footer
			v = mFooterViews.get(position - (getCount() - mFooterViews.size()));
		} else {
			GJMessagePost post = null;
			Object o = getItem(position);
			// A null item reuses convertView unbound, which may itself be null.
			if (o == null) {
				v = convertView;
			} else {
				if (o instanceof GJMessagePost) {
					post = (GJMessagePost) o;
				} else if (o instanceof Post) {
					// Post items are converted. Other types leave post null, which is still passed
					// to checkView and bindView.
					post = ((Post)o).getGJMessagePost();
				}
				// By default any non-null convertView is reused. Subclasses can override checkView
				// to reject views that cannot show this post.
				if (!checkView(post, convertView)) {
					// 当前view无法显示post信息，需要新建
					convertView = newView(post, parent, mInflater);
				}
				bindView(convertView, post); 
				v = convertView;
			}
		}
		return v;
	}

	/**
	 * 检查convertView是否可以重用 如果不可以重用，则新建->{@link #newView(GJMessagePost, ViewGroup, LayoutInflater)}
	 */
	protected boolean checkView(GJMessagePost post, View cView) {
		return cView != null;
	}

	/**
	 * getView never calls the cursor-based bindView or newView, so both stay empty.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	private class SqlitePreloader extends Thread {
		private int mPreloadCount;
		private static final int DEFAULT_PRELOAD_COUNT = 20;
		private int mNewestPos;
		/**
		 * The UI thread reads this map while the preload thread evicts and fills it, hence the
		 * concurrent map.
		 */
		private ConcurrentHashMap<Integer, GJMessagePost> mMemCache = new ConcurrentHashMap<Integer, GJMessagePost>(16, 0.75f, 32);
		private Cursor mCursor;

		public SqlitePreloader() {
			super(SqlitePreloader.class.getSimpleName());
			mPreloadCount = DEFAULT_PRELOAD_COUNT;
			// Devices with a memory class of 48 MB or less preload 5 rows on each side of the
			// position, others 20. For example, position 30 with 20 covers rows 10 to 50.
			if (((ActivityManager) GJApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() <= 48) {
				mPreloadCount = 5;
			} else {
				mPreloadCount = DEFAULT_PRELOAD_COUNT;
			}
		}

		public synchronized void changeCursor(Cursor c) {
			mCursor = c;
			clean();
		}

		public synchronized void refreshCursor() {
			mCursor.requery();
			clean();
		}

		/**
		 * This is a plain unsynchronized write. The run loop notices the change within about 10
		 * ms.
		 */
		public void updatePosition(int newestPos) {
			mNewestPos = newestPos;
		}

		public GJMessagePost getCachePost(int currPos) {
			return mMemCache.get(currPos);
		}

		@SuppressLint("NewApi")
		@Override
		public void run() {
			int pos = mNewestPos;
			// isDestroyed exists only from API 17, so older devices stop only when the activity is
			// finishing.
			while (!mActivity.isFinishing() && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
				synchronized (this) {
					// The loop polls every 10 ms and does work only when the requested position
					// has changed.
					if (pos == mNewestPos) {
						try {
							wait(10);
						} catch (InterruptedException e) {
						}
						continue;
					} else {
						pos = mNewestPos;
					}
				}
				synchronized (this) {
				if (mCursor != null) {
					// Entries outside pos±mPreloadCount are evicted. For example, with 5 and pos
					// 30 only keys 25 to 35 remain.
					for (Iterator<Integer> iterator = mMemCache.keySet().iterator(); iterator.hasNext();) {
						Integer posTmp = iterator.next();
						if(posTmp < (pos-mPreloadCount)) {
							iterator.remove();
						} else if(posTmp > (pos+mPreloadCount)) {
							iterator.remove();
						}
					}
					for (int i = pos - mPreloadCount; i <= pos + mPreloadCount; i++) {
						// Negative rows are skipped and moveToPosition fails past the end. Holding
						// the monitor makes changeCursor and refreshCursor wait until the fill
						// finishes.
						if (i>=0 && !mMemCache.containsKey(i) && mCursor.moveToPosition(i)) {
							GJMessagePost post = PostCache.readPost(mCursor);
							if (post != null) {
								// Subclass parsing runs here on the preload thread, so posts are
								// ready before getItem reads them.
								doExpensiveJobForPost(post);
								mMemCache.put(i, post);
							}
						}
					}
				}
				}
			}
			// Once the activity is finishing or destroyed the loop ends and the cache is released.
			clean();
		}

		/**
		 * Not synchronized, which relies on the concurrent map for reads racing with the clear.
		 */
		public void clean() {
			mMemCache.clear();
		}
	}

	/**
	 * 对{@link GJMessagePost} post对象做一些耗时操作，比如解析json等。
	 */
	protected void doExpensiveJobForPost(GJMessagePost post) {
	};

	/**
	 * 关闭显示器硬件加速（如果有）
	 */
	@SuppressLint("NewApi")
	public static void disableHardwareAccelerate(View view) {
		// setLayerType exists from Honeycomb (API 11), so older devices are left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

}
