/*
 * Shows a paged list of received resumes fetched from the server, with a loading view, an empty or
 * non-empty panel, and a "more" footer that loads the next page. onCreate builds the whole view
 * tree, shows the loader and requests page 1; onCreateView just returns that tree. Each response
 * is parsed into a PageData, which decides whether the list is replaced (page 1) or appended to
 * (later pages) and whether the footer stays. mPageIndex, mPageType and mReceivedListCount are
 * shared between the footer click path and the response callback and steer both. Tapping a row
 * stores the post in DataCore and opens the detail screen with only the key as an extra.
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

/**
 * 已下载简历列表Fragment
 */
public class JobsResumeHasReceivedFragment extends GJFragment implements ITransKey {
    /**
     * 缓存已收到简历列表的列表数
     */
    private int mReceivedListCount = 0;

    /**
     * List总页数
     */
    private int mTotalPage = 0;

    /**
     * 点击过"下一页"
     */
    private boolean mIsClickedNext = false;

    /**
     * Activity
     */
    public JobsEmploymentActivity mJobsEmploymentActivity;
    /**
     * 根View
     */
    private View mView;

    /**
     * 加载进度
     */
    private LinearLayout mProgressBar;

    /**
     * 已收到简历ScrollView
     */
    private LinearLayout mEmploymentReceivedScrollView;

    /**
     * 已收到简历数据为空
     */
    private LinearLayout mEmploymentReceivedNull;

    /**
     * 已收到简历数据不为空
     */
    private LinearLayout mEmploymentReceivedNotNull;

    /**
     * 已收到简历数据列表
     */
    private GJCustomListView mEmploymentReceivedResumeList;

    /**
     * 已收到简历数据数据列表Adpater
     */
    private JobsPostListAdapter mEmploymentReceivedResumeListAdapter;

    /**
     * Page size, used both for the total-page count and as the cap on how many posts one response
     * may add.
     */
    int mPageSize = 10;

    /**
     * 当前页码
     */
    int mPageIndex = 1;

    /**
     * 列表显示类型
     */
    private int mPageType = 0;

    /**
     * Latest parsed response and its derived page state, overwritten by each successful response.
     */
    GJPostResult postResult = null;
    PageData pageData = null;
    // 详细页面标识请求码
    public final int RG_DETAILS_REQUEST = 1;

    /**
     * 计算总页数
     *
     * @param totalComments
     * @param pageSize
     * @return
     */
    private int getPageCount(int totalComments, int pageSize) {
        // Ceiling division: 25 items at 10 per page gives 2 with remainder 5, so 3 pages; 0 items
        // gives 0 pages.
        int pageCount = totalComments / pageSize;
        if (totalComments % pageSize > 0) {
            pageCount++;
        }
        return pageCount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity must be cached before initView, because the adapter built there is
        // constructed with it.
        mJobsEmploymentActivity = (JobsEmploymentActivity) getActivity();
        // Views are inflated here rather than in onCreateView, so the loader and list exist before
        // the first request starts.
        initView();
        showProgressBar();
        // 获得已收到简历数据列表
        getEmploymentReceivedResumeListData(mPageIndex);
    }

    private void initView() {
        // Inflated with no parent so the tree can be built before any container exists;
        // onCreateView returns this same instance.
        mView = getActivity().getLayoutInflater().inflate(R.layout.jobs_fragment_has_downloaded_resume, null);
        // 加载进度
        mProgressBar = (LinearLayout) mView.findViewById(R.id.item_progress_large);
        // 已收到简历ScrollView
        mEmploymentReceivedScrollView = (LinearLayout) mView.findViewById(R.id.employment_received_scroll);
        // 已收到简历数据为空
        mEmploymentReceivedNull = (LinearLayout) mView.findViewById(R.id.employment_received_null);
        // 已收到简历数据不为空
        mEmploymentReceivedNotNull = (LinearLayout) mView.findViewById(R.id.employment_received_not_null);
        // 已收到简历数据列表
        mEmploymentReceivedResumeList = (GJCustomListView) mView.findViewById(R.id.has_receiveded_resume_listview);
        // 已收到简历数据数据列表Adpater
        mEmploymentReceivedResumeListAdapter = new JobsPostListAdapter(mJobsEmploymentActivity);
        // 设置adapter
        mEmploymentReceivedResumeList.setAdapter(mEmploymentReceivedResumeListAdapter);
        // 设置下一页listener
        mEmploymentReceivedResumeList.setOnMoreViewClickListener(moreViewClickListener);
        // 设置每条Item选中时的事件监听
        mEmploymentReceivedResumeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 目标activity&intent
                Intent intent = new Intent(mJobsEmploymentActivity, JobsPostContentActivity.class);
                // The row position indexes the adapter's message list directly to find the tapped
                // post.
                GJMessagePost mGJMessagePost = mEmploymentReceivedResumeListAdapter.getMsgContent()
                        .get(position);
                if (mGJMessagePost != null) {
                    // The post is parked in DataCore under a fresh key and only that key goes into
                    // the intent; with no post, the detail screen opens without the extra.
                    String key = DataCore.creatKey();
                    DataCore.put(key, mGJMessagePost);
                    intent.putExtra("extra_post", key);
                }
                // Opened for a result tagged with RG_DETAILS_REQUEST.
                startActivityForResult(intent, RG_DETAILS_REQUEST);
            }
        });
    }

    /**
     * ui数据
     */
    private void initData() {
        // 列表数量大于0
        if (mReceivedListCount > 0) {
            // The panel choice rests only on mReceivedListCount, which changes only when a
            // response carries posts, so after a failure the previously shown panel state is kept.
            if (mEmploymentReceivedNotNull != null) {
                mEmploymentReceivedNotNull.setVisibility(View.VISIBLE);
            }
            if (mEmploymentReceivedNull != null) {
                mEmploymentReceivedNull.setVisibility(View.GONE);
            }
        } else {// 列表数量小于等于0
            if (mEmploymentReceivedNotNull != null) {
                mEmploymentReceivedNotNull.setVisibility(View.GONE);
            }
            if (mEmploymentReceivedNull != null) {
                mEmploymentReceivedNull.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 根View
        return mView;
    }

    /**
     * 打开loading
     */
    public void showProgressBar() {
        // The loader and the list container are shown mutually exclusively; closeProgressBar
        // reverses this.
        mProgressBar.setVisibility(View.VISIBLE);
        mEmploymentReceivedScrollView.setVisibility(View.GONE);
    }

    /**
     * 关闭loading
     */
    public void closeProgressBar() {
        mProgressBar.setVisibility(View.GONE);
        mEmploymentReceivedScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载更多数据listener
     */
    private GJCustomListView.OnMoreViewClickListener moreViewClickListener = new GJCustomListView.OnMoreViewClickListener() {

        @Override
        public void onClick(View v, boolean isScrolled) {
            //加载更多数据
            showNextPageData(isScrolled);
        }
    };

    /**
     * 显示下一页数据
     *
     * @param isScroll
     */
    private void showNextPageData(boolean isScroll) {
        // Footer display types as the code uses them: 1 is set while a page request is in flight,
        // 2 after a failed page, 0 after a loaded page.
        int type = mEmploymentReceivedResumeList.getMoreViewDisplayType();
        mPageIndex++;
        // A request goes out only while mPageType is 0 (more pages exist) and the footer is idle
        // (0) or in its failed state (2), so a second click during a load sends nothing.
        if (mPageType == 0) {//下一页
            if (type == 2 || type == 0) {
                // Remembers that paging was started by the user, which the stateCode 1 and 2
                // branches of the callback check.
                mIsClickedNext = true;
                mEmploymentReceivedResumeList.setMoreViewDisplayType(1);
                // 获得已收到简历数据列表
                getEmploymentReceivedResumeListData(mPageIndex);
            }
        }
    }

    /**
     * Rolls back after a failed page load: if page 3 failed, mPageIndex becomes 2 and the footer
     * goes to state 2, so the next click advances to 3 and retries it. A failed page 1 leaves both
     * untouched.
     */
    private void restoreMoreView(int pageIndex) {
        if (pageIndex > 1) {
            mPageIndex = pageIndex - 1;
            mEmploymentReceivedResumeList.setMoreViewDisplayType(2);
        }
    }

    /**
     * 获得已收到简历数据列表
     *
     * @param iPageIndex
     */
    private void getEmploymentReceivedResumeListData(int iPageIndex) {
        // Final copy so the anonymous handler can capture the page this request was for.
        final int pageIndex = iPageIndex;
        JobsServersClient.getInstance().issueGetDeliverListInfo(mJobsEmploymentActivity, new RequestHandler() {
            @Override
            public void onComplete(RequestEntry requestEntry) {
                // Responses that arrive after the activity started finishing are dropped without
                // touching the views.
                if (!mJobsEmploymentActivity.isFinishing()) {
                    // 请求成功
                    if (requestEntry != null && requestEntry.statusCode == 0) {
                        // On success the response body arrives as an InputStream in userData.
                        InputStream is = (InputStream) requestEntry.userData;
                        String tempData = StreamUtil.getStringFromInputStream(is);
                        try {
                            JSONObject jsonObject = new JSONObject(tempData);
                            // A non-null "Code" field marks a server-side error; its "Message" is
                            // shown as a toast and the page index and footer are rolled back.
                            if (!jsonObject.isNull("Code")) {// 校验错误
                                String descriptionMessage = jsonObject.getString("Message");
                                mJobsEmploymentActivity.toast(descriptionMessage);
                                initData();
                                closeProgressBar();
                                restoreMoreView(pageIndex);
                            } else {
                                // The body was already read into a string, so the stream is
                                // rewound for the parser to read it again from the start. If the
                                // stream cannot be reset, the IOException falls to the outer catch,
                                // which closes the progress view.
                                is.reset();
                                int tempIPageIndex = pageIndex;
                                boolean isSuccess = false;
                                //更新pageIndex
                                mPageIndex = tempIPageIndex;
                                InputStream temp = is;
                                // 无数据或返回无数据
                                if (temp == null) {
                                    initData();
                                    closeProgressBar();
                                } else {
                                    //解析数据
                                    postResult = GJParser4Json.parseGJMessagePost(is);
                                    try {
                                        // A second rewind whose failure is ignored, since parsing
                                        // has already finished.
                                        temp.reset();
                                    } catch (IOException e) {
                                    }
                                    closeProgressBar();
                                    // 判断是否有回复内容
                                    if (postResult == null || postResult.datas == null
                                            || postResult.datas.isEmpty()) {
                                        initData();
                                    } else {
                                        Vector<GJMessagePost> posts = null;
                                        if (postResult != null && postResult.datas != null) {
                                            // count is the server's total number of items, not the
                                            // size of this page; a count of 23 gives mTotalPage 3.
                                            mReceivedListCount = postResult.count;
                                            mTotalPage = getPageCount(mReceivedListCount, mPageSize);
                                            int iVctoreSize = postResult.datas.size();
                                            if (iVctoreSize > 0) {
                                                // Copies at most mPageSize posts: if 12 come back,
                                                // only the first 10 are kept.
                                                posts = new Vector<GJMessagePost>(mPageSize);
                                                for (int i = 0; i < iVctoreSize; i++) {
                                                    if (i >= mPageSize) {// 最多取一页的数据
                                                        break;
                                                    }
                                                    posts.addElement(postResult.datas.get(i));
                                                }
                                                posts.trimToSize();
                                                isSuccess = true;
                                            }
                                        }
                                        // 当前贴子对象
                                        pageData = new PageData();
                                        // 请求状态码
                                        pageData.stateCode = requestEntry.statusCode;
                                        // 是否是刷新操作
                                        if (tempIPageIndex > 1) {
                                            pageData.isRefresh = false;
                                        } else {
                                            pageData.isRefresh = true;
                                        }
                                        // 是否还有下一页
                                        if (mPageIndex < mTotalPage) {
                                            pageData.pageType = 0;
                                        } else {
                                            pageData.pageType = 3;
                                        }
                                        // 对象消息
                                        pageData.posts = posts;
                                        // 点击Next button状态
                                        if (isSuccess) {
                                            pageData.clikNextButtonState = 0;
                                        } else {
                                            pageData.clikNextButtonState = 2;
                                        }

                                        // For -1 the list is replaced with a single no-data string
                                        // and mPageType becomes 4, so showNextPageData stops
                                        // fetching; -2 and -3 show the network alert. In every
                                        // case in this range the footer is removed.
                                        if (pageData.stateCode == -1
                                                || pageData.stateCode == -2
                                                || pageData.stateCode == -3) {
                                            // 返回码-1 ~ -3
                                            if (pageData.stateCode == -1) {
                                                // 请求为空，例如清除缓存等
                                                Vector<String> noDataVector = new Vector<String>(0);
                                                String noData = "抱歉，没有相关信息";
                                                // 加入无内容标识
                                                if (!noDataVector.contains(noData)) {
                                                    noDataVector.add(noData);
                                                }
                                                // 设置类型
                                                mPageType = 4;
                                                // 设置字符串提示内容
                                                mEmploymentReceivedResumeListAdapter.setContent(noDataVector);
                                            } else if (pageData.stateCode != -3
                                                    && pageData.stateCode != -2) {
                                                // 服务器错误提示
                                                mJobsEmploymentActivity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                                            } else {
                                                // 网络错误提示
                                                mJobsEmploymentActivity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                                            }
                                            mEmploymentReceivedResumeList.removeMoreView();
                                            initData();
                                        } else if (pageData.stateCode == 2) {// 返回错误提示
                                            // For stateCode 2 the footer is updated only when
                                            // paging was user-started; the first load leaves it
                                            // alone.
                                            if (mIsClickedNext) {
                                                mEmploymentReceivedResumeList
                                                        .setMoreViewDisplayType(pageData.clikNextButtonState);
                                            }
                                            initData();
                                        } else if (pageData.stateCode == 1
                                                && !mIsClickedNext) {
                                            initData();
                                        } else {// 加载数据
                                            // Adopting pageType here is what lets showNextPageData
                                            // keep fetching (0) or stop (3).
                                            mPageType = pageData.pageType;
                                            if (pageData.isRefresh) {// 刷新操作或者重新进入时的刷新
                                                // When more pages remain, the footer is removed and
                                                // re-added so exactly one exists, and the adapter is
                                                // set again after the re-add.
                                                if (mPageType == 0) {
                                                    mEmploymentReceivedResumeList.removeMoreView();
                                                    // 下一页
                                                    mEmploymentReceivedResumeList.addMoreView();
                                                    mEmploymentReceivedResumeList
                                                            .setAdapter(mEmploymentReceivedResumeListAdapter);
                                                } else {
                                                    mEmploymentReceivedResumeList.removeMoreView();
                                                }
                                                // 设置列表内容
                                                mEmploymentReceivedResumeListAdapter.setContent(pageData.posts);
                                                // 回到列表顶部
                                                mEmploymentReceivedResumeList.setSelection(0);
                                            } else {// 加载更多数据
                                                // Appends the new page below the existing rows; on
                                                // the last page the footer is dropped so no further
                                                // page can be requested.
                                                mEmploymentReceivedResumeListAdapter.addContent(pageData.posts);
                                                if (mPageType != 0) {
                                                    // 没有下一页时移除footer
                                                    mEmploymentReceivedResumeList.removeMoreView();
                                                }
                                            }
                                            // 设置footer数据的显示样式
                                            mEmploymentReceivedResumeList.setMoreViewDisplayType(0);
                                            // 关闭进度条
                                            closeProgressBar();
                                            initData();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            initData();
                            closeProgressBar();
                            restoreMoreView(pageIndex);
                        }
                    } else if (requestEntry != null && (requestEntry.statusCode == -2 || requestEntry.statusCode == -3)) {
                        if (!mJobsEmploymentActivity.isFinishing()) {
                            initData();
                            closeProgressBar();
                            restoreMoreView(pageIndex);
                            // 网络连接不上,显示错误提示
                            mJobsEmploymentActivity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                        }
                    } else {
                        // Any other status, or a null request entry, is treated as a server error.
                        if (!mJobsEmploymentActivity.isFinishing()) {
                            initData();
                            closeProgressBar();
                            restoreMoreView(pageIndex);
                            // 服务器错误,显示错误提示
                            mJobsEmploymentActivity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                        }
                    }
                }
            }
        }, pageIndex);
    }
}
