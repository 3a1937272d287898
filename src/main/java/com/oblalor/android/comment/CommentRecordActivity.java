/*
 * Builds a title, two tab labels and a ViewPager holding the service-comment and call-comment
 * fragments. Tab taps, page changes and showTab keep tabIndex and the highlighted label in step.
 * Writing a comment goes through showReplyDialog: the post is parked in DataUtils, the list
 * position is remembered, and CalledCommentActivity is started with request code 1. A RESULT_OK
 * answer refreshes that row of the call list and reloads the service list.
 */
package com.oblalor.android.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.control.BuiltLook;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.DataUtils;

/**
 * "My comments": service comments (tab 0) and call comments (tab 1) in a ViewPager. A call
 * comment's row can ask for a service comment, written in CalledCommentActivity.
 */
public class CommentRecordActivity extends GJLifeActivity {
    ViewPager viewPager;
    ServiceCommentFragment firstFragment;
    CalledCommentFragment secondFragment;
    int tabIndex;
    long lastTabSwitchTime;
    /**
     * Page size for the comment lists, read through getPageSize.
     */
    int pageSize = 10;
    boolean mIsCanceled;
    final GuaziDetailHttpListener mGetGuaziPostListener = new GuaziDetailHttpListener(this);
    final PostDetailHttpListener mGetPostListener = new PostDetailHttpListener(this);
    private final TextView[] tabs = new TextView[2];
    /**
     * Row of the call list that the open comment prompt belongs to. Only one prompt is tracked at
     * a time, so a later showReplyDialog overwrites it.
     */
    private int commentPosition;

    int getPageSize() {
        return pageSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        BuiltLook.addTitle(root, "我的评价");
        LinearLayout tabRow = new LinearLayout(this);
        String[] names = {"服务评价", "通话评价"};
        for (int i = 0; i < 2; i++) {
            tabs[i] = new TextView(this);
            BuiltLook.tab(tabs[i]).setText(names[i]);
            tabRow.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        tabs[0].setOnClickListener(new RecordTab0ClickListener(this));
        tabs[1].setOnClickListener(new RecordTab1ClickListener(this));
        root.addView(tabRow);
        viewPager = new ViewPager(this);
        // The pager needs a view id so that the fragment manager can place the page fragments.
        viewPager.setId(android.view.View.generateViewId());
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        firstFragment = new ServiceCommentFragment();
        secondFragment = new CalledCommentFragment();
        viewPager.setAdapter(new RecordPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new RecordPageChangeListener(this));
        // Marks the first tab; the pager itself starts on page 0.
        showTab(0);
    }

    /** Marks tab index as the shown one. */
    final void showTab(int index) {
        tabIndex = index;
        tabs[0].setSelected(index == 0);
        tabs[1].setSelected(index == 1);
    }

    /** Opens the service-comment prompt for the call comment at position of the call list. */
    final void gotoCommentActivity(GJCommentPost post, int position) {
        // Copies the call comment's identity fields into a new CommentPost marked TYPE_SERVE, so
        // the prompt sends a service comment for the same owner and post.
        CommentPost comment = new CommentPost();
        comment.ownerId = post.ownerId;
        comment.ownerType = post.ownerType;
        comment.puid = post.puid;
        comment.commentId = post.commentId;
        comment.loginId = post.loginId;
        comment.categoryName = post.categoryName;
        comment.subCategoryName = post.subCategoryName;
        comment.cityName = post.cityName;
        comment.commentType = GJCommentPost.CommentType.TYPE_SERVE;
        showReplyDialog(comment, position);
    }

    /** Opens the comment prompt for comment, the record at position of its list. */
    final void showReplyDialog(CommentPost comment, int position) {
        String key = DataUtils.creatKey();
        DataUtils.putData(key, comment);
        commentPosition = position;
        startActivityForResult(new Intent(this, CalledCommentActivity.class).putExtra("key", key), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK counts; a cancelled prompt leaves both lists as they
        // were.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            secondFragment.refreshList(commentPosition);
            firstFragment.loadData();
        }
    }
}
