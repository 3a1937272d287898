/*
 * Shows a filter tree as side-by-side ListView columns inside the base popup's listContainer.
 * showFilterItems builds depth columns, fills the first with root's children and hides the rest.
 * In onItemClick, a row with children opens them in the next column, while a leaf or a row in the
 * last column goes to the base listener. setCurrentFilter walks a node's ancestors to mark the
 * matching row in each column and reopen that path. clear removes the columns and shows loading,
 * so showFilterItems must run again before any rows appear.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.lib.ui.TreeNode;

import java.util.ArrayList;

/**
 * Drop-down popup listing a filter tree in up to depth columns; a picked leaf goes to the
 * ItemSelectListener.
 */
public class FilterPopup extends BasePopupWindow implements AdapterView.OnItemClickListener {

    /** 半透明遮罩，由子类的布局提供 */
    protected View mask;

    /**
     * Number of columns; showFilterItems clamps it to at least 1, so a depth of 0 becomes 1.
     */
    private int depth = 1;

    private final ArrayList<ListView> columns = new ArrayList<ListView>();

    public FilterPopup(Context context) {
        super(context);
    }

    /** 每一级一列，第一列显示root的子节点 */
    public final void showFilterItems(TreeNode root, int depth) {
        this.depth = depth < 1 ? 1 : depth;
        listContainer.removeAllViews();
        columns.clear();
        for (int i = 0; i < this.depth; i++) {
            ListView listView = new ListView(context);
            listView.setCacheColorHint(0);
            listView.setOnItemClickListener(this);
            listView.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            // Width 0 with weight 1 gives every column an equal share, so three columns each take
            // a third.
            listContainer.addView(listView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            columns.add(listView);
        }
        fillColumn(0, root);
        // 子类自己的布局可以没有加载面板
        if (panel != null) {
            showContent();
        }
    }

    /** 标出当前选中的节点及其上级 */
    public final void setCurrentFilter(TreeNode node) {
        ArrayList<TreeNode> path = new ArrayList<TreeNode>();
        // Prepending builds the chain root first, e.g. root, child, grandchild for a grandchild
        // node.
        for (TreeNode n = node; n != null; n = n.getParent()) {
            path.add(0, n);
        }
        for (int i = 0; i < columns.size(); i++) {
            FilterListAdapter adapter = (FilterListAdapter) columns.get(i).getAdapter();
            if (adapter == null) {
                return;
            }
            int position = -1;
            // The first path entry found in this column's nodes wins, so each column is matched by
            // whichever ancestor it lists.
            for (int p = 0; p < path.size() && position < 0; p++) {
                position = adapter.nodes.indexOf(path.get(p));
            }
            adapter.setSelectedPosition(position);
            // Stops when nothing matches here or this is the last column, so columns after it keep
            // whatever they showed before.
            if (position < 0 || i + 1 >= columns.size()) {
                return;
            }
            fillColumn(i + 1, (TreeNode) adapter.getItem(position));
        }
    }

    /** 清空列表并显示加载中 */
    public final void clear() {
        listContainer.removeAllViews();
        columns.clear();
        showLoading();
    }

    private void fillColumn(int level, TreeNode parent) {
        ArrayList children = parent.getChildren();
        ListView listView = columns.get(level);
        // A node without children gets an empty list, so the column shows no rows rather than a
        // null adapter list.
        listView.setAdapter(new FilterListAdapter(this, children == null ? new ArrayList() : children, level));
        listView.setVisibility(View.VISIBLE);
        for (int i = level + 1; i < columns.size(); i++) {
            columns.get(i).setVisibility(View.GONE);
        }
    }

    /** 行视图：显示节点名称，选中行高亮 */
    protected View getItemView(int position, View convertView, ViewGroup parent, FilterListAdapter adapter) {
        ViewHolder holder;
        // Custom-view rows pass views without a ViewHolder tag, so such a convertView is replaced
        // by a fresh inflation instead of being cast.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_list, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(((TreeNode) adapter.getItem(position)).getName());
        holder.image.setVisibility(View.GONE);
        convertView.setSelected(position == adapter.getSelectedPosition());
        return convertView;
    }

    protected final FilterListAdapter getAdapterOf(AdapterView adapterView) {
        return (FilterListAdapter) adapterView.getAdapter();
    }

    /** 有下级且未到最后一列时展开下一列，否则报告选中 */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FilterListAdapter adapter = getAdapterOf(adapterView);
        adapter.setSelectedPosition(position);
        TreeNode node = (TreeNode) adapter.getItem(position);
        ArrayList children = node.getChildren();
        // With three columns, a click in column 1 on a node that has children fills column 2,
        // while the same click in column 2 is reported.
        if (adapter.level + 1 < columns.size() && children != null && children.size() > 0) {
            fillColumn(adapter.level + 1, node);
        } else if (listener != null) {
            listener.onSelect(node);
        }
    }

    static final class ViewHolder {
        TextView text;
        ImageView image;
    }
}
