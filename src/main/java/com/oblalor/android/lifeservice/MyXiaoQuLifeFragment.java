/*
 * Shows life-service listings for the user's stored community (xiaoqu). When no community is
 * stored, it shows an inline district picker that leads into XiaoQuListActivity instead. onCreate
 * and onResume read the stored community from DataCore, and onActivityCreated connects the scroll
 * view to the parent LifeFragment. It then either draws the picker, rebuilds sections from cached
 * vectors, or issues a search request. mGetLifeInfoListener turns the JSON reply into one section
 * view per array element and fills the two index-aligned cache vectors, so a recreated view can
 * redraw without a network call.
 */
package com.oblalor.android.lifeservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.common.GJFragment;
import com.oblalor.android.data.datamodel.XiaoquResponse;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.data.db.DistrictInfor;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.ListViewUtil;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.serviceclient.ServiceClientLife;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyXiaoQuLifeFragment extends GJFragment {
    private static final int XIAOQU_REQUEST_CODE = 123; 
   
    //小区选择
    private TextView mTVLocation;
    /**
     * Community currently displayed; null selects the district-picker mode. onResume compares it
     * with DataCore's stored value to detect a new selection.
     */
    private XiaoquResponse.Xiaoqu mXiaoqu;
    /**
     * Loaded lazily from DataCore.getCurrentCityInfo when first needed; refreshCityinfo replaces
     * it when the current city's name differs.
     */
    private Cityinfor mCityinfor;
    private LinearLayout mXiaoquContainer;
    private LinearLayout mNoDataLayout;
    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;
    private LinearLayout mNetResetLayout;
    private TextView mNetReset;
    private View mPBRefreshing;
    private ImageView mIVRefresh;
    private TextView mResetBtn;
    
    /**
     * One inner vector per rendered section, index-aligned with mColumnNameVector (entry i is
     * titled by name i). These are fragment fields, so they outlive the view and let
     * onActivityCreated redraw sections without a request.
     */
    private Vector<Vector<GJLifeInfoPost>> mLifeInfoListVector = new Vector<Vector<GJLifeInfoPost>>();
    private Vector<String> mColumnNameVector = new Vector<String>();

    private View mView;

    private GJActivity mActivity;

    /**
     * True between onResume and onDestroyView; refreshCityinfo only rebuilds the picker while this
     * is set.
     */
    private boolean mIsResumed = false;

    //各类别区域的滑动容器
    private GJCustomScrollView mCustomScrollView;
    private LinearLayout mProgressBarLinearLayout;
    
    //各类别区域
    private LinearLayout mContainer;

    //父容器
    private LifeFragment mParentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; onResume reads it again to pick up a selection made in
        // XiaoQuListActivity.
        mXiaoqu = DataCore.getMyXiaoqu(ClientApplication.getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent; the returned root becomes the fragment's view.
        mView = inflater.inflate(R.layout.fragment_life_content, null);
        
        mXiaoquContainer = (LinearLayout)mView.findViewById(R.id.xiaoquContainer);
        mNoDataLayout = (LinearLayout)mView.findViewById(R.id.noDataLayout);
        mNoDataImageView = (ImageView)mView.findViewById(R.id.noDataImageView);
        mNoDataTextView = (TextView)mView.findViewById(R.id.noDataTextView);
        mNetResetLayout = (LinearLayout)mView.findViewById(R.id.netResetLayout);
        mNetReset = (TextView)mView.findViewById(R.id.netReset);
        mProgressBarLinearLayout = (LinearLayout)mView.findViewById(R.id.progressBarLinearLayout);

        mCustomScrollView = (GJCustomScrollView) mView.findViewById(R.id.lifeServiceScrollView);

        mContainer = (LinearLayout) mView.findViewById(R.id.container);
        
        mPBRefreshing = mView.findViewById(R.id.refreshing);
        mTVLocation = (TextView)mView.findViewById(R.id.location);
        mIVRefresh = (ImageView)mView.findViewById(R.id.refresh);
        mResetBtn = (TextView)mView.findViewById(R.id.reset);
        
        // The label starts without a name; onActivityCreated or onResume appends the community
        // name once one is known.
        mTVLocation.setText("当前小区：");
        // Refresh spinner and icon are hidden and the reset button shown, so the header's only
        // action is choosing another community.
        mPBRefreshing.setVisibility(View.GONE);
        mIVRefresh.setVisibility(View.GONE);
        mResetBtn.setVisibility(View.VISIBLE);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = (GJActivity) this.getActivity();
        // The parent is the target fragment, cast to LifeFragment; if no target is set, none of
        // the wiring or loading below runs.
        mParentFragment = (LifeFragment) this.getTargetFragment();
        if(mParentFragment != null && mActivity != null && !mActivity.isFinishing())
        {
           // Scroll events of the section area go to the parent's listener, and the scroll view's
           // mIsCheckScroll flag is switched on.
           mCustomScrollView.setOnScrollListener(mParentFragment.getmOnScrollListener());
           mCustomScrollView.mIsCheckScroll = true;
        
           mResetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Re-checked at click time because the activity may have started finishing after
			    // the listener was attached.
			    if(mParentFragment != null && mActivity != null && !mActivity.isFinishing())
			    {
			         // 启动小区选择
			         if(mCityinfor == null){
			             mCityinfor = DataCore.getCurrentCityInfo(GJApplication.getContext());
			         }
			         
			         // Logs the click with the city name, or the literal text "null" when city
			         // info is unavailable.
			         GJApplication.getUserTracer().add(755, (mCityinfor!=null)?mCityinfor.cityName:"null");//记入用户行为记录中
		             // Opens the picker at position 0 with both the no-selection and search flags
		             // false.
		             startXiaoquListActivity(0,false,false); 
			    }
			}
           });
           
           mNetReset.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		     // This button is only shown by mGetLifeInfoListener after a request failed, and every
		     // request is issued with mXiaoqu set, so requestData can read it here.
		     requestData();
		}
           });
           
           if (mXiaoqu == null) {
		        mTVLocation.setText("当前小区：");
		        // No stored community: embed the district picker in place of listings.
		        showDistrictList();
	       } else {
                // The parent receives the same city index and coordinates that the search request
                // uses.
                mParentFragment.setMyXiaoquCityScriptIndex(mXiaoqu.cityScriptIndex);
                mParentFragment.setMyXiaoquLatlng(mXiaoqu.latlng);
                    
                mTVLocation.setText("当前小区：" + mXiaoqu.name);
	             
	            //List的显示
	            if(mLifeInfoListVector.size() == 0)
	            {
	            	// Nothing cached yet, so a first request is built: searchType 0, pageIndex 0,
	            	// pageSize 1, keyed by the community's city index and latlng.
	            	GJLifeInfoPost lifeInfoPost = new GJLifeInfoPost();
	    			lifeInfoPost.searchType = 0;
	    			lifeInfoPost.cityScriptIndex = mXiaoqu.cityScriptIndex;
	    			lifeInfoPost.latlng =  mXiaoqu.latlng;
	    			lifeInfoPost.pageIndex = 0;
	    			lifeInfoPost.pageSize = 1;
	    			// Old sections and the no-data message are cleared and the progress bar shown
	    			// before the request, so only the listener's output is visible afterwards.
	    			mContainer.removeAllViews();
	    			mNoDataLayout.setVisibility(View.GONE);
	    			mProgressBarLinearLayout.setVisibility(View.VISIBLE);
	    			ServiceClientLife.getInstance().issueSearchLifePostListRequest(mGetLifeInfoListener, lifeInfoPost);
	            }
	            else
	            {
	            	// Cache present: each cached vector becomes one section, titled by the same
	            	// index in mColumnNameVector, with no network call.
	            	for(int i = 0; i < mLifeInfoListVector.size(); ++i)
	            	{
	            		Vector<GJLifeInfoPost> currentList = mLifeInfoListVector.get(i);
	            		
	                	// Here this is the fragment itself, the same object the listener passes as
	                	// MyXiaoQuLifeFragment.this.
	                	LifeInfoListAdapter adapter = new LifeInfoListAdapter(GJApplication.getContext(), 
	                		currentList, 
	                		mParentFragment, 
	                		this);
	                	
	                	View header = LayoutInflater.from(GJApplication.getContext()).inflate(R.layout.item_life_info_content, null);
	                	mContainer.addView(header);
	                	TextView columnNameText = (TextView)header.findViewById(R.id.columnNameText);
	                	columnNameText.setText(mColumnNameVector.get(i));
	                	GJCustomListView listView = (GJCustomListView)header.findViewById(R.id.lifeInfoListView);
	                	listView.setAdapter(adapter);
	            	    listView.setSelected(false);
                        // Each list's height is set through ListViewUtil from the medium
                        // item-height dimension, since the list is stacked inside the scroll view.
                        ListViewUtil.setListViewHeight(listView,(int) GJApplication.getContext().getResources().getDimension(R.dimen.g_item_height_medium));
	            	}
	            }
	      }
       }
    }

   /**
    * Same request as the initial load, but it also hides the retry layout; it is invoked by the
    * retry button.
    */
   private void requestData()
   {
	    GJLifeInfoPost lifeInfoPost = new GJLifeInfoPost();
		lifeInfoPost.searchType = 0;
		lifeInfoPost.cityScriptIndex =  mXiaoqu.cityScriptIndex;
		lifeInfoPost.latlng = mXiaoqu.latlng;
		lifeInfoPost.pageIndex = 0;
		lifeInfoPost.pageSize = 1;
		mContainer.removeAllViews();
		mNoDataLayout.setVisibility(View.GONE);
		mNetResetLayout.setVisibility(View.GONE);
		mProgressBarLinearLayout.setVisibility(View.VISIBLE);
		ServiceClientLife.getInstance().issueSearchLifePostListRequest(mGetLifeInfoListener, lifeInfoPost);
   }
   
   /**
    * The activity is started without a result code; the new selection is picked up in onResume,
    * which re-reads DataCore. The position travels under the key "postion" as spelled here.
    */
   public void startXiaoquListActivity(int postion, boolean isNoSelectedXiaoqu, boolean isSearchXiaoqu)
   {
    	Intent intent = new Intent(mActivity, XiaoQuListActivity.class);
 		// Carries the enter-animation resource for the opened activity.
 		intent.putExtra("extra_open_anim_in", R.anim.activity_push_up_in);
 		intent.putExtra("isNoSelectedXiaoqu", isNoSelectedXiaoqu);
 		intent.putExtra("isSearchXiaoqu", isSearchXiaoqu);
 		intent.putExtra("postion", postion);
 		startActivity(intent);
   }
   
    /**
     * 显示区县列表
     */
    private void showDistrictList() {
        // City info is loaded lazily; the adapter below reads mCityinfor.districtList, so city
        // info must be available at this point.
        if(mCityinfor == null){
            mCityinfor = DataCore.getCurrentCityInfo(GJApplication.getContext());
        }
        View view = LayoutInflater.from(GJApplication.getContext()).inflate(R.layout.activity_xiaoqu_list, null);
        // The picker layout is reused inline with its title bar hidden.
        view.findViewById(R.id.titlebar).setVisibility(View.GONE);
        view.findViewById(R.id.xiaoquSearchInput).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the search box opens the picker in search mode with the no-selection
				// flag set.
				startXiaoquListActivity(0,true,true);
			}
		});
        
        GJCustomListView listView =   (GJCustomListView) view.findViewById(R.id.customListView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //scrollState 没有区别
                if(view.getFirstVisiblePosition() > 0){//第一个可见item
                    if ( null == mParentFragment ) {
                        // The parent is looked up again if still null, since this picker can also
                        // be rebuilt from refreshCityinfo.
                        mParentFragment = (LifeFragment) getTargetFragment();
                    }
                    
                    if (null != mParentFragment) {
                        mParentFragment.hideLvHead();//when XiaoquListView ScrollUp,Hide LvHead
                    }
                }
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

            }
        });
        listView.setAdapter(new XiaoQuAdapter(GJApplication.getContext(), mCityinfor.districtList, 0,true));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            	// The tapped position indexes districtList directly. For example, tapping the
            	// third row (arg2 = 2) of a district with streets opens the picker with postion 2
            	// in no-selection mode.
            	DistrictInfor cityDistrict = mCityinfor.districtList.get(arg2);
                if (null != cityDistrict.streetList && cityDistrict.streetList.size() !=0) {
                	 startXiaoquListActivity(arg2, true, false);
                }else{
                	// A district without streets only shows a toast, and only when the activity is
                	// not finishing.
                	if (!mActivity.isFinishing()) {
                		mActivity.toast("该地方还没有小区信息，小驴正在驴不停蹄赶往那边开通中");
                	}
                }
            }
        });

        // Any earlier picker is removed first, so repeated calls never stack copies.
        mXiaoquContainer.removeAllViews();
        mXiaoquContainer.addView(view);
        mXiaoquContainer.setVisibility(View.VISIBLE);
    }


    @Override
    public void onResume() {
        super.onResume();
        mIsResumed = true;
        
        // Cases: a community newly stored, or a stored one that compares unequal to the shown one,
        // triggers a relabel and a fresh request. An unchanged community, or a null stored value,
        // leaves the display as it is.
        XiaoquResponse.Xiaoqu myXiaoqu = DataCore.getMyXiaoqu(ClientApplication.getContext());
        if (mXiaoqu == null && myXiaoqu != null) {
            mXiaoqu = myXiaoqu;
            mTVLocation.setText("当前小区：" + mXiaoqu.name);
    		if(mParentFragment == null){
    			mParentFragment = (LifeFragment) this.getTargetFragment();
    		}
            
            // Returning here also skips hiding the picker at the end of onResume.
            if(null == mParentFragment || mActivity == null || mActivity.isFinishing()) {
                return;
            }
            
            // The parent gets the new location before the request is issued, matching
            // onActivityCreated's order.
            mParentFragment.setMyXiaoquCityScriptIndex(mXiaoqu.cityScriptIndex);
            mParentFragment.setMyXiaoquLatlng(mXiaoqu.latlng);
            //set req and show
            GJLifeInfoPost lifeInfoPost = new GJLifeInfoPost();
    		lifeInfoPost.searchType = 0;
    		lifeInfoPost.cityScriptIndex =  mXiaoqu.cityScriptIndex;
    		lifeInfoPost.latlng = mXiaoqu.latlng;
    		lifeInfoPost.pageIndex = 0;
    		lifeInfoPost.pageSize = 1;
    		// Same reset sequence as the initial load: clear sections, hide no-data, show
    		// progress, then request.
    		mContainer.removeAllViews();
    		mNoDataLayout.setVisibility(View.GONE);
    		mProgressBarLinearLayout.setVisibility(View.VISIBLE);
    		ServiceClientLife.getInstance().issueSearchLifePostListRequest(mGetLifeInfoListener, lifeInfoPost);
    		

        } else if (mXiaoqu != null && myXiaoqu != null && myXiaoqu.compareTo(mXiaoqu) != 0) {
            // A different community was chosen; the cached sections are replaced when this
            // request's response clears and refills them.
            mXiaoqu = myXiaoqu;
            mTVLocation.setText("当前小区：" + mXiaoqu.name);
    		if(mParentFragment == null){
    			mParentFragment = (LifeFragment) this.getTargetFragment();
    		}

                
            if(null == mParentFragment||mActivity == null || mActivity.isFinishing()) {
                return;
            }
            mParentFragment.setMyXiaoquCityScriptIndex(mXiaoqu.cityScriptIndex);
            mParentFragment.setMyXiaoquLatlng(mXiaoqu.latlng);            
          //set req and show
            GJLifeInfoPost lifeInfoPost = new GJLifeInfoPost();
    		lifeInfoPost.searchType = 0;
    		lifeInfoPost.cityScriptIndex =  mXiaoqu.cityScriptIndex;
    		lifeInfoPost.latlng = mXiaoqu.latlng;
    		lifeInfoPost.pageIndex =0;
    		lifeInfoPost.pageSize = 1;
    		mContainer.removeAllViews();
    		mNoDataLayout.setVisibility(View.GONE);
    		mProgressBarLinearLayout.setVisibility(View.VISIBLE);
    		ServiceClientLife.getInstance().issueSearchLifePostListRequest(mGetLifeInfoListener, lifeInfoPost);
    		
        }
        // Whenever a community is set, the inline district picker is hidden and emptied.
        if (mXiaoqu != null) {
            mXiaoquContainer.setVisibility(View.GONE);
            mXiaoquContainer.removeAllViews();
        }
    }
    
    /**
     * 刷新城市信息
     */
    public void refreshCityinfo() {
        // Only applies in picker mode with city info already loaded. Example: if the stored city
        // changes from A to B, mCityinfor becomes B's info, and the picker is rebuilt immediately
        // only while resumed.
        if (mXiaoqu == null && mCityinfor != null) {
            Cityinfor info = DataCore.getCurrentCityInfo(GJApplication.getContext());
            if (info != null && !mCityinfor.cityName.equals(info.cityName)) {
                mCityinfor = info;
                if (mIsResumed) {
                    showDistrictList();
                }
            }
        }
    }

    public void onXiaoquSelectComplete() {
    }

    @Override
    public void onDestroyView() {
        // mIsResumed is cleared before the superclass call so it resets even if that call throws;
        // the exception is logged at debug level instead of propagating.
        try {
            mIsResumed = false;
            super.onDestroyView();
        } catch (Exception e) {
            DLog.d("ganji",e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Exceptions from the superclass teardown are logged and swallowed here as well.
            super.onDestroy();
        } catch (Exception e) {
            DLog.d("ganji",e.getMessage());
        }
    }

    

    

    /**
     * Handles each search response. UI work is posted through runOnUiThread in a fixed order:
     * first the clear step, then one runnable per section. Sections therefore appear in array
     * order after the old ones are removed. Failures of any kind end in the retry layout.
     */
    RequestListener mGetLifeInfoListener = new RequestListener() {

        @Override
        public void onHttpComplete(RequestEntry request) {
            // Nothing is drawn once the activity is gone or finishing.
            if(mActivity == null || mActivity.isFinishing()){
                return;
            }
            // statusCode 0 with an InputStream body is the only path that reaches parsing.
            if (request.statusCode == 0) {
                if (request.userData != null && request.userData instanceof InputStream) {
                    try {
                        String jsonStr = StreamUtil.getStringFromInputStream((InputStream)request.userData);
                        JSONObject resjasonVender = new JSONObject(jsonStr);
                        // status, errMessage and errDetail are read with optString, so a missing
                        // key yields an empty string rather than an exception.
                        final String status = resjasonVender.optString("status");
                        resjasonVender.optString("errMessage");
                        final String errDetail = resjasonVender.optString("errDetail");
                        // Checked again after parsing, since reading the stream can take time.
                        if(mActivity == null || mActivity.isFinishing()){
                            return;
                        }
                        // Only the status string "0" counts as success; any other value, including
                        // empty, takes the error branch.
                        if ("0".equals(status)) {
                            JSONArray jsonArray = resjasonVender.optJSONArray("data");
                            
                            if(jsonArray != null){
                                mActivity.runOnUiThread(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        // Both caches and the container are cleared so they
                                        // reflect only this response.
                                        mLifeInfoListVector.removeAllElements();
                                        mColumnNameVector.removeAllElements();
                                        mContainer.removeAllViews();
                        			    mProgressBarLinearLayout.setVisibility(View.GONE);
                                    }
                                });
                                
                                // An empty data array shows the not-yet-available message.
                                if(jsonArray.length() == 0){
                                    mActivity.runOnUiThread(new Runnable() {
                                        
                                        @Override
                                        public void run() {
                                            if (mCityinfor == null) {
                                                mCityinfor = DataCore.getCurrentCityInfo(GJApplication.getContext());
                                            }
                                            
                                            HashMap<String, String> des = new HashMap<String, String>();
                                            des.put("大类名", "生活服务");
                                            des.put("地区名", (mCityinfor!=null)?mCityinfor.cityName:"null");
                                            // Records the no-data event with the category text and
                                            // the city name.
                                            GJApplication.getUserTracer().add(752, "生活服务,"+((mCityinfor!=null)?mCityinfor.cityName:"null"));//记入用户行为记录中
                                         	mNoDataLayout.setVisibility(View.VISIBLE);
                                             mNoDataImageView.setImageResource(R.drawable.lv_no_data);
                                             mNoDataTextView.setText("您所在的地区还没有开通此服务\n小驴正赶往那里洽谈！");
                                        }
                                    });
                                }
                                else{
                                    // Each non-null element becomes one section; null elements are
                                    // skipped, so the cache holds only parsed sections.
                                    for(int i = 0; i < jsonArray.length(); ++i)
                                    {
                                       JSONObject jsonData= jsonArray.optJSONObject(i);
                                       if(jsonData != null){
                                           // Parsed here, before posting, so the runnable only
                                           // builds views from the captured post.
                                           final GJLifeInfoPost post = GJLifeInfoPost.parser(jsonData);
                                           mActivity.runOnUiThread(new Runnable() {
                                            
                                                @Override
                                                public void run() {
									                View header = LayoutInflater.from(GJApplication.getContext()).inflate(R.layout.item_life_info_content, null);
								                    mContainer.addView(header);
								                    TextView columnNameText = (TextView)header.findViewById(R.id.columnNameText);
								                    columnNameText.setText(post.columnName);
								                    GJCustomListView listView = (GJCustomListView)header.findViewById(R.id.lifeInfoListView);
	        							            // The adapter and cache entries are created only
	        							            // when the parent is available and the activity is
	        							            // not finishing.
	        							            if(mParentFragment == null){
	        							                mParentFragment = (LifeFragment)getTargetFragment();
	        							            }
	        
	        							            if(null == mParentFragment || mActivity == null || mActivity.isFinishing()) {
	        							                return;
	        							            }
	        							            
	        								        LifeInfoListAdapter adapter = new LifeInfoListAdapter(GJApplication.getContext(), 
	        								        	post.lifeInfos, 
	        								        	mParentFragment, 
	        								        	MyXiaoQuLifeFragment.this);
	        								        
	        								        // Appended in the same runnable and order as the
	        								        // title, keeping the two vectors index-aligned for
	        								        // later redraws.
	        								        mLifeInfoListVector.add(post.lifeInfos);
	        								        mColumnNameVector.add(post.columnName);
	        								        listView.setAdapter(adapter);	
	    							    	        listView.setSelected(false);
	    							    	        ListViewUtil.setListViewHeight(listView,(int)GJApplication.getContext().getResources().getDimension(R.dimen.g_item_height_medium));  
                                                }
                                           });
                           
                                       }
                                   }	
                               }
                            } else {
                                // A success status without a data array shows the same no-data
                                // message.
                                mActivity.runOnUiThread(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        if (mCityinfor == null) {
                                            mCityinfor = DataCore.getCurrentCityInfo(GJApplication.getContext());
                                        }
                                        
                                        HashMap<String, String> des = new HashMap<String, String>();
                                        des.put("大类名", "生活服务");
                                        des.put("地区名", (mCityinfor!=null)?mCityinfor.cityName:"null");
                                        GJApplication.getUserTracer().add(752, "生活服务,"+((mCityinfor!=null)?mCityinfor.cityName:"null"));//记入用户行为记录中
                                        mNoDataLayout.setVisibility(View.VISIBLE);
                                         mNoDataImageView.setImageResource(R.drawable.lv_no_data);
                                         mNoDataTextView.setText("您所在的地区还没有开通此服务\n小驴正赶往那里洽谈！");
                                    }
                                });
                            }
                        } else {
                            
                            // An error status shows the server's errDetail as a toast and offers
                            // the retry layout.
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                	mActivity.toast(errDetail);
                                	mProgressBarLinearLayout.setVisibility(View.GONE);
                                	mContainer.removeAllViews();
                                	mNetResetLayout.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any exception while reading or parsing is logged; the UI falls back to
                        // the retry layout.
                        DLog.d("ganji",e.getMessage());
                        mActivity.runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                                mActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                    	mProgressBarLinearLayout.setVisibility(View.GONE);
    						            mContainer.removeAllViews();
                                        mNetResetLayout.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        });
                    }
                } else {
                    // The body was not an InputStream: retry layout.
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                	mProgressBarLinearLayout.setVisibility(View.GONE);
						            mContainer.removeAllViews();
                                    mNetResetLayout.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    });
                }
            } else {    
                // Non-zero statusCode from the request layer: retry layout.
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                            	mProgressBarLinearLayout.setVisibility(View.GONE);
					            mContainer.removeAllViews();
                                mNetResetLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
            }

        }

    };


}
