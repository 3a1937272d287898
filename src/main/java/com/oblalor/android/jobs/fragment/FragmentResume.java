/*
 * Shows the signed-in user's resumes inside the MyWantedJob activity and lets the user create,
 * open, refresh, switch on or off, edit and delete them. onResume shows the progress bar and calls
 * getResumeListInfo. Each server call reports to an anonymous RequestHandler whose onComplete
 * posts messages to mHandler, and mHandler rebuilds the list through initResumeListData and
 * initData. The per-row actions receive a row index in msg.arg1 and look it up in
 * mJobsResumeInfoList, which holds the items from the last parsed response. Status 0 counts as
 * success, -2 and -3 get the network alert, and other codes get the maintenance alert.
 */
package com.oblalor.android.jobs.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.common.GJFragment;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.data.datamodel.CategoryMeta;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.GJPostResult;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.android.jobs.data.JobsResumeInfo;
import com.oblalor.android.jobs.data.JobsResumeInfoItem;
import com.oblalor.android.jobs.data.JobsServersClient;
import com.oblalor.android.jobs.ui.MyResumeAdapter;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestHandler;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.myinfo.control.MemberCenterPostContentActivity;
import com.oblalor.android.serviceclient.GJParser4Json;
import com.oblalor.android.serviceclient.ServiceClientLife;
import com.oblalor.android.template.control.TemplateActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONObject;

public class FragmentResume extends GJFragment {

    /**
     * Root view inflated by initView and returned from onCreateView; holds the list, the progress
     * bar and the on/off label.
     */
    public View mView;

    /**
     * Added to resumeList as its only header; holds the empty-state block, the remaining-count
     * text and the create button, so hiding it also hides the create button.
     */
    private View listHeaderView;
    private View listFooterView;

    private LinearLayout creatNewResume;
    private ListView resumeList;
    /**
     * One TextView looked up in mView rather than in a row, so MSG_REFRESH_RESUME_STATUS relabels
     * this single view whichever row index it receives.
     */
    private TextView resumeOnOffBtnTextView;
    /**
     * Assigned in initView; closeProgressBar dereferences it without a null check, so callers need
     * initView to have run.
     */
    private LinearLayout progressBar;

    /**
     * Built in initView with mHandler so the adapter can post MSG_* codes back to this fragment;
     * set to null in onDestroy.
     */
    private MyResumeAdapter mMyResumeAdapter;
    /**
     * Server items from the last parsed list response; stays null until one arrives, and is set to
     * null again in onDestroy. The per-row handlers index into it with msg.arg1, and elementAt
     * throws for an index outside 0..size-1.
     */
    private Vector<JobsResumeInfoItem> mJobsResumeInfoList;

    /**
     * Static, so it is shared by every instance; initData sets it to the size of
     * mJobsResumeInfoList.
     */
    public static int mResumeCount = 0;

    /**
     * Static, set from each non-null parsed list response. The detail intent, the refresh request
     * and the delete request use it, and the delete request parses it as an int with 0 as default.
     */
    public static String userId;
    /**
     * initData compares it with "0" when the list is non-empty; "0" hides the header block.
     */
    public static String isNewResume;
    private TextView resumeCount;

    private LinearLayout mListHeader;
    private LinearLayout resumeIsNull;
    private LinearLayout resumeNotNull;

    /**
     * Cast from getActivity in onCreate, so this fragment only works when attached to MyWantedJob;
     * any other host throws ClassCastException.
     */
    private MyWantedJob myWantedJobActivity;

    /**
     * Set first thing in onDestroy; mHandler drops every message once it is true, because request
     * callbacks can still arrive after the views and lists are released.
     */
    protected boolean mIsDestroyed = false;

    /**
     * Values of msg.what handled by mHandler. For the per-row codes (refresh, status update, edit,
     * delete and status refresh), arg1 is an index into mJobsResumeInfoList; for
     * MSG_RESUME_STATUS_UPDATE, arg2 is the status to send.
     */
    public static final int MSG_REFRESH_VIEW = 16;
    public static final int MSG_REFRESH_RESUME = 18;
    public static final int MSG_REFRESH_RESUME_LIST = 19;
    public static final int MSG_CHANGE_EXPAND_VALUE = 20;
    public static final int MSG_REDRAW_LIST = 21;
    public static final int MSG_RESUME_STATUS_UPDATE = 22;
    public static final int MSG_RESUME_EDIT_REQUEST = 23;
    public static final int MSG_RESUME_DELETE = 24;
    public static final int MSG_RESUME_DELETE_SUCCESS = 25;
    
    /**
     * Posted by setResumeStatus once the server accepts a status change; it flips the local status
     * rather than refetching the list.
     */
    public static final int MSG_REFRESH_RESUME_STATUS = 32;

    /**
     * Passed to the activity's startActivityForResult, not the fragment's, so the result for the
     * detail screen is delivered to MyWantedJob.
     */
    private final int REQUESTCODE_MEMBERCENTER_DELETE_POST = 900;

    public static final int CHANGE_TYPE = 1;

    /**
     * Updated by MSG_CHANGE_EXPAND_VALUE but read only when initView builds the adapter, so a
     * change reaches only an adapter built afterwards.
     */
    private int mIsExpand = 0;

    /**
     * handler 处理任务分发，实现主界面与数据获取层之间的通信
     */
    private Handler mHandler = new Handler() {
        // new Handler() with no argument binds to the Looper of the thread that constructs the
        // fragment, so every case below runs on that thread, in the order the messages were
        // posted.
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

            // After onDestroy the list and adapter are null, so handling a late message would
            // dereference them; the flag turns all late messages into no-ops.
            if (!mIsDestroyed) {
                switch (what) {
                    // Posted on nearly every finish path, success or failure, so the progress bar
                    // is hidden and the list is redrawn from whatever mJobsResumeInfoList holds
                    // now.
                    case MSG_REFRESH_VIEW:
                        initData();
                        closeProgressBar();
                        break;
                    case MSG_REFRESH_RESUME_LIST: {
                        // obj may be null when parsing gave nothing; initResumeListData handles
                        // that case.
                        JobsResumeInfo mJobsResumeInfo = (JobsResumeInfo) msg.obj;
                        initResumeListData(mJobsResumeInfo);
                        break;
                    }

                    case MSG_CHANGE_EXPAND_VALUE:
                        mIsExpand = msg.arg1;
                        break;
                    // The progress dialog opened here is closed by dismissProgressDialog in the
                    // request's onComplete.
                    case MSG_REFRESH_RESUME: {
                        myWantedJobActivity.showProgressDialog("提交中……", true);
                        refreshResume(msg.arg1);
                        break;
                    }
                    case MSG_RESUME_STATUS_UPDATE: {
                        myWantedJobActivity.showProgressDialog("提交中……", true);
                        setResumeStatus(msg.arg1, msg.arg2);
                        break;
                    }
                    case MSG_RESUME_EDIT_REQUEST: {
                        myWantedJobActivity.showProgressDialog("提交中……", true);
                        getResumeDetailAndEdit(msg.arg1);
                        break;
                    }
                    case MSG_RESUME_DELETE:
                        // Copied into a final local so the dialog listener can use it; the delete
                        // request is sent only when the user confirms.
                        final int iIndex = msg.arg1;

                        myWantedJobActivity.showConfirmDialog("确认删除此信息？",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        myWantedJobActivity.showProgressDialog(
                                                "提交中……", true);
                                        deleteResume(iIndex);
                                    }
                                });
                        break;

                    // Rather than removing the row locally, the whole list is fetched again, so
                    // the rows and mJobsResumeInfoList stay in step with the server.
                    case MSG_RESUME_DELETE_SUCCESS:
                        getResumeListInfo();
                        break;

                    // Toggles only between 1 and 2: status 1 becomes 2 with label "开启", and 2
                    // becomes 1 with label "关闭". Any other status is left as it is, and the label
                    // keeps its text.
                    case MSG_REFRESH_RESUME_STATUS: {
                        int index = msg.arg1;
                        JobsResumeInfoItem item = mJobsResumeInfoList
                                .elementAt(index);
                        if (item != null) {
                            int preStatus = item.resumeStatus;
                            if (preStatus == 1) {
                                item.setResumeStatus(2);
                                resumeOnOffBtnTextView.setText("开启");
                            } else if (preStatus == 2) {
                                item.setResumeStatus(1);
                                resumeOnOffBtnTextView.setText("关闭");
                            }
                        }
                    }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Row model held by MyResumeAdapter. initData builds one per non-null server item, and the
     * item-click listener casts adapter items back to this type. As an inner class, each instance
     * keeps a reference to the fragment.
     */
    public class MyResumeData {
        public String resumeId;
        public String puid;

        public int getIsExpande() {
            return expandValue;
        }

        public void setIsExpande(int expande) {
            this.expandValue = expande;
        }

        public int getResumeStatus() {
            return resumeStatus;
        }

        public void setResumeStatus(int status) {
            this.resumeStatus = status;
        }

        public String title;
        public String wantedJob;
        public int categoryId, subCategoryId;
        public int cityScriptIndex;
        public int listingStatus;
        public int watchTimes;
        public int expandValue;
        public boolean isRefresh;
        public int resumeStatus;

        /**
         * The argument order puts iIsRefresh before iStatus and iExpandValue last; initData always
         * passes 0 for the expand value.
         */
        public MyResumeData(String sId, String puid, String sTitle,
                String sWantedJob, int iCategoryId, int iSubCategoryId,
                int iCityScriptIndex, int iListingStatus, int iWatchTimes,
                boolean iIsRefresh, int iStatus, int iExpandValue) {
            this.resumeId = sId;
            this.puid = puid;
            this.title = sTitle;
            this.wantedJob = sWantedJob;
            this.categoryId = iCategoryId;
            this.subCategoryId = iSubCategoryId;
            this.cityScriptIndex = iCityScriptIndex;
            this.listingStatus = iListingStatus;
            this.watchTimes = iWatchTimes;
            this.expandValue = iExpandValue;
            this.isRefresh = iIsRefresh;
            this.resumeStatus = iStatus;
        }
    }

    /**
     * The cast to MyWantedJob happens here, before onCreateView, because initView uses
     * myWantedJobActivity to build the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myWantedJobActivity = (MyWantedJob) getActivity();
    }

    /**
     * The given inflater and container are not used; initView inflates through the activity's
     * inflater with no parent, and each call builds new views and a new adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs each time the fragment resumes, so returning from the create, edit or detail screens
     * refetches the list. The null check inside showProgressBar covers a call before initView.
     */
    @Override
    public void onResume() {
        showProgressBar();
        getResumeListInfo();

        super.onResume();
    }

    /**
     * The flag is set before the fields are cleared so that any message still queued is ignored
     * rather than hitting a null list or adapter.
     */
    @Override
    public void onDestroy() {
        mIsDestroyed = true;
        mJobsResumeInfoList = null;
        mMyResumeAdapter = null;
        super.onDestroy();
    }

    public void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void closeProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Inflates the root, header and footer, wires the create button and row clicks, and attaches
     * header and footer before setAdapter, which older Android versions require.
     */
    private void initView() {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        mView = inflater.inflate(R.layout.my_resume_info, null);

        listHeaderView = inflater.inflate(R.layout.jobs_resume_list_header,
                null);
        listFooterView = inflater.inflate(R.layout.jobs_resume_list_footer,
                null);

        mListHeader = (LinearLayout) listHeaderView
                .findViewById(R.id.list_header);

        resumeIsNull = (LinearLayout) listHeaderView
                .findViewById(R.id.resume_null);
        resumeNotNull = (LinearLayout) listHeaderView
                .findViewById(R.id.resume);

        resumeOnOffBtnTextView = (TextView) mView.findViewById(R.id.resume_onoff_btn_text);

        resumeCount = (TextView)listHeaderView.findViewById(R.id.resume_count);

        creatNewResume = (LinearLayout) listHeaderView
                .findViewById(R.id.createResume);
        // Create button: records tracer event 455 on every click, and the Umeng event only when
        // isJobsClient. It then opens TemplateActivity with categoryid -5 through the fragment's
        // startActivityForResult with request code 0; the refetch in onResume shows the new
        // resume.
        creatNewResume.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (GJApplication.isJobsClient) {
                    MobclickAgent.onEvent(myWantedJobActivity,
                            "MyInformation_CreateResume");
                }

                ClientApplication.getUserTracer().add(455);
                Intent publishIntent = new Intent(myWantedJobActivity,
                        TemplateActivity.class);
                publishIntent.putExtra("categoryid", -5);
                startActivityForResult(publishIntent, 0);
            }
        });

        progressBar = (LinearLayout) mView.findViewById(R.id.item_progress_large);
        resumeList = (ListView) mView.findViewById(R.id.resume_list);

        mMyResumeAdapter = new MyResumeAdapter(myWantedJobActivity, mHandler,
                mIsExpand);
        resumeList.addHeaderView(listHeaderView);
        resumeList.addFooterView(listFooterView);
        resumeList.setAdapter(mMyResumeAdapter);
        // position counts the header row. Position 0 is the header and is ignored, and other
        // positions are shifted down by one, so position 3 reads adapter item 2.
        resumeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                int index = position;
                if (resumeList.getHeaderViewsCount() > 0) {
                    if (position <= 0) {
                        return;
                    }
                    index = position - 1;
                }
                Object obj = mMyResumeAdapter.getItem(index);

                // The adapter is expected to hold MyResumeData objects (initData fills it that
                // way); a null item does nothing.
                MyResumeData resumeItemData = (MyResumeData) obj;

                if (resumeItemData != null) {

                    Intent postDetailIntent = new Intent(myWantedJobActivity,
                            MemberCenterPostContentActivity.class);

                    // The detail screen gets the ids in extras and the full record under key2.
                    // Both point to the same resume.
                    postDetailIntent.putExtra("cityId",
                            resumeItemData.cityScriptIndex);
                    postDetailIntent.putExtra("categoryId",
                            resumeItemData.categoryId);
                    postDetailIntent.putExtra("majorCategoryId",
                            resumeItemData.subCategoryId);
                    postDetailIntent.putExtra("postId", resumeItemData.resumeId);
                    postDetailIntent.putExtra("puid", resumeItemData.puid);
                    postDetailIntent.putExtra("userId_post", userId);
                    postDetailIntent.putExtra("fromResume", true);
                    postDetailIntent.putExtra("resumeStatus",
                            resumeItemData.getResumeStatus());

                    // The history record goes through DataCore under a fresh key instead of an
                    // intent extra; the detail screen reads it back with "key2" as a CategoryMeta.
                    String key2 = DataCore.creatKey();
                    // Ids that fail to parse become 0; the puid becomes -1 instead.
                    CategoryMeta postsInfo = new CategoryMeta(
                            resumeItemData.cityScriptIndex,
                            resumeItemData.categoryId,
                            resumeItemData.subCategoryId,
                            StringUtil.parseInt(resumeItemData.resumeId, 0),
                            StringUtil.parseInt(userId, 0), "",
                            resumeItemData.title, resumeItemData.listingStatus,
                            "", resumeItemData.isRefresh,
                            StringUtil.parseInt(resumeItemData.puid, -1), false, null);
                    DataCore.put(key2, postsInfo);
                    postDetailIntent.putExtra("key2", key2);
                    // The activity starts the detail screen, so the result with
                    // REQUESTCODE_MEMBERCENTER_DELETE_POST reaches MyWantedJob, not this fragment.
                    myWantedJobActivity.startActivityForResult(
                            postDetailIntent,
                            REQUESTCODE_MEMBERCENTER_DELETE_POST);
                }
            }
        });
    }

    /**
     * Both branches post MSG_REFRESH_VIEW rather than calling initData directly, so the redraw
     * happens on a later pass of the message loop. A null response leaves mJobsResumeInfoList,
     * userId and isNewResume at their previous values, and the redraw shows the old data.
     */
    private void initResumeListData(JobsResumeInfo mJobsResumeInfo) {
        if (mJobsResumeInfo == null) {
            Message iMsg = mHandler.obtainMessage(MSG_REFRESH_VIEW, 0, 0, null);
            mHandler.sendMessage(iMsg);
        } else {
            userId = mJobsResumeInfo.getUserId();

            isNewResume = mJobsResumeInfo.getNew_resume();
            mJobsResumeInfoList = mJobsResumeInfo.getResumeInfoItemList();
            Message iMsg = mHandler.obtainMessage(MSG_REFRESH_VIEW, 0, 0, null);
            mHandler.sendMessage(iMsg);
        }
    }

    /**
     * Shows one of three states: no list yet (mJobsResumeInfoList null), an empty list, or a
     * non-empty list. In the first state the adapter is not touched and keeps its earlier rows,
     * while the other two replace its contents.
     */
    private void initData() {

        // resumeList is null until initView runs, so a redraw posted before the views exist does
        // nothing.
        if(resumeList == null) {
            return;
        }

        // No response parsed yet: shows the empty-state block and hides the footer.
        if (mJobsResumeInfoList == null) {
            listHeaderView.setVisibility(View.VISIBLE);
            mListHeader.setVisibility(View.VISIBLE);
            resumeIsNull.setVisibility(View.VISIBLE);
            resumeNotNull.setVisibility(View.GONE);
            listFooterView.setVisibility(View.GONE);

        } else {
            int length = mJobsResumeInfoList.size();
            mResumeCount = length;
            Vector<MyResumeData> arrayList = new Vector<MyResumeData>();
            if (length > 0) {
                // 最多可创建3份简历
                int canCreateNum = 3-length;
                // Only 3 resumes can be created, so 1 resume gives "您还可以创建2份简历哦！" and 3 give a
                // count of 0; the text is not range-checked, so 4 would show -1.
                String resumeCountString = "您还可以创建"+canCreateNum+"份简历哦！";
                resumeCount.setText(resumeCountString);
                // isNewResume "0" hides the whole header, including the count text and the create
                // button; any other value shows the block that has the count.
                if (isNewResume.contentEquals("0")) {
                    listHeaderView.setVisibility(View.GONE);
                    mListHeader.setVisibility(View.GONE);
                } else {
                    listHeaderView.setVisibility(View.VISIBLE);
                    mListHeader.setVisibility(View.VISIBLE);
                    resumeIsNull.setVisibility(View.GONE);
                    resumeNotNull.setVisibility(View.VISIBLE);
                }
                listFooterView.setVisibility(View.VISIBLE);
                for (int index = 0; index < length; index++) {
                    JobsResumeInfoItem item = mJobsResumeInfoList
                            .elementAt(index);

                    // Null items are skipped, so adapter positions match mJobsResumeInfoList
                    // indices only when no item is null.
                    if (item == null) {
                        continue;
                    }

                    // The hot tag becomes wantedJob, and category strings that fail to parse
                    // become 0. Each row starts collapsed with expand value 0.
                    MyResumeData myData = new MyResumeData(item.getId(),
                            item.getPuid(), item.getTitle(),
                            item.getHot_Tag(),
                            StringUtil.parseInt(item.getCategory(), 0),
                            StringUtil.parseInt(item.getMajor_Category(), 0),
                            item.getCityScriptIndex(), item.getListingStatus(),
                            item.getViewTimes(),
                            item.getIsRefresh(), item.getResumeStatus(), 0);
                    arrayList.add(myData);
                }
            } else {
                // 无简历时显示创建简历的提示
                listHeaderView.setVisibility(View.VISIBLE);
                mListHeader.setVisibility(View.VISIBLE);
                resumeIsNull.setVisibility(View.VISIBLE);
                resumeNotNull.setVisibility(View.GONE);
                listFooterView.setVisibility(View.GONE);
            }
            // A new Vector is passed each time, so the adapter never shares a list with earlier
            // redraws.
            mMyResumeAdapter.setContents(arrayList);
            mMyResumeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求简历列表信息
     * <p/>
     * 失败后刷新界面并提示错误信息
     */
    public void getResumeListInfo() {
        // Asks the server for the user's resumes. The callback converts every outcome into a
        // message so the progress bar is always cleared, unless the activity is finishing.
        ServiceClientLife serviceClient = ServiceClientLife.getInstance();
        RequestListener downloadListener = new RequestHandler() {
            @Override
            public void onComplete(RequestEntry requestEntry) {
                // While the activity is finishing, the callback returns before anything else,
                // including dismissing the dialog and posting a redraw.
                if (myWantedJobActivity.isFinishing()) {
                    return;
                }
                myWantedJobActivity.dismissProgressDialog();
                // Status 0 is success. The code shows its network message for -2 and -3 and its
                // maintenance message for any other status. A null requestEntry gets the network
                // message.
                if (requestEntry != null
                        && requestEntry.statusCode == 0) {
                    // userData holds the response body stream; it is read as text first, to check
                    // for an error object, and parsed again below.
                    InputStream is = (InputStream) requestEntry.userData;
                    String tempData = StreamUtil.getStringFromInputStream(is);
                    try {
                        JSONObject jsonObject = new JSONObject(tempData);
                        // A non-null "Code" field marks an error body: its "Message" is shown and
                        // the old list is redrawn. A body without "Message" makes getString throw,
                        // and the catch posts the redraw instead.
                        if (!jsonObject.isNull("Code")) {
                            String descriptionMessage = jsonObject
                                    .getString("Message");
                            myWantedJobActivity.toast(descriptionMessage);
                            Message iMsg = mHandler.obtainMessage(
                                    MSG_REFRESH_VIEW, 0, 0, null);
                            mHandler.sendMessage(iMsg);
                        } else {
                            // The stream was already read into tempData, so it is rewound before
                            // the parser reads it again. Failures here land in the catch, which
                            // posts a redraw.
                            is.reset();
                            // The parsed JobsResumeInfo may be null, which initResumeListData
                            // treats like no data.
                            JobsResumeInfo temp = GJParser4Json
                                    .parserGetResumeList(is);
                            // arg1 carries the status code, always 0 here; the
                            // MSG_REFRESH_RESUME_LIST case does not read it.
                            Message msg = mHandler.obtainMessage(
                                    MSG_REFRESH_RESUME_LIST,
                                    requestEntry.statusCode, 0, temp);
                            mHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        // Any failure while reading or parsing the body still posts a redraw so
                        // the progress bar is hidden.
                        mHandler.obtainMessage(MSG_REFRESH_VIEW, 0, 0, null).sendToTarget();
                    }
                } else if (requestEntry != null && requestEntry.statusCode != -2
                        && requestEntry.statusCode != -3) {
                    // Status codes other than 0, -2 and -3 (for example 500) land here and get the
                    // maintenance alert.
                    if (!myWantedJobActivity.isFinishing()) {
                        Message iMsg = mHandler.obtainMessage(MSG_REFRESH_VIEW, 0, 0, null);
                        mHandler.sendMessage(iMsg);
                        myWantedJobActivity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                    }
                } else {
                    // Reached for -2, -3 or a null requestEntry; all three get the network alert.
                    if (!myWantedJobActivity.isFinishing()) {
                        Message iMsg = mHandler.obtainMessage(MSG_REFRESH_VIEW, 0, 0, null);
                        mHandler.sendMessage(iMsg);
                        myWantedJobActivity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                    }
                }

            }
        };

        serviceClient.issueGetResumeListInfo(myWantedJobActivity, downloadListener);
    }

    /**
     * 请求刷新操作
     */
    private void refreshResume(int index) {
        // Asks the server to refresh the resume at this row; arg1 from MSG_REFRESH_RESUME is the
        // index.
        JobsResumeInfoItem item = mJobsResumeInfoList.elementAt(index);
        JobsServersClient serviceClient = JobsServersClient.getInstance();
        RequestListener downloadListener = new RequestHandler() {
            @Override
            public void onComplete(RequestEntry requestEntry) {
                if (myWantedJobActivity.isFinishing()) {
                    return;
                }

                myWantedJobActivity.dismissProgressDialog();
                if (requestEntry != null) {
                    // Tracer event 241 is recorded for every non-null response, whether or not the
                    // refresh worked.
                    ClientApplication.getUserTracer().add(241);
                    InputStream is = (InputStream) requestEntry.userData;

                    String toastString = null;

                    // On status 0 the only visible result is a toast, shown when the body has
                    // "refreshFlag"; its text is "Desc". The list is not refetched, and a body
                    // that is empty or fails to parse shows nothing.
                    if (requestEntry.statusCode == 0) {
                        if (is != null) {
                            String jsonData = StreamUtil
                                    .getStringFromInputStream(is);
                            DLog.i("GJRefreshResult", "jsonData = " + jsonData);
                            if (!TextUtils.isEmpty(jsonData)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonData);

                                    if (!jsonObject.isNull("refreshFlag")) {
                                        toastString = jsonObject
                                                .getString("Desc");
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    } else if (requestEntry.statusCode != -2
                            && requestEntry.statusCode != -3) {
                        // These failure branches call closeProgressBar and initData directly
                        // instead of posting MSG_REFRESH_VIEW.
                        if (!myWantedJobActivity.isFinishing()) {
                            closeProgressBar();
                            initData();
                            myWantedJobActivity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                        }
                    } else {
                        if (!myWantedJobActivity.isFinishing()) {
                            closeProgressBar();
                            initData();
                            myWantedJobActivity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                        }
                    }

                    // toastString stays null on every path except a successful body that has
                    // "refreshFlag".
                    if (toastString != null) {
                        myWantedJobActivity.toast(toastString);
                    }

                }
            }
        };

        if (item != null) {
            int iCategoryId = StringUtil.parseInt(item.getCategory(), 0);
            int iSubCategoryId = StringUtil.parseInt(item.getMajor_Category(),
                    0);
            // Category strings that fail to parse are sent as 0, like in initData.
            serviceClient.issueRefreshResumeRequest(myWantedJobActivity,
                    item.id, userId, item.cityScriptIndex, iCategoryId,
                    iSubCategoryId, downloadListener);
        }
    }

    /**
     * 设置简历状态
     */
    private void setResumeStatus(int index, int iStatus) {
        // Sends the new status (arg2 of MSG_RESUME_STATUS_UPDATE) for the row's puid and flips the
        // local copy only after the server accepts it.
        final int iIndex = index;
        JobsResumeInfoItem obj = mJobsResumeInfoList.elementAt(index);
        final JobsResumeInfoItem item = obj;
        if (item != null) {
            ServiceClientLife serviceClient = ServiceClientLife.getInstance();
            RequestListener downloadListener = new RequestHandler() {
                @Override
                public void onComplete(RequestEntry requestEntry) {
                    if (myWantedJobActivity.isFinishing()) {
                        return;
                    }
                    myWantedJobActivity.dismissProgressDialog();
                    if (requestEntry != null) {
                        InputStream is = (InputStream) requestEntry.userData;

                        // Both a stream and status 0 are needed; status 0 with a null stream fails
                        // this test and falls through to the maintenance alert, because 0 is
                        // neither -2 nor -3.
                        if (is != null
                                && requestEntry.statusCode == 0) {
                            // The local status is flipped only by MSG_REFRESH_RESUME_STATUS, once
                            // the body has no error "Code".
                            String tempData = StreamUtil
                                    .getStringFromInputStream(is);
                            try {
                                JSONObject jsonObject = new JSONObject(tempData);
                                // A non-null "Code" is treated as a refusal: its "Message" is
                                // shown and the list redrawn unchanged. The handler ignores the
                                // iIndex passed as arg1.
                                if (!jsonObject.isNull("Code")) {
                                    String descriptionMessage = jsonObject
                                            .getString("Message");
                                    myWantedJobActivity.toast(descriptionMessage);
                                    Message iMsg = mHandler.obtainMessage(
                                            MSG_REFRESH_VIEW, iIndex, 0, null);
                                    mHandler.sendMessage(iMsg);
                                } else {
                                    // MSG_REFRESH_RESUME_STATUS flips the same item between 1 and
                                    // 2 and updates the button label.
                                    Message msg = mHandler.obtainMessage(MSG_REFRESH_RESUME_STATUS, iIndex, 0, null);
                                    mHandler.sendMessage(msg);
                                }
                            } catch (Exception ignored) {

                            }
                        } else if (requestEntry.statusCode != -2
                                && requestEntry.statusCode != -3) {
                            if (!myWantedJobActivity.isFinishing()) {
                                Message iMsg = mHandler.obtainMessage(MSG_REFRESH_VIEW, 0, 0, null);
                                mHandler.sendMessage(iMsg);
                                myWantedJobActivity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                            }
                        } else {
                            if (!myWantedJobActivity.isFinishing()) {
                                Message iMsg = mHandler.obtainMessage(MSG_REFRESH_VIEW, 0, 0, null);
                                mHandler.sendMessage(iMsg);
                                myWantedJobActivity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                            }
                        }
                    }

                }
            };
            String puid = item.getPuid();
            // The status value goes to the server as given; the local 1/2 toggle does not read it.
            serviceClient.issueSetResumeStatus(myWantedJobActivity, downloadListener, puid, iStatus);
        }

    }

    /**
     * Fetches the full post for the resume at this row and opens TemplateActivity in edit mode,
     * but only when the post passes the city, birthdate and category checks below.
     */
    private void getResumeDetailAndEdit(int index) {
        JobsResumeInfoItem item = mJobsResumeInfoList.elementAt(index);
        if (item != null) {
            ServiceClientLife serviceClient = ServiceClientLife.getInstance();
            RequestListener downloadListener = new RequestHandler() {
                @Override
                public void onComplete(RequestEntry requestEntry) {
                    if (myWantedJobActivity.isFinishing()) {
                        return;
                    }
                    myWantedJobActivity.dismissProgressDialog();
                    if (requestEntry != null) {
                        InputStream is = (InputStream) requestEntry.userData;
                        if (is != null
                                && requestEntry.statusCode == 0) {
                            String tempData = StreamUtil
                                    .getStringFromInputStream(is);
                            try {
                                JSONObject jsonObject = new JSONObject(tempData);
                                if (!jsonObject.isNull("Code")) {
                                    String descriptionMessage = jsonObject
                                            .getString("Message");
                                    myWantedJobActivity.toast(descriptionMessage);
                                    Message iMsg = mHandler.obtainMessage(
                                            MSG_REFRESH_VIEW, 0, 0, null);
                                    mHandler.sendMessage(iMsg);
                                } else {
                                    // The stream was already read into tempData, so it is rewound
                                    // before parseGJMessagePost reads it again.
                                    is.reset();
                                    GJPostResult postResult = GJParser4Json
                                            .parseGJMessagePost(is);
                                    // The post is used only when the result has a non-zero count
                                    // and a non-empty datas; otherwise the user gets the "no
                                    // details" alert.
                                    if (postResult != null
                                            && postResult.count != 0
                                            && postResult.datas != null
                                            && !postResult.datas.isEmpty()) {
                                        // Only the first post is used.
                                        GJMessagePost messagePost = postResult.datas.get(0);

                                        // Categories 8 and 11 get jobs type 2 before the post is
                                        // handed to the editor.
                                        if (messagePost.getCategoryId() == 8 || messagePost.getCategoryId() == 11) {
                                            messagePost.setJobsType(2);
                                        }

                                        // The current city is compared with the post's city below;
                                        // getCurrentCityInfo is dereferenced without a null check.
                                        Cityinfor mCityInfor = DataCore.getCurrentCityInfo(myWantedJobActivity);
                                        int mProvinceScriptIndex = mCityInfor.provinceScriptIndex;
                                        int mCityScriptIndex = mCityInfor.scriptIndex;
                                        int cityId = messagePost.getCityId();

                                        int id = messagePost.getCategoryId();
                                        GJCategroyVersion categroyVersion = DataCore.getMajorCategoryById(id);
                                        GJCategroyVersion subcategroyVersion = null;
                                        // Categories 14, 11, 8 and 2 are checked without a
                                        // subcategory, so for them subcategroyVersion stays null
                                        // and only the major category's flag counts.
                                        if (id != 14 && id != 11 && id != 8 && id != 2) {
                                            int subid = messagePost.getSubCategoryId();
                                            if (categroyVersion != null) {
                                                subcategroyVersion = DataCore.getCategoryById(categroyVersion.getSubCatagroyVector(), subid);
                                            }
                                        }

                                        // 当前城市与编辑信息城市不一致时给予提示
                                        if (cityId != (mProvinceScriptIndex * 100 + mCityScriptIndex)) {
                                            // A city id combines province and city as
                                            // province*100+city: province 12 with city 5 gives
                                            // 1205, and a post with any other city id cannot be
                                            // edited here.
                                            myWantedJobActivity.showAlertDialog("该城市下不能修改其他城市(" + messagePost.getValueByName("city") + ")帖子");
                                        } else if (!TextUtils.isEmpty(messagePost.getValueByName("birthdate"))
                                                && !messagePost.getValueByName("birthdate").contains("-")
                                                && StringUtil.parseInt(messagePost.getValueByName("birthdate"), 0) == 0) {
                                            // A birthdate that is not empty, has no '-', and
                                            // parses to 0 (for example "0" or "abc") blocks
                                            // editing; "1990-01-01" passes this check.
                                            myWantedJobActivity.showAlertDialog("该帖子暂时不能修改");
                                        } else if ((categroyVersion != null && !categroyVersion.isEnablePost())
                                                || (subcategroyVersion != null && !subcategroyVersion.isEnablePost())) {
                                            // A major category or subcategory that has posting
                                            // disabled blocks editing.
                                            myWantedJobActivity.showAlertDialog("该帖子暂时不能修改");
                                        } else if (categroyVersion != null && categroyVersion.isEnablePost()
                                                && subcategroyVersion != null && subcategroyVersion.isEnablePost()
                                                || (categroyVersion != null && categroyVersion.isEnablePost() && (categroyVersion.getCatagroyId() == 14
                                                || categroyVersion.getCatagroyId() == 8 || categroyVersion.getCatagroyId() == 11 || categroyVersion.getCatagroyId() == 2))) {
                                            // Reached when both the major category and the
                                            // subcategory are enabled, or when the major category
                                            // is enabled and is 14, 8, 11 or 2. When
                                            // categroyVersion is null, or the subcategory is null
                                            // for other ids, none of the branches runs and nothing
                                            // is shown.
                                            Intent publishIntent = new Intent(myWantedJobActivity,
                                                    TemplateActivity.class);
                                            publishIntent.putExtra("categoryid",
                                                    messagePost.getCategoryId());
                                            publishIntent.putExtra("subcategoryid",
                                                    messagePost.getSubCategoryId());
                                            // fromType 1 and extra_editpost_key tell
                                            // TemplateActivity to edit; the post itself goes
                                            // through DataCore under a fresh key rather than in
                                            // the intent.
                                            publishIntent.putExtra("fromType", 1);
                                            String key = DataCore.creatKey();
                                            DataCore.put(key, messagePost);
                                            publishIntent.putExtra(
                                                    "extra_editpost_key", key);
                                            // It is started without a result; onResume refetches
                                            // the list when the user comes back.
                                            myWantedJobActivity
                                                    .startActivity(publishIntent);
                                        }
                                    } else {
                                        Message iMsg = mHandler.obtainMessage(MSG_REFRESH_VIEW, 0, 0, null);
                                        mHandler.sendMessage(iMsg);
                                        myWantedJobActivity.showAlertDialog("目前无法获得帖子详情，请稍后再试！");
                                    }
                                }
                            } catch (Exception ignored) {

                            }
                        } else if (requestEntry.statusCode != -2
                                && requestEntry.statusCode != -3) {
                            if (!myWantedJobActivity.isFinishing()) {
                                Message iMsg = mHandler.obtainMessage(MSG_REFRESH_VIEW, 0, 0, null);
                                mHandler.sendMessage(iMsg);
                                myWantedJobActivity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                            }
                        } else {
                            if (!myWantedJobActivity.isFinishing()) {
                                Message iMsg = mHandler.obtainMessage(MSG_REFRESH_VIEW, 0, 0, null);
                                mHandler.sendMessage(iMsg);
                                myWantedJobActivity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                            }
                        }
                    }

                }
            };
            int iCategoryId = StringUtil.parseInt(item.getCategory(), 0);
            int iSubCategoryId = StringUtil.parseInt(item.getMajor_Category(), 0);
            // The ids go to issueGetPostRequest together with the row's city index, parsed
            // category ids and the device UUID.
            serviceClient.issueGetPostRequest(myWantedJobActivity, downloadListener, item.cityScriptIndex, iCategoryId, iSubCategoryId, item.id, item.pUid, DeviceUtil.getUUID());
        }

    }

    /**
     * Deletes the resume at this row after the user confirms it in the MSG_RESUME_DELETE dialog;
     * on a successful status it refetches the list.
     */
    private void deleteResume(int index) {
        JobsResumeInfoItem item = mJobsResumeInfoList.elementAt(index);
        if (item != null) {
            ServiceClientLife serviceClient = ServiceClientLife.getInstance();
            RequestListener downloadListener = new RequestHandler() {
                @Override
                public void onComplete(RequestEntry requestEntry) {
                    // A null requestEntry returns here before dismissProgressDialog, unlike the
                    // other callbacks, which dismiss first.
                    if (myWantedJobActivity.isFinishing() || requestEntry == null) {
                        return;
                    }
                    myWantedJobActivity.dismissProgressDialog();
                    if (requestEntry.statusCode == 0) {
                        InputStream is = (InputStream) requestEntry.userData;
                        String tempData = StreamUtil.getStringFromInputStream(is);
                        try {
                            JSONObject jsonObject = new JSONObject(tempData);

                            // Any "Code" counts as finished: {"Code":3,"Message":"x"} shows "x",
                            // and {"Code":0} with no message shows "删除成功！". Both post
                            // MSG_RESUME_DELETE_SUCCESS, so the list is fetched again either way.
                            if(!jsonObject.isNull("Code")) {
                                // optString avoids the exception that getString would throw when
                                // "Message" is absent.
                                String descriptionMessage = jsonObject.optString("Message");
                                if(jsonObject.optInt("Code") == 0 && TextUtils.isEmpty(descriptionMessage)) {
                                    descriptionMessage = "删除成功！";
                                }
                                myWantedJobActivity.toast(descriptionMessage);
                                Message iMsg = mHandler.obtainMessage(MSG_RESUME_DELETE_SUCCESS, 0, 0, null);
                                mHandler.sendMessage(iMsg);
                            } else {
                                // A body with no "Code" at all is also taken as success.
                                myWantedJobActivity.toast("删除成功！");
                                Message msg = mHandler.obtainMessage(MSG_RESUME_DELETE_SUCCESS, 0, 0, null);
                                mHandler.sendMessage(msg);
                            }
                        } catch (Exception ignored) {

                        }
                    } else if (requestEntry.statusCode != -2
                            && requestEntry.statusCode != -3) {
                        // Failure branches redraw directly from the unchanged mJobsResumeInfoList,
                        // so the row stays visible.
                        if (!myWantedJobActivity.isFinishing()) {
                            closeProgressBar();
                            initData();
                            myWantedJobActivity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                        }
                    } else {
                        if (!myWantedJobActivity.isFinishing()) {
                            closeProgressBar();
                            initData();
                            myWantedJobActivity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                        }
                    }
                }
            };
            int iCategoryId = StringUtil.parseInt(item.getCategory(), 0);
            int iSubCategoryId = StringUtil.parseInt(item.getMajor_Category(), 0);
            // userId and the resume id are parsed as ints with 0 as default; the request also
            // carries the device UUID.
            int iUserId = StringUtil.parseInt(userId, 0);
            int iResumeId = StringUtil.parseInt(item.id, 0);
            serviceClient.issueUserDeletePostRequest(myWantedJobActivity, downloadListener, null, item.cityScriptIndex, iCategoryId, iSubCategoryId, iResumeId, DeviceUtil.getUUID(), iUserId, 0);
        }

    }

}
