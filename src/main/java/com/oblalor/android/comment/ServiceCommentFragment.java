/*
 * Shows the comment records for the current login id as a paged list and opens a post's detail
 * when a row is tapped. onActivityCreated wires up the list and then calls loadData, which resets
 * the shared request object mCommentPost to page 0 and sends the first request. Each tap on the
 * list's "more" view calls nextPage, which raises the page index on the same object. Every
 * response arrives in mCommentListener, which parses the JSON and posts a Runnable that appends
 * rows to mCommentPostVector and updates the more view and the empty-data text. On any failure the
 * page index is stepped back, so the next tap asks for the same page again.
 */
package com.oblalor.android.comment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class ServiceCommentFragment extends GJFragment {
    /**
     * Request parameters reused for every page; created once in loadData, its pageIndex is
     * zero-based, is raised by nextPage and is rolled back by failed responses.
     */
    private GJCommentPost mCommentPost;
    private GJCustomListView mCustomListView;
    /**
     * Rows loaded so far, shared with the adapter; loadData swaps in a new Vector and a new
     * adapter so that a refresh starts empty.
     */
    private Vector<GJCommentPost> mCommentPostVector = new Vector<GJCommentPost>();
    private CommentRecordAdapter mCommentRecordAdapter;
    private CommentRecordActivity mActivity;
    private String mLoginId;
    /**
     * Page count derived from the server's total and compared against pageIndex + 1 to detect the
     * last page.
     */
    private int mTotalPage;
    private TextView mNoDataTextView;

    /**
     * Set in onActivityCreated and cleared in onDestroy; the response listener drops results while
     * it is false, so a late response does not touch the views.
     */
    private boolean isActivityCreated = false;
    /**
     * True from the first-page request in loadData until the listener finishes; nextPage does not
     * set it.
     */
    private boolean isLoading = false;

    public boolean isActivityCreated() {
        return isActivityCreated;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the child views are looked up later in onActivityCreated
        // through getView().
        View view = inflater.inflate(R.layout.fragment_comment_record, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a CommentRecordActivity, whose pageSize, progress
        // dialog and post listeners are used below.
        mActivity = (CommentRecordActivity)getActivity();
        isActivityCreated = true;
        mLoginId = LoginHelper.getLoginId(mActivity);
        // An empty login id is replaced by "0", so the request always carries a value.
        if (TextUtils.isEmpty(mLoginId)) {
            mLoginId = "0";
        }
        mNoDataTextView = (TextView)getView().findViewById(R.id.noDataTextView);
        mCustomListView = (GJCustomListView)getView().findViewById(R.id.commentRecordListView);
        mCustomListView.setDividerHeight(0);
        mCustomListView.setDivider(getResources().getDrawable(R.color.transparent));
        // The more view is the load-more control, and the four strings are its texts. Display type
        // 1 is set while a request is pending, and type 0 when it can be tapped again.
        mCustomListView.addMoreView();
        mCustomListView.setMoreViewStrings("点击加载更多", "加载中...", "加载失败", "加载中...");
        mCustomListView.setOnMoreViewClickListener(new GJCustomListView.OnMoreViewClickListener() {

            @Override
            public void onClick(View moreView, boolean isScrolledUp) {
                // A tap hides the empty text, puts the more view into its pending state and
                // requests the next page.
                mNoDataTextView.setVisibility(View.GONE);
                mCustomListView.setMoreViewDisplayType(1);
                nextPage();
            }
        });
        mCustomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                String puid = null;
                int ownerType = 0;
                // A position outside the loaded rows leaves puid null and ownerType 0, so the
                // click falls into the ordinary branch and returns there.
                if (arg2 >= 0 && arg2 < mCommentPostVector.size()) {
                    puid = mCommentPostVector.get(arg2).puid;
                    ownerType = mCommentPostVector.get(arg2).ownerType;
                }
                // Owner type 201 goes to the third-party detail request; every other type uses the
                // ordinary post request, with the owner type passed along.
                if (ownerType == 201) {
                    if (!TextUtils.isEmpty(puid)) {
                        // 加载第三方帖子详情
                        mActivity.showProgressDialog("加载中...", true, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mActivity.mIsCanceled = true;
                            }
                        });
                        // Cleared after the dialog is shown, so a cancel from an earlier dialog
                        // does not carry over; cancelling this dialog sets it back to true.
                        mActivity.mIsCanceled = false;
                        ServiceClientLife.getInstance().issueCommonGetThirdpartDataRequest(mActivity.mGetGuaziPostListener,
                                201, puid);
                    } else {
                        mActivity.toast("对不起，没有详情信息");
                    }
                } else {
                    // 加载普通帖子详情
                    if (TextUtils.isEmpty(puid) || mActivity == null || mActivity.isFinishing()) {
                        return;
                    }
                    mActivity.showProgressDialog("加载中...", true, new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface arg0) {
                            mActivity.mIsCanceled = true;
                        }
                    });
                    // Same reset as in the third-party branch, done before the request is issued.
                    mActivity.mIsCanceled = false;
                    ServiceClientLife.getInstance().issueGetPostRequest(mActivity, mActivity.mGetPostListener, puid, ownerType);
                }
            }
        });
        mCustomListView.setSelected(false);

        // The first page is requested as soon as the views are wired.
        loadData();
    }

    /**
     * While a first-page request is pending, this only rebuilds the adapter around the current
     * rows and sends nothing. Otherwise it creates the request object if needed, resets it to page
     * 0, replaces the row list and adapter, and requests the first page.
     */
    public void loadData() {
        if (isLoading) {
            mNoDataTextView.setVisibility(View.GONE);
            mCustomListView.setMoreViewDisplayType(1);
            mCommentRecordAdapter = new CommentRecordAdapter(mActivity, mCommentPostVector, 1);
            mCustomListView.setAdapter(mCommentRecordAdapter);
        } else {
            // Created only on the first call; later refreshes keep loginId, commentType 1 and the
            // activity's pageSize.
            if (mCommentPost == null) {
                mCommentPost = new GJCommentPost();
                mCommentPost.loginId = mLoginId;
                mCommentPost.commentType = 1;
                mCommentPost.pageSize = mActivity.pageSize;
            }
            mNoDataTextView.setVisibility(View.GONE);
            mCustomListView.setMoreViewDisplayType(1);
            // Back to the first page, so a refresh discards the paging position reached through
            // nextPage.
            mCommentPost.pageIndex = 0;
            mCommentPostVector = new Vector<GJCommentPost>();
            mCommentRecordAdapter = new CommentRecordAdapter(mActivity, mCommentPostVector, 1);
            mCustomListView.setAdapter(mCommentRecordAdapter);

            // Set before the request is issued, so a second loadData before the response only
            // rebinds the adapter.
            isLoading = true;
            ServiceClientLife.getInstance().issueGetMyCommentListRequest(mCommentListener, mCommentPost);
        }
    }

    /**
     * Raises the zero-based index before sending; the listener subtracts one again on any error,
     * so the same page is retried on the next tap.
     */
    private void nextPage() {
        mCommentPost.pageIndex += 1;
        ServiceClientLife.getInstance().issueGetMyCommentListRequest(mCommentListener, mCommentPost);
    }

    private RequestListener mCommentListener = new RequestListener() {
        @Override
        public void onHttpComplete(RequestEntry requestEntry) {
            // A response that arrives after the activity is finishing or the fragment is destroyed
            // only clears the loading flag.
            if (mActivity == null || mActivity.isFinishing() || !isActivityCreated) {
                isLoading = false;
                return;
            }

            // Status code 0 is the only case whose body is read, and only when userData is an
            // InputStream.
            if (requestEntry.statusCode == 0) {
                if (requestEntry.userData != null && requestEntry.userData instanceof InputStream) {

                    try {
                        String str = StreamUtil.getStringFromInputStream((InputStream)requestEntry.userData);
                        JSONObject jsonObject = new JSONObject(str);
                        final String status = jsonObject.optString("status");
                        jsonObject.optString("errMessage");
                        final String errDetail = jsonObject.optString("errDetail");
                        // Only status "0" counts as success; any other status shows errDetail and
                        // rolls back the page index.
                        if ("0".equals(status)) {
                            jsonObject = jsonObject.optJSONObject("data");
                            if (jsonObject != null) {
                                int total = jsonObject.optInt("total");
                                // Ceiling division: a total of 23 with pageSize 10 gives 23 % 10 =
                                // 3, so 2 + 1 = 3 pages; a total of 20 gives exactly 2, and 0
                                // gives 0. pageSize must be nonzero, otherwise the modulo throws
                                // and the catch below reports a network error.
                                mTotalPage = total % mCommentPost.pageSize == 0 ? total / mCommentPost.pageSize
                                        : total / mCommentPost.pageSize + 1;
                                JSONArray jsonArray = jsonObject.optJSONArray("commentList");

                                if (jsonArray != null) {
                                    // Parsed here, before posting; only the Runnable touches the
                                    // views and the row list.
                                    final Vector<GJCommentPost> tempVector = GJCommentPost.parserMyCommentList(jsonArray);
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // pageIndex is zero-based, so with 3 pages the more
                                            // view is removed once pageIndex reaches 2.
                                            if (mCommentPost.pageIndex + 1 >= mTotalPage) {
                                                try {
                                                    // A failure to remove the more view is only logged,
                                                    // so the rows below are still added.
                                                    mCustomListView.removeMoreView();
                                                } catch (Exception e) {
                                                    DLog.d("ganji", e.getMessage());
                                                }
                                            } else {
                                                mNoDataTextView.setVisibility(View.GONE);
                                                mCustomListView.setMoreViewDisplayType(0);
                                            }
                                            if (tempVector.size() > 0) {
                                                mNoDataTextView.setVisibility(View.GONE);
                                                mCommentPostVector.addAll(tempVector);
                                                mCommentRecordAdapter.notifyDataSetChanged();
                                            } else {
                                                // An empty page shows the empty text only when there
                                                // are no pages at all, or when this is the last page
                                                // and no rows were loaded before.
                                                if (mTotalPage == 0) {
                                                    mNoDataTextView.setVisibility(View.VISIBLE);
                                                } else if (mCommentPost.pageIndex + 1 >= mTotalPage) {
                                                    if (mCommentPostVector.size() == 0) {
                                                        mNoDataTextView.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Without a commentList the same empty-state rule
                                            // applies, and in that case the more view is also
                                            // removed; otherwise the more view returns to its
                                            // tappable state.
                                            if (mTotalPage == 0 || (mCommentPost.pageIndex + 1 >= mTotalPage && mCommentPostVector.size() == 0)) {
                                                mNoDataTextView.setVisibility(View.VISIBLE);
                                                try {
                                                    mCustomListView.removeMoreView();
                                                } catch (Exception e) {
                                                    DLog.d("ganji", e.getMessage());
                                                }
                                            } else {
                                                mNoDataTextView.setVisibility(View.GONE);
                                                mCustomListView.setMoreViewDisplayType(0);
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.toast(errDetail);
                                    // Undoes the increment from nextPage so the same page is
                                    // requested again. After a failed first page the index becomes
                                    // -1, and the next tap requests page 0.
                                    mCommentPost.pageIndex -= 1;
                                    mNoDataTextView.setVisibility(View.GONE);
                                    mCustomListView.setMoreViewDisplayType(0);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Stream and JSON errors land here and are reported the same way as a
                        // network failure.
                        DLog.d("ganji", e.getMessage());
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.toast("网络异常，请稍候重试！");
                                mCommentPost.pageIndex -= 1;
                                mNoDataTextView.setVisibility(View.GONE);
                                mCustomListView.setMoreViewDisplayType(0);
                            }
                        });
                    }
                }
            } else {
                // A non-zero status code gets the same rollback and reset of the more view as a
                // parse failure.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.toast("网络异常，请稍候重试！");
                        mCommentPost.pageIndex -= 1;
                        mNoDataTextView.setVisibility(View.GONE);
                        mCustomListView.setMoreViewDisplayType(0);
                    }
                });
            }
            // Reached on every path past the early return, including a body that is not an
            // InputStream, which changes no view.
            isLoading = false;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that the listener ignores responses arriving after destruction.
        isActivityCreated = false;
    }
}
