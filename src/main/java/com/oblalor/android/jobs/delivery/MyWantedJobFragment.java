/*
 * Shows the user's own job-wanted resumes in a ListView framed by an inflated header and footer.
 * Each onResume shows the spinner and calls loadData. LoadListCallback then posts the parsed
 * ResumeQuota to handler. applyResumeData copies the quota into the static and instance fields,
 * and message 16 makes updateListView rebuild the adapter. Row actions such as refresh, status
 * change, delete and detail arrive as handler messages. Each indexes items by position and sends a
 * request whose callback reports back.
 */
package com.oblalor.android.jobs.delivery;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.control.FeedbackNewActivity;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.android.jobs.data.JobApiClient;
import com.oblalor.android.jobs.data.ResumeItem;
import com.oblalor.android.jobs.data.ResumeListItem;
import com.oblalor.android.jobs.data.ResumeQuota;
import com.oblalor.android.jobs.ui.ResumeListAdapter;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.StringUtils;

import java.util.Vector;

public final class MyWantedJobFragment extends BaseFragment {

    /**
     * Static, so all instances share the last count, pay mode and user id, and the values outlive
     * this instance. updateListView writes itemCount; applyResumeData writes the other two.
     */
    public static int itemCount;

    /**
     * Copied from ResumeQuota.newResume. With items present, 0 hides the header. Any other value
     * keeps the header and shows its footer section in place of the content section.
     */
    public static int payMode;

    public static String userId;

    MyWantedJob activity;

    ResumeListAdapter adapter;

    LinearLayout contentLayout;

    LinearLayout footerLayout;

    LinearLayout headerStatusLayout;

    android.widget.ListView listView;

    public android.view.View rootView;

    android.view.View headerView;

    android.view.View footerView;

    android.widget.TextView statusText;

    android.widget.TextView remainingText;

    /**
     * Raw ResumeItem entries from the last quota, indexed by the positions that handler messages
     * carry. The field is null before the first load and after onDestroy.
     */
    java.util.Vector items;

    protected boolean destroyed = false;

    private final int requestCode = 900;

    /**
     * Written by handler message 20. It is read only when onCreateView builds the adapter.
     */
    int sortOrder = 0;

    /**
     * Copied from ResumeQuota.remainNum. It is shown in remainingText only when the list is
     * non-empty.
     */
    int remainingFreeCount;

    /**
     * FragmentHandler calls the no-argument Handler constructor. It therefore binds to the Looper
     * of the thread that constructs this fragment.
     */
    android.os.Handler handler = new FragmentHandler(this);

    private LinearLayout actionLayout;

    private LinearLayout loadingLayout;

    public MyWantedJobFragment() {
        super();
    }

    /**
     * Handles three cases. Null items leave the adapter untouched and show the header, status and
     * content sections with the footer hidden. An empty list shows the same sections and gives the
     * adapter an empty vector. A non-empty list shows the footer and copies each non-null
     * ResumeItem into a ResumeListItem, with a trailing 0, for the adapter.
     */
    void updateListView() {
        if (listView != null) {
            if (items == null) {
                headerView.setVisibility(android.view.View.VISIBLE);
                headerStatusLayout.setVisibility(android.view.View.VISIBLE);
                contentLayout.setVisibility(android.view.View.VISIBLE);
                footerLayout.setVisibility(android.view.View.GONE);
                footerView.setVisibility(android.view.View.GONE);
            } else {
                int size = items.size();
                // Updated for an empty list too, so it then reads 0.
                itemCount = size;
                Vector contents = new Vector<>();
                if (size > 0) {
                    String descr = "您还有" + remainingFreeCount + "次免费创建简历的机会哦！";
                    remainingText.setText(descr);
                    if (payMode == 0) {
                        headerView.setVisibility(android.view.View.GONE);
                        headerStatusLayout.setVisibility(android.view.View.GONE);
                    } else {
                        headerView.setVisibility(android.view.View.VISIBLE);
                        headerStatusLayout.setVisibility(android.view.View.VISIBLE);
                        contentLayout.setVisibility(android.view.View.GONE);
                        footerLayout.setVisibility(android.view.View.VISIBLE);
                    }
                    footerView.setVisibility(android.view.View.VISIBLE);
                    for (int idx = 0; idx < size; idx++) {
                        ResumeItem item = (ResumeItem) items.elementAt(idx);
                        if (item != null) {
                            contents.add(new ResumeListItem(item.id, item.puid, item.title, item.hotTag, item.category, item.majorCategory, item.cityCode, item.listingStatus, item.viewTimes, item.refresh, item.payToRefresh, item.status, 0));
                        }
                    }
                } else {
                    headerView.setVisibility(android.view.View.VISIBLE);
                    headerStatusLayout.setVisibility(android.view.View.VISIBLE);
                    contentLayout.setVisibility(android.view.View.VISIBLE);
                    footerLayout.setVisibility(android.view.View.GONE);
                    footerView.setVisibility(android.view.View.GONE);
                }
                adapter.setContents(contents);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends a status change keyed by the item's puid. ResumeStatusCallback receives the item and
     * its position, and the reply is handled there. A null entry sends no request.
     */
    void setResumeStatus(int position, int status) {
        ResumeItem current = (ResumeItem) items.elementAt(position);
        if (current != null) {
            ApiRequestSender apiSender = ApiRequestSender.getInstance();
            ResumeStatusCallback resultCallback = new ResumeStatusCallback(this, current, position);
            String puid = current.puid;
            apiSender.sendSetResumeStatusRequest(activity, resultCallback, puid, status);
        }
    }

    /**
     * Both branches end by posting message 16. A null quota therefore still redraws the list and
     * hides the spinner, and it keeps the previous items.
     */
    void applyResumeData(ResumeQuota quota) {
        if (quota == null) {
            android.os.Message msg = handler.obtainMessage(16, 0, 0, null);
            handler.sendMessage(msg);
        } else {
            userId = quota.userId;
            payMode = quota.newResume;
            items = quota.items;
            remainingFreeCount = quota.remainNum;
            android.os.Message msg = handler.obtainMessage(16, 0, 0, null);
            handler.sendMessage(msg);
        }
    }

    // Uses the free refresh when available, otherwise the paid self-service refresh
    void refreshResume(int position) {
        ResumeItem current = (ResumeItem) items.elementAt(position);
        JobApiClient apiClient = JobApiClient.getInstance();
        RefreshCallback callback = new RefreshCallback(this);
        if (current != null) {
            boolean canRefresh = current.refresh;
            boolean canPayToRefresh = current.payToRefresh;
            // The free refresh wins when both flags are set. Each path records its own event
            // number, and when neither flag is set no request is sent.
            if (canRefresh) {
                ClientApplication.getEventManager().addEvent(896);
                apiClient.requestRefreshPost(activity, current.id, userId, current.cityCode, current.category, current.majorCategory, callback);
            } else if (canPayToRefresh) {
                ClientApplication.getEventManager().addEvent(897);
                String puid = current.puid;
                String itemUserId = current.userId;
                String cityId = current.cityId;
                // The paid path queues a ParamTask for the SelfPayRefresh API with puid as its
                // only parameter. Its handler receives the item's own userId rather than the
                // fragment's static one.
                ParamTask paramTask = new ParamTask();
                paramTask.apiPath = "SelfPayRefresh";
                paramTask.putParam("puid", puid);
                paramTask.listener = new RefreshResponseHandler(this, ApiResponse.class, puid, current, cityId, itemUserId);
                RequestQueue.getInstance().enqueue(paramTask);
            }
        }
    }

    void requestPostDetail(int position) {
        ResumeItem current = (ResumeItem) items.elementAt(position);
        if (current != null) {
            ApiRequestSender.getInstance();
            PostDetailCallback callback = new PostDetailCallback(this);
            // The detail lookup is keyed by the item's puid, and PostDetailCallback handles the
            // reply.
            ApiRequestSender.sendKeyedRequest(activity, callback, current.puid);
        }
    }

    void deleteResume(int position) {
        ResumeItem current = (ResumeItem) items.elementAt(position);
        if (current != null) {
            ApiRequestSender.getInstance();
            DeletePostCallback callback = new DeletePostCallback(this);
            // The string ids go through StringUtils.parseInt with 0 as the second argument. The
            // device id from DeviceUtil is sent alongside them.
            int ownerId = StringUtils.parseInt(userId, 0);
            int id = StringUtils.parseInt(current.id, 0);
            ApiRequestSender.sendDeletePostRequest(activity, callback, null, current.cityCode, current.category, current.majorCategory, id, DeviceUtil.getDeviceId(), ownerId, 0);
        }
    }

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to a MyWantedJob host. Any other host activity throws
        // ClassCastException here.
        activity = (MyWantedJob) getActivity();
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        android.view.LayoutInflater activityInflater = getActivity().getLayoutInflater();
        // Views are inflated with a null parent. The header and footer are attached later by
        // addHeaderView and addFooterView.
        rootView = activityInflater.inflate(LayoutIds.my_wanted_job_fragment, null);
        headerView = activityInflater.inflate(LayoutIds.my_wanted_job_header, null);
        footerView = activityInflater.inflate(LayoutIds.my_wanted_job_footer, null);
        headerStatusLayout = (LinearLayout) headerView.findViewById(IdRes.header_status_layout);
        contentLayout = (LinearLayout) headerView.findViewById(IdRes.content_layout);
        // The footer, status, content, remaining-text and action layouts are all looked up inside
        // the header view. statusText, the loading layout and the list are looked up in the root.
        footerLayout = (LinearLayout) headerView.findViewById(IdRes.footer_layout);
        statusText = (android.widget.TextView) rootView.findViewById(IdRes.status_text);
        remainingText = (android.widget.TextView) headerView.findViewById(IdRes.remaining_text);
        actionLayout = (LinearLayout) headerView.findViewById(IdRes.action_layout);
        actionLayout.setOnClickListener(new CreateWantedClickListener(this));
        loadingLayout = (LinearLayout) rootView.findViewById(IdRes.loading_layout);
        listView = (android.widget.ListView) rootView.findViewById(IdRes.list_view);
        // The adapter is given handler and the sortOrder value current at this moment.
        adapter = new ResumeListAdapter(activity, handler, sortOrder);
        // The header and footer are added before setAdapter, which older Android versions require.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListItemClickListener(this));
        return rootView;
    }

    @Override
    public final void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onResume() {
        // Each time the fragment resumes, the spinner is shown and the list is requested again.
        showLoading();
        loadData();
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        // destroyed is set first, so messages already queued for handler are dropped. items and
        // adapter are cleared afterwards.
        destroyed = true;
        items = null;
        adapter = null;
        super.onDestroy();
    }

    public final void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(android.view.View.VISIBLE);
        }
    }

    public final void hideLoading() {
        // Needs onCreateView to have set loadingLayout first.
        loadingLayout.setVisibility(android.view.View.GONE);
    }

    public final void loadData() {
        ApiRequestSender sender = ApiRequestSender.getInstance();
        LoadListCallback callback = new LoadListCallback(this);
        sender.sendUserJobListRequest(activity, callback);
    }

    public final void openFeedback(ResumeListItem current) {
        // A missing row or an empty puid shows a toast and opens nothing.
        if (current == null || TextUtils.isEmpty(current.puid)) {
            activity.toast("\u5e16\u5b50\u5217\u8868\u6570\u636e\u6709\u8bef\uff0c\u8bf7\u8fd4\u56de\u91cd\u8bd5\uff01");
            return;
        }
        android.content.Intent intent = new android.content.Intent(activity, FeedbackNewActivity.class);
        // Opened with startActivity, so no result comes back to this fragment.
        intent.putExtra("FeedBackType", 1);
        intent.putExtra("puid", current.puid);
        activity.startActivity(intent);
    }

}
