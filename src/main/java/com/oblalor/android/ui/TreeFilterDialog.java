/*
 * Shows a tree of nodes one level at a time in a full-height list dialog. Tapping a node with
 * children goes down a level. The back button goes up, or closes the dialog at the root. Picking a
 * leaf closes the dialog and reports the leaf to OnNodePickListener, and its original node to
 * TreeSelectListener. The dialog views are built once on the first show. The adapter is built
 * again on every show, so each show starts at the root with the current depth limit.
 */
package com.oblalor.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.ui.TreeListAdapter;
import com.oblalor.android.lib.ui.TreeListAdapter.OnLeafNodeSelectedListener;
import com.oblalor.android.lib.ui.TreeListAdapter.TreeNode;

/**
 * Dialog that walks a TreeNode tree one level at a time and reports the chosen leaf to
 * OnNodePickListener or TreeSelectListener. setRootNode or setRoot must be called before show.
 */
public class TreeFilterDialog {

    /**
     * With the default limit of 2, the arrow on a row is hidden once the adapter's current depth
     * reaches 2.
     */
    private static final int DEPTH = 2;

    private Context mContext;

    private Dialog mDialog;

    private ListView mListView;

    private ProgressBar mProgressBar;

    private TreeListAdapter mAdapter;

    private TreeNode mRootNode;

    private int mMaxDepth = DEPTH;

    private TextView mCancelBtn;

    private ImageView mBackBtn;

    private OnNodePickListener mListener;

    /**
     * Receives leafNode.getData() cast to the filter TreeNode, which holds only for trees given
     * through setRoot.
     */
    private TreeSelectListener mSelectListener;

    /**
     * Read only when the dialog is first built, so setTitle after the first show does not change
     * the title.
     */
    private String mTitle = "选择标签";

    public interface OnNodePickListener {
        public void OnNodePick(TreeNode selectedNode);
    }

    public TreeFilterDialog(Context context) {
        mContext = context;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setSelectListener(TreeSelectListener listener) {
        mSelectListener = listener;
    }

    /** 筛选树转成列表节点，原节点放在data里 */
    public void setRoot(com.oblalor.android.lib.ui.TreeNode root) {
        mRootNode = toListNode(root, null);
    }

    /**
     * Wraps each filter node, depth first, in a SimpleNode whose data is the original node,
     * keeping the child order. A node with null children becomes a leaf.
     */
    private static TreeNode toListNode(com.oblalor.android.lib.ui.TreeNode node, TreeNode parent) {
        TreeListAdapter.SimpleNode listNode = new TreeListAdapter.SimpleNode(node.getName(), parent, null, node);
        if (node.getChildren() != null) {
            for (Object child : node.getChildren()) {
                listNode.addChild(toListNode((com.oblalor.android.lib.ui.TreeNode) child, listNode));
            }
        }
        return listNode;
    }

    public void setRootNode(TreeNode root) {
        mRootNode = root;
    }

    /**
     * Takes effect at the next show, because prepareData passes the limit to a new adapter.
     */
    public void setMaxDepth(int depth) {
        mMaxDepth = depth;
    }

    public void setOnPickTagListener(OnNodePickListener listener) {
        mListener = listener;
    }

    public void show() {
        if (mDialog == null) {
            prepareDialog();
        }
        // Runs on every show, so the list returns to the root level and the progress bar is hidden
        // again.
        prepareData();
        mDialog.show();
    }

    /**
     * Called from the dialog's dismiss listener, whether the dialog closed through cancel, back, a
     * leaf pick or the system. This class does nothing here.
     */
    protected void onDialogDismiss() {

    }

    private void prepareDialog() {
        mDialog = GJLifeActivity.getCustomListDialog(mContext);
        Window win = mDialog.getWindow();
        // The window takes the full height.
        win.getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        mProgressBar = (ProgressBar)mDialog.findViewById(R.id.progressbar);
        mListView = (ListView)mDialog.findViewById(R.id.listView);
        TextView tv = (TextView)mDialog.findViewById(R.id.center_text);
        tv.setText(mTitle);
        mCancelBtn = (TextView)mDialog.findViewById(R.id.left_text_btn);
        mCancelBtn.setText("取消");
        mCancelBtn.setVisibility(View.VISIBLE);
        mCancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mBackBtn = (ImageView)mDialog.findViewById(R.id.left_image_btn);
        mBackBtn.setImageResource(R.drawable.ic_back);
        mBackBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                TreeNode node = mAdapter.getCurrentDisplayNode();
                // Goes up one level while the displayed node has a parent and is not the root. At
                // the root it closes the dialog instead.
                if (node.getParent() != null && !node.equals(mRootNode)) {
                    mAdapter.setCurrentDisplayNode(node.getParent());
                    // On reaching the root the back button hides and cancel shows; below the root
                    // the reverse holds.
                    mBackBtn.setVisibility(node.getParent().equals(mRootNode) ? View.GONE : View.VISIBLE);
                    mCancelBtn.setVisibility(mBackBtn.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismiss();
            }
        });
    }

    private void prepareData() {
        mListView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mAdapter = new TreeListAdapter(mContext, mRootNode) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TreeNode node = (TreeNode)getItem(position);
                // The arrow shows only for a node with at least one child while the current depth
                // is below mMaxDepth. For example, a depth of 1 with a limit of 2 shows it, and a
                // depth of 2 hides it.
                boolean enabledChild = (node != null && node.getChildren() != null && node.getChildren().size() > 0 && TreeFilterDialog.this.mAdapter
                        .getCurrentDepth() < TreeFilterDialog.this.mMaxDepth);
                View rightIcon = v.findViewById(R.id.right_icon);
                rightIcon.setVisibility(enabledChild ? View.VISIBLE : View.GONE);
                return v;
            }

            @Override
            public void setCurrentDisplayNode(TreeNode node) {
                super.setCurrentDisplayNode(node);
            }
        };
        mAdapter.setOnLeafNodeSelectedListener(new OnLeafNodeSelectedListener() {

            @Override
            public void onLeafNodeSelected(final TreeNode leafNode) {
                // The dialog closes before the listeners run, and both listeners are told when
                // both are set.
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.OnNodePick(leafNode);
                }
                if (mSelectListener != null) {
                    mSelectListener.onFilterSelected((com.oblalor.android.lib.ui.TreeNode) leafNode.getData());
                }
            }

            @Override
            public void onNodeClick(final TreeNode leafNode) {
                // After going into a child level, back replaces cancel in the title bar.
                mCancelBtn.setVisibility(View.GONE);
                mBackBtn.setVisibility(View.VISIBLE);
            }
        });
        mAdapter.setMaxDepth(mMaxDepth);
        mListView.setAdapter(mAdapter);
        // The adapter also handles item clicks, moving down the tree or reporting a leaf.
        mListView.setOnItemClickListener(mAdapter);
    }
}
