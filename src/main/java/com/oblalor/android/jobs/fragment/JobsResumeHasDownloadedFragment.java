/*
 * Shows a paged list of posts fetched from the jobs server and lets the user open each one in a
 * detail screen. onCreate builds the view hierarchy and requests page 1 before onCreateView
 * returns it. Tapping the list's "more" view advances mPageIndex and requests the next page. Each
 * response is parsed in the RequestHandler callback, which either replaces or appends adapter
 * content, updates the more-view state and page type, and switches between the empty and non-empty
 * panels through initData. On an error response or an exception, restoreMoreView rolls the page
 * index back so the same page can be asked for again.
 */
package com.oblalor.android.jobs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.oblalor.android.DataCore;
import com.oblalor.android.R;
import com.oblalor.android.common.GJFragment;
import com.oblalor.android.data.cache.PageData;
import com.oblalor.android.data.constant.ITransKey;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.GJPostResult;
import com.oblalor.android.jobs.control.JobsEmploymentActivity;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.jobs.data.JobsServersClient;
import com.oblalor.android.jobs.ui.JobsPostListAdapter;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestHandler;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.serviceclient.GJParser4Json;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.json.JSONObject;

public class JobsResumeHasDownloadedFragment extends GJFragment implements ITransKey {

    private View mView;

    private LinearLayout mProgressBar;

    private LinearLayout mEmploymentDownloadScrollView;
    private LinearLayout mEmploymentDownloadNull;;
    private LinearLayout mEmploymentDownloadNotNull;
    private GJCustomListView mEmploymentDownloadResumeList;
    public JobsEmploymentActivity mJobsEmploymentActivity;
    /**
     * Total item count reported by the server on the last successful parse. It stays 0 until then,
     * so initData shows the empty panel at first.
     */
    private int mDownloadListCount = 0;
    /**
     * Number of pages derived from mDownloadListCount and mPageSize. Compared with mPageIndex to
     * decide whether another page exists.
     */
    private int mTotalPage = 0;
    /**
     * Set to true on the first "more" request and never cleared in this class.
     */
    private boolean mIsClickedNext = false;
    int mPageSize = 10;
    /**
     * One-based page index. It is sent to the server as pageIndex - 1.
     */
    int mPageIndex = 1;
    private JobsPostListAdapter mEmploymentDownloadResumeListAdapter;
    /**
     * 0 means further pages may be requested. 3 marks the last page and 4 is set when the response
     * state is -1. showNextPageData issues a request only when this is 0.
     */
    private int mPageType = 0;
    GJPostResult postResult = null;
    PageData pageData = null;
    public final int RG_DETAILS_REQUEST = 1;

    /**
     * Ceiling division. For example, 23 items with pageSize 10 gives 23 / 10 = 2 plus 1 for the
     * remainder 3, so 3 pages. An exact 20 gives 2. A pageSize of 0 would throw
     * ArithmeticException, but mPageSize is fixed at 10.
     */
    private int getPageCount(int totalCount, int pageSize) {
        int pageCount;
        pageCount = totalCount / pageSize + (totalCount % pageSize > 0 ? 1 : 0);
        return pageCount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mJobsEmploymentActivity = (JobsEmploymentActivity) getActivity();
        // The view is inflated here rather than in onCreateView, so the request below can already
        // reference the list and progress views. onCreateView only returns the prebuilt mView.
        initView();
        showProgressBar();
        getEmploymentDownloadResumeListData(mPageIndex);
    }

    private void initView() {
        // Inflated with a null parent, so the fragment container supplies the layout params when
        // the view is attached.
        mView = getActivity().getLayoutInflater().inflate(R.layout.jobs_fragment_has_downloaded_resume, null);
        mProgressBar = (LinearLayout) mView.findViewById(R.id.item_progress_large);
        mEmploymentDownloadScrollView = (LinearLayout) mView.findViewById(R.id.employment_download_scroll);
        mEmploymentDownloadNull = (LinearLayout) mView.findViewById(R.id.employment_download_null);
        mEmploymentDownloadNotNull = (LinearLayout) mView.findViewById(R.id.employment_download_not_null);
        mEmploymentDownloadResumeList = (GJCustomListView) mView.findViewById(R.id.has_downloaded_resume_listview);
        mEmploymentDownloadResumeListAdapter = new JobsPostListAdapter(mJobsEmploymentActivity);
        mEmploymentDownloadResumeList.setAdapter(mEmploymentDownloadResumeListAdapter);
        mEmploymentDownloadResumeList.setOnMoreViewClickListener(moreViewClickListener);
        mEmploymentDownloadResumeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mJobsEmploymentActivity, JobsPostContentActivity.class);
                // The position indexes straight into the adapter's message list.
                GJMessagePost mGJMessagePost = mEmploymentDownloadResumeListAdapter.getMsgContent().get(position);
                if (mGJMessagePost != null) {
                    // The post is handed over indirectly. It is stored in DataCore under a fresh
                    // key, and only that key travels in the intent as "extra_post". If the element
                    // is null, the detail screen starts without the extra.
                    String key = DataCore.creatKey();
                    DataCore.put(key, mGJMessagePost);
                    intent.putExtra("extra_post", key);
                }
                // Launched for a result with request code RG_DETAILS_REQUEST, which is 1.
                startActivityForResult(intent, RG_DETAILS_REQUEST);
                
            }
        });
    }

    /**
     * Picks one of two panels from mDownloadListCount. A positive count shows the list panel and
     * hides the empty panel; 0 shows the reverse. The null checks guard views that findViewById
     * did not find.
     */
    private void initData() {
        if (mDownloadListCount > 0) {
            if (mEmploymentDownloadNotNull != null) {
                mEmploymentDownloadNotNull.setVisibility(View.VISIBLE);
            }

            if (mEmploymentDownloadNull != null) {
                mEmploymentDownloadNull.setVisibility(View.GONE);
            }
        } else {

            if (mEmploymentDownloadNotNull != null) {
                mEmploymentDownloadNotNull.setVisibility(View.GONE);
            }

            if (mEmploymentDownloadNull != null) {
                mEmploymentDownloadNull.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mView;
    }

    /**
     * Hides the list area while a request is in flight. closeProgressBar reverses this.
     */
    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        mEmploymentDownloadScrollView.setVisibility(View.GONE);
    }


    public void closeProgressBar() {
        mProgressBar.setVisibility(View.GONE);
        mEmploymentDownloadScrollView.setVisibility(View.VISIBLE);
    }

    private GJCustomListView.OnMoreViewClickListener moreViewClickListener = new GJCustomListView.OnMoreViewClickListener() {
        public void onClick(View v, boolean isScrolled) {
            showNextPageData(isScrolled);
        }
    };

    /**
     * mPageIndex is incremented before the check. A request is sent only while mPageType is 0 and
     * the more view's display type is 2 or 0. The type is then set to 1, so a second click during
     * the request fails the check.
     */
    private void showNextPageData(boolean isScroll) {
        int type = mEmploymentDownloadResumeList.getMoreViewDisplayType();
        mPageIndex++;
        if (mPageType == 0 && (type == 2 || type == 0)) {
            mIsClickedNext = true;
            mEmploymentDownloadResumeList.setMoreViewDisplayType(1);
            getEmploymentDownloadResumeListData(mPageIndex);
        }
    }

    /**
     * Undoes the increment from showNextPageData after a failed page load. For pageIndex 3 it sets
     * mPageIndex back to 2 and sets display type 2, which the next click accepts. For page 1 there
     * is no more view to restore, so nothing changes.
     */
    private void restoreMoreView(int pageIndex) {
        if (pageIndex > 1) {
            mPageIndex = pageIndex - 1;
            mEmploymentDownloadResumeList.setMoreViewDisplayType(2);
        }
    }

    /**
     * pageIndex is copied into a final local so the anonymous callback can compare and restore it
     * later, even if mPageIndex has moved on in the meantime.
     */
    private void getEmploymentDownloadResumeListData(int iPageIndex) {
        final int pageIndex = iPageIndex;
        JobsServersClient.getInstance().issueGetResumeIsDownloadedListInfo(mJobsEmploymentActivity, new RequestHandler() {
            public void onComplete(RequestEntry requestEntry) {

                // Responses that arrive while the activity is finishing are dropped without
                // touching any views.
                if (!mJobsEmploymentActivity.isFinishing()) {
                    if (requestEntry != null && requestEntry.statusCode == 0) {
                        InputStream inputStream = (InputStream) requestEntry.userData;
                        String tempData = StreamUtil.getStringFromInputStream(inputStream);
                        try {
                            JSONObject jsonObject = new JSONObject(tempData);
                            // A non-null "Code" field in the JSON is treated as an error reply.
                            // Its "Message" is toasted and the page index is rolled back.
                            if (!jsonObject.isNull("Code")) {
                                String descriptionMessage = jsonObject.getString("Message");
                                mJobsEmploymentActivity.toast(descriptionMessage);
                                restoreMoreView(pageIndex);
                                initData();
                                closeProgressBar();
                            } else {
                                boolean isSuccess = false;
                                // The stream was already read once into tempData, so it is rewound
                                // before the parser reads it again. This only works if the stream
                                // supports reset; an IOException here is caught by the outer
                                // handler, which closes the progress view.
                                inputStream.reset();
                                // The requested page is confirmed as current only once the
                                // response passed the error check.
                                mPageIndex = pageIndex;
                                InputStream tempStream = inputStream;
                                if (tempStream == null) {
                                    initData();
                                    closeProgressBar();
                                } else {
                                    postResult = GJParser4Json.parseGJMessagePost(inputStream);
                                    try {
                                        tempStream.reset();
                                    } catch (IOException e) {
                                    }
                                    // The progress view is closed before the list is updated. An
                                    // empty result therefore ends with just initData, leaving the
                                    // count unchanged.
                                    closeProgressBar();

                                    if (postResult != null && postResult.datas != null && !postResult.datas.isEmpty()) {
                                        Vector<GJMessagePost> pagePosts = null;
                                        if (postResult != null && postResult.datas != null) {
                                            // The server's total count drives both the
                                            // empty/non-empty panel choice and the page total.
                                            mDownloadListCount = postResult.count;
                                            mTotalPage = getPageCount(mDownloadListCount, mPageSize);
                                            int iVctoreSize = postResult.datas.size();
                                            if (iVctoreSize > 0) {
                                                if (iVctoreSize > mPageSize) {

                                                }
                                                // Copies at most mPageSize posts into the page. If
                                                // the server returns 12 posts, only the first 10 are
                                                // kept. isSuccess becomes true only when at least
                                                // one post was copied.
                                                pagePosts = new Vector<GJMessagePost>(mPageSize);
                                                for (int i = 0; i < iVctoreSize && i < mPageSize; i++) {
                                                    pagePosts.addElement(postResult.datas.get(i));
                                                }
                                                pagePosts.trimToSize();
                                                isSuccess = true;
                                            }
                                        }

                                        pageData = new PageData();
                                        pageData.stateCode = requestEntry.statusCode;
                                        // Page 1 replaces the adapter content; any later page is
                                        // appended to it.
                                        if (pageIndex > 1) {
                                            pageData.isRefresh = false;
                                        } else {
                                            pageData.isRefresh = true;
                                        }
                                        // Another page exists while the current index is below the
                                        // total. With 23 items, mTotalPage is 3, so pages 1 and 2
                                        // get type 0 and page 3 gets type 3.
                                        if (mPageIndex < mTotalPage) {
                                            pageData.pageType = 0;
                                        } else {
                                            pageData.pageType = 3;
                                        }
                                        pageData.posts = pagePosts;
                                        if (isSuccess) {
                                            pageData.clikNextButtonState = 0;
                                        } else {
                                            pageData.clikNextButtonState = 2;
                                        }

                                        if (pageData.stateCode != -1 && pageData.stateCode != -2 && pageData.stateCode != -3) {
                                            if (pageData.stateCode == 2) {
                                                if (mIsClickedNext) {
                                                    mEmploymentDownloadResumeList.setMoreViewDisplayType(pageData.clikNextButtonState);
                                                }
                                                initData();
                                            } else if (pageData.stateCode == 1 && !mIsClickedNext) {

                                                initData();
                                            } else {

                                                // The page type is stored so showNextPageData can
                                                // refuse requests past the last page.
                                                mPageType = pageData.pageType;
                                                if (pageData.isRefresh) {
                                                    // On a refresh with more pages to come, the more
                                                    // view is removed and added back, and the adapter is
                                                    // set again so the footer appears. On a refresh that
                                                    // is also the last page, the footer is simply
                                                    // removed.
                                                    if (mPageType == 0) {
                                                        mEmploymentDownloadResumeList.removeMoreView();
                                                        mEmploymentDownloadResumeList.addMoreView();
                                                        mEmploymentDownloadResumeList.setAdapter(mEmploymentDownloadResumeListAdapter);
                                                    } else {
                                                        mEmploymentDownloadResumeList.removeMoreView();
                                                    }
                                                    mEmploymentDownloadResumeListAdapter.setContent(pageData.posts);
                                                    // Scrolls back to the top after the content is
                                                    // replaced.
                                                    mEmploymentDownloadResumeList.setSelection(0);
                                                } else {
                                                    mEmploymentDownloadResumeListAdapter.addContent(pageData.posts);
                                                    // When the appended page is the last one, the footer
                                                    // is removed so no further page can be requested.
                                                    if (mPageType != 0) {
                                                        mEmploymentDownloadResumeList.removeMoreView();
                                                    }
                                                }
                                                // Display type 0 lets the next "more" click pass the
                                                // check in showNextPageData.
                                                mEmploymentDownloadResumeList.setMoreViewDisplayType(0);
                                                closeProgressBar();
                                                initData();
                                            }
                                        } else if (pageData.stateCode == -1) {
                                            Vector<String> noDataVector = new Vector<String>(0);
                                            String noData = "抱歉，没有相关信息";
                                            if (!noDataVector.contains(noData)) {
                                                noDataVector.add(noData);
                                            }
                                            // Type 4 blocks further paging. The adapter is given a
                                            // single placeholder string in place of posts.
                                            mPageType = 4;
                                            mEmploymentDownloadResumeListAdapter.setContent(noDataVector);
                                            mEmploymentDownloadResumeList.removeMoreView();
                                            initData();
                                        } else if (pageData.stateCode == -3 || pageData.stateCode == -2) {
                                            mJobsEmploymentActivity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                                            mEmploymentDownloadResumeList.removeMoreView();
                                            initData();
                                        } else {
                                            mJobsEmploymentActivity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                                            mEmploymentDownloadResumeList.removeMoreView();
                                            initData();
                                        }
                                    } else {
                                        initData();
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Any failure while parsing or updating, such as malformed JSON or a
                            // failed reset, rolls the page back and closes the progress view.
                            restoreMoreView(pageIndex);
                            initData();
                            closeProgressBar();
                        }
                    } else if (requestEntry != null && (requestEntry.statusCode == -2 || requestEntry.statusCode == -3)) {
                        if (!mJobsEmploymentActivity.isFinishing()) {
                            restoreMoreView(pageIndex);
                            initData();
                            closeProgressBar();
                            mJobsEmploymentActivity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                        }
                    } else {
                        if (!mJobsEmploymentActivity.isFinishing()) {
                            restoreMoreView(pageIndex);
                            initData();
                            closeProgressBar();
                            mJobsEmploymentActivity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                        }
                    }
                }
            }
        }, pageIndex - 1, mPageSize);
    }
}
