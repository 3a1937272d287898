/*
 * Drives a drill-down list over a tree: the list shows the children of one current node, and
 * tapping a child either descends into it or reports it as a leaf. onItemClick decides which from
 * the child's own children and from getCurrentDepth measured against the optional maximum depth.
 * Descending goes through setCurrentDisplayNode, which refreshes the list. SimpleNode is a plain
 * node whose equality, based on text and data, is what getCurrentDepth uses to recognise the root.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.R;

import java.util.ArrayList;

public class JobsTreeListAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	private Context mContext;
	/**
	 * The node whose children are listed; it starts at the root and changes only through
	 * setCurrentDisplayNode.
	 */
	private TreeNode mCurrentDisplayNode;
    private TreeNode mRoot;

	/**
	 * -1 means no limit; any other value is compared with getCurrentDepth in onItemClick.
	 */
	private int mMaxDepth = -1;

	public interface TreeNode {
		public abstract String getText();

		public abstract ArrayList<TreeNode> getChildren();

		public abstract Object getData();

		public TreeNode getParent();
	}

	private OnLeafNodeSelectedListener mListener;

	public interface OnLeafNodeSelectedListener {
		/**
		 * should notify that a leaf tree node has changed
		 * 
		 * @param node
		 */
		public abstract void onLeafNodeSelected(TreeNode node);

		public abstract void onNodeClick(TreeNode node);
	}

	public void setOnLeafNodeSelectedListener(OnLeafNodeSelectedListener listener) {
		mListener = listener;
	}

	/**
	 * onItemClick also calls this to descend; since it is public, a caller can pass a parent node
	 * to move back up.
	 */
	public void setCurrentDisplayNode(TreeNode node) {
		mCurrentDisplayNode = node;
        notifyDataSetChanged();
	}
    
    public TreeNode getCurrentDisplayNode() {
        return mCurrentDisplayNode;
    }


	public JobsTreeListAdapter(Context context, TreeNode root) {
		mContext = context;
        mRoot = root;
		mCurrentDisplayNode = root;
	}
	
	public void setMaxDepth(int depth) {
	    mMaxDepth = depth;
	}

	@Override
	public int getCount() {
		// A node with null children counts as zero rows rather than failing.
		ArrayList<TreeNode> children = mCurrentDisplayNode.getChildren();
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getItem(int position) {
		ArrayList<TreeNode> children = mCurrentDisplayNode.getChildren();
		return children == null ? null : children.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused without checking their layout, so every row must come from
		// item_simple_text.
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_simple_text, parent, false);
		TextView textView = (TextView) convertView.findViewById(R.id.text);
		textView.setText(((TreeNode) getItem(position)).getText());
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TreeNode node = (TreeNode) getItem(position);
		ArrayList<TreeNode> children = node.getChildren();
        /* leaf node if there's no child nodes,
		 * or there's only one child whose text starts with "全",
		 * or the maximum depth has been reached
		 */
		if(children == null
				|| children.size() <= 0
				|| (children.size() == 1 && children.get(0).getText().startsWith("全"))
				|| (mMaxDepth != -1 && getCurrentDepth() >= mMaxDepth)) {
              // For a leaf, the listener hears onLeafNodeSelected first and then onNodeClick; with
              // no listener the tap does nothing and the display stays put.
              if(mListener != null) {
                  mListener.onLeafNodeSelected(node);
                  mListener.onNodeClick(node);
              }
			
		} else {
			// For a branch, the list switches to the tapped node's children before the listener is
			// told.
			setCurrentDisplayNode(node);
			if(mListener != null)
				mListener.onNodeClick(node);
		}
	}
    
    /**
     * Counts the displayed node as depth 1 and adds one per step upward, stopping at a node equal
     * to the root or at one without a parent. With root, A, B and B displayed, the result is 3, so
     * with mMaxDepth 3 every tap in that list counts as a leaf.
     */
    public int getCurrentDepth() {
        int depth = 1;
        TreeNode node = mCurrentDisplayNode;
        while(node.getParent() != null) {
            if (node.equals(mRoot)) {
                break;
            }
            node = node.getParent();
            depth ++;
        }
        return depth;
    }
	
	public static class SimpleNode implements TreeNode {
		private String mText;
		private ArrayList<TreeNode> mChildren;
		private Object mData;
		private TreeNode mParent;

		public SimpleNode(String text, TreeNode parent, ArrayList<TreeNode> children,
				Object data) {
			mText = text;
			mParent = parent;
			mChildren = children;
			mData = data;
		}

		@Override
		public String getText() {
			return mText;
		}
		
		@Override
		public TreeNode getParent() {
		    return mParent;
		}

		/**
		 * Creates the list on first use, so a node built with null children can still gain
		 * children later.
		 */
		public void addChild(TreeNode child) {
		    if(mChildren == null) mChildren = new ArrayList<TreeNode>();
		    mChildren.add(child);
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
		 * Parent and children are ignored, so two SimpleNodes with equal text and data are equal
		 * even in different branches; any other object falls back to Object.equals.
		 */
		@Override
		public boolean equals(Object o) {
		    boolean b = false;
		    if(o instanceof SimpleNode) {
		        SimpleNode n = (SimpleNode) o;
    		    b = isEquals(mText, n.getText()) 
    		            && isEquals(mData, n.getData());
		    } else {
		        b = super.equals(o);
		    }
		    return b;
		}

		/**
		 * Two nulls count as equal; one null and one non-null do not.
		 */
		private boolean isEquals(Object obj1, Object obj2) {
		    return (obj1 == null && obj2 == null)
		            || (obj1 != null && obj2 != null 
		                    && obj1.equals(obj2));
		}
	};
}
