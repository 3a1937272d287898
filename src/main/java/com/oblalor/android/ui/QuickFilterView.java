/*
 * A single filter tab that shows a filter group's title and opens a FilterPopup listing that
 * group's options when tapped. setItems must run first: it keeps the first group, sets
 * defaultFilter from getDefaultFilter and inflates the tab. setFilters can then restore a
 * preselected option by its value. A choice in the popup reaches onSelect, which updates the
 * title, stores currentFilter and passes buildFilterList's result to the FilterDataListener.
 * Subclasses can swap the popup, the tree root, the "unlimited" test and the list sent to the
 * listener.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.ui.DefaultTreeNode;
import com.oblalor.android.lib.ui.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class QuickFilterView extends LinearLayout implements View.OnClickListener,
        FilterViewListener, ItemSelectListener {

    protected FilterGroup3 item;

    protected TextView titleView;

    protected View itemView;

    /**
     * Passed to popup.showFilterItems as the number of tree levels to show.
     */
    protected int depth = 1;

    protected FilterPopup popup;

    protected FilterDataListener listener;

    public QuickFilterView(Context context, int depth) {
        super(context);
        this.depth = depth;
        // createPopup is overridable and is called from this constructor, so an override runs
        // before the subclass's own constructor body and field initialisers.
        popup = createPopup(context);
        // The dismiss callback lets the popup report its closing back to this tab.
        popup.setDismissCallback(new QuickFilterDismissListener(this));
    }

    protected FilterPopup createPopup(Context context) {
        return new FilterPopup(context);
    }

    /*
     * (non-Javadoc)
     * @seecom.ganji.android.ui.FilterViewListener#setItems(java.util.ArrayList)
     */
    @Override
    public void setItems(ArrayList items) {
        // Only the first group is used; an empty list throws IndexOutOfBoundsException.
        item = ((FilterGroup3) items.get(0));
        // defaultFilter must be set here, because setFilters and onClick dereference it.
        defaultFilter = getDefaultFilter();
        removeAllViews();
        itemView = LayoutInflater.from(getContext()).inflate(
                LayoutIds.quick_filter_item, this, false);
        itemView.setOnClickListener(this);
        addView(itemView);
        titleView = (TextView) itemView
                .findViewById(IdRes.filter_title);
        PostListAdapter.useSoftwareLayer(titleView);
        titleView.setText(item.name);

        // A width of 0 with a weight of 1 makes sibling tabs share the row's width evenly.
        LayoutParams params = new LayoutParams(0,
                LayoutParams.MATCH_PARENT, 1);
        setLayoutParams(params);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.oblalor.android.ui.FilterViewListener#setFilters(java.util.HashMap)
     */
    @Override
    public void setFilters(HashMap filters) {
        // A null map or a missing key leaves the current title and selection as they are.
        if (filters == null || !filters.containsKey(item.key)) {
            // do nothing
            return;
        }
        FilterOption2 filter = (FilterOption2) filters.get(item.key);
        // Each top-level child's subtree is searched with findByValue, and the first match wins.
        if (defaultFilter.getChildren() != null) {
            Iterator it = defaultFilter.getChildren().iterator();
            while (it.hasNext()) {
                FilterOption2 opt = (FilterOption2) it.next();
                FilterOption2 result = opt.findByValue(filter.value);
                if (result != null) {
                    currentFilter = result;
                    updateTitle(result.getName());
                    break;
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @seecom.ganji.android.ui.FilterViewListener#setListener(com.oblalor.android.
     * ui.FilterDataListener)
     */
    @Override
    public final void setListener(FilterDataListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean hasSelection() {
        // Returns true only when this call closed an open popup.
        if (popup.isShowing()) {
            popup.dismiss();
            return true;
        }

        return false;
    }

    protected final void setSelectedState() {
        if (itemView != null) {
            itemView.setSelected(true);
        }
    }

    protected final void clearSelectedState() {
        if (itemView != null) {
            itemView.setSelected(false);
        }
    }

    protected TreeNode defaultFilter;

    /**
     * Stays null until setFilters finds a match or the user picks an option.
     */
    protected TreeNode currentFilter;

    protected TreeNode getDefaultFilter() {
        return item;
    }

    @Override
    public void onClick(View v) {
        long ts = SystemClock.elapsedRealtime();
        // A tap within 500 ms of this same anchor's popup closing is ignored. For example, a popup
        // dismissed at 10,000 ms ignores a tap at 10,300 ms and reopens on one at 10,600 ms.
        if (itemView == popup.getAnchorView()
                && ts - popup.getDismissTime() <= 500) {
            // do not re-open popup immediately.
            return;
        }
        // The listener and the tree are set, and the current filter is marked, before showAt
        // displays the popup.
        popup.setItemListener(this);
        popup.showFilterItems(defaultFilter, depth);
        popup.setCurrentFilter(currentFilter);
        popup.showAt(itemView);
        setSelectedState();
    }

    @Override
    public void onSelect(TreeNode item) {
        // The popup closes on every selection, including the ignored cases below.
        popup.dismiss();
        if (item == null) {
            return;
        }

        // Picking "不限" when nothing is selected yet changes nothing, because the title already
        // shows the group name.
        if (currentFilter == null && isUnlimited(item)) {
            return;
        }

        if (item.equals(currentFilter)) {
            // do not do anything if selected same item.
            return;
        }
        // currentFilter is updated even when no listener is set; only the notification and the
        // stats step need a listener.
        updateTitle(item.getName());
        currentFilter = item;
        if (listener != null) {
            ArrayList items = buildFilterList(item);
            listener.onItemsChanged(items);
            
            // 选中 "latlng" 筛选项时上报统计
            if (GJApplication.flavorW && item instanceof DefaultTreeNode) {
            	DefaultTreeNode node = (DefaultTreeNode) item;
            	
            	// The stats event is sent only in the flavorW build, and only when the parent
            	// node's getName text is non-empty. It maps the parent's text to the
            	// selected node's text.
            	if ("latlng".equals(node.getData())) {
                	HashMap map = new HashMap(1);
                	// The parent must be a DefaultTreeNode, or this cast throws
                	// ClassCastException.
                	DefaultTreeNode priNode = (DefaultTreeNode)node.getParent();

                	if (priNode != null && !TextUtils.isEmpty(priNode.getName())) {
                		map.put(node.getParent().getName(), node.getName());
                        DensityUtil2.onEvent("list_bn_jobselect", map);
                	}
                }
            }
        }
    }

    /**
     * An option counts as unlimited purely by its display name.
     */
    protected boolean isUnlimited(TreeNode item) {
        return item != null && "不限".equals(item.getName());
    }

    protected ArrayList buildFilterList(TreeNode item) {
        ArrayList result = new ArrayList();
        // Returns a one-element list whose item is the node's data, cast to FilterOption2.
        result.add((FilterOption2) item.getData());
        return result;
    }

    protected final void updateTitle(String title) {
        // The "全部" check must come before "全", because any title starting with "全部" also starts
        // with "全". For example, "全部区域" becomes "区域" rather than "部区域".
        if (title.startsWith("全部")) {
            // 去掉前缀“全部”
            title = title.substring(2);
        } else if (title.startsWith("全")) {
            // 去掉前缀“全”
            title = title.substring(1);
        } else if(title.equals("不限")){
            // “不限”时显示筛选项名称
            title = item.name;
        }
        titleView.setText(title);
    }
}
