/*
 * Shows a category list as a three-column grid that opens a category in place when it is tapped.
 * The rows up to the tapped row move into a top grid, and an arrow slides under the tapped column.
 * Below the arrow, a paged panel shows the category's subcategories with page dots, and the
 * remaining categories go into a bottom grid. exchange and the click handlers share state across
 * clicks: the rows moved up, the arrow column, the open flag and the current category. Call init,
 * then setClickListener and setFromType, before any click arrives.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.lib.ui.ScrollLayout;
import com.oblalor.android.lib.util.ListViewUtil;
import com.oblalor.android.lib.util.Utils;

import java.util.List;
import java.util.Vector;

public class CustomGridView extends LinearLayout implements ScrollLayout.OnScrollListener {
	
	/**
	 * Returning true means the click was handled, and a bottom-grid click then closes the panel;
	 * false from the bottom grid opens the category instead. Top-grid clicks ignore the result,
	 * and subcategory clicks pass the open category as the first argument.
	 */
	public interface onClickListener{
		
		public boolean sendIntent(GJCategroyVersion catalog,GJCategroyVersion subCatalog);
	}

	public static final int FROM_CATALOG = 1;
	public static final int FROM_NEARBY = 2;
	public static final int FROM_PUBLISH = 3;

	private ScrollLayout mSLMiddle;
	private View mRootView;
	private LinearLayout mLL;
	private GridView mGVTop;
	private GridView mGVBottom;
	private ImageView mIVArrow;
	private onClickListener mClickListener;
	
	private final static int COL = 3;
	/**
	 * Number of category rows moved into the top grid; the bottom grid starts at index mRowTop*3.
	 */
	private int mRowTop;
	/**
	 * Arrow offsets in thirds of the screen width, from -1 for the left column to 1 for the right;
	 * MIN_VALUE means the arrow has not been placed yet.
	 */
	private int mToCol = Integer.MIN_VALUE;
	private int mFromCol = Integer.MIN_VALUE;
	/**
	 * True while a category's subcategory panel is open; exchange closes the panel only when this
	 * is set and the same category is clicked.
	 */
	private boolean mToggle = true;
	
	private Vector<GJCategroyVersion> mCatalog;
	private GJCategroyVersion mCurrentCatalog;
	private int mFragmentType ;
	
	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setClickListener(onClickListener ClickListener){
		this.mClickListener = ClickListener;
	}
	
	private View getView(){
		return mRootView;
	}
	
	private Context getActivity(){
		return getContext();
	}
	
	/**
	 * Every view field is looked up here, so this must run first. The bottom grid starts out
	 * holding the whole list and the top grid stays empty until the first category opens.
	 */
	public void init(Vector<GJCategroyVersion> catalog){
		mRootView = inflate(getContext(), R.layout.custom_gridview, null);
		addView(mRootView);
		mCatalog = catalog;
		mGVTop = (GridView) getView().findViewById(R.id.gridViewTop);
		LayoutAnimationController lac = AnimationUtils.loadLayoutAnimation(
				getContext(), R.anim.layout_wave_scale);
		mGVTop.setLayoutAnimation(lac);
		mGVBottom = (GridView) getView().findViewById(R.id.gridViewBottom);
		mSLMiddle = (ScrollLayout) getView().findViewById(R.id.scrollLayoutMiddle);
		mSLMiddle.setOnScrollListener(this);
		mSLMiddle.setLayoutParams(new LayoutParams(
				GJApplication.getWidth(), LayoutParams.WRAP_CONTENT));
		
		mIVArrow = (ImageView) getView().findViewById(R.id.ivArrow);
		mLL = (LinearLayout) mRootView.findViewById(R.id.pageindex);

		// top catalog
		mGVBottom.setAdapter(new CatalogAdapter(getActivity(),mCatalog));
		ListViewUtil.setGridViewHeight(mGVBottom, COL);
		
		mGVTop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View viewitem, int position, long id) {
				mClickListener.sendIntent((GJCategroyVersion)viewitem.getTag(),null);
			}
		});

		// bottom catalog
		mGVBottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View viewitem, int position, long id) {
				if (mClickListener.sendIntent((GJCategroyVersion)viewitem.getTag(),null)) {
					mCurrentCatalog = null;
					mToggle = false;
					mLL.setVisibility(View.GONE);
					mIVArrow.setVisibility(View.GONE);
					mSLMiddle.setVisibility(View.GONE);
					mIVArrow.clearAnimation();
				} else {
					// parent
					mRowTop += (position / 3 + 1);
					mToCol = position % 3 -1;
					exchange((GJCategroyVersion)viewitem.getTag());
				}
			}
		});
	}

	/**
	 * Closes the panel when cv is the open category; otherwise opens cv by refilling both grids,
	 * moving the arrow and rebuilding the subcategory pages.
	 */
	private void exchange(GJCategroyVersion cv) {
		
		if(mCurrentCatalog == cv && mToggle){
			
			mToggle = false;
			
			// The bottom grid starts offset by the height of the panel and dots and animates to
			// zero. Those views go GONE right after, so the grid jumps up in layout and appears to
			// slide into the freed space.
			final int height = mSLMiddle.getHeight() + mLL.getHeight();

			TranslateAnimation ani_translate = new TranslateAnimation(0, 0, height,
					0);
			ani_translate.setDuration(300);
			ani_translate.setInterpolator(new DecelerateInterpolator());
			ani_translate.setZAdjustment(1);
			
			mGVBottom.startAnimation(ani_translate);
				
			mLL.setVisibility(View.GONE);
			mIVArrow.setVisibility(View.GONE);
			mSLMiddle.setVisibility(View.GONE);
			mIVArrow.clearAnimation();
			
		} else {
			
			mToggle = true;
			
			int id = cv.getCatagroyId();
			String name = cv.getCatagroyName();
			mCurrentCatalog = cv;
			
			// Tracking events are recorded only when setFromType chose FROM_CATALOG.
			if(mFragmentType == FROM_CATALOG){
				ClientApplication.getUserTracer().add(7, String.valueOf(id));
				Utils.addUmengEventForGanji(getActivity(), "bn_classify_labels", "大类名称测试", cv.getCatagroyName());
			}
			
			mGVTop.setAdapter(new CatalogAdapter(getActivity(),cloneData(0, mRowTop*3, mCatalog)));
			ListViewUtil.setGridViewHeight(mGVTop, COL);
			
			mIVArrow.setVisibility(View.VISIBLE);
			TranslateAnimation ta = null;
			// Starts from the previous arrow position, or 200 px to the left the first time.
			// Example: screen width 720 with mToCol 1 ends at 240 px. Fill-after keeps the arrow
			// there, and mFromCol is then updated so the next move starts from that point.
			ta = new TranslateAnimation((mFromCol != Integer.MIN_VALUE)?
					GJApplication.getWidth()/3*mFromCol:-200,
					GJApplication.getWidth()/3*mToCol, 0,0);
			ta.setDuration(300);
			ta.setFillEnabled(true);
			ta.setFillAfter(true);
			mIVArrow.startAnimation(ta);
			
			mFromCol = mToCol;
			setSubCatalog(cv.getSubCatagroyVector());
			mSLMiddle.setVisibility(View.VISIBLE);
			if(mLL.getVisibility() == View.GONE){
				mSLMiddle.requestFocus();
			} else {
				requestChildFocus(mSLMiddle, mLL);
			}
			// The bottom grid reappears, sliding in from 150 px above, only while categories
			// remain past the top grid's rows; otherwise it is hidden.
			if(mRowTop*3 < mCatalog.size()){
					
				mGVBottom.setAdapter(new CatalogAdapter(getActivity(),cloneData(mRowTop*3, mCatalog.size(),mCatalog)));
				ListViewUtil.setGridViewHeight(mGVBottom, COL);
				mGVBottom.setVisibility(View.VISIBLE);
			
				TranslateAnimation ani_translate = new TranslateAnimation(0, 0, -150, 0);
				ani_translate.setDuration(300);
				ani_translate.setInterpolator(new DecelerateInterpolator());
				mGVBottom.startAnimation(ani_translate);
			
			} else {
				mGVBottom.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The ScrollLayout calls this on a page change; it marks dot mCurScreen selected and the rest
	 * unselected, assuming mLL holds only the ImageViews added by setSubCatalog.
	 */
	public void onScroll(int width,int currX, int mCurScreen) {

		for (int i = 0; i < mLL.getChildCount(); i++) {
			if (mCurScreen != i) {
				((ImageView) mLL.getChildAt(i))
						.setImageResource(R.drawable.page_unselected);
			} else {
				((ImageView) mLL.getChildAt(i))
						.setImageResource(R.drawable.page_selected);
			}
		}
	}


	/**
	 * Builds pages of 12 items (4 rows of 3); the page count is size/12 + 1, so 13 items give
	 * pages holding 0-11 and 12, and an empty vector gives one empty page. Dots appear only for
	 * more than one page, with the first selected to match setToScreen(0).
	 */
	private void setSubCatalog(Vector<GJCategroyVersion> cv) {
		
		mSLMiddle.removeAllViews();
		mLL.removeAllViews();
		
		GridView gv = null;
		
		final int length = 4*3;
		int size = cv.size() / length + 1;
				
		for(int j = 0; j < size; j++) {
			
			View v = View.inflate(getActivity(),R.layout.fragment_main_insert,null);
			gv = (GridView) v.findViewById(R.id.gv_insert);
			gv.setAdapter(new SubCatalogAdapter(getActivity(), 
					cloneData(j*length, j*length+length,cv)));
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int arg2,
						long arg3) {
					GJCategroyVersion cv = (GJCategroyVersion)view.getTag();
					// The open category is sent along with the tapped subcategory.
					mClickListener.sendIntent(mCurrentCatalog,cv);
				}
			});
			
			mSLMiddle.addView(v);
			ListViewUtil.setGridViewHeight(gv, COL);
		}
		
		if(size > 1){
			for (int i = 0; i < size; i++) {
				ImageView iv = new ImageView(getActivity());
				iv.setPadding(5, 0, 0, 0);
				iv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
				if (i == 0) {
					iv.setImageResource(R.drawable.page_selected);
				} else {
					iv.setImageResource(R.drawable.page_unselected);
				}
				mLL.addView(iv);
			}
			mLL.setVisibility(View.VISIBLE);
		} else{
			mLL.setVisibility(View.GONE);
		}
		
		mSLMiddle.setToScreen(0);
	}

	/**
	 * Returns a new Vector of the elements from index from up to to, with to clamped to the size.
	 * from must not exceed the size, which callers keep through the mRowTop*3 < size check and the
	 * page arithmetic.
	 */
	private Vector<GJCategroyVersion> cloneData(int from,int to, Vector<GJCategroyVersion> cv) {
		
		Vector<GJCategroyVersion> temp = new Vector<GJCategroyVersion>();
		
		List<GJCategroyVersion> l = cv.subList(from, to > cv.size()?cv.size():to);
		
		for(GJCategroyVersion gjCategroyVersion : l) {
			temp.add(gjCategroyVersion);
		}
		
		return temp;
	}
	
	public void setFromType(int type){
		this.mFragmentType = type;
	}
	

}
