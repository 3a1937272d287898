/*
 * Popup that shows a tree as side-by-side list columns, one per level. Picking an item in one
 * column fills the next column with that item's children, headed by a synthetic whole-group entry.
 * setData builds the columns and fills the first one. setSelectedNode then replays clicks down a
 * given leaf's path and records each column's selection as the baseline that later clicks use to
 * restore earlier choices. Choosing an item in the last column makes it the selected node and
 * notifies the listener.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.data.datamodel.GJFilter;
import com.oblalor.android.data.datamodel.GJFilterItem;
import com.oblalor.android.jobs.ui.JobsListPopupWindow.DropDownListView;
import com.oblalor.android.lib.ui.TreeListAdapter.SimpleNode;
import com.oblalor.android.lib.ui.TreeListAdapter.TreeNode;

import java.util.ArrayList;
import java.util.Vector;

public class ColumnListPopupWindow extends FilterPopupWindow implements OnItemClickListener {
    /**
     * Number of columns, equal to the depth passed to setData; a depth of zero or less is raised
     * to 1.
     */
    private int mColumnCount = 1;
    private ArrayList<ListView> mColumnListViews = new ArrayList<ListView>();

    private TreeNode mRoot;
    /**
     * Set only by a click in the last column; a click in any other column resets it to null.
     */
    private TreeNode mSelectedNode;
    /**
     * Holds each column's selected index as recorded at the end of setSelectedNode. onItemClick
     * uses it to restore a column's choice while every column to its left still matches.
     */
    private ArrayList<Integer> mOriginalSelectedIndexes = new ArrayList<Integer>();

    private OnNodeSelectedListener mOnNodeSelectedListener;

    public interface OnNodeSelectedListener {
        public void onNodeSelected(TreeNode node, int position);
    }

    public ColumnListPopupWindow(Context context) {
        super(context);
    }

    public void setOnNodeSelectedListener(OnNodeSelectedListener l) {
        mOnNodeSelectedListener = l;
    }

    public TreeNode getSelectedNode() {
        return mSelectedNode;
    }

    /**
     * Wraps each filter item in a childless node with no parent, all under a nameless root, giving
     * a single-column tree.
     */
    public void setData(GJFilter filter) {
        ArrayList<TreeNode> children = new ArrayList<TreeNode>();
        Vector<GJFilterItem> items = filter.getFilterItems();
        if (items != null) {
            for (GJFilterItem item : items) {
                children.add(new SimpleNode(item.getName(), null, null, item));
            }
        }
        TreeNode root = new SimpleNode(null, null, children, null);
        setData(root, 1);
    }

    public void setData(TreeNode root, int nodeDepth) {
        if (root == null) return;
        mRoot = root;
        if (nodeDepth <= 0) nodeDepth = 1;
        mColumnCount = nodeDepth;

        // Old columns are dropped before new ones are added, so calling setData again rebuilds the
        // popup.
        reset();

        for (int i = 0; i < mColumnCount; ++i) {
            ListView listView = new DropDownListView(mContext, true);
            listView.setVerticalScrollBarEnabled(false);
            listView.setCacheColorHint(0);
            if (i == 0) {
                listView.setDivider(mContext.getResources().getDrawable(
                        R.drawable.divider));
                listView.setBackgroundColor(0xfffafafa);
            } else {
                listView.setDivider(new ColorDrawable(0xfff2f2f2));
                listView.setDividerHeight(2);
                listView.setBackgroundColor(0xfff2f2f2);
            }

            // With several columns, widths split by weight: 3 for the first column and 4 for each
            // other. For example, three columns get 3/11, 4/11 and 4/11 of the width.
            if (mColumnCount > 1) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                lp.weight = i == 0 ? 3 : 4;
                listView.setLayoutParams(lp);
            } else {
                listView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }

            listView.setOnItemClickListener(this);
            mColumnListViews.add(listView);
            mListContainer.addView(listView);
        }

        if (root.getChildren() != null && root.getChildren().size() > 0) {
            ArrayList<TreeNode> nodes = root.getChildren();
            Adapter adapter = new Adapter(nodes);
            adapter.setItemBgResId(R.drawable.bg_item1_filter_popup);
            mColumnListViews.get(0).setAdapter(adapter);
            // A single column just marks its first row. Deeper trees simulate a click on row 0, so
            // onItemClick fills the second column.
            if (nodeDepth == 1) {
                adapter.setSelectedIndex(0);
            } else {
                mColumnListViews.get(0).performItemClick(null, 0, 0);
            }
        }
    }

    public void setSelectedNode(TreeNode selectedLeaf) {
        mOriginalSelectedIndexes.clear();
        if (selectedLeaf == null) {
            // With no leaf, each non-last column that has data is clicked at row 0. That click
            // fills the column to its right before the loop reaches it. The last column only marks
            // row 0.
            for (int i = 0, len = mColumnListViews.size(); i < len; ++i) {
                Adapter adapter = (Adapter) mColumnListViews.get(i).getAdapter();
                if (adapter != null && adapter.getCount() > 0) {
                    if (i < len - 1) {
                        mColumnListViews.get(i).performItemClick(null, 0, 0);
                    } else {
                        adapter.setSelectedIndex(0);
                    }
                }
            }
        } else {
            ArrayList<TreeNode> nodes = new ArrayList<TreeNode>();
            nodes.add(0, selectedLeaf);
            // Walks up from the leaf, stopping below the root, and builds the path root-first. The
            // path is capped at the column count: a leaf three levels deep in a two-column popup
            // keeps only its two lowest nodes.
            while (selectedLeaf.getParent() != null
                    && !selectedLeaf.getParent().equals(mRoot)) {
                selectedLeaf = selectedLeaf.getParent();
                nodes.add(0, selectedLeaf);
                if (nodes.size() >= mColumnListViews.size()) break;
            }

            for (int i = 0, colCount = mColumnListViews.size(); 
                    i < colCount; ++i) {
                final ListView listView = mColumnListViews.get(i);
                final Adapter adapter = (Adapter) listView.getAdapter();
                if (adapter == null) {
                    continue;
                }
                // Columns covered by the path select the node that equals the path entry. In
                // non-last columns this is a click, which refills the next column; columns beyond
                // the path fall back to row 0. If no row matches, the column keeps its state.
                if (i < nodes.size()) {
                    for (int j = 0, count = adapter.getCount(); j < count; ++j) {
                        if (adapter.getItem(j).equals(nodes.get(i))) {
                            if (i < colCount - 1) {
                                listView.performItemClick(null, j, j);
                            } else {
                                adapter.setSelectedIndex(j);
                            }
                            break;
                        }
                    }
                } else {
                    if (i < colCount - 1) {
                        listView.performItemClick(null, 0, 0);
                    } else {
                        adapter.setSelectedIndex(0);
                    }
                }

                final int listIdx = i;
                // Scrolling is posted so it runs after the list is laid out and its visible range
                // is known. When the selected row is at or past the visible count, the list
                // scrolls so that row shows low in view. For example, selected 12 with visible
                // range 0 to 8 in column 1 gives 12 - 8 + 1 + 1 = 6.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        int visibleCount = listView.getLastVisiblePosition()
                                - listView.getFirstVisiblePosition();
                        int selection = 0;
                        if (adapter.getSelectedIndex() >= visibleCount) {
                            selection = adapter.getSelectedIndex()
                                    - visibleCount + listIdx + 1;
                        }
                        listView.setSelection(selection);
                    }
                });
            }
        }

        // The baseline is recorded after all the clicks above. During those clicks the list is
        // empty, so onItemClick restores nothing.
        for (int i = 0, len = mColumnListViews.size(); i < len; ++i) {
            if (mColumnListViews.get(i).getAdapter() instanceof Adapter) {
                Adapter adp = (Adapter) mColumnListViews.get(i).getAdapter();
                mOriginalSelectedIndexes.add(adp.getSelectedIndex());
            }
        }
    }

    private void reset() {
        mProgressBar.setVisibility(View.GONE);
        mColumnListViews.clear();
        mListContainer.removeAllViews();
        mIndicatorLastX = -1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        final Adapter adapter = (Adapter) parent.getAdapter();
        // Clicking the already-selected row of a non-last column is ignored, which keeps the next
        // column's content and selection. In the last column a repeat click still reports the
        // node.
        if (position == adapter.getSelectedIndex() 
                && mColumnListViews.indexOf(parent) != mColumnListViews.size() - 1) {
            return;
        }
        adapter.setSelectedIndex(position);

        TreeNode selectedNode = null;
        TreeNode node = (TreeNode) parent.getAdapter().getItem(position);
        // The synthetic entry's text gets the 全 prefix unless the clicked node's text already
        // starts with it.
        String allPrefix = node.getText().startsWith("全") ? "" : "全";
        int listIdx = mColumnListViews.indexOf(parent);
        if (listIdx != mColumnCount - 1) {
            ListView listView = mColumnListViews.get(listIdx + 1);
            Adapter listAdapter = (Adapter) listView.getAdapter();
            // Every column after the first gets its adapter lazily, on the first click in the
            // column to its left.
            if (listAdapter == null) {
                listAdapter = new Adapter(new ArrayList<TreeNode>());
                listView.setAdapter(listAdapter);
            }
            if (node.getChildren() != null && node.getChildren().size() > 0) {
                ArrayList<TreeNode> children = node.getChildren();
                // If the children do not already lead with a 全 entry, a copy of the list gets the
                // synthetic entry at index 0. That entry's parent and data are both the clicked
                // node, and the tree's own child list stays unchanged.
                if (!children.get(0).getText().startsWith("全")) {
                    children = (ArrayList<TreeNode>) children.clone();
                    children.add(
                            0,
                            new SimpleNode(allPrefix + node.getText(), node, null,
                                    node));
                }
                listAdapter.setData(children);
            } else {
                ArrayList<TreeNode> children = new ArrayList<TreeNode>();
                children.add(0, new SimpleNode(allPrefix + node.getText(),
                        node, null, node));
                listAdapter.setData(children);
            }

            boolean parentsMatch = true;
            int selection = 0;
            // The saved choice for the next column is restored only when every column up to this
            // one still holds its saved selection. Columns with no saved value count as matching.
            for (int i = 0; i <= listIdx; ++i) {
                if (i < mOriginalSelectedIndexes.size()
                        && mOriginalSelectedIndexes.get(i).intValue() != ((Adapter) mColumnListViews
                                .get(i).getAdapter()).getSelectedIndex()) {
                    parentsMatch = false;
                    break;
                }
            }
            if (parentsMatch) {
                if (listIdx + 1 < mOriginalSelectedIndexes.size()) {
                    int originalSelectedIndex = mOriginalSelectedIndexes.get(listIdx + 1);
                    if (originalSelectedIndex >= 0) {
                        listAdapter.setSelectedIndex(originalSelectedIndex);
                        // Scrolls so the restored row sits two rows below the top; for example,
                        // saved index 5 scrolls to row 3.
                        selection = originalSelectedIndex - 2;
                    }
                }
            }
            listView.setSelection(selection);
        } else {
            // Only a click in the last column yields a node for the listener.
            selectedNode = node;
        }

        mSelectedNode = selectedNode;
        if (selectedNode != null && mOnNodeSelectedListener != null) {
            mOnNodeSelectedListener.onNodeSelected(selectedNode, position);
        }
    }

    private static class ViewHolder {
        TextView text;
    }

    /**
     * Column adapter over a list of nodes. setData swaps the nodes and clears the selection to -1.
     * The item background resource decides whether rows use the first-column style or the style of
     * the other columns.
     */
    private class Adapter extends BaseAdapter {
        private ArrayList<TreeNode> mNodes;
        private int mSelectedIndex = -1;
        private int mItemBgResId = R.drawable.bg_item2_filter_popup;

        public Adapter(ArrayList<TreeNode> nodes) {
            mNodes = nodes;
        }

        public void setData(ArrayList<TreeNode> nodes) {
            mNodes = nodes;
            mSelectedIndex = -1;
            notifyDataSetChanged();
        }

        public void setItemBgResId(int resId) {
            mItemBgResId = resId;
        }

        public void setSelectedIndex(int selectedIndex) {
            mSelectedIndex = selectedIndex;
            notifyDataSetChanged();
        }

        public int getSelectedIndex() {
            return mSelectedIndex;
        }

        @Override
        public int getCount() {
            return mNodes.size();
        }

        @Override
        public Object getItem(int position) {
            return mNodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_filter_list, parent, false);
                convertView.setBackgroundResource(mItemBgResId);
                viewHolder = new ViewHolder();
                viewHolder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            TreeNode node = (TreeNode) getItem(position);
            viewHolder.text.setText(node.getText());
            // The selected row gets the pressed background; in the first-column style its text
            // stays dark, otherwise it turns white. Background and color are set on every bind, so
            // recycled rows do not keep an earlier row's look.
            if (position == mSelectedIndex) {
                if (mItemBgResId == R.drawable.bg_item1_filter_popup) {
                    viewHolder.text.setTextColor(0xff404040);
                    convertView.setBackgroundResource(R.drawable.item1_filter_popup_pressed);
                } else {
                    viewHolder.text.setTextColor(0xffffffff);
                    convertView.setBackgroundResource(R.drawable.item2_filter_popup_pressed);
                }
            } else {
                if (mItemBgResId == R.drawable.bg_item1_filter_popup) {
                    viewHolder.text.setTextColor(0xff404040);
                    convertView.setBackgroundResource(mItemBgResId);
                } else {
                    viewHolder.text.setTextColor(mContext.getResources().getColorStateList(
                            R.color.text_color_gray_turn_white2));
                    convertView.setBackgroundResource(mItemBgResId);
                }
            }

            return convertView;
        }
    }
}
