/*
 * Shows job or resume posts as list rows, with header views before them and footer views after
 * them. While the in-memory buffer holds posts, it supplies all rows. Otherwise each row is read
 * from the cursor through PostCache and cached by row index, in an LruCache on roomy Android 3.0+
 * devices or in a map of soft references elsewhere. getView serves headers and footers directly,
 * takes row views from a pool that prepareItemViews builds, and binds them with the layout chosen
 * by the category id. Set the category before prepareItemViews, and call prepareItemViews before
 * the list asks for views. The delete icon on each job row carries its position in its tag, and
 * onClick forwards that position to the collect activity.
 */
package com.oblalor.android.jobs.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.R;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.jobs.control.JobsCollectActivity;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.rss.data.Post;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class JobsPostListCursorAdapter extends CursorAdapter implements View.OnClickListener {
	

	public static final int STYLE_DEFAULT = 0;
	public static final int STYLE_PRICE_BLUE = 1; 
	private int mStyle = STYLE_DEFAULT;
	private Context mContext;
	
	private LayoutInflater mInflater;
	private boolean mResourceInited;
	
	private boolean mIsShowLocation = false;
	private boolean mIsShowUnReadMark = true;
	private boolean mShowImageThumb = false;
	
	/** 加载中小图标 */
	private Bitmap mLoadingBitmap;
	/** 未加载成功小图标 */
	private Bitmap mFailedBitmap;
	/** 无小图标 */
	private Bitmap mNoImageBitmap;
	private int mYanImageWidth;
	/** 维护view工作部分的缓冲池，当用户继续上下滑动时可以复用view */
	private ArrayList<RecycleView> mRecycleViews;
	
    /**
     * Headers take positions 0 to n-1 and footers take the last positions. Data rows fall between
     * them, so every position test below subtracts these sizes.
     */
    protected ArrayList<View> mHeaderViews = new ArrayList<View>();
    protected ArrayList<View> mFooterViews = new ArrayList<View>();
	/**
	 * While this list is non-empty it replaces the cursor as the source of data rows. Its elements
	 * may be GJMessagePost or Post; getView accepts both.
	 */
	private List mBuffer = new ArrayList();
	public static final int ITEM_VIEW_TYPE_NORMAL = 0;
	public static final int ITEM_VIEW_TYPE_HEADER_OR_FOOTER = -2;
	
	private Handler mHandler;
	/** 是否暂停延迟加载图片 */
	private boolean mBlockLazyLoadImage;
	
	/** 未使用LruCache时使用的缓存 */
	private HashMap<Integer, SoftReference<GJMessagePost>> mWeakCache = new HashMap<Integer, SoftReference<GJMessagePost>>();
	/** 内存充足的Android 3.0以上主机使用的缓存 */
	private LruCache<Integer, GJMessagePost> mLruCache;
	
	private ColorStateList mBlueWhite;
	private ColorStateList mBlackWhite;
	private ColorStateList mGrayWhite;
	
	/**
	 * 职位收藏列表
	 */
	private JobsCollectActivity jobsCollectActivity;



	/**
	 * 工作数据类型｛2：全部，11：急招，8：推荐｝
	 */
	private int mCategoryId = 2;

	/**
	 * 是否显示工作地点为地图点,键值为FALSE时显示区域.
	 */
	private boolean isLocation = false;

	
	/**
	 * The Handler is bound to the constructing thread, which must have a Looper. It is later used
	 * to run the second refresh in addBufferedPosts.
	 */
	public JobsPostListCursorAdapter(Context context, Cursor c, int style) {
		super(context, c);
		mStyle = style;
		mContext = context;
		mHandler = new Handler();
		
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		int memClass = am.getMemoryClass();
		// LruCache's default sizeOf counts entries, so the limit is a number of posts that scales
		// with the heap class. A memory class of 96 gives 96*200/96 = 200 posts, and 72 gives 150.
		// Below 72, or before Honeycomb, mLruCache stays null and getItem falls back to the
		// soft-reference map.
		if (memClass >= 72 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			int kSize = memClass * 200 / 96;
			mLruCache = new LruCache<Integer, GJMessagePost>(kSize);
		}
	}

	/**
	 * Keeping the activity switches the adapter into collect mode. Read posts are no longer
	 * greyed, and delete-icon clicks reach ask2DelMsg. With the other constructor this reference
	 * stays null.
	 */
	public JobsPostListCursorAdapter(JobsCollectActivity context,Cursor c,int style) {
		super(context,c);
		mStyle=style;
		mContext = context;
		jobsCollectActivity=context;
		mHandler= new Handler();

		ActivityManager am = (ActivityManager) jobsCollectActivity.getSystemService(Context.ACTIVITY_SERVICE);
		int memClass = am.getMemoryClass();
		if (memClass >= 72 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			int kSize = memClass * 200 / 96;
			mLruCache = new LruCache<Integer, GJMessagePost>(kSize);
		}
	}
	
	/**
	 * 设置工作数据类型 .
	 * 
	 * @param categoryId
	 */
	public void setCategoryId(int categoryId) {
		mCategoryId = categoryId;
	}

	/**
	 * 设置是否显示工作地点为地图点,键值为FALSE时显示区域.
	 * 
	 * @param isLocation
	 */
	public void setLocation(boolean isLocation) {
		this.isLocation = isLocation;
	}
	
	/**
	 * Inflates ten rows ahead of time with the current category's layout, so the first screen of
	 * getView calls skips inflation. Each pooled view is handed out at most once, because nothing
	 * shown here sets used back to false. After ten rows, getView inflates new views.
	 */
	public void prepareItemViews() {
		initResource();
		mRecycleViews = new ArrayList<RecycleView>();
		for (int i = 0; i < 10; i++) {
			View itemView = newView(mContext, null, 0);
			RecycleView rv = new RecycleView();
			rv.itemView = itemView;
			mRecycleViews.add(rv);
		}
	}
	
	/**
	 * The flag makes repeated calls cheap. This must run before any newView call, because newView
	 * depends on mInflater, which is only assigned here.
	 */
	public void initResource() {
		if (!mResourceInited) {
			mInflater = LayoutInflater.from(mContext);
			mLoadingBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.post_list_thumb_loading);
			mNoImageBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.post_list_noimg);
			mFailedBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.post_list_failed);

		    mBlueWhite = mContext.getResources().getColorStateList(R.color.text_color_blue_turn_white);
		    mBlackWhite = mContext.getResources().getColorStateList(R.color.text_color_black_turn_white);
		    mGrayWhite = mContext.getResources().getColorStateList(R.color.text_color_gray_turn_white);		
			mResourceInited = true;
		}
	}
	
	/**
     * 在已经读首屏数据的情况下，又读到了其他数据，先放到buffer里
     * 
     * @param posts
     */
    public void addBufferedPosts(List posts) {
		// The new posts are appended after the existing ones, so the order stays stable across
		// batches.
		mBuffer.addAll(mBuffer.size(), posts);

		// The list is refreshed twice. The first refresh runs with the lazy-image block set. The
		// posted Runnable clears the flag and refreshes again on a later pass of the message loop,
		// after the current layout work is done.
		mBlockLazyLoadImage = true;
		notifyDataSetChanged();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mBlockLazyLoadImage = false;
				notifyDataSetChanged();
			}
		});
    }

    /**
     * Clearing the buffer makes getCount and getItem go back to the cursor.
     */
    public void clearBuffer() {
    	mBuffer.clear();
    }
    
    /**
     * Cached posts are keyed by row index, not by post identity, so they become stale once the
     * cursor's contents change. This call drops both kinds of cache.
     */
    public void clearCache() {
		mWeakCache.clear();
		if (mLruCache != null) {
			mLruCache.evictAll();
		}
	}

	@Override
	public int getCount() {
		int extraCount = mHeaderViews.size() + mFooterViews.size();
    	// The buffer and the cursor are never combined. For example, 1 header, 2 footers and 20
    	// buffered posts give 23 even if the cursor has more rows. With an empty buffer, the
    	// cursor count is used instead.
    	return mBuffer.size() > 0 ? mBuffer.size() + extraCount : getCursor().getCount() + extraCount;
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		// Header and footer positions fail this range test and return null.
		if (position >= mHeaderViews.size() && position < getCount() - mFooterViews.size()) {
			// 如果不是头和尾
			// 要获取真正的index
			int realIndex = position - mHeaderViews.size();
			// While the buffer is non-empty, getCount limits realIndex to below the buffer size.
			// The cursor branch is therefore reached only when the buffer is empty.
			if (realIndex < mBuffer.size()) {
				object = mBuffer.get(realIndex);
			} else {
				GJMessagePost tmpPost = null;
				if (mLruCache != null) {
					tmpPost = mLruCache.get(realIndex);
				} else {
					// A cleared soft reference means the garbage collector reclaimed the post. In
					// that case the entry is removed and the post is read again from the cursor
					// below.
					SoftReference<GJMessagePost> sf = mWeakCache.get(realIndex);
					if (sf != null) {
						tmpPost = sf.get();
						if (tmpPost == null) {
							// gc掉了，把它删除
							mWeakCache.remove(realIndex);
						}
					}
				}

				if (tmpPost == null) {
					Cursor cursor = getCursor();
					// Moving the shared cursor changes its current row for any other reader.
					// readPost then parses whichever row the cursor is on. Only non-null results
					// are cached, so a failed read is retried on the next call.
					cursor.moveToPosition(realIndex);
					tmpPost = PostCache.readPost(cursor);
					if (tmpPost != null) {
						if (mLruCache != null) {
							mLruCache.put(realIndex, tmpPost);
						} else {
							mWeakCache.put(realIndex, new SoftReference<GJMessagePost>(tmpPost));
						}
					}
				}
				
				object = tmpPost;
			}
		}
		
		return object;
	}

	@Override
	public long getItemId(int position) {
		// Data rows use their list position as the id, headers included in the count, not their
		// cursor index. Headers and footers get -1.
		return position >= mHeaderViews.size() && position < getCount() - mFooterViews.size() ? position : -1;
	}	
	
	 @Override
	public int getViewTypeCount() {
		// Two types are reported, but headers and footers use a negative type. The list's recycler
		// only keeps views with non-negative types, so it never passes a header or footer back as
		// convertView.
		return 2;
	 }
	 
	 @Override
	public int getItemViewType(int position) {
		return position >= mHeaderViews.size()&& position < getCount() - mFooterViews.size() 
				? ITEM_VIEW_TYPE_NORMAL : ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		// Position examples: with 1 header and getCount 23 including 2 footers, position 0 is the
		// header. Position 22 maps to footer 22 - (23 - 2) = 1.
		if (position < mHeaderViews.size()) {
			// 如果是头
			return mHeaderViews.get(position);
		} else if (position >= getCount() - mFooterViews.size()) {
			// 如果是尾
			return mFooterViews.get(position - (getCount() - mFooterViews.size()));
		}

		GJMessagePost tmpPost = null;
		
		Object o = getItem(position);
        // When no post can be produced, the given convertView is returned unchanged, or an unbound
        // row when there is none, since the list cannot show a null view.
        if (o == null) {
	       	return convertView != null ? convertView : newView(mContext, parent, position);
        }
        
       	// A buffered Post is unwrapped into its GJMessagePost, so bindView always receives the
       	// same type.
       	if (o instanceof GJMessagePost) {
       		tmpPost = (GJMessagePost)o;
       	} else if (o instanceof Post) {
       		tmpPost = ((Post) o).getGJMessagePost();
       	}
       
        View v = null;
       	if (convertView == null) {
       		// Takes the first unused pooled view. mRecycleViews is null until prepareItemViews
       		// runs, so the loop requires that call to have been made.
       		for (RecycleView rv : mRecycleViews) {
       			if (!rv.used) {
       				rv.used = true;
       				v = rv.itemView;
       				break;
       			}
       		}
       		if (v == null) {
       			v = newView(mContext, parent, position);
       		}
       	} else {
       		v = convertView;
       	}
       	
       	bindView(v, mContext, tmpPost);
       	// Pool and recycled views were made for another position, so the delete icon is given
       	// this row's position on every bind.
       	ImageView deleteView = ((ViewHolder) v.getTag()).jobsDeteleImageView;
       	// Resume rows never assign the delete icon, so it is null for them and the tag update is
       	// skipped.
       	if (deleteView != null) {
       		deleteView.setTag("" + position);
       	}
		
       	return v;
	}
 
	/**
	 * Categories 2 and 3 inflate the job layout, and 11 and 8 inflate the resume layout. Any other
	 * id returns null, and getView then fails when it reads the view's tag. The position stored on
	 * the delete icon here is overwritten on every bind in getView.
	 */
	private View newView(final Context context, final ViewGroup parent,int position) {
		View currentView = null;
		
		//根据categoryId判断加载相应布局
    	if (mCategoryId == 2 || mCategoryId == 3) { 
			currentView = mInflater.inflate(R.layout.jobs_item_post_list, parent, false);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.jobsTitleTextView = (TextView)currentView.findViewById(R.id.item_title_text_view);
			viewHolder.jobsZhongjieImageView = (ImageView)currentView.findViewById(R.id.item_zhong_jie_image_view);
			viewHolder.jobsDingImageView = (ImageView)currentView.findViewById(R.id.item_ding_image_view);
			viewHolder.jobsTimeTextView = (TextView)currentView.findViewById(R.id.item_time_text_view);
			viewHolder.jobsNearImageView = (ImageView)currentView.findViewById(R.id.item_near_image_view);
			viewHolder.jobsAreaTextView = (TextView)currentView.findViewById(R.id.item_area_text_view);
			viewHolder.jobsPriceTextView = (TextView)currentView.findViewById(R.id.item_wage_text_view);
			viewHolder.jobsNeedNumTextView = (TextView)currentView.findViewById(R.id.item_need_num);
			viewHolder.jobsWorkYearsTextView = (TextView)currentView.findViewById(R.id.item_work_years);
			viewHolder.jobsDegreeTextView = (TextView)currentView.findViewById(R.id.item_degree);
			viewHolder.jobsCompanyNameTextView = (TextView)currentView.findViewById(R.id.item_company_name);
			viewHolder.jobsYanImageView = (ImageView)currentView.findViewById(R.id.item_validate_image_view);
			viewHolder.jobsStarRatingBar = (RatingBar)currentView.findViewById(R.id.item_star);
			viewHolder.jobsDeteleImageView = (ImageView)currentView.findViewById(R.id.detele_image_view);
			// The tag stores the position as a String because onClick reads it back as a String
			// and parses it.
			viewHolder.jobsDeteleImageView.setTag(""+position);
			viewHolder.jobsDeteleImageView.setOnClickListener(this);
			
			currentView.setTag(viewHolder);
    	} else if (mCategoryId == 11 || mCategoryId == 8) { 
    		currentView = mInflater.inflate(R.layout.resume_item_post_list, parent, false);
    		ViewHolder viewHolder = new ViewHolder();
    		viewHolder.resumeTitleTextView = (TextView)currentView.findViewById(R.id.item_title_text_view);
    		viewHolder.resumeDingImageView = (ImageView)currentView.findViewById(R.id.item_ding_image_view);
    		viewHolder.resumeNameTextView = (TextView)currentView.findViewById(R.id.item_name_text_view);
    		viewHolder.resumeSexTextView = (TextView)currentView.findViewById(R.id.item_sex_text_view);
    		viewHolder.resumeAgeTextView = (TextView)currentView.findViewById(R.id.item_age_text_view);
    		viewHolder.resumeWorkYearsTextView = (TextView)currentView.findViewById(R.id.item_work_years_text_view);
    		viewHolder.resumePriceTextView = (TextView)currentView.findViewById(R.id.item_wage_text_view);
    		viewHolder.resumeDateTextView = (TextView)currentView.findViewById(R.id.item_date_name);
    		viewHolder.resumeAreaTextView = (TextView)currentView.findViewById(R.id.item_area_name);
    		viewHolder.resumeIndicatorImageView = (ImageView)currentView.findViewById(R.id.image_indicator);
    		// Both layouts use the same id for the near icon, so the job field holds it for resume
    		// rows too.
    		viewHolder.jobsNearImageView = (ImageView)currentView.findViewById(R.id.item_near_image_view);
    		
    		
    		currentView.setTag(viewHolder);
    	}
		
		return currentView;
	}

    /**
     * 绑定视图,显示数据源中的内容
     */
    public void bindView(View view, Context context, GJMessagePost post) {
		// The branches mirror those in newView. The view passed in must have been inflated under
		// the same category, or the ViewHolder fields this branch reads are null.
		if (mCategoryId == 2 || mCategoryId == 3) { 
			// 绑定职位标题
			ViewHolder mViewHolder = (ViewHolder)view.getTag();
			
			ColorStateList color;
			// 已读且不在收藏列表中时显示为灰色
			if (post.getValueByName("id") != null	&& DataCore.isPostRead(post.getPuid()) && jobsCollectActivity == null) {			
			    color = mContext.getResources().getColorStateList(R.color.text_color_gray_turn_white);
			    mViewHolder.jobsTitleTextView.setTextColor(color);
			    mViewHolder.jobsTimeTextView.setTextColor(color);
			    mViewHolder.jobsAreaTextView.setTextColor(color);
			    mViewHolder.jobsPriceTextView.setTextColor(color);
			} else {
			    color = mContext.getResources().getColorStateList(R.color.text_color_black_turn_white);
			    mViewHolder.jobsTitleTextView.setTextColor(color);
			    color = mContext.getResources().getColorStateList(R.color.text_color_orange_turn_white);
			    mViewHolder.jobsPriceTextView.setTextColor(color);
			}
			
			String temp_str = null;
			temp_str = post.getValueByName("title");
			
			// Empty text, or the literal text "null" stored in the post, counts as missing. For
			// the title, the view is then left unchanged.
			if (temp_str != null && temp_str.length() > 0 && !temp_str.equals("null")) {
				mViewHolder.jobsTitleTextView.setText(temp_str);
			}
			
			// 绑定直接标签
			int zhiJie = Utils.getZhiJie(post.getNameValues());
			if (zhiJie == 1) {
				mViewHolder.jobsZhongjieImageView.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.jobsZhongjieImageView.setVisibility(View.GONE);
			}
			
			// 绑定置顶标签
			int ding = Utils.getDing(post.getNameValues());
			if (ding == 1) {
				mViewHolder.jobsDingImageView.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.jobsDingImageView.setVisibility(View.GONE);
			}
			
			// 绑定发布时间
			temp_str = post.getValueByName("PostAtText");
			
			if (temp_str != null && temp_str.length() > 0 && !temp_str.equals("null")) {
				mViewHolder.jobsTimeTextView.setText(temp_str);
				mViewHolder.jobsTimeTextView.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.jobsTimeTextView.setVisibility(View.GONE);
			}
			
			if (isLocation){
				// An empty distance hides the near icon and also blanks the area text, since
				// setText receives the empty string.
				String dis = getDistanceLatlng(post);
				if (dis != null && dis.length() > 0){
					mViewHolder.jobsNearImageView.setVisibility(View.VISIBLE);
				}else{
					mViewHolder.jobsNearImageView.setVisibility(View.GONE);
				}
				mViewHolder.jobsAreaTextView.setText(dis);
			}else{
				mViewHolder.jobsNearImageView.setVisibility(View.GONE);
				// 绑定工作地点
				temp_str = post.getDistrictStreet();
				if (temp_str != null && temp_str.length() > 0) {
					mViewHolder.jobsAreaTextView.setText(temp_str);
				} else {
					mViewHolder.jobsAreaTextView.setText("");
				}
			}
			// 绑定薪资
			temp_str = post.getValueByName("price");
			
			if (temp_str != null && temp_str.length() > 0 && !temp_str.equals("null")) {
				mViewHolder.jobsPriceTextView.setText(temp_str);
			} else {
				// A missing salary is shown with a fixed text instead of hiding the field.
				mViewHolder.jobsPriceTextView.setText("面议");
			}
			
			// 绑定所需人数
			temp_str = post.getValueByName("need_num");
			if (temp_str != null && temp_str.length() > 0 && !temp_str.equals("null")) {
				// The count is trimmed before comparison. "0" or " 0 " gives the fixed text for an
				// unspecified number, and "5" gives "5人".
				if (!temp_str.trim().equals("0")) {
					mViewHolder.jobsNeedNumTextView.setText(temp_str + "人");
				} else {
					mViewHolder.jobsNeedNumTextView.setText("若干");
				}
				mViewHolder.jobsNeedNumTextView.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.jobsNeedNumTextView.setVisibility(View.GONE);
			}
			
			// 绑定所需工作年限
			temp_str = post.getValueByName("work_years");
			
			if (temp_str != null && temp_str.length() > 0 && !temp_str.equals("null")) {
				mViewHolder.jobsWorkYearsTextView.setText(temp_str);
				mViewHolder.jobsWorkYearsTextView.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.jobsWorkYearsTextView.setVisibility(View.GONE);
			}
			
			// 绑定所需学历
			temp_str = post.getValueByName("degree");
			
			if (temp_str != null && temp_str.length() > 0 && !temp_str.equals("null")) {
				mViewHolder.jobsDegreeTextView.setText(temp_str);
				mViewHolder.jobsDegreeTextView.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.jobsDegreeTextView.setVisibility(View.GONE);
			}
			
			// 绑定验标签
			int yan = Utils.getYan(post.getNameValues());
			
			if (yan == 1) {
				mViewHolder.jobsYanImageView.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.jobsYanImageView.setVisibility(View.GONE);
			}
			
			// 绑定公司名
			temp_str = post.getValueByName("CompanyNameText");
			
			if (temp_str != null && temp_str.length() > 0 && !temp_str.equals("null")) {
				mViewHolder.jobsCompanyNameTextView.setText(temp_str);
				mViewHolder.jobsCompanyNameTextView.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.jobsCompanyNameTextView.setVisibility(View.GONE);
			}
			
			
			
			// 信用度评分
			int credibility = StringUtil.parseInt(post.getValueByName("credibility"), 0);
			if (credibility > 0) {
				mViewHolder.jobsStarRatingBar.setNumStars(credibility);
				mViewHolder.jobsStarRatingBar.setRating(credibility);
				mViewHolder.jobsStarRatingBar.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.jobsStarRatingBar.setVisibility(View.GONE);
			}
			
			
			// mIsEditable is changed only through setEditable, which refreshes the list so this
			// runs again for each visible row.
			if (mIsEditable) {
				mViewHolder.jobsDeteleImageView.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.jobsDeteleImageView.setVisibility(View.GONE);
			}
		} else if (mCategoryId == 11 || mCategoryId == 8) { 
			ViewHolder mViewHolder = (ViewHolder)view.getTag();
			
			// 已读且不在收藏列表中时显示为灰色
			ColorStateList color;
			
			// The same read-and-not-collect rule as for jobs. In this layout only the title and
			// the price change colour.
			if (post.getValueByName("id") != null	&& DataCore.isPostRead(post.getPuid()) && jobsCollectActivity == null) {
				color = mContext.getResources().getColorStateList(R.color.text_color_gray_turn_white);
			    mViewHolder.resumeTitleTextView.setTextColor(color);
			    mViewHolder.resumePriceTextView.setTextColor(color);
			} else {
				color = mContext.getResources().getColorStateList(R.color.text_color_black_turn_white);
			    mViewHolder.resumeTitleTextView.setTextColor(color);
				color = mContext.getResources().getColorStateList(R.color.text_color_orange_turn_white);
			    mViewHolder.resumePriceTextView.setTextColor(color);
			}
			
			String temp_str = null;			
			temp_str = post.getValueByName("title");
			
			if (temp_str != null && temp_str.length() > 0 && !temp_str.equals("null")) {
				mViewHolder.resumeTitleTextView.setText(temp_str);
			}
			
			int ding = Utils.getDing(post.getNameValues());
			if (ding == 1) {
				mViewHolder.resumeDingImageView.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.resumeDingImageView.setVisibility(View.GONE);
			}
			
			// 绑定期望薪资
			temp_str = post.getValueByName("price");
			
			if (temp_str != null && temp_str.length() > 0 && !temp_str.equals("null")) {
				mViewHolder.resumePriceTextView.setText(temp_str);
			} else {
				mViewHolder.resumePriceTextView.setText("面议");
			}
			
			// 绑定发布时间
			temp_str = post.getValueByName("PostAtText");
			
			if (temp_str != null && temp_str.length() > 0 && !temp_str.equals("null")) {
				mViewHolder.resumeDateTextView.setText(temp_str);
				mViewHolder.resumeDateTextView.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.resumeDateTextView.setVisibility(View.GONE);
			}
			
			if (isLocation){
				
				String dis = getDistanceLatlng(post);
				if (dis != null && dis.length() > 0) {
					
					mViewHolder.jobsNearImageView.setVisibility(View.VISIBLE);
				}else{
				
					mViewHolder.jobsNearImageView.setVisibility(View.GONE);
				}
				// The resume area text gets the distance string, and the near icon shared with the
				// job layout follows the same visibility rule.
				mViewHolder.resumeAreaTextView.setText(dis);
			}else{
				mViewHolder.jobsNearImageView.setVisibility(View.GONE);
				// 绑定地区
				temp_str = post.getDistrictStreet();
				if (temp_str != null && temp_str.length() > 0) {
					mViewHolder.resumeAreaTextView.setText(temp_str);
				} else {
					mViewHolder.resumeAreaTextView.setText("");
				}
			}
		}
    }
    
    public void setShowLocation(boolean isShowLocation) {
		mIsShowLocation = isShowLocation;
	}
    
    /**
     * 设置是否显示未读标记
     */
    public void setIsShowUnreadMark(boolean isShow) {
    	mIsShowUnReadMark = isShow;
    }
    
    public void setShowThumb(boolean showThumb) {
        mShowImageThumb = showThumb;
    }
        
    public void addHeaderView(View view) {
        mHeaderViews.add(view);
    }
    
    public void removeHeaderView(View view) {
    	mHeaderViews.remove(view);
    }
    
    public void addFooterView(View view) {
        mFooterViews.add(view);
    }
    
    public void removeFooterView(View view) {
    	mFooterViews.remove(view);
    }
    
    public int getHeaderViewsCount() {
    	return mHeaderViews.size();
    }
    
    public int getFooterViewsCount() {
    	return mFooterViews.size();
    }
    
	/**
	 * One holder class serves both layouts. Only the fields for the layout inflated in newView are
	 * assigned, and the rest stay null, except the near icon, which both layouts share.
	 */
	private final class ViewHolder {
		TextView resumeTitleTextView;
		ImageView resumeDingImageView;
		TextView resumeNameTextView;
		TextView resumeSexTextView;
		TextView resumeAgeTextView;
		TextView resumeWorkYearsTextView;
		TextView resumePriceTextView;
		TextView resumeDateTextView;
		TextView resumeAreaTextView;
		ImageView resumeIndicatorImageView;
		
		TextView jobsTitleTextView;
	    ImageView jobsZhongjieImageView;
	    ImageView jobsDingImageView;
	    TextView jobsTimeTextView;
	    ImageView jobsNearImageView;
	    TextView jobsAreaTextView;
	    TextView jobsPriceTextView;
	    TextView jobsNeedNumTextView;
	    TextView jobsWorkYearsTextView;
	    TextView jobsDegreeTextView;
	    TextView jobsCompanyNameTextView;
	    ImageView jobsYanImageView;
	    RatingBar jobsStarRatingBar;
	    
	    ImageView jobsDeteleImageView;
	}

	/**
	 * 为了减少findViewById的耗时，我们实现新的recycle过程
	 * view具体工作细节
	 */
	private class RecycleView{
		View itemView;
		boolean used;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}
	
	/**
	 * 列表方式中的删除图标的点击事件．
	 */
	@Override
	public void onClick(View v) {
		// The tag holds a row position written by getView. A non-numeric tag, a null collect
		// activity or any other exception ends the click with no effect.
		try {
			String s = (String) v.getTag();
			if (s != null) {
				int position = Integer.parseInt(s);

				jobsCollectActivity.ask2DelMsg(position);
			}
		} catch (Exception e) {

		}

	}
	
	/**
     * 当列表在非编辑状态编辑状态中转时
     * @param isEdit 需要显示或者不显示
     */
    protected boolean mIsEditable = false;
    /**
     * The refresh makes bindView run again for visible rows, so the delete icons appear or
     * disappear at once.
     */
    public void setEditable(boolean isEdit) {
    	mIsEditable = isEdit;
    	notifyDataSetChanged();
    }
	
    
    /**
     * 获取与当前位置的距离
     */
	public String getDistanceLatlng(GJMessagePost post) {
		// Expects "latitude,longitude" text. Parsing errors, or text with fewer than two parts,
		// are caught and give the empty string.
		String temp_str = post.getValueByName("latlng");

		if (!TextUtils.isEmpty(temp_str)
				&& !temp_str.equals("null")) {
			try {
				String[] latlngs = temp_str.split(",");
				double latitude = Double.valueOf(latlngs[0]);
				double longitude = Double.valueOf(latlngs[1]);
				LocationInfo locationInfo = DataCore.getGJLocationInfo();
				if (locationInfo != null) {
					float[] distances = new float[1];
					// distanceBetween writes the distance in metres into the first slot. The cast
					// truncates it, so 1234.7 becomes "1234米". Without a current location from
					// DataCore, the result is empty.
					Location.distanceBetween(locationInfo.getLatitude(),
							locationInfo.getLongitude(), latitude, longitude,
							distances);
					int distance = (int) distances[0];

					temp_str = distance + "米";
				} else {
					temp_str = "";
				}
			} catch (Exception e) {
				temp_str = "";
			}
		} else {
			temp_str = "";
		}
		return temp_str;
	}
	
	
	
	 public void removeCollectMsg(int positionInt) {
		// positionInt is an index into the buffer, not a list position. Indexes outside the
		// buffer, and posts served from the cursor, are left unchanged. Removing a post shifts
		// later posts down by one, which is why the list is refreshed.
		if (mBuffer != null && positionInt < mBuffer.size()) {
			mBuffer.remove(positionInt);
			notifyDataSetChanged();
		}
	}
    
}
