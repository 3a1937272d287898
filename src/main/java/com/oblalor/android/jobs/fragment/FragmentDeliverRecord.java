/*
 * Shows the signed-in user's job applications in a paged list, or a list of interesting jobs when
 * the server flags the result that way, and lets the user delete records or open a post. Each
 * resume or refresh asks JobsServersClient for page 1. The request callback checks the reply and
 * posts a message to mHandler, which parses it on the handler's thread, updates the adapter and
 * the list's "more" footer, and then calls initData to choose the visible panel. The next page is
 * requested from the footer click listener, and a failed request rolls the page index back through
 * restoreMoreView. Deletions go through ServiceClientLife and report back to the same handler,
 * which reloads page 1 on success.
 */
package com.oblalor.android.jobs.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.common.GJFragment;
import com.oblalor.android.data.cache.PageData;
import com.oblalor.android.data.constant.ITransKey;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.data.datamodel.GJFilterVersion;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.GJPostResult;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.jobs.control.JobsPostContentHTML5Activity;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.android.jobs.data.JobsParser;
import com.oblalor.android.jobs.data.JobsServersClient;
import com.oblalor.android.jobs.ui.JobsPostListAdapter;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestHandler;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.serviceclient.GJParser4Json;
import com.oblalor.android.serviceclient.ServiceClientLife;
import com.oblalor.android.template.control.TemplateActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDeliverRecord extends GJFragment implements ITransKey {
    /**
     * Set only in onDestroy. The handler and the list request callback check it first, so replies
     * that arrive after destruction are dropped before they touch the views or the nulled adapter.
     */
    protected boolean mIsDestroyed = false;

    /**
     * Mirrors the lifecycle: set true in onResume and cleared in onPause.
     */
    public boolean mIsResumed = false;

    int resumeCount = 0;

    /**
     * Count shown in the "delivered N resumes" text by initData. It is taken from the server total
     * in delivery mode, and forced to 0 in interest mode or when page 1 comes back empty.
     */
    int deliverCount = 0;

    /**
     * Number of pages implied by the server's total count, which decides whether the footer stays
     * after a page loads.
     */
    private int mTotalPage = 0;

    /**
     * Set to true once a next-page request is issued. It decides whether replies with state code 1
     * or 2 are applied to the list.
     */
    private boolean mIsClickedNext = false;

    /**
     * Host activity, cast in onCreate. It supplies dialogs, toasts, the edit-button state and the
     * title bar's right button.
     */
    private MyWantedJob myWantedJobActivity;

    GJPostResult postResult = null;

    PageData pageData = null;

    int mPageSize = 10;

    /**
     * One-based index of the page last requested or loaded. A successful reply overwrites it with
     * the page index carried in msg.arg2.
     */
    int mPageIndex = 1;

    Cityinfor mCityinfor;

    public View mView;

    private LinearLayout progressBar;

    private LinearLayout deliverScrollView;

    private GJCustomListView jobList;

    private JobsPostListAdapter mJobsPostListAdapter;

    GJCategroyVersion mGJCategroyVersion;

    GJFilterVersion mGjFilterVersion;

    private LinearLayout deliverRecordNotNull;

    private LinearLayout deliverRecordNull;

    private LinearLayout createNewResume;

    private TextView deliverCountText;

    private TextView deliverInterest;

    private TextView right_text_btn;

    /**
     * Handler message for a delete result. arg1 is 0 for success and 1 for failure, and obj is the
     * post involved.
     */
    private static final int MSG_DELETE_SUCESS_OR_NO = 51;

    /**
     * Paging state of the last applied page. Only 0 lets showNextPageData request more. 3 marks
     * the last page (or any page in interest mode), and 4 marks the no-data placeholder.
     */
    private int mPageType = 0;

    int isSearchInterest; // 0 ：投递记录； 1:感兴趣

    /**
     * Ceiling division of a total by the page size. For example, total 23 with size 10 gives 2 + 1
     * = 3, and total 20 gives 2. A pageSize of 0 throws ArithmeticException.
     */
    public static int getPageCount(int total, int pageSize) {
        int iTemp = total / pageSize + ((total % pageSize > 0) ? 1 : 0);
        return iTemp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be hosted by MyWantedJob, or this cast throws. initView depends on
        // this field, so onCreate has to run before onCreateView.
        myWantedJobActivity = (MyWantedJob) getActivity();
    }

    @Override
    public void onResume() {
        // Every resume reloads the first page behind the progress bar.
        mIsResumed = true;

        // The progress bar replaces the content until the handler calls closeProgressBar after the
        // reply.
        showProgressBar();
        getDeliverListInfo(1);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsResumed = false;
    }

    /**
     * Public entry for reloading page 1. It is also used after a successful delete.
     */
    public void refreshData() {
        showProgressBar();
        getDeliverListInfo(1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through the activity's inflater in initView, and the inflater and
        // container passed in here are ignored.
        initView();
        return mView;
    }

    /**
     * The progress bar and the scroll container are shown one at a time, so content is hidden
     * while loading.
     */
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        deliverScrollView.setVisibility(View.GONE);
    }

    public void closeProgressBar() {
        progressBar.setVisibility(View.GONE);
        deliverScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Footer callback. Paging is delegated to showNextPageData, which itself decides whether a
     * request is allowed.
     */
    private GJCustomListView.OnMoreViewClickListener moreViewClickListener = new GJCustomListView.OnMoreViewClickListener() {

        @Override
        public void onClick(View v, boolean isScrolled) {

            showNextPageData(isScrolled);
        }
    };

    public static final int MSG_NEXT_PAGE = 34;

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that creates the
     * fragment. Results from the network callbacks therefore reach the views on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Messages still queued after onDestroy are discarded.
            if (mIsDestroyed) {
                return;
            }
            switch (what) {
                case MSG_REFRESH_VIEW:
                    // Sent when a request failed or the server returned an error object. This only
                    // re-evaluates the panels and hides the progress bar, leaving the list as it
                    // was.
                    initData();
                    closeProgressBar();
                    break;
                case MSG_REFRESH_DELIVER:

                    // The message carries the status code in arg1, the requested page in arg2, and
                    // the already-rewound response stream in obj.
                    mPageIndex = msg.arg2;
                    boolean isSuccess = false;
                    InputStream temp = (InputStream) msg.obj;
                    // With no stream, only the panels are refreshed and the list is kept.
                    if (temp == null) {
                        initData();
                        closeProgressBar();
                        return;
                    }

                    postResult = GJParser4Json.parseGJMessagePost((InputStream) msg.obj);

                    try {
                        // The stream is read twice, first for the posts and then for the interest
                        // flag. Rewinding to its mark lets the second parser see the whole body. A
                        // failed reset is only logged, and the second parse still runs.
                        temp.reset();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                    isSearchInterest = JobsParser.parserDeliverListIsSearch(temp);
                    closeProgressBar();
                    // An empty page removes the footer. Only a first-page reply clears the list
                    // and the count; an empty later page leaves the loaded rows alone.
                    if ((postResult == null) || (postResult.datas == null) || (postResult.datas.isEmpty())) {
                        jobList.removeMoreView();
                        if (msg.arg2 <= 1) {
                            deliverCount = 0;
                            mJobsPostListAdapter.setContents(new Vector<GJMessagePost>());
                        }
                        initData();
                        return;
                    }
                    Vector<GJMessagePost> pageList = null;

                    if ((postResult != null) && (postResult.datas != null)) {
                        // In interest mode the count is zeroed and the host's edit button is
                        // disabled, because these rows are not the user's own records.
                        if (isSearchInterest == 1) {
                            deliverCount = 0;
                            myWantedJobActivity.setEditEnabled(false);
                            myWantedJobActivity.updateEditVisibility();
                        } else {
                            deliverCount = postResult.count;
                            myWantedJobActivity.setEditEnabled(true);
                            myWantedJobActivity.updateEditVisibility();
                        }
                        mTotalPage = getPageCount(postResult.count, mPageSize);
                        int dataSize = postResult.datas.size();
                        if (dataSize > 0) {
                            if (dataSize > mPageSize) {
                            }
                            // At most mPageSize posts are copied. A reply with 12 posts keeps the
                            // first 10, and trimToSize then shrinks the vector to what was copied.
                            pageList = new Vector<GJMessagePost>(mPageSize);
                            for (int i = 0; (i < dataSize) && (i < mPageSize); i++) {
                                pageList.addElement(postResult.datas.get(i));
                            }
                            pageList.trimToSize();
                            isSuccess = true;
                        }
                    }

                    pageData = new PageData();

                    pageData.stateCode = msg.arg1;
                    // A page index above 1 means the rows are appended; page 1 replaces the list.
                    if (msg.arg2 > 1) {
                        // 下一页
                        pageData.isRefresh = false;
                    } else {
                        // 刷新
                        pageData.isRefresh = true;
                    }

                    // The footer stays available (type 0) only when pages remain and the list is
                    // in delivery mode. With 3 total pages, page 2 gives 0, while page 3 or any
                    // interest-mode page gives 3.
                    if (mPageIndex < mTotalPage) {
                        // 不是最后一页
                        if (isSearchInterest == 1) {
                            pageData.pageType = 3;
                        } else { // 不是最后一页
                            pageData.pageType = 0;
                        }
                    } else {
                        // 最后一页
                        pageData.pageType = 3;
                    }
                    pageData.posts = pageList;
                    // The footer state depends on whether this reply produced rows.
                    if (isSuccess) { // 网络有数据
                        pageData.clikNextButtonState = 0;
                    } else {
                        pageData.clikNextButtonState = 2;
                    }

                    // State codes -1, -2 and -3 end handling here. -2 and -3 show the network
                    // alert, and -1 replaces the list with a single "no information" text row. In
                    // every case the footer is removed.
                    if ((pageData.stateCode == -1) || (pageData.stateCode == -2) || (pageData.stateCode == -3)) {
                        if (pageData.stateCode != -1) {
                            if (pageData.stateCode == -3 || pageData.stateCode == -2) { // 数据请求失败
                                myWantedJobActivity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");

                            } else { // 服务器错误。
                                myWantedJobActivity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                            }
                        } else { // 没有数据
                            Vector<String> noDataVector = new Vector<String>(0);
                            String noData = "抱歉，没有相关信息";
                            if (!noDataVector.contains(noData)) {
                                noDataVector.add(noData);
                            }
                            // Type 4 stops showNextPageData from requesting further pages while
                            // the placeholder is shown.
                            mPageType = 4;
                            mJobsPostListAdapter.setContent(noDataVector);
                        }
                        jobList.removeMoreView();
                        initData();

                        break;
                    } else if (pageData.stateCode == 2) {
                        // 显示更多错误
                        if (mIsClickedNext) {
                            jobList.setMoreViewDisplayType(pageData.clikNextButtonState);
                        }
                        initData();
                        break;
                    } else if (pageData.stateCode == 1) {
                        // State 1 is applied to the list only when it answers a next-page click;
                        // otherwise just the panels are refreshed.
                        if (!mIsClickedNext) {
                            initData();
                            break;
                        }
                    }

                    mPageType = pageData.pageType;
                    // On refresh, the footer is re-added only when more pages remain. The adapter
                    // is set again, its contents are replaced, and the list is scrolled to the
                    // top.
                    if (pageData.isRefresh) {// if is refresh
                        if (mPageType == 0) {
                            jobList.removeMoreView();
                            jobList.addMoreView();
                            jobList.setAdapter(mJobsPostListAdapter);
                        } else {// 显示最后一页
                            jobList.removeMoreView();
                        }
                        mJobsPostListAdapter.setContent(pageData.posts);
                        jobList.setSelection(0);
                    } else {
                        // For a later page the rows are appended, and the footer is dropped once
                        // the last page is reached.
                        mJobsPostListAdapter.addContent(pageData.posts);
                        // if is the last page close the moreView.
                        // 是否显示moreview
                        if (mPageType != 0) {// 显示最后一页

                            jobList.removeMoreView(); // 去掉下一页提示
                        }
                    }
                    // Resets the footer from the loading state set in showNextPageData.
                    jobList.setMoreViewDisplayType(0);
                    closeProgressBar();
                    initData();
                    break;
                case MSG_DELETE_SUCESS_OR_NO:
                    switch (msg.arg1) {
                        case 0:
                            toast("删除数据成功");
                            // After a successful delete, the whole list is reloaded from page 1
                            // rather than removing the row locally.
                            refreshData();
                            break;
                        case 1:
                            GJMessagePost post = (GJMessagePost) msg.obj;

                            // A failed delete offers a confirm dialog. Its positive action
                            // re-sends the same post through deleteOneItem, which may fail again
                            // and show the dialog once more.
                            if (post != null) {
                                ((MyWantedJob) getActivity())
                                        .showConfirmDialog("删除记录失败！请重试。", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                deleteOneItem(post);
                                            }
                                        });
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    initData();
                    closeProgressBar();
                    break;
            }
        }
    };

    private void showNextPageData(boolean isScroll) {
        int type = jobList.getMoreViewDisplayType();
        // The index is advanced before the checks. When a request is sent and fails,
        // restoreMoreView moves it back, so the same page is asked for again.
        mPageIndex++;

        // A request goes out only while more pages remain (type 0) and the footer is idle (0) or
        // showing an error (2). Footer state 1 marks a request already in flight, so repeated
        // scroll or click events do not issue duplicate requests.
        if ((mPageType == 0)
                && ((type == 2) || (type == 0))) {
            mIsClickedNext = true;
            jobList.setMoreViewDisplayType(1);
            getDeliverListInfo(mPageIndex);
        }
    }

    /**
     * Undoes the increment from showNextPageData and puts the footer in its error state (2), so
     * the next click retries the same page. For example, a failed page 2 resets mPageIndex to 1,
     * and the next click requests 2 again. A page-1 failure changes nothing here.
     */
    private void restoreMoreView(int pageIndex) {
        if (pageIndex > 1) {
            mPageIndex = pageIndex - 1;
            jobList.setMoreViewDisplayType(2);
        }
    }

    /**
     * 编辑筛选
     */
    public void setTitleEditButtonByEditable() {
        // The button label follows the adapter's editable state. The tracer event is recorded
        // whenever the label shows the non-editing state.
        if (mJobsPostListAdapter.isEditable()) {
            right_text_btn.setText("完成");
        } else {
            right_text_btn.setText("编辑");
            ClientApplication.getUserTracer().add(803);
        }
    }

    private void initView() {
        // Inflated with no parent, so the view gets no layout parameters from a container.
        mView = this.getActivity().getLayoutInflater().inflate(R.layout.resume_deliver_info, null);

        progressBar = (LinearLayout) mView.findViewById(R.id.item_progress_large);
        deliverScrollView = (LinearLayout) mView.findViewById(R.id.deliver_scroll);
        deliverRecordNull = (LinearLayout) mView.findViewById(R.id.deliver_null);
        createNewResume = (LinearLayout) mView.findViewById(R.id.create_new_resume);
        deliverRecordNotNull = (LinearLayout) mView.findViewById(R.id.deliver_detail);
        // This button lives in the host activity's layout, not in the fragment view, so it may be
        // null; the listener below is attached only when it exists.
        right_text_btn = (TextView) myWantedJobActivity.findViewById(R.id.right_text_btn);
        jobList = (GJCustomListView) mView.findViewById(R.id.deliver_listview);

        mJobsPostListAdapter = new JobsPostListAdapter(myWantedJobActivity);
        mJobsPostListAdapter.setFragment(this);
        jobList.setAdapter(mJobsPostListAdapter);
        jobList.setOnMoreViewClickListener(moreViewClickListener);
        jobList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each branch logs a different analytics event depending on whether the list shows
                // interest results or delivery records. The tracer event is only added for
                // interest items.
                if (isSearchInterest == 1) {
                    if (GJApplication.isJobsClient) {
                        MobclickAgent.onEvent(myWantedJobActivity, "MyInformation_InterestingPosts");
                    }
                    ClientApplication.getUserTracer().add(460);
                } else {
                    if (GJApplication.isJobsClient) {
                        MobclickAgent.onEvent(myWantedJobActivity, "MyInformation_SubmitedPosts");
                    }
                }

                if (GJApplication.isJobsClient) {
                    Intent intent = new Intent(myWantedJobActivity, JobsPostContentHTML5Activity.class);
                    GJMessagePost mGJMessagePost = mJobsPostListAdapter.getMsgContent().get(position);
                    if (mGJMessagePost != null) {
                        // A missing or non-numeric errorStatus parses to 0 and counts as a valid
                        // post. Any other value shows the expired toast instead of opening the
                        // post.
                        int postErrorStatus = StringUtil.parseInt(mGJMessagePost.getValueByName("errorStatus"), 0);
                        if (postErrorStatus == 0) {
                            // The post is stored in DataCore under a fresh key, and only the key
                            // travels in the intent. The HTML5 detail screen reads it from extra
                            // "key".
                            String key = DataCore.creatKey();
                            DataCore.put(key, mGJMessagePost);
                            intent.putExtra("key", key);
                            startActivityForResult(intent, RG_DETAILS_REQUEST);
                        } else {
                            myWantedJobActivity.toast("该帖子已过期");
                        }
                    }
                } else {
                    Intent intent = new Intent(myWantedJobActivity, JobsPostContentActivity.class);

                    GJMessagePost mGJMessagePost = mJobsPostListAdapter.getMsgContent().get(position);
                    if (mGJMessagePost != null) {
                        int postErrorStatus = StringUtil.parseInt(mGJMessagePost.getValueByName("errorStatus"), 0);
                        if (postErrorStatus == 0) {
                            String key = DataCore.creatKey();
                            DataCore.put(key, mGJMessagePost);
                            // The native detail screen receives the same DataCore key, but under
                            // extra "extra_post".
                            intent.putExtra("extra_post", key);

                            startActivityForResult(intent, RG_DETAILS_REQUEST);
                        } else {
                            myWantedJobActivity.toast("该帖子已过期");
                        }
                    }
                }

            }

        });

        deliverCountText = (TextView) mView.findViewById(R.id.deliver_count);
        deliverInterest = (TextView) mView.findViewById(R.id.deliver_interest);

        // Opens the resume template screen to create a new resume, with category id -5.
        createNewResume.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (GJApplication.isJobsClient) {
                    MobclickAgent.onEvent(myWantedJobActivity, "MyInformation_CreateResume");
                }
                ClientApplication.getUserTracer().add(455);
                Intent publishIntent = new Intent(myWantedJobActivity, TemplateActivity.class);
                publishIntent.putExtra("categoryid", -5);
                startActivityForResult(publishIntent, 0);
            }

        });

        if (right_text_btn != null) {
            right_text_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Leaving edit mode is always allowed. Entering it requires at least one row,
                    // otherwise a toast explains there is nothing to edit.
                    if (mJobsPostListAdapter.isEditable()) {
                        mJobsPostListAdapter.setEditable(false);
                    } else {
                        // 数据不能为空
                        if (mJobsPostListAdapter.isEmpty()) {
                            toast(getString(R.string.collect_no_data_2_edit));
                            // 不可编辑
                        } else {
                            mJobsPostListAdapter.setEditable(true);
                        }
                    }
                    setTitleEditButtonByEditable();
                }
            });
        }
    }

    private void initData() {
        // Which panel shows depends on the static resume count kept by FragmentResume. With no
        // resumes, the "create resume" panel replaces the record list entirely.
        if (FragmentResume.mResumeCount > 0) {

            if (deliverRecordNull != null) {
                deliverRecordNull.setVisibility(View.GONE);
            }
            if (deliverRecordNotNull != null) {
                deliverRecordNotNull.setVisibility(View.VISIBLE);
            }

            // In interest mode, the count text says no resume was delivered and editing is
            // switched off. The interest header appears only when the last reply contained posts.
            if (isSearchInterest == 1) {
                deliverCountText.setText("您还没有投递任何简历");
                mJobsPostListAdapter.setEditable(false);
                if (postResult != null && postResult.datas != null && !postResult.datas.isEmpty()) {
                    deliverInterest.setVisibility(View.VISIBLE);
                } else {
                    deliverInterest.setVisibility(View.GONE);
                }
            } else {
                String tempText = "您已经投递了" + deliverCount + "份简历";
                deliverCountText.setText(tempText);
                deliverInterest.setVisibility(View.GONE);
            }

        } else {
            if (deliverRecordNull != null) {
                deliverRecordNull.setVisibility(View.VISIBLE);
            }
            if (deliverRecordNotNull != null) {
                deliverRecordNotNull.setVisibility(View.GONE);
            }
            // The create-resume button is hidden only when FragmentResume.isNewResume is exactly
            // "0". A null value or any other value shows it.
            if (FragmentResume.isNewResume != null && FragmentResume.isNewResume.contentEquals("0")) {
                createNewResume.setVisibility(View.GONE);
            } else {
                createNewResume.setVisibility(View.VISIBLE);
            }

        }
    }

    public void toast(String notice) {
        DataCore.toast(getActivity(), notice);
    }

    /**
     * Requests one page of the record list. Every outcome ends in a message to mHandler, and every
     * failure path also calls restoreMoreView for the captured page.
     */
    private void getDeliverListInfo(int iPageIndex) {

        final int pageIndex = iPageIndex;
        JobsServersClient serviceClient = JobsServersClient.getInstance();
        RequestListener downloadListener = new RequestHandler() {
            public void onComplete(RequestEntry requestEntry) {
                if (mIsDestroyed) {
                    return;
                }
                // A null entry or any non-zero status is a failure. -2 and -3 get the network
                // alert and any other status gets the server alert. Both are skipped if the host
                // is finishing, so no dialog is shown on a closing activity.
                if (requestEntry == null || requestEntry.statusCode != 0) {
                    if (requestEntry != null && (requestEntry.statusCode == -2 || requestEntry.statusCode == -3)) {
                        if (!myWantedJobActivity.isFinishing()) {
                            restoreMoreView(pageIndex);
                            Message iMsg = mHandler.obtainMessage(MSG_REFRESH_VIEW, 0, 0, null);
                            mHandler.sendMessage(iMsg);
                            myWantedJobActivity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                        }
                    } else {
                        // 服务器错误
                        if (!myWantedJobActivity.isFinishing()) {
                            restoreMoreView(pageIndex);
                            Message iMsg = mHandler.obtainMessage(MSG_REFRESH_VIEW, 0, 0, null);
                            mHandler.sendMessage(iMsg);
                            myWantedJobActivity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                        }
                    }
                } else {
                    InputStream is = (InputStream) requestEntry.userData;
                    // The body is read into a string first, to check whether the server answered
                    // with an error object.
                    String tempData = StreamUtil.getStringFromInputStream(is);
                    try {
                        JSONObject jsonObject = new JSONObject(tempData);
                        // A non-null "Code" field marks an error reply. Its "Message" is shown as
                        // a toast, and the list is left as it was.
                        if (!jsonObject.isNull("Code")) {
                            String descriptionMessage = jsonObject.getString("Message");
                            myWantedJobActivity.toast(descriptionMessage);
                            restoreMoreView(pageIndex);
                            Message iMsg = mHandler.obtainMessage(MSG_REFRESH_VIEW, 0, 0, null);
                            mHandler.sendMessage(iMsg);
                        } else {
                            // Rewinds the stream just read into a string, so the handler can parse
                            // it again from the start. A stream without mark support throws here
                            // and falls into the catch.
                            is.reset();
                            mHandler.obtainMessage(MSG_REFRESH_DELIVER, requestEntry.statusCode, pageIndex, is).sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        restoreMoreView(pageIndex);
                        mHandler.obtainMessage(MSG_REFRESH_VIEW, 0, 0, null).sendToTarget();
                    }
                }

            }
        };
        serviceClient.issueGetDeliverListInfo(myWantedJobActivity, downloadListener, iPageIndex);

    }

    public JobsPostListAdapter geFragmentDeliverAdapter() {
        return mJobsPostListAdapter;

    }

    /**
     * Row chosen by ask2DelMsg and read back by removeOneMessage. It keeps the last value between
     * calls.
     */
    private int mDelPosition;

    /**
     * Records the position and deletes right away; this method has no confirmation step.
     */
    public void ask2DelMsg(int position) {
        mDelPosition = position;

        removeOneMessage();
    }

    /**
     * 删除数据
     */
    public void removeOneMessage() {
        // A null item at that position means no request is sent.
        final GJMessagePost post = (GJMessagePost) mJobsPostListAdapter.getItem(mDelPosition);
        if (post != null) {
            deleteOneItem(post);
        }
    }

    private void deleteOneItem(final GJMessagePost post) {
        final GJMessagePost postData = post;
        // A login id that is missing or not numeric becomes user id 0.
        int user_id = StringUtil.parseInt(LoginHelper.getLoginId(getActivity()), 0);
        ServiceClientLife serviceClient = ServiceClientLife.getInstance();
        RequestListener downloadListener = new RequestListener() {
            @Override
            public void onHttpComplete(RequestEntry requestEntry) {
                // A non-zero status reports failure with the post attached, so the failure dialog
                // can retry it. A zero status without an InputStream body sends no message at all.
                if (requestEntry.statusCode != 0) {
                    mHandler.obtainMessage(MSG_DELETE_SUCESS_OR_NO, 1, 0, postData).sendToTarget();
                } else if (requestEntry.userData != null && requestEntry.userData instanceof InputStream) {
                    try {
                        String str = StreamUtil.getStringFromInputStream((InputStream) requestEntry.userData);
                        // Only a reply whose "Code" is 0 counts as success. Any other code is a
                        // failure, and a parse error is just logged, with no message sent.
                        int status = new JSONObject(str).getInt("Code");
                        if (status == 0) {
                            mHandler.obtainMessage(MSG_DELETE_SUCESS_OR_NO, 0, 0, postData).sendToTarget();
                        } else {
                            mHandler.obtainMessage(MSG_DELETE_SUCESS_OR_NO, 1, 0, postData).sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        String wanted_puid = postData.getPuid();
        String findjob_puid = postData.getFindJobId();
        // The request body is a one-element JSON array, for example
        // [{"wanted_puid":"p1","findjob_puid":"f1"}], built from the post's two ids.
        JSONObject json = new JSONObject();
        JSONArray puid_info = new JSONArray();
        try {
            json.put("wanted_puid", wanted_puid);
            json.put("findjob_puid", findjob_puid);
            puid_info.put(0, json);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        serviceClient.issueDeleteJobDeliverRecord(getActivity(), downloadListener, user_id, puid_info.toString());

    }

    @Override
    public void onDestroy() {
        // The flag is set before the adapter is nulled, so queued handler messages and late
        // request callbacks return early instead of using it.
        mIsDestroyed = true;
        pageData = null;
        postResult = null;
        deliverCount = 0;
        resumeCount = 0;
        mJobsPostListAdapter = null;

        super.onDestroy();
    }

    /**
     * Handler message that only refreshes the panels and hides the progress bar.
     */
    public static final int MSG_REFRESH_VIEW = 32; // 刷新View

    public static final int MSG_REFRESH_DELIVER = 33;

    /**
     * Request code used when opening a post's detail screen from the list.
     */
    public final int RG_DETAILS_REQUEST = 1; // 职位详细页面返回
}
