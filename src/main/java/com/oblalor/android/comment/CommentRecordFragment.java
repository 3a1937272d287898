/*
 * Shows the logged-in user's comment records in a paged list. Once the host activity exists,
 * onActivityCreated wires the list's footer, the load-more and item-click listeners, and calls
 * loadRecords. loadRecords builds the shared query CommentPost and requests page 0. Responses
 * arrive through loadCallback, a RecordLoadListener. RecordLoadMoreListener advances
 * queryPost.pageIndex for later pages, and ItemClickListener reads records by position.
 */
package com.oblalor.android.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.ui.GJCustomListView;

import java.util.Vector;

public final class CommentRecordFragment extends BaseFragment
{

    private String userId;

    /**
     * Replaced with a new Vector on each fresh load; each new adapter is built over whichever
     * instance is current.
     */
    Vector records = new Vector();

    CommentRecordActivity activity;

    GJCustomListView listView;

    /**
     * True from onActivityCreated until onDestroy, and reported by isAttached.
     */
    boolean attached = false;
    
    TextView emptyView;
    
    /**
     * Set when a first-page request is sent. While it is true, loadRecords only rebuilds the
     * adapter and sends no further request.
     */
    boolean loading = false;
    
    CommentPost queryPost;

    int totalCount;
    
    public boolean isAttached()
    {
        return attached;
    }
    
    com.oblalor.android.lib.http.HttpCompleteListener loadCallback = new RecordLoadListener(this);
    
    /**
     * Called when the fragment is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate( com.oblalor.android.R.layout.my_comment_host, null );
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        this.activity = (CommentRecordActivity) getActivity();
        this.attached = true;
        String loginUserId = LoginManager.getLoginId();
        // An empty or missing login id becomes "0", which is then sent as the query's loginId.
        userId = TextUtils.isEmpty( loginUserId ) ? "0" : loginUserId;
        
        this.emptyView = (TextView) getView().findViewById(com.oblalor.android.R.id.my_comment_empty);
        this.listView = (GJCustomListView) getView().findViewById(com.oblalor.android.R.id.my_comment_list);
        listView.setDividerHeight( 0 );

        listView.setDivider(getResources().getDrawable(com.oblalor.android.R.color.line_one_pixel));
        listView.addMoreView();
        listView.setFooterTexts(
                "点击加载更多", 
                "加载中...",
                "加载失败", 
                "加载中...");
        listView.setLoadMoreListener(new RecordLoadMoreListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setSelected(false);
        
        // queryPost is created here, after the load-more listener is installed, so that listener
        // depends on this call having run.
        loadRecords();
    }
    
    public void loadRecords()
    {
        if (loading) {
            // A repeated call during a load rebuilds the adapter over the records already held, so
            // the same rows stay visible and no duplicate request is sent.
            emptyView.setVisibility(View.GONE);
            listView.setMoreViewDisplayType(1);
            adapter = new RecordCommentAdapter(activity, records, 1);
            listView.setAdapter(adapter);
        } else {
            // Built once and reused by RecordLoadMoreListener for later pages, with commentType 1 and the
            // activity's page size.
            if (queryPost == null) {
                queryPost = new CommentPost();
                queryPost.loginId = userId;
                queryPost.commentType = 1;
                queryPost.pageSize = activity.getPageSize();
            }
            emptyView.setVisibility(View.GONE);
            listView.setMoreViewDisplayType(1);
            // A fresh load restarts at page 0 and discards earlier rows, even though queryPost is
            // reused.
            queryPost.pageIndex = 0;
            records = new Vector();
            adapter = new RecordCommentAdapter(activity, records, 1);
            listView.setAdapter(adapter);
            loading = true;
            ApiRequestSender.getInstance().requestUserComments(loadCallback, queryPost);
        }
    }

    RecordCommentAdapter adapter;

    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        this.attached = false;
    }
}
