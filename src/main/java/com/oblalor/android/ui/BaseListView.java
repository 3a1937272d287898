/*
 * Shows a filter tree in a dialog, one level at a time. root is the node whose children are
 * listed, and subclasses build the adapter for it. Callers set the data and the listener and then
 * call show(), which makes the dialog, finds its list and progress views, and runs configureList
 * and then loadCatalog. Tapping a node with children makes that node root and rebuilds the
 * adapter. Tapping a leaf dismisses the dialog and passes the node to the listener, while rows
 * whose data is a String are headings and are ignored.
 */
package com.oblalor.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.ui.TreeNode;

import java.util.ArrayList;

/**
 * List dialog that shows one level of a filter tree at a time; a picked leaf goes to the
 * TreeSelectListener.
 */
public abstract class BaseListView implements AdapterView.OnItemClickListener {
    protected Context context;
    /** 当前显示其子节点的节点 */
    protected TreeNode root;
    protected ListView listView;
    private View progressBar;
    private Dialog dialog;
    /**
     * May be null; a picked leaf then only closes the dialog.
     */
    private TreeSelectListener listener;

    public BaseListView(Context context) {
        this.context = context;
    }

    public final void setFilterData(TreeNode root) {
        this.root = root;
    }

    public final void setOnFilterSelectedListener(TreeSelectListener listener) {
        this.listener = listener;
    }

    public final void show() {
        // listView, progressBar and dialog are set only here, so setViewState and onItemClick rely
        // on show() having run first.
        dialog = GJLifeActivity.getCustomListDialog(context);
        ((TextView) dialog.findViewById(R.id.center_text)).setText("品牌");
        listView = (ListView) dialog.findViewById(R.id.listView);
        progressBar = dialog.findViewById(R.id.progressbar);
        // configureList runs before the first adapter is set, so an override can set up the list
        // beforehand.
        configureList();
        loadCatalog();
        dialog.show();
    }

    protected void configureList() {
        listView.setOnItemClickListener(this);
    }

    /** 用root的子节点填充列表 */
    protected void loadCatalog() {
        listView.setAdapter(createAdapter());
    }

    protected abstract BaseListAdapter createAdapter();

    /** 1加载中，2显示列表，3加载失败 */
    protected final void setViewState(int state) {
        // For example, state 1 shows only the progress bar, 2 only the list, and 3 hides both.
        progressBar.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        listView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
    }

    /** 有子节点时进入下一级，叶子节点交给listener；数据为String的是分组标题 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TreeNode node = (TreeNode) parent.getAdapter().getItem(position);
        if (node.getData() instanceof String) {
            return;
        }
        ArrayList children = node.getChildren();
        // A node whose children list is null or empty counts as a leaf.
        if (children != null && children.size() > 0) {
            // root moves down to the tapped node, and createAdapter builds the next level from it.
            root = node;
            listView.setAdapter(createAdapter());
            return;
        }
        // The dialog is closed before the listener runs, and it is closed even when no listener is
        // set.
        dialog.dismiss();
        if (listener != null) {
            listener.onFilterSelected(node);
        }
    }

    /** 列出一个节点的子节点 */
    public abstract static class BaseListAdapter extends BaseAdapter {
        private final TreeNode parentNode;

        public BaseListAdapter(BaseListView owner, Context context, TreeNode parentNode) {
            this.parentNode = parentNode;
        }

        public final TreeNode getParentNode() {
            return parentNode;
        }

        @Override
        public int getCount() {
            // A null parent or a null children list gives 0 rows, so getItem is not asked for
            // them.
            return parentNode == null || parentNode.getChildren() == null ? 0 : parentNode.getChildren().size();
        }

        @Override
        public Object getItem(int position) {
            // Relies on position being below getCount, as the list guarantees.
            return parentNode.getChildren().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
