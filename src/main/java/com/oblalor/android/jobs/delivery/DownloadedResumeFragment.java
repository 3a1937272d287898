/*
 * Fragment listing downloaded-resume records in pages of pageSize (10). Each resume calls
 * loadPage(1), which asks JobApiClient for a zero-based page and hands the reply to a
 * DeliveredListCallback built with the one-based number. ListScrollListener, set as the list's
 * load-more listener, advances currentPage and calls loadPage again. The counters, flags, layouts
 * and adapter are package-visible so those helpers can read and change them. updateEmptyView
 * chooses between the list and the empty layout from totalCount, and item taps go to
 * CompanyItemClickListener.
 */
package com.oblalor.android.jobs.delivery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.data.paging.PagedResult;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.android.jobs.data.JobApiClient;
import com.oblalor.android.jobs.ui.DownloadCompanyListAdapter;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.StateListener;

public final class DownloadedResumeFragment extends BaseFragment {
    MyWantedJob activity;
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;
    
    LinearLayout emptyLayout;
    LinearLayout listLayout;
    GJCustomListView listView;
    DownloadCompanyListAdapter adapter;
    
    /**
     * Drives updateEmptyView: zero or less shows the empty layout.
     */
    int totalCount = 0;
    int pendingCount = 0;
    boolean loading = false;
    int pageSize = 10;
    /**
     * One-based; loadPage subtracts one for the request.
     */
    int currentPage = 1;
    /**
     * ListScrollListener loads more only while this is 0.
     */
    int pageMode = 0;

    PostListResult postResult = null;
    PagedResult pageResult = null;
    
    public View rootView;
    public final int type = 1;
    
    private StateListener scrollListener;
    
    public DownloadedResumeFragment() {
        scrollListener = new ListScrollListener(this);
    }

    // 总数按每页条数向上取整得到页数
    int getPageCount(int total, int size) {
        // Rounds up, for example total 25 and size 10 gives 2 full pages plus 1 for the remainder,
        // so 3, and total 0 gives 0. A size of 0 throws ArithmeticException.
        int pages = total / size;
        return (total % size > 0 ? 1 : 0) + pages;
    }

    // 有数据时显示列表，否则显示空视图
    void updateEmptyView() {
        // The null checks let this run before onCreateView has found the layouts.
        if (totalCount > 0) {
            if (listLayout != null) {
                listLayout.setVisibility(View.VISIBLE);
            }
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            if (listLayout != null) {
                listLayout.setVisibility(View.GONE);
            }
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host is not a MyWantedJob.
        activity = (MyWantedJob) getActivity();
    }

    @Override
    public final void onResume() {
        super.onResume();
        
        // Every resume shows the content and reloads from page 1, so the list is replaced rather
        // than a later page being appended again.
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        
        loadPage(1);
    }
    
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the activity's inflater and no parent, so the container's layout params
        // are not applied to the root view.
        rootView = this.getActivity().getLayoutInflater().inflate(LayoutIds.fragment_my_wanted_job, null);
        contentLayout = (LinearLayout) rootView.findViewById(IdRes.content_layout);
        loadingLayout = (LinearLayout) rootView.findViewById(IdRes.loading_layout);
        emptyLayout = (LinearLayout) rootView.findViewById(IdRes.empty_layout);
        listLayout = (LinearLayout) rootView.findViewById(IdRes.list_layout);
        
        listView = (GJCustomListView) rootView.findViewById(IdRes.list_view);
        adapter = new DownloadCompanyListAdapter(activity);
        listView.setAdapter(adapter);
        listView.setLoadMoreListener(scrollListener);

        listView.setOnItemClickListener(new CompanyItemClickListener(this));
        return rootView;
    }

    /**
     * Opposite of the visibility state onResume sets.
     */
    public final void showLoading() {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    final void loadPage(int reqPage) {
        // 根据page调用列表接口
        JobApiClient jobApiClient = JobApiClient.getInstance();
        DeliveredListCallback callback = new DeliveredListCallback(this, reqPage);
        // The request takes reqPage - 1, for example page 3 asks for index 2 with size 10. The
        // callback keeps the one-based reqPage.
        jobApiClient.requestResumeDownloadedRecords(activity, callback,  reqPage - 1, pageSize);
    }
}
