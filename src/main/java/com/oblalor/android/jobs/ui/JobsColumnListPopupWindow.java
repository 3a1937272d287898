/*
 * Shows a popup with one or more side-by-side ListViews that let the user drill down a TreeNode
 * tree. setData builds the columns and fills column 0 with the root's children. A click in a
 * middle column fills the next column with the clicked node's children, led by a synthetic "全…"
 * entry for the node itself. A click in the last column reports the node to
 * OnNodeSelectedListener. setSelectedNode replays clicks column by column to restore a chosen
 * path, so it must follow setData. show drops the popup below an anchor and slides the indicator
 * to the anchor's center.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.lib.ui.TreeListAdapter;
import com.oblalor.android.secondhand.data.SecondhandTagVersion;

import java.util.ArrayList;

/**
 * 显示多列ListView的popupWindow.<br>
 * Note:
 * <li>每列ListView显示的内容为TreeNode的子节点的内容， 非叶子结点被点击时会在下一列首位自动添加一个“全XXX”的节点</li>
 */
public class JobsColumnListPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    /** 列数 */
    private int mColumnCount = 1;

    /** 用于列表选中状态滚动动画 */
    private int mIndicatorLastX = -1;

    /** 每列的ListView */
    private ArrayList<ListView> mColumnListViews = new ArrayList<ListView>();

    /**
     * Used for inflating, resources and creating each column ListView.
     */
    private Context mContext;

    /** 数据对象 */
    private TreeListAdapter.TreeNode mRoot;

    /** indicator的宽度 */
    private int mIndicatorWidth;

    /** popup的左侧margin */
    private int mWindowMarginLeft;

    /**
     * Invoked only for clicks in the last column; clicks in earlier columns just expand the next
     * column.
     */
    private OnNodeSelectedListener mOnNodeSelectedListener;

    /**
     * Slid horizontally by show; its previous x is kept in mIndicatorLastX.
     */
    private View mIndicator;

    /** 显示ListView的容器 */
    private ViewGroup mListContainer;

    /**
     * Shown by showLoading and hidden again by reset, which runs on every setData.
     */
    private View mProgressBar;

    @SuppressWarnings("deprecation")
    public JobsColumnListPopupWindow(Context context) {
        super(context);

        mContext = context;
        // The window fills its parent in both directions, so the columns can stretch to full
        // height.
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A background drawable (fully transparent) is set so that, together with
        // setOutsideTouchable, a touch outside the content can dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);

        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupWindow2);

        // Both dimensions are truncated to whole pixels; show uses them to center the indicator
        // under the anchor.
        mIndicatorWidth = (int) mContext.getResources().getDimension(R.dimen.indicatorWidth);
        mWindowMarginLeft = (int) mContext.getResources().getDimension(
                R.dimen.filterPopupMarginLeft);

        // init ui
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.jobs_filter_popup_container, null);
        mIndicator = layout.findViewById(R.id.indicator);
        mProgressBar = layout.findViewById(R.id.progressbar);
        mListContainer = (ViewGroup) layout.findViewById(R.id.container);

        setContentView(layout);
    }

    public void setOnNodeSelectedListener(OnNodeSelectedListener l) {
        mOnNodeSelectedListener = l;
    }

    public JobsColumnListPopupWindow.OnNodeSelectedListener getOnNodeSelectedListener() {
        return mOnNodeSelectedListener;
    }

    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * A null root is ignored and keeps the current columns. A count of zero or less is treated as
     * one column.
     */
    public void setData(TreeListAdapter.TreeNode root, int columnCount) {
        if (root == null) {
            return;
        }
        mRoot = root;
        if (columnCount <= 0) {
            columnCount = 1;
        }
        mColumnCount = columnCount;

        // reset removes the previous columns before new ones are built, so calling setData again
        // replaces the whole layout.
        reset();
        for (int i = 0; i < mColumnCount; i++) {
            ListView lv = new JobsListPopupWindow.DropDownListView(mContext, true);
            if (mColumnCount > 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                // Each column gets zero width and an equal weight, so three columns get 1/3 each
                // and share the width evenly.
                params.weight = 1.0f / (float) mColumnCount;
                lv.setLayoutParams(params);
            } else {
                lv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
            lv.setVerticalScrollBarEnabled(false);
            // The first column gets its own background and drawable divider. Later columns use a
            // flat divider in the same color as their background.
            if (i == 0) {
                lv.setBackgroundColor(0xfffafafa);
                lv.setDivider(mContext.getResources().getDrawable(R.drawable.divider));
            } else {
                lv.setBackgroundColor(0xfff2f2f2);
                lv.setDivider(new ColorDrawable(0xfff2f2f2));
                lv.setDividerHeight(2);
            }
            // Every column shares this listener; onItemClick finds which column was clicked with
            // indexOf on the parent.
            lv.setOnItemClickListener(this);
            mColumnListViews.add(lv);
            mListContainer.addView(lv);
        }

        // 初始化第1列
        if (root.getChildren() != null && root.getChildren().size() > 0) {
            PopupWindowAdapter adapter = new PopupWindowAdapter(root.getChildren());
            adapter.setItemBgResId(R.drawable.bg_item1_filter_popup);
            ListView lv = mColumnListViews.get(0);
            lv.setAdapter(adapter);
            // A single column only highlights item 0 without firing the callback. With more
            // columns, clicking item 0 fills column 1 through onItemClick.
            if (columnCount == 1) {
                adapter.setSelectedIndex(0);
            } else {
                lv.performItemClick(null, 0, 0);
            }
        }
    }

    private void reset() {
        mProgressBar.setVisibility(View.GONE);
        mColumnListViews.clear();
        mListContainer.removeAllViews();
        // Resetting to -1 makes the next show place the indicator directly instead of sliding it
        // from a stale x.
        mIndicatorLastX = -1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PopupWindowAdapter adapter = (PopupWindowAdapter) parent.getAdapter();
        int selectedIndex = adapter.getSelectedIndex();
        // Re-clicking the already selected item in a middle column is ignored, because its
        // children are already shown. In the last column every click goes through and fires the
        // callback.
        if (position != selectedIndex // 当前项没有被选中
                // 如果当前处于选中项中的最后一列，点击同一项仍然触发回调
                || mColumnListViews.indexOf(parent) == mColumnListViews.size() - 1) {
            adapter.setSelectedIndex(position);
            TreeListAdapter.TreeNode leafSelected = null;
            TreeListAdapter.TreeNode nodeSelected = (TreeListAdapter.TreeNode) parent.getAdapter()
                    .getItem(position);

            String preStr;
            // SecondhandTagVersion nodes get the longer prefix for the synthetic entry; every
            // other node gets the one-character form.
            if (nodeSelected instanceof SecondhandTagVersion) {
                preStr = "全部";
            } else {
                preStr = "全";
            }
            int colIndex = mColumnListViews.indexOf(parent); // 当前项所在的列号
            if (colIndex == mColumnCount - 1) { // 处于最后一列，则为选中节点
                leafSelected = nodeSelected;
            } else { // 处于具中间的列，则为向后展开
                ListView nextColLv = mColumnListViews.get(colIndex + 1);
                PopupWindowAdapter nextLvAdapter = (PopupWindowAdapter) nextColLv.getAdapter();
                // The first expansion into a column creates its adapter, because setData only
                // gives column 0 an adapter.
                if (nextLvAdapter == null) {
                    nextLvAdapter = new PopupWindowAdapter(
                            new ArrayList<TreeListAdapter.TreeNode>());
                    nextColLv.setAdapter(nextLvAdapter);
                }
                if (nodeSelected.getChildren() != null // 设置子项数据
                        && nodeSelected.getChildren().size() > 0) {
                    ArrayList<TreeListAdapter.TreeNode> children = nodeSelected.getChildren();
                    // 如果接口已经返回"全XXX", 则不再自动添加
                    if (!children.get(0).getText().startsWith("全")) {
                        // The list is cloned before inserting, so the tree's own children list is
                        // not modified. For a node X the next column starts with "全X", built from
                        // X itself.
                        children = (ArrayList<TreeListAdapter.TreeNode>) children.clone();
                        children.add(0, new TreeListAdapter.SimpleNode(preStr + nodeSelected.getText(), nodeSelected, null,
                                nodeSelected));
                    }
                    nextLvAdapter.setData(children);
                } else {
                    // A childless node in a middle column still fills the next column, with only
                    // its synthetic "全…" entry.
                    ArrayList<TreeListAdapter.TreeNode> children = new ArrayList<TreeListAdapter.TreeNode>();
                    children.add(0, new TreeListAdapter.SimpleNode(preStr + nodeSelected.getText(), nodeSelected, null,
                            nodeSelected));
                    nextLvAdapter.setData(children);
                }
                // The next column scrolls back to its top after every refill. setData on its
                // adapter has already cleared its selection to -1.
                nextColLv.setSelection(0);
            }
            // prescIndex is the clicked position within the last column.
            if (leafSelected != null && mOnNodeSelectedListener != null) {
                mOnNodeSelectedListener.onNodeSelected(leafSelected, position);
            }
        }
    }

    /**
     * 显示列表选中项
     * 
     * @param selectedLeaf 选中项
     */
    public void setSelectedNode(TreeListAdapter.TreeNode selectedLeaf) {
        // Builds the path from the leaf upward, stopping at the root or after as many nodes as
        // there are columns. The topmost node ends up at index 0, matching column 0.
        if (selectedLeaf != null) {
            // 获取树的各个节点(此节点到最顶层)
            ArrayList<TreeListAdapter.TreeNode> parents = new ArrayList<TreeListAdapter.TreeNode>();
            parents.add(0, selectedLeaf);
            while (selectedLeaf.getParent() != null && !selectedLeaf.getParent().equals(mRoot)) {
                selectedLeaf = selectedLeaf.getParent();
                parents.add(0, selectedLeaf);
                if (parents.size() >= mColumnListViews.size()) {
                    break;
                }
            }

            int size = mColumnListViews.size();
            // Columns are handled left to right, because clicking in column i refills column i + 1
            // before that column is searched.
            for (int i = 0; i < size; i++) {
                ListView lv = mColumnListViews.get(i);
                PopupWindowAdapter adapter = (PopupWindowAdapter) lv.getAdapter();
                if (adapter == null) {
                    continue;
                }
                if (i < parents.size()) {// 设置各列的选中项
                    int count = adapter.getCount();
                    for (int j = 0; j < count; j++) {
                        // Nodes are matched with equals against the current adapter contents; when
                        // nothing matches, that column's selection is left as it was.
                        if (adapter.getItem(j).equals(parents.get(i))) {
                            if (i < size - 1) {
                                lv.performItemClick(null, j, j);
                            } else {
                                adapter.setSelectedIndex(j);
                            }
                            break;
                        }
                    }
                } else {// 选中项下无值
                    // Columns deeper than the path take their first item, which after an expansion
                    // is the synthetic "全…" entry.
                    if (i < size - 1) {
                        lv.performItemClick(null, 0, 0);
                    } else {
                        adapter.setSelectedIndex(0);
                    }
                }

                // 避免选中项在列表底部, 自动滚动至列表顶部
                int visiableCount = lv.getLastVisiblePosition() - lv.getFirstVisiblePosition();
                int selectedPos = adapter.getSelectedIndex();
                if (selectedPos > visiableCount) {
                    lv.setSelection(adapter.getSelectedIndex() - i - 1);
                }
            }
        } else {// 设置默认选中(显示各列第一项)
            // With no leaf, each middle column clicks its first item, so each click fills the next
            // column before the loop reaches it. The last column is only highlighted.
            int size = mColumnListViews.size();
            for (int i = 0; i < size; i++) {
                ListView lv = mColumnListViews.get(i);
                PopupWindowAdapter adapter = (PopupWindowAdapter) lv.getAdapter();
                if (adapter != null && adapter.getCount() > 0) {
                    if (i < size - 1) {
                        mColumnListViews.get(i).performItemClick(null, 0, 0);
                    } else {
                        adapter.setSelectedIndex(0);
                    }
                }
            }
        }
    }

    public void show(View anchor) {
        int location[] = new int[2];
        anchor.getLocationOnScreen(location);
        // Centers the indicator under the anchor, relative to the popup's left margin. For
        // example, anchor x 100, width 200, indicator 20 and margin 10 give 100 + 100 − 10 − 10 =
        // 180.
        location[0] = location[0] + anchor.getWidth() / 2 - mIndicatorWidth / 2 - mWindowMarginLeft;

        // The slide starts from the last x, or from the target itself on the first show so it does
        // not move. Fill-after keeps it at the new x once the 200 ms animation ends.
        TranslateAnimation animation = new TranslateAnimation(mIndicatorLastX == -1 ? location[0]
                : mIndicatorLastX, location[0], 0, 0);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setDuration(200);
        mIndicator.startAnimation(animation);
        mIndicatorLastX = location[0];

        // Calling show while the popup is open only moves the indicator and does not show it
        // again.
        if (!isShowing()) {
            this.showAsDropDown(anchor);
        }
    }

    /**
     * Holds one column's nodes. mSelectedIndex of -1 means nothing is highlighted; setData returns
     * to that state and setSelectedIndex redraws.
     */
    private class PopupWindowAdapter extends BaseAdapter {
        private ArrayList<TreeListAdapter.TreeNode> mNodes;
        /**
         * Later columns keep this default; setData switches column 0 to the item1 background.
         */
        private int mItemBgResId = R.drawable.bg_item2_filter_popup;
        private int mSelectedIndex = -1;

        public PopupWindowAdapter(ArrayList<TreeListAdapter.TreeNode> data) {
            mNodes = data;
        }

        public void setItemBgResId(int resId) {
            mItemBgResId = resId;
        }

        public void setData(ArrayList<TreeListAdapter.TreeNode> data) {
            mNodes = data;
            mSelectedIndex = -1;
            notifyDataSetChanged();
        }

        public void setSelectedIndex(int index) {
            mSelectedIndex = index;
            notifyDataSetChanged();
        }

        public int getSelectedIndex() {
            return mSelectedIndex;
        }

        @Override
        public int getCount() {
            // mNodes must not be null; every shown path passes a list, and an empty one gives an
            // empty column.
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
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_filter_list,
                        parent, false);
                convertView.setBackgroundResource(mItemBgResId);

                viewHolder = new ViewHolder();
                viewHolder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The background is set on every bind, so recycled rows never keep a stale highlight.
            TreeListAdapter.TreeNode node = (TreeListAdapter.TreeNode) getItem(position);
            viewHolder.text.setText(node.getText());
            // Column 0 items keep dark text and swap only the background when selected. Other
            // columns turn white on selection and use a color state list otherwise.
            if (position == mSelectedIndex) {
                if (mItemBgResId == R.drawable.bg_item1_filter_popup) {
                    convertView.setBackgroundResource(R.drawable.item1_filter_popup_pressed);
                    viewHolder.text.setTextColor(0xff404040);
                } else {
                    convertView.setBackgroundResource(R.drawable.item2_filter_popup_pressed);
                    viewHolder.text.setTextColor(0xffffffff);
                }
            } else {
                if (mItemBgResId == R.drawable.bg_item1_filter_popup) {
                    convertView.setBackgroundResource(mItemBgResId);
                    viewHolder.text.setTextColor(0xff404040);
                } else {
                    convertView.setBackgroundResource(mItemBgResId);
                    viewHolder.text.setTextColor(mContext.getResources().getColorStateList(
                            R.color.text_color_gray_turn_white2));
                }
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        TextView text;
    }

    /**
     * Receives only last-column picks, along with the clicked position in that column.
     */
    public static interface OnNodeSelectedListener {
        public void onNodeSelected(TreeListAdapter.TreeNode node, int prescIndex);
    }
}
