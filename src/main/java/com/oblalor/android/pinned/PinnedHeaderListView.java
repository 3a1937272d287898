/*
 * A ListView that draws one extra header view over its rows after the normal children, filled with
 * the title of the section holding the first visible row. The header is measured in onMeasure,
 * laid out and refreshed in onLayout, and repositioned by configureHeaderView. dispatchDraw draws
 * it only while headerVisible is true, and a SectionIndexer maps row positions to sections.
 */
package com.oblalor.android.pinned;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * ListView that keeps the title of the section at the top pinned above the rows; the next section
 * pushes it up as it arrives. The owner calls configureHeaderView from its scroll listener.
 */
public class PinnedHeaderListView extends ListView {
    private View headerView;
    private TextView headerText;
    private SectionIndexer sectionIndexer;
    private boolean headerVisible;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The pinned view and the text view in it that shows the section title. */
    public void setPinnedHeaderView(View view, TextView text) {
        headerView = view;
        headerText = text;
        if (view != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    public void setSectionIndexer(SectionIndexer indexer) {
        sectionIndexer = indexer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // Width is matched exactly to the list and height is left unspecified, so the header
            // takes its natural height.
            headerView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** Shows the title of the section holding the given first visible row. */
    public void configureHeaderView(int firstVisibleItem) {
        if (headerView == null || sectionIndexer == null) {
            return;
        }
        // The list's header views are subtracted so the indexer sees adapter positions. Example:
        // first visible 3 with one header view gives position 2.
        int position = firstVisibleItem - getHeaderViewsCount();
        int section = sectionIndexer.getSectionForPosition(position);
        Object[] sections = sectionIndexer.getSections();
        // An out-of-range section or a missing section array hides the header instead of indexing
        // past the array.
        if (section < 0 || sections == null || section >= sections.length) {
            headerVisible = false;
            invalidate();
            return;
        }
        if (headerText != null) {
            headerText.setText(String.valueOf(sections[section]));
        }
        int height = headerView.getMeasuredHeight();
        int top = 0;
        View first = getChildAt(0);
        // When the next section starts at the row below and the first row's bottom is above the
        // header's height, the header is pushed up. Example: height 40 and bottom 25 give top -15.
        if (first != null && sectionIndexer.getPositionForSection(section + 1) == position + 1
                && first.getBottom() < height) {
            top = first.getBottom() - height;
        }
        // Re-measured at the list's current width and the saved height, so the layout below
        // matches the pushed-up position.
        headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        headerView.layout(0, top, getWidth(), top + height);
        headerVisible = true;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && headerView != null) {
            // Drawn after the rows, so it covers them.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
