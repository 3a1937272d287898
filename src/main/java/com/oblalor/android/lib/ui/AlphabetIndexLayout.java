/*
 * Overlays a vertical letter index bar and a centred hint box on a list view that attach adds as
 * this layout's content. attach must run first: it stores the list and builds the hint and the
 * bar, and setSections and the list pass-through methods use those fields. setSections, fed
 * directly or through setPinnedEntitis, keeps a list of PinnedSection entries and draws one label
 * for each non-null entry. While the package-visible indexing flag is set, dispatchTouchEvent
 * turns each vertical move into a section index, jumps the list to that section's start row and
 * shows the section name in the hint. Lifting or cancelling the touch hides the hint and clears
 * the flag.
 */
package com.oblalor.android.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.pinned.PinnedEntity;
import com.oblalor.android.pinned.PinnedHeaderListView;
import com.oblalor.android.pinned.PinnedSection;
import com.oblalor.android.pinned.PinnedSectionIndexer;

import java.util.ArrayList;

/**
 * 显示带字母索引的列表。
 */
public class AlphabetIndexLayout extends RelativeLayout {

    /**
     * 列表项点击回调
     */
    protected AdapterView.OnItemClickListener onItemClickListener;

    /**
     * 正在被绑定的list
     */
    private ListView listView;

    /**
     * Raw list: setSections and dispatchTouchEvent cast every element to PinnedSection, so any
     * other element type fails with ClassCastException; null elements are allowed and skipped.
     */
    private ArrayList sections;

    private int mode = 0;

    private TextView hintView;

    private Activity activity;

    LinearLayout indexBar;

    Drawable indexBackground;

    /**
     * Package-visible. While it is false, moves fall through to normal dispatch, and up or cancel
     * events are not consumed here.
     */
    boolean indexing;

    private boolean firstTime = true;

    public AlphabetIndexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphabetIndexLayout(Context context) {
        super(context);

    }

    /**
     * Returns without any change when container or listView is null, which leaves hintView and
     * indexBar null. A second call adds a second container, hint and bar.
     */
    public final void attach(Activity activity, View container, ListView listView) {
        if (container == null || listView == null)
            return;

        this.activity = activity;
        this.listView = listView;
        this.addView(container);

        // alphabet index hint
        hintView = new TextView(activity);
        // A 90dp square, centred in this layout by the rule added below; it stays GONE until a
        // move over the index shows it.
        hintView.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil2.dipToPx(90f), DensityUtil2.dipToPx(90f)));
        hintView.setBackgroundResource(R.drawable.alphabet_bkg);
        hintView.setTextColor(0xFFff5500);
        hintView.setTextSize(40f);
        ((RelativeLayout.LayoutParams) hintView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        hintView.setGravity(Gravity.CENTER);
        hintView.setVisibility(View.GONE);
        this.addView(hintView);

        // index bar
        indexBar = new LinearLayout(activity);
        // 30dp wide and full height less 8dp margins, pinned to the right edge, so it sits over
        // the right side of the container.
        LayoutParams indexParams = new RelativeLayout.LayoutParams(DensityUtil2.dipToPx(30f),
                ViewGroup.LayoutParams.MATCH_PARENT);
        indexParams.topMargin = DensityUtil2.dipToPx(8f);
        indexParams.bottomMargin = DensityUtil2.dipToPx(8f);
        indexParams.rightMargin = DensityUtil2.dipToPx(3f);
        indexParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        indexBar.setLayoutParams(indexParams);
        indexBar.setOrientation(LinearLayout.VERTICAL);
        if (indexBackground == null)
            indexBackground = this.getContext().getResources().getDrawable(R.drawable.bj_sxb);
        indexBar.setBackgroundDrawable(null);
        indexBar.setGravity(Gravity.CENTER_HORIZONTAL);
        indexBar.setTag("mAlphabetLayout");
        indexBar.setOnTouchListener(new AlphabetTouchListener(this));

        this.addView(indexBar);
    }

    public final void setMode(int mode) {
        this.mode = 1;

    }

    public final void setActivityType(int type) {
        setMode(type);
    }

    public final void initView(Activity activity, View container, ListView listView) {
        attach(activity, container, listView);
    }

    public final void setAdapter(ListAdapter adapter) {
        bindAdapter(adapter);
    }

    /**
     * 由分组列表生成索引：每组以 mLeftName 为索引文字，起始行为前面各组行数之和
     */
    public final void setPinnedEntitis(ArrayList<PinnedEntity> entities) {
        ArrayList<PinnedSection> list = new ArrayList<PinnedSection>();
        int position = 0;
        // A null entities list throws NullPointerException here.
        for (PinnedEntity entity : entities) {
            PinnedSection section = null;
            if (entity != null) {
                section = new PinnedSection();
                section.indexText = section.name = entity.mLeftName;
                // Example: entities with mCount 3, 5 and 2 get start rows 0, 3 and 8. A null
                // entity adds a null section and does not advance the running row.
                section.position = position;
                position += entity.mCount;
            }
            list.add(section);
        }
        setSections(list);
    }

    /**
     * Only a PinnedHeaderListView takes the indexer; any other list, or none before attach,
     * ignores the call.
     */
    public final void setMySectionIndexer(SectionIndexer indexer) {
        if (this.listView instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) this.listView).setSectionIndexer(indexer);
        }
    }


    /**
     * 添加到listview的头部
     *
     * @param header
     */
    public final void addHeaderView(View header) {
        listView.addHeaderView(header);
    }

    public final void bindAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * Needs attach to have run, since it uses indexBar. A null or empty list is stored but leaves
     * the bar's current labels in place.
     */
    public final void setSections(ArrayList sections) {
        this.sections = sections;

        // index

        if (this.sections != null && this.sections.size() > 0) {
            indexBar.removeAllViews();

            // 上下边距高度

            TextView blankTextView = new TextView(this.getContext());
            // 8dp spacer at the top, matched by the one added after the loop.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil2.dipToPx(8f));
            blankTextView.setLayoutParams(lp);
            indexBar.addView(blankTextView);

            for (int i = 0; i < sections.size(); i++) {
                TextView indexTextView = new TextView(this.getContext());
                // Weight 1 with MATCH_PARENT height gives the labels equal shares of the height
                // left after the two spacers.
                indexTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
                PinnedSection section = (PinnedSection) sections.get(i);
                // A null entry gets no label, so the bar can hold fewer labels than sections has
                // entries, while dispatchTouchEvent still divides by the full entry count.
                if (null == section)
                    continue;
                indexTextView.setText(section.indexText);
                indexTextView.setTextColor(0xFF808080);
                indexTextView.getPaint().setFakeBoldText(true);
                if (GJApplication.getScreenLongSide() > 960) {
                    indexTextView.setTextSize(13f);
                } else {
                    indexTextView.setTextSize(11f);
                }
                indexTextView.setGravity(Gravity.CENTER_VERTICAL);
                indexBar.addView(indexTextView);
            }

            blankTextView = new TextView(this.getContext());
            lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil2.dipToPx(8f));
            blankTextView.setLayoutParams(lp);
            indexBar.addView(blankTextView);
        }
    }

    /**
     * for super list view
     * 
     * @param adapter
     */
    public final void setSectionIndexer(PinnedSectionIndexer indexer) {
        if (this.listView == null)
            return;
        if (this.listView != null && this.listView instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) this.listView).setSectionIndexer(indexer);
        }
    }

    /**
     * Keeps the listener in the protected field and also installs it on the list; listView must
     * already be set by attach.
     */
    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.onItemClickListener = listener;
        this.listView.setOnItemClickListener(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        final float y = ev.getY();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            break;
        case MotionEvent.ACTION_MOVE:
            if (!indexing) {
                break;
            }

            if (sections != null && sections.size() > 0) {
                // Maps y linearly over the bar's measured height; y is relative to this layout,
                // not to the bar. Example: 26 sections and a height of 520 put y = 260 in section
                // 13. The division is in float, so a zero height throws nothing and a positive y
                // maps past the end.
                int section = (int) (sections.size() * y / indexBar.getMeasuredHeight());
                if (section < 0 || section >= sections.size()) {
                    // A finger above or below the range is still consumed, so the list does not
                    // scroll under the drag.
                    return true;
                }
                PinnedSection position = (PinnedSection) sections.get(section);
                if (null != position) {
                    listView.setSelection(position.position); // 跳到分组标签
                    if (hintView.getVisibility() != View.VISIBLE) {

                        if (firstTime && mode == 1) {
                            firstTime = false;
                        }

                        hintView.setVisibility(View.VISIBLE);
                    }
                    hintView.setText(position.name);
                }
            }
            return true;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:

            // Consuming up or cancel ends the drag without the children seeing it; when not
            // indexing, the event goes on to normal dispatch.
            if (indexing) {
                hintView.setVisibility(View.GONE);
                indexBar.setBackgroundDrawable(null);
                indexing = false;
                return true;
            }
            break;

        }
        return super.dispatchTouchEvent(ev);
    }
}
