/*
 * Adds a load-more footer to a HeaderListView and turns an upward drag at the end of the list into
 * a load request. Events passed to onTouchEvent drive it: a press records its Y, a drag more than
 * 20 pixels upward while the footer is attached and at the bottom marks it selected and puts the
 * footer in state 3, and the next release calls the listener with true. A tap on the footer calls
 * the listener with false instead. Header and footer changes go to the bound adapter when it
 * implements HeaderFooterSupport, otherwise to the list itself.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;

/**
 * 加载更多的实现类，
 * 用来集合各种自定义List中更多的功能
 */
public class LoadMorerImpl implements LoadMoreable {
    /**
     * Set by a qualifying drag and consumed by the next ACTION_UP; also cleared by a tap, by the
     * footer moving back up, and by removeMoreView.
     */
    private boolean mIsSelected = false;
    private View mNextView;
    private MoreView mMoreView;
    private View blankView;
    /**
     * Tracks whether the footer is attached, so addMoreView and removeMoreView each act only once
     * in turn.
     */
    private boolean mIsAddFooter = false;
    /**
     * Set from outside through setIsScrollToBottom; the drag gesture is ignored until it is true.
     */
    private boolean mIsBottom = false;
    /**
     * When true, the blank area is kept as the last footer, below the load-more view.
     */
    private boolean mIsAddBlankView = false;

    private HeaderListView mAdapterView;
    private GJCustomListView.OnMoreViewClickListener mListener;

    /**
     * Y of the last ACTION_DOWN; each move is compared with the press, not with the previous move.
     */
    private float mLastPositionY = 0;

    public LoadMorerImpl(HeaderListView adapterview) {
        mAdapterView = adapterview;
        // The HeaderListView must also be a View, or this cast throws ClassCastException.
        init(((View) adapterview).getContext());
    }

    private void init(Context context) {
        final LayoutInflater inf = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with the list as root but not attached gives the view layout params, which the
        // GridView branch reads; attaching happens in addMoreView.
        mNextView = inf.inflate(R.layout.item_list_more,
                (ViewGroup) mAdapterView, false);
        if (mAdapterView instanceof GridView) {
            ViewGroup.LayoutParams lp = mNextView.getLayoutParams();
            // In a GridView the footer is widened to the value GJApplication.getWidth() returns.
            lp.width = GJApplication.getWidth();
            mNextView.setLayoutParams(lp);
        }
        blankView = inf.inflate(R.layout.item_list_bottom_blank_area,
                (ViewGroup) mAdapterView, false);
        mMoreView = (MoreView) mNextView.findViewById(R.id.moreView);
        mMoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap with no listener set leaves mIsSelected unchanged.
                if (mListener != null) {
                    mIsSelected = false;
                    mListener.onClick(v, false);
                }
            }
        });
    }

    public void setIsScrollToBottom(boolean isBottom) {
        mIsBottom = isBottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float mGetY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                mLastPositionY = mGetY;
                break;

            case MotionEvent.ACTION_UP:

                if (mIsSelected) {
                    mIsSelected = false;
                    if (mListener != null) {
                        mListener.onClick(mMoreView, true);
                    }
                }
                break;

            // Example: press at y=500, move to y=470; 500 - 470 = 30 exceeds 20, so with mIsBottom
            // set and the footer attached no more than 3 pixels below the list's bottom, the
            // footer is selected. A footer bottom of exactly the list's bottom plus 3 meets both
            // tests, and the first wins.
            case MotionEvent.ACTION_MOVE:
                // 上拉超过20像素且更多视图已到达底部
                if (!mIsSelected && mIsBottom && mIsAddFooter
                        && mNextView.getBottom() <= mAdapterView.getBottom() + 3
                        && mLastPositionY - mGetY > 20) {
                    // 并为已经到达底部需要更改状态

                    if (mMoreView.getState() == 3
                            || mMoreView.getState() == 1) {
                        // In state 3 or 1 nothing changes and mIsSelected stays false.
                        break;
                    }
                    // mIsSelected is set at once so later moves skip this branch, while the state
                    // change is posted to the footer's queue and runs after this event.
                    mIsSelected = true;

                    mMoreView.post(new Runnable() {
                        @Override
                        public void run() {
                            mMoreView.setState(3);
                        }
                    });
                } else if (mIsAddFooter
                        && mNextView.getBottom() >= mAdapterView.getBottom() + 3) {

                    mIsSelected = false;
                    mMoreView.post(new Runnable() {
                        @Override
                        public void run() {
                            mMoreView.reapplyState();
                        }
                    });
                }
                break;
            default:
                break;

        }

        // Every action ends here so the list keeps its own touch handling, and its result is
        // returned.
        return mAdapterView.superOnTouchEvent(ev);
    }

    @Override
    public void setMoreViewDividerVisibility(int visibility) {
        if (mNextView != null) {
            mNextView.findViewById(R.id.moreview_divider).setVisibility(
                    visibility);
        }
    }

    @Override
    public void setOnMoreViewClickListener(GJCustomListView.OnMoreViewClickListener l) {
        mListener = l;

    }

    @Override
    public void setAddBlankView(boolean isAddBlankView) {
        mIsAddBlankView = isAddBlankView;
    }

    @Override
    public boolean addMoreView() {

        boolean isAdd = false;
        // Example with the blank view enabled: the blank view is removed, then the more view and
        // the blank view are added, so the blank area stays last.
        if (mNextView != null && !mIsAddFooter) {
            if (mIsAddBlankView) {
                removeFooterView(blankView);
            }
            addFooterView(mNextView);
            if (mIsAddBlankView) {
                addFooterView(blankView);
            }
            mIsAddFooter = true;
            isAdd = true;
        }
        return isAdd;
    }

    @Override
    public void removeMoreView() {
        if (mNextView != null && mIsAddFooter) {
            removeFooterView(mNextView);
            mIsAddFooter = false;
            // Clearing the selection stops a later ACTION_UP from firing the listener for a
            // detached footer.
            mIsSelected = false;
        }
    }

    @Override
    public void addBlankView() {

        // Both blank-view methods act only after setAddBlankView(true) and do not check whether
        // the blank view is already attached.
        if (mIsAddBlankView) {
            addFooterView(blankView);
        }

    }

    @Override
    public void removeBlankView() {
        if (mIsAddBlankView) {
            removeFooterView(blankView);
        }
    }

    @Override
    public void setMoreViewDisplayType(int displayType) {
        if (mMoreView != null) {
            mMoreView.setState(displayType);
        }
    }

    @Override
    public int getMoreViewDisplayType() {
        // Gives -1 when the footer layout has no MoreView.
        return mMoreView != null ? mMoreView.getState() : -1;
    }

    @Override
    public void setMoreViewStrings(String notInit, String loading, String error) {
        if (mMoreView != null) {
            mMoreView.setTexts(notInit, loading, error, null);
        }
    }

    @Override
    public void setMoreViewStrings(String notInit, String loading,
            String error, String noMore) {
        if (mMoreView != null) {
            mMoreView.setTexts(notInit, loading, error, noMore);
        }
    }

    @Override
    public void setMoreViewStrings(int notInitStrId, int loadingStrId,
            int errorStrId) {
        if (mMoreView != null) {

            // Resolves the three resource ids through the footer's context and passes the texts
            // on, with no fourth text.
            setMoreViewStrings(mMoreView.getContext().getString(notInitStrId),
                    mMoreView.getContext().getString(loadingStrId), mMoreView.getContext().getString(errorStrId));
        }
    }

    @Override
    public void setMoreViewStyle(int style) {
        mMoreView.setStyle(style);
    }

    @Override
    public void addHeaderView(View v) {
        // The target is chosen on every call from the adapter bound at that moment.
        if (mAdapterView.getBoundAdapter() instanceof GJCustomListView.HeaderFooterSupport) {
            GJCustomListView.HeaderFooterSupport hf = (GJCustomListView.HeaderFooterSupport) mAdapterView
                    .getBoundAdapter();
            hf.addHeaderView(v);
        } else {
            mAdapterView.addHeaderView(v);
        }
    }

    @Override
    public boolean removeHeaderView(View v) {
        boolean result = false;
        if (mAdapterView.getBoundAdapter() instanceof GJCustomListView.HeaderFooterSupport) {

            GJCustomListView.HeaderFooterSupport hf = (GJCustomListView.HeaderFooterSupport) mAdapterView
                    .getBoundAdapter();
            result = hf.removeHeaderView(v);
        }
        else {
            result = mAdapterView.removeHeaderView(v);
        }
        return result;
    }

    @Override
    public void addFooterView(View v) {
        if (mAdapterView.getBoundAdapter() instanceof GJCustomListView.HeaderFooterSupport) {
            GJCustomListView.HeaderFooterSupport hf = (GJCustomListView.HeaderFooterSupport) mAdapterView
                    .getBoundAdapter();
            hf.addFooterView(v);
        } else {
            mAdapterView.addFooter(v);
        }

    }

    @Override
    public boolean removeFooterView(View v) {
        boolean result = false;
        if (mAdapterView.getBoundAdapter() instanceof GJCustomListView.HeaderFooterSupport) {
            GJCustomListView.HeaderFooterSupport hf = (GJCustomListView.HeaderFooterSupport) mAdapterView
                    .getBoundAdapter();
            result = hf.removeFooterView(v);

        } else {
            result = mAdapterView.removeFooter(v);
        }
        return result;
    }

}
