/*
 * Shows one level of a tree in a list and lets the user walk down it: the rows are the children of
 * mCurrentDisplayNode. The class also implements the item click listener, which the list must be
 * given for navigation to work. A click descends into a node with children; any other node is
 * reported as a leaf to OnLeafNodeSelectedListener. The depth limit is checked against
 * getCurrentDepth, which counts levels from the display node up to mRoot.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.R;

import java.util.ArrayList;

/**
 * 树状列表适配器.
 * 
 * 加载树状列表，点击子节点时加载其子节点，没有子节点时为叶子节点.
 */
public class TreeListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context mContext;

    /** 树状列表根节点 */
    private TreeNode mRoot;

    /** 当前显示节点 */
    private TreeNode mCurrentDisplayNode;

    /** 树的最大深度（从1开始记），默认无穷大 */
    private int mMaxDepth = -1;

    private OnLeafNodeSelectedListener mListener;

    /**
     * Creates a <code>TreeListAdapter<code> instance.
     * 
     * @param context Context
     * @param root {@link TreeNode}，树根节点
     */
    public TreeListAdapter(Context context, TreeNode root) {
        mContext = context;
        mRoot = root;
        mCurrentDisplayNode = root;
    }

    public void setOnLeafNodeSelectedListener(OnLeafNodeSelectedListener listener) {
        mListener = listener;
    }

    /**
     * onItemClick uses this to descend, and callers can use it to go back up; notifyDataSetChanged
     * makes the list re-read getCount and getView for the new level.
     */
    public void setCurrentDisplayNode(TreeNode node) {
        mCurrentDisplayNode = node;
        notifyDataSetChanged();
    }

    public TreeNode getCurrentDisplayNode() {
        return mCurrentDisplayNode;
    }

    public void setMaxDepth(int depth) {
        mMaxDepth = depth;
    }

    @Override
    public int getCount() {
        ArrayList<TreeNode> children = mCurrentDisplayNode.getChildren();
        return (children == null ? 0 : children.size());
    }

    @Override
    public Object getItem(int position) {
        ArrayList<TreeNode> children = mCurrentDisplayNode.getChildren();
        return (children == null ? null : children.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView = convertView;
        if (currentView == null) {
            currentView = LayoutInflater.from(mContext).inflate(R.layout.item_simple_text, parent, false);
        }
        TextView textView = (TextView) (currentView).findViewById(R.id.text);
        textView.setText(((TreeNode) getItem(position)).getText());
        return currentView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TreeNode node = (TreeNode) getItem(position);
        ArrayList<TreeNode> children = node.getChildren();

        // 如果只有一个子节点 并且他说全部 就结束了
        if (children != null && children.size() > 0 && (children.size() != 1 || !children.get(0).getText().startsWith("全"))
                && (mMaxDepth == -1 || getCurrentDepth() < mMaxDepth)) {
            // The display node changes before onNodeClick runs, so the listener already sees the
            // new level through getCurrentDisplayNode.
            setCurrentDisplayNode(node);
            if (mListener != null) {
                mListener.onNodeClick(node);
            }
        } else {
            if (mListener != null) {
                // For a leaf both callbacks fire, leaf selection first; without a listener a leaf
                // click does nothing.
                mListener.onLeafNodeSelected(node);
                mListener.onNodeClick(node);
            }
        }
    }

    /**
     * 获得当前节点深度.
     * 
     * @return int
     */
    public int getCurrentDepth() {
        // Starts at 1 for the root and adds one per parent step. The loop stops at a node equal to
        // mRoot or at one with no parent, so it ends even when mRoot is not in the chain.
        int depth = 1;
        TreeNode node = mCurrentDisplayNode;
        while (node.getParent() != null && !node.equals(mRoot)) {
            depth++;
            node = node.getParent();
        }
        return depth;
    }

    /**
     * <code>TreeListAdapter</code> callback: select a leaf node.
     */
    public interface OnLeafNodeSelectedListener {
        /**
         * When a leaf node selected, call back with the node.
         * 
         * @param node {@link TreeNode}
         */
        public void onLeafNodeSelected(TreeNode node);

        /**
         * node click.
         * 
         * @param node
         */
        public void onNodeClick(TreeNode node);
    }

    /**
     * 树状列表的一个节点
     */
    public interface TreeNode {
        /**
         * 获得该节点文案.
         * 
         * @return String
         */
        public String getText();

        /**
         * 获得该节点上级节点.
         * 
         * @return {@link TreeNode}，上级节点，null表示根节点
         */
        public TreeNode getParent();

        /**
         * 获得子节点.
         * 
         * @return {@link ArrayList}<{@link TreeNode}>，null表示叶子节点，无子节点
         */
        public ArrayList<TreeNode> getChildren();

        /**
         * 获得该节点数据，仅供开发者使用，树状列表不负责该数据的处理，可能无数据.
         * 
         * @return Object
         */
        public Object getData();
    }

    public static class SimpleNode implements TreeNode {
        private String mText;
        private TreeNode mParent;
        private ArrayList<TreeNode> mChildren;
        private Object mData;

        public SimpleNode(String text, TreeNode parent, ArrayList<TreeNode> children, Object data) {
            mText = text;
            mParent = parent;
            mChildren = children;
            mData = data;
        }

        public void addChild(TreeNode child) {
            if (mChildren == null) {
                mChildren = new ArrayList<TreeNode>();
            }
            mChildren.add(child);
        }

        @Override
        public String getText() {
            return mText;
        }

        @Override
        public TreeNode getParent() {
            return mParent;
        }

        @Override
        public ArrayList<TreeNode> getChildren() {
            return mChildren;
        }

        @Override
        public Object getData() {
            return mData;
        }

        /**
         * Two SimpleNodes are equal when their text and data match; parent and children are
         * ignored. getCurrentDepth uses this comparison to stop at mRoot, and other objects fall
         * back to identity.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof SimpleNode) {
                SimpleNode n = (SimpleNode) o;
                return isEquals(mText, n.getText()) && isEquals(mData, n.getData());
            }
            return super.equals(o);
        }

        private boolean isEquals(Object obj1, Object obj2) {
            return (obj1 == null && obj2 == null) || (obj1 != null && obj2 != null && obj1.equals(obj2));
        }
    }

}
