/*
 * Stacks a header, the content view and a footer vertically, and keeps itself scrolled by one
 * loading height so at rest only the content shows. When the content is already at its top or
 * bottom, a vertical drag past the touch slop is taken from it, and the scroll follows the finger
 * at half speed. A release once the pull reaches the loading height turns the state to REFRESHING,
 * holds the header or footer in view and calls the listeners; onRefreshComplete then animates back
 * to rest. Touch handling starts only after a content view is set, by createRefreshableView or
 * from the layout file.
 */
package com.oblalor.android.lib.ui.pullrefresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.oblalor.android.lib.util.DensityUtil2;

/** View pulled down at its start or up at its end to ask for a refresh; a header or footer shows the state. */
public abstract class PullToRefreshBase extends LinearLayout {
    private final LoadingLayout header;
    private final LoadingLayout footer;
    /**
     * 60 dp in pixels: the height of the header and the footer, the scroll offset at rest, and the
     * pull distance that arms a refresh.
     */
    private final int loadingHeight;
    private final int touchSlop;
    private View refreshableView;
    // Pull down only, unless setMode asks for more: at a list's end its own more-loader takes the pull up.
    private PullMode mode = PullMode.PULL_FROM_START;
    /**
     * The pull now under way, or the last one; set only by startPull.
     */
    private PullMode direction;
    private PullState state = PullState.RESET;
    private boolean dragging;
    private float initialY;
    private int scrollDuration = 200;
    private RefreshListener refreshListener;
    private PullActionListener actionListener;
    private PullListener pullListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        loadingHeight = DensityUtil2.dipToPx(60);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new LoadingLayout(context, "下拉刷新", "松开刷新");
        footer = new LoadingLayout(context, "上拉加载更多", "松开加载更多");
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        // Called from this constructor, so a subclass's own fields are not set yet when it runs.
        View view = createRefreshableView(context, attrs);
        if (view != null) {
            setRefreshableView(view);
        }
    }

    /** The view to refresh, or null when it is the child given in the layout file. */
    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    private void setRefreshableView(View view) {
        refreshableView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The footer is added only with the content, so the children are always in the order
        // header, content, footer.
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Index 0 is the header, so index 1 is the first child from the layout file; it is moved
        // to sit between the header and the footer.
        if (refreshableView == null && getChildCount() > 1) {
            View child = getChildAt(1);
            removeView(child);
            setRefreshableView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (refreshableView != null) {
            // The content gets the full height of this view, so with the header above it and the
            // footer below it, the window scrolled to loadingHeight shows exactly the content.
            refreshableView.getLayoutParams().height = MeasureSpec.getSize(heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A view's height below the header: the footer stays out of sight at rest even while the content is gone.
        footer.layout(footer.getLeft(), loadingHeight + b - t, footer.getRight(), 2 * loadingHeight + b - t);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change puts the view back at rest, with the header just above the window.
        scrollTo(0, loadingHeight);
    }

    public final View getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(PullMode mode) {
        this.mode = mode;
    }

    public final PullState getState() {
        return state;
    }

    public final LoadingLayout getHeaderLayout() {
        return header;
    }

    public final LoadingLayout getFooterLayout() {
        return footer;
    }

    public final LoadingLayout getHeaderLoadingLayout() {
        return header;
    }

    public final LoadingLayout getFooterLoadingLayout() {
        return footer;
    }

    /**
     * These three header setters and setLastUpdatedLabel all set the header's one second line, so
     * the last call wins, and a null or empty text hides it.
     */
    public final void setHeaderText(String text) {
        header.setSubLabel(text);
    }

    public final void setHeaderHint(String text) {
        header.setSubLabel(text);
    }

    public final void setHeaderSubLabel(String text) {
        header.setSubLabel(text);
    }

    public final void setFooterText(String text) {
        footer.setSubLabel(text);
    }

    public final void setFooterHint(String text) {
        footer.setSubLabel(text);
    }

    public final void setFooterSubLabel(String text) {
        footer.setSubLabel(text);
    }

    public final void setLastUpdatedLabel(String text) {
        header.setSubLabel(text);
    }

    /** Milliseconds that the view takes to scroll back after a release or a finished refresh. */
    public final void setScrollDuration(int millis) {
        scrollDuration = millis;
    }

    public final void setAnimationDuration(int millis) {
        setScrollDuration(millis);
    }

    /**
     * Either overload or both can be set; on a release both fire, this one first.
     */
    public final void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public final void setOnRefreshListener(PullActionListener listener) {
        actionListener = listener;
    }

    public final void setOnPullEventListener(PullListener listener) {
        pullListener = listener;
    }

    /** Ends a refresh: the view scrolls back to rest. */
    public final void onRefreshComplete() {
        // The state is set first, so the labels change before the scroll back starts.
        setState(PullState.RESET);
        smoothScrollTo(loadingHeight);
    }

    private void setState(PullState newState) {
        state = newState;
        header.showState(newState);
        // Both layouts take every state, so whichever of them is in view shows the right text.
        footer.showState(newState);
    }

    private void smoothScrollTo(int y) {
        // Animates the scrollY property from the current offset to y over scrollDuration.
        ObjectAnimator.ofInt(this, "scrollY", getScrollY(), y).setDuration(scrollDuration).start();
    }

    private boolean canPull(PullMode dir) {
        // DISABLED matches neither direction, and BOTH matches both.
        return mode == PullMode.BOTH || mode == dir;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing nothing is taken, so the content keeps getting touches until
        // onRefreshComplete.
        if (mode == PullMode.DISABLED || state == PullState.REFRESHING || refreshableView == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initialY;
                // A pull down starts only when the content can no longer scroll up and the finger
                // has moved down by more than the slop: with a slop of 16, dy 20 starts it and dy
                // 10 does not.
                if (!dragging && dy > touchSlop && canPull(PullMode.PULL_FROM_START)
                        && !refreshableView.canScrollVertically(-1)) {
                    startPull(PullMode.PULL_FROM_START);
                } else if (!dragging && dy < -touchSlop && canPull(PullMode.PULL_FROM_END)
                        && !refreshableView.canScrollVertically(1)) {
                    startPull(PullMode.PULL_FROM_END);
                }
                break;
            default:
                break;
        }
        // Once dragging, the return of true takes the rest of the gesture from the child, and it
        // goes to onTouchEvent.
        return dragging;
    }

    private void startPull(PullMode dir) {
        dragging = true;
        direction = dir;
        setState(PullState.PULL_TO_REFRESH);
        if (pullListener != null) {
            pullListener.onPullEvent(dir);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging && ev.getAction() == MotionEvent.ACTION_MOVE) {
            // When no child took the down, moves come straight here, so the same start check runs
            // on them.
            onInterceptTouchEvent(ev);
        }
        if (!dragging) {
            // Claims only the down, which is needed for the later moves to arrive here.
            return ev.getAction() == MotionEvent.ACTION_DOWN && mode != PullMode.DISABLED;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The scroll moves half as far as the finger: with a loading height of 120 px, a
                // finger 150 px down gives pulled 75 and scrollY 45, and arming takes 240 px of
                // finger travel.
                int pulled = (int) ((ev.getY() - initialY) / 2);
                // A finger going back past its start gives 0 rather than a pull the other way.
                pulled = direction == PullMode.PULL_FROM_START ? Math.max(0, pulled) : Math.max(0, -pulled);
                scrollTo(0, direction == PullMode.PULL_FROM_START ? loadingHeight - pulled : loadingHeight + pulled);
                PullState now = pulled >= loadingHeight ? PullState.RELEASE_TO_REFRESH : PullState.PULL_TO_REFRESH;
                if (now != state) {
                    setState(now);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == PullState.RELEASE_TO_REFRESH) {
                    setState(PullState.REFRESHING);
                    // 0 shows the whole header above the content; 2 * loadingHeight shows the
                    // whole footer, which sits right below the content.
                    smoothScrollTo(direction == PullMode.PULL_FROM_START ? 0 : 2 * loadingHeight);
                    if (refreshListener != null) {
                        // The state stays REFRESHING until onRefreshComplete is called.
                        refreshListener.onRefresh();
                    }
                    if (actionListener != null) {
                        if (direction == PullMode.PULL_FROM_START) {
                            actionListener.onPullDown();
                        } else {
                            actionListener.onPullUp();
                        }
                    }
                } else {
                    // Released before reaching the loading height: the pull just returns to rest.
                    onRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }
}
