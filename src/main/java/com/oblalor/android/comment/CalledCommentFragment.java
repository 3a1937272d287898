/*
 * Shows a paged list of the signed-in user's comment records with comment type 2, and opens a
 * record's post when its row is tapped. onActivityCreated sets up the list and calls loadData,
 * which resets to page 0 and sends the first request. Each click on the list's more view calls
 * nextPage, which sends the same shared request object with a higher pageIndex. mCommentListener
 * parses each response, works out the page count and posts its list changes through runOnUiThread.
 * When a request fails, it steps pageIndex back so the next click asks for the same page again.
 */
package com.oblalor.android.comment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.common.GJFragment;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.serviceclient.ServiceClientLife;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalledCommentFragment extends GJFragment {

	private CommentRecordActivity mActivity;
	private Dialog mProgressDialog;
	/**
	 * Set in onActivityCreated and cleared in onDestroy; mCommentListener checks it and drops any
	 * response that arrives after the fragment is destroyed.
	 */
	private boolean isActivityCreated = false;

	public boolean isActivityCreated() {
		return isActivityCreated;
	}

	/**
	 * Request parameters, created once in loadData and reused for every page; pageIndex is
	 * zero-based.
	 */
	private GJCommentPost mCommentPost;
	private int mTotalPage;
	/**
	 * Backing list handed to the adapter; loadData replaces it with a new Vector, and responses
	 * append to it.
	 */
	private Vector<GJCommentPost> mCommentPostVector;
	private CommentRecordAdapter mCommentRecordAdapter;
	private String mLoginId;
	private TextView mNoDataTextView;
	private GJCustomListView mCustomListView;
	/**
	 * True from the first-page request until mCommentListener finishes, so loadData can tell that
	 * a load is still pending.
	 */
	private boolean isLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_comment_record, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = (CommentRecordActivity) getActivity();
		isActivityCreated = true;
		// An empty login id is sent as "0".
		mLoginId = LoginHelper.getLoginId(mActivity);
		if (TextUtils.isEmpty(mLoginId)) {
			mLoginId = "0";
		}

		mNoDataTextView = (TextView) getView().findViewById(R.id.noDataTextView);
		mCustomListView = (GJCustomListView) getView().findViewById(R.id.commentRecordListView);
		mCustomListView.setDividerHeight(0);
		mCustomListView.setDivider(getResources().getDrawable(R.color.transparent));

		// The more view shows display type 1 before each request and type 0 once another page may
		// be requested.
		mCustomListView.addMoreView();
		mCustomListView.setMoreViewStrings("点击加载更多", "加载中...",
		        "加载失败", "加载中...");
		mCustomListView.setOnMoreViewClickListener(new GJCustomListView.OnMoreViewClickListener() {
			public void onClick(View v, boolean isScrolled) {
				mNoDataTextView.setVisibility(View.GONE);
				mCustomListView.setMoreViewDisplayType(1);
				nextPage();
			}
		});

		mCustomListView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String puid = null;
				int ownerType = 0;
				// A position outside the loaded rows leaves puid null and ownerType 0, so neither
				// request below is sent.
				if (arg2 >= 0 && arg2 < mCommentPostVector.size()) {
					puid = mCommentPostVector.get(arg2).puid;
					ownerType = mCommentPostVector.get(arg2).ownerType;
				}
				// 201 类型的帖子通过第三方数据接口获取详情
				if (ownerType == 201) {
					if (!TextUtils.isEmpty(puid)) {
						// Cancelling the dialog only sets the activity's mIsCanceled flag; the
						// request already sent is not stopped.
						mActivity.showProgressDialog("加载中...", true, new OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								mActivity.mIsCanceled = true;
							}
						});
						// Cleared before each request so that a cancel from an earlier dialog does
						// not carry over.
						mActivity.mIsCanceled = false;
						ServiceClientLife.getInstance().issueCommonGetThirdpartDataRequest(
						        mActivity.mGetGuaziPostListener, 201, puid);
					} else {
						mActivity.toast("对不起，没有详情信息");
					}
					// Returning here keeps type-201 rows from also sending the regular post
					// request.
					return;
				}

				if (!TextUtils.isEmpty(puid) && mActivity != null && !mActivity.isFinishing()) {
					mActivity.showProgressDialog("加载中...", true, new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							mActivity.mIsCanceled = true;
						}
					});
					mActivity.mIsCanceled = false;
					ServiceClientLife.getInstance().issueGetPostRequest(mActivity, mActivity.mGetPostListener, puid,
					        ownerType);
				}
			}
		});
		mCustomListView.setSelected(false);
		loadData();
	}

	public void loadData() {
		// While a first-page load is still pending, this rebuilds the adapter over the existing
		// vector instead of sending a second request.
		if (isLoading) {
			mNoDataTextView.setVisibility(View.GONE);
			mCustomListView.setMoreViewDisplayType(1);
			mCommentRecordAdapter = new CommentRecordAdapter(mActivity, mCommentPostVector,
			        2);
			mCustomListView.setAdapter(mCommentRecordAdapter);
			return;
		}
		if (mCommentPost == null) {
			mCommentPost = new GJCommentPost();
			mCommentPost.loginId = mLoginId;
			mCommentPost.commentType = 2;
			mCommentPost.pageSize = mActivity.pageSize;
		}
		mNoDataTextView.setVisibility(View.GONE);
		mCustomListView.setMoreViewDisplayType(1);
		// Going back to page 0 with an empty vector means a reload drops the rows it showed
		// before.
		mCommentPost.pageIndex = 0;
		mCommentPostVector = new Vector<GJCommentPost>();
		mCommentRecordAdapter = new CommentRecordAdapter(mActivity, mCommentPostVector,
		        2);
		mCustomListView.setAdapter(mCommentRecordAdapter);
		isLoading = true;
		ServiceClientLife.getInstance().issueGetMyCommentListRequest(mCommentListener, mCommentPost);
	}

	private void nextPage() {
		// pageIndex is raised before sending; every failure branch in mCommentListener lowers it
		// again.
		mCommentPost.pageIndex++;
		ServiceClientLife.getInstance().issueGetMyCommentListRequest(mCommentListener, mCommentPost);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isActivityCreated = false;
	}

	private RequestListener mCommentListener = new RequestListener() {

		@Override
		public void onHttpComplete(RequestEntry requestEntry) {
			// isLoading is still cleared here, so a later loadData can send a fresh request.
			if (mActivity == null || mActivity.isFinishing() || !isActivityCreated) {
				isLoading = false;
				return;
			}

			// A non-zero status code is a network failure; lowering pageIndex lets the next click
			// on the more view retry the same page.
			if (requestEntry.statusCode != 0) { // neterror
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mActivity.toast("网络异常，请稍候重试！");
						mCommentPost.pageIndex--;
						mNoDataTextView.setVisibility(View.GONE);
						mCustomListView.setMoreViewDisplayType(0);
					}
				});
			} else {
				if (requestEntry.userData != null && requestEntry.userData instanceof InputStream) {
					try {
						final String str = StreamUtil.getStringFromInputStream((InputStream) requestEntry.userData);
						final JSONObject resjasonVender = new JSONObject(str);
						String status = resjasonVender.optString("status");
						resjasonVender.optString("errMessage");
						final String errDetail = resjasonVender.optString("errDetail");
						if ("0".equals(status)) {
							JSONObject jsonObject = resjasonVender.optJSONObject("data");
							if (jsonObject != null) {
								int total = jsonObject.optInt("total");
								// Ceiling division: a total of 25 with pageSize 10 gives 2 with
								// remainder 5, so 3 pages; a total of 0 gives 0 pages.
								mTotalPage = total % mCommentPost.pageSize == 0 ? total / mCommentPost.pageSize : total
								        / mCommentPost.pageSize + 1;
								JSONArray jsonArray = jsonObject.optJSONArray("commentList");
								if (jsonArray != null) {
									final Vector<GJCommentPost> vector = GJCommentPost.parserMyCommentList(jsonArray);

									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// pageIndex + 1 is the number of pages loaded so far;
											// with 3 pages, pageIndex 1 keeps the more view, and
											// pageIndex 2 removes it.
											if ((mCommentPost.pageIndex + 1) < mTotalPage) {
												mNoDataTextView.setVisibility(View.GONE);
												mCustomListView.setMoreViewDisplayType(0);
											} else {
												try {
													mCustomListView.removeMoreView();
												} catch (Exception e) {
													// A failure to remove the more view is only logged.
													DLog.d("ganji", e.getMessage());
												}
											}

											if (vector.size() > 0) {
												mNoDataTextView.setVisibility(View.GONE);
												mCommentPostVector.addAll(vector);
												mCommentRecordAdapter.notifyDataSetChanged();
											} else {
												// && binds tighter than ||, so the no-data text
												// shows when there are no pages at all, or when the
												// last page is reached and no rows were ever loaded.
												if (mTotalPage == 0 || (mCommentPost.pageIndex + 1) >= mTotalPage
												        && mCommentPostVector.size() == 0) {
													mNoDataTextView.setVisibility(View.VISIBLE);
												}
											}
										}
									});

								} else {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// With no commentList array, the fragment either ends
											// the list with the no-data text or keeps the more
											// view so the user can try again.
											if (mTotalPage == 0
											        || ((mCommentPost.pageIndex + 1) >= mTotalPage && mCommentPostVector
											                .size() == 0)) {
												try {
													mCustomListView.removeMoreView();
												} catch (Exception e) {
													DLog.d("ganji", e.getMessage());
												}
												mNoDataTextView.setVisibility(View.VISIBLE);
											} else {
												mNoDataTextView.setVisibility(View.GONE);
												mCustomListView.setMoreViewDisplayType(0);
											}
										}
									});
								}
							}
						} else {
							// A status other than "0" shows the server's errDetail and rolls the
							// page back, the same as a network error.
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mActivity.toast(errDetail);
									mCommentPost.pageIndex--;
									mNoDataTextView.setVisibility(View.GONE);
									mCustomListView.setMoreViewDisplayType(0);
								}
							});
						}
					} catch (Exception e) {
						DLog.d("ganji", e.getMessage());
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mActivity.toast("网络异常，请稍候重试！");
								mCommentPost.pageIndex--;
								mNoDataTextView.setVisibility(View.GONE);
								mCustomListView.setMoreViewDisplayType(0);
							}
						});
					}
				}
			}

			// This runs before the queued UI work executes, so isLoading can be false while the
			// list is still being updated.
			isLoading = false;
		}
	};

	/**
	 * Setting serveCommentFlag to 0 hides that row's service comment button, because
	 * CommentRecordAdapter shows it only when the flag is 1; positions out of range are ignored.
	 */
	public void refreshList(int position) {
		if (position >= 0 && position < mCommentPostVector.size()) {
			mCommentPostVector.get(position).serveCommentFlag = 0;
			mCommentRecordAdapter.notifyDataSetChanged();
		}
	}
}
