/*
 * Fragment inside MyWantedJob that lists the user's delivered-resume records, with paging, an edit
 * toggle and per-item delete. onResume and reload show the loading view and request page 1 through
 * JobApiClient with a FindJobListCallback. loadNextPage requests the following page when the load
 * state and footer state allow it. Paging fields such as pageIndex, totalPages, loadState,
 * loadingMore, resumeData, pageResult, deliveredCount and deliveryStatus are package-private. That
 * lets DeliveredListHandler write them and then call updateResultViews and showContent. Deleting a
 * record sends a JSON array with one puid pair through RequestQueue, with a PostStatusCallback
 * handling the reply.
 */
package com.oblalor.android.jobs.delivery;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.api.RequestBuilder;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.data.paging.PagedResult;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.android.jobs.data.JobApiClient;
import com.oblalor.android.jobs.ui.PostListAdapter;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.StateListener;
import com.oblalor.android.publish.control.PubPublishLauncher;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeliveredResumeFragment extends BaseFragment {

	public View rootView;

	/**
	 * Set in onCreate by casting getActivity(), so the host must be MyWantedJob.
	 */
	MyWantedJob wantedJobActivity;

	private LinearLayout listLayout;

	private LinearLayout progressLayout;

	/** 已投递空布局 **/
	LinearLayout emptyLayout;

	/** 已投递布局 **/
	LinearLayout resultLayout;

	/** 编辑按钮 **/
	private TextView editButton;

	/** 列表视图 **/
	GJCustomListView listView;

	/** 适配器 **/
	PostListAdapter adapter;
	/**
	 * Built during field initialization; messages to it are dropped once destroyed is true.
	 */
	Handler publishHandler = new DeliveredListHandler(this);

	PubPublishLauncher publishHelper;
	/** 底部布局 **/
	LinearLayout footerLayout;

	TextView summaryText;
	TextView detailText;
	
	public final int tabType = 1;
	
	private int selectedPosition;

	/** 界面销毁 **/
	protected boolean destroyed = false;
	public boolean resumed = false;
    /**
     * Set from the response's search flag. A value of 1 means no delivered resumes; it disables
     * editing and stops paging.
     */
    int deliveryStatus;
	// ////////////////////////////////////////////////////////////////////////////////////
	// States //
	// ////////////////////////////////////////////////////////////////////////////////////

	int state = 0;

	int deliveredCount = 0;
	int totalPages = 0;

	boolean loadingMore = false;

	PostListResult resumeData = null;
	PagedResult pageResult = null;

	/**
	 * pageSize also caps how many items one response may add.
	 */
	int pageSize = 10;
	/**
	 * Page numbers start at 1.
	 */
	int pageIndex = 1;
	/**
	 * 0 means more pages can load, 3 means the last page was reached, and 4 is set after a "no
	 * related info" reply.
	 */
	int loadState = 0;


	/**
	 * Ceiling division. For example, 23 and 10 give 2 with remainder 3, so the result is 3; 20 and
	 * 10 give 2; 0 gives 0. A pageSize of 0 throws ArithmeticException.
	 */
	public static int calcPageCount(int totalCount, int pageSize) {
		int pageCount = totalCount / pageSize;
		if ((totalCount % pageSize) > 0) {
			pageCount++;
		}
		return pageCount;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wantedJobActivity = (MyWantedJob) getActivity();
	}

	@Override
	public void onResume() {
		resumed = true;
		// 加载页面
		showLoading();
		// Every resume requests page 1 again, so returning to this screen refreshes the list from
		// the start; pageIndex itself is not changed here.
		loadPage(1);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}

	// 加载页面
	public void reload() {
		showLoading();
		loadPage(1);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 设置布局
		rootView = getActivity().getLayoutInflater().inflate(LayoutIds.fragment_delivered_resume,
                null);

		// 加载动画
		progressLayout = (LinearLayout) rootView
                .findViewById(IdRes.loading_layout);

		// 列表数据
		listLayout = (LinearLayout) rootView
                .findViewById(IdRes.list_layout);

		// 空布局
		emptyLayout = (LinearLayout)
                rootView.findViewById(IdRes.empty_layout);

		// 底部布局
		footerLayout = (LinearLayout) rootView
                .findViewById(IdRes.footer_layout);

		// 结果布局
		resultLayout = (LinearLayout) rootView
                .findViewById(IdRes.result_layout);

		// Looked up in the activity's layout, not in rootView, so it can be null here; the
		// listener is only attached when it exists.
		editButton = (TextView) wantedJobActivity
                .findViewById(IdRes.edit_button);

		// 列表
		listView = (GJCustomListView) rootView
				.findViewById(IdRes.post_list);

		adapter = new PostListAdapter(
				wantedJobActivity);
		// The fragment is passed as the adapter's delete listener; selectItem is where a chosen
		// position becomes a delete request.
		adapter.setDeleteListener(this);

		listView.setAdapter(adapter);
		listView.setLoadMoreListener(scrollListener);
		listView.setOnItemClickListener(new PostItemClickListener(this));

		// 投递状态文字
		summaryText = (TextView) rootView
				.findViewById(IdRes.summary_text);
		detailText = (TextView) rootView
				.findViewById(IdRes.detail_text);

		footerLayout.setOnClickListener(new CreateResumeClickListener(this));
		if (editButton != null) {
			editButton.setOnClickListener(new EditToggleClickListener(this));
		}
		return rootView;
	}

	private void showLoading() {
		progressLayout.setVisibility(View.VISIBLE);
		listLayout.setVisibility(View.GONE);
	}

	public void showContent() {
		progressLayout.setVisibility(View.GONE);
		listLayout.setVisibility(View.VISIBLE);
	}

	// 编辑状态

	/** 根据编辑状态更新按钮文字 **/
	public void toggleEditMode() {
		// The button text follows the adapter's current editable flag. Event 803 is tracked only
		// when the adapter is not in edit mode.
		if (adapter.isEditable()) {
			editButton.setText("完成");
		} else {
			editButton.setText("编辑");
			ClientApplication.getEventManager()
                    .trackEvent(803);
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// Data and Callback //
	// /////////////////////////////////////////////////////////////////////////////////

	// 列表状态监听
	private StateListener scrollListener = new ToggleCallback(
			this);

	/** 根据投递结果刷新空布局、结果布局和提示文字 **/
	void updateResultViews() {
		// The shared MyWantedJobFragment.itemCount chooses between the result layout and the empty
		// layout. In the empty case, payMode 0 also hides the footer.
		if (MyWantedJobFragment.itemCount > 0) {
			if (emptyLayout != null) {
				emptyLayout.setVisibility(View.GONE);
			}
			if (resultLayout != null) {
				resultLayout.setVisibility(View.VISIBLE);
			}
			// With deliveryStatus 1, editing is switched off. The detail text appears only when
			// the last response still carried posts.
			if (deliveryStatus == 1) {
				summaryText.setText("您还没有投递任何简历");
				adapter.setEditable(false);
				if (resumeData != null && resumeData.posts != null
						&& !resumeData.posts.isEmpty()) {
					detailText.setVisibility(View.VISIBLE);
				} else {
					detailText.setVisibility(View.GONE);
				}
			} else {
				summaryText.setText("您已经投递了" + deliveredCount + "份简历");
				detailText.setVisibility(View.GONE);
			}
		} else {
			if (emptyLayout != null) {
				emptyLayout.setVisibility(View.VISIBLE);
			}
			if (resultLayout != null) {
				resultLayout.setVisibility(View.GONE);
			}
			if (MyWantedJobFragment.payMode == 0) {
				footerLayout.setVisibility(View.GONE);
			} else {
				footerLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	// 加载页面
	void loadPage(final int targetPage) {
		JobApiClient apiClient = JobApiClient.getInstance();
		// The callback is given the page number so the reply can be matched to the page that was
		// asked for.
		FindJobListCallback listener = new FindJobListCallback(this,
				targetPage);
		apiClient.requestUserFindJobList(wantedJobActivity, listener,
				targetPage);
	}

	// 加载下一页
	void loadNextPage(boolean isAuto) {
		int listState = listView.getMoreViewDisplayType();
		// Requests only while loadState is 0 and the list's footer state is 0 or 2. pageIndex
		// advances only when the request goes out.
		if (loadState == 0 && (listState == 2 || listState == 0)) {
			pageIndex++;
			loadingMore = true;
			listView.setMoreViewDisplayType(1);
			loadPage(pageIndex);
		}
	}

	/**
	 * 显示即时反馈消息
	 * 
	 * @param message
	 *            消息
	 */
	public void showMessage(final String message) {
		AppDataCache.toast(getActivity(), message);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// Delete Handler //
	// ////////////////////////////////////////////////////////////////////////////////////////

	public void selectItem(int position) {
		selectedPosition = position;
		// The adapter item at that position must be a GJMessagePost; a null item sends nothing.
		GJMessagePost c2cPost = (GJMessagePost) adapter
				.getItem(selectedPosition);
		if (c2cPost != null) {
			deleteRecord(c2cPost);
		}
	}

	void deleteRecord(GJMessagePost c2cPost) {
		ApiRequestSender.getInstance();
		PostStatusCallback listener = new PostStatusCallback(this, c2cPost);

		String wantedPuid = c2cPost.getPuid();
		String findJobPuid = c2cPost.getFindJobId();
		JSONObject json = new JSONObject();
		JSONArray ids = new JSONArray();
		try {
			json.put("wanted_puid", wantedPuid);
			json.put("findjob_puid", findJobPuid);
			// The body is a one-element array [{"wanted_puid", "findjob_puid"}]. A JSONException
			// is only printed, and whatever was built is still sent.
			ids.put(0, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpPost post = RequestBuilder.buildPostRequest(getActivity(),
				LoginManager.getAuthToken(), ids.toString());
		// The task is queued with id 0, and its result goes to the PostStatusCallback created
		// above.
		HttpTask t = new HttpTask(0, post);
		t.setListener(listener);
		RequestQueue.getInstance().enqueue(t);
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// Lifecycle //
	// ///////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onDestroy() {
		// Set first so that DeliveredListHandler ignores any reply that arrives after the adapter
		// is released below.
		destroyed = true;
		pageResult = null;
		resumeData = null;
		deliveredCount = 0;
		state = 0;

		// 释放适配器
		adapter = null;
		super.onDestroy();
	}

	public PostListAdapter getAdapter() {
		return adapter;
	}
}
