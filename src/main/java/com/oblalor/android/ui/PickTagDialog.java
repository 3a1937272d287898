/*
 * Shows a deprecated list dialog for picking a second-hand tag from a tree limited to two levels.
 * The root comes from setRootNode, from a cached or file copy, or from a background fetch that
 * shows a progress bar until it finishes. prepareData builds a fresh TreeListAdapter over
 * mRootNode and wires leaf selection to the listener. The fetch callback moves to the UI thread
 * and either builds the list or closes the dialog with an alert. Every dismiss detaches that
 * callback from the shared worker.
 */
package com.oblalor.android.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.R;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.GetSecondHandTagWorker;
import com.oblalor.android.data.LazyWoker;
import com.oblalor.android.lib.ui.TreeListAdapter;
import com.oblalor.android.secondhand.data.SecondhandTagResult;
import com.oblalor.android.secondhand.data.SecondhandTagVersion;

import java.util.ArrayList;

@Deprecated
public class PickTagDialog {
	
	private Dialog mDialog;
	private GJActivity mActivity;

	private TreeListAdapter mAdapter;
	private OnPickTagListener mListener;

	private TreeListAdapter.TreeNode mRootNode;
	private ProgressBar mProgressBar;
	private ListView mListView;

	private TextView mCancelBtn;
	private ImageView mBackBtn;

	/**
	 * Passed to setMaxDepth. getView separately compares the adapter depth against the literal 2.
	 */
	private static final int DEPTH = 2;

	public PickTagDialog(GJActivity activity) {
		mActivity = activity;
	}

	/**
	 * Writes the same listener field as setOnPickTagListener, so whichever is called last wins.
	 */
	public void setOnPickGeographyListener(OnPickTagListener listener) {
		this.mListener = listener;
	}
	
	public void setRootNode(TreeListAdapter.TreeNode node) {
		this.mRootNode = node;
	}

	public static interface OnPickTagListener {
		void onPickTag(SecondhandTagVersion topTag);
	}

	public void setOnPickTagListener(OnPickTagListener listener) {
		this.mListener = listener;

	}

	public void show() {
		if (mDialog == null) {
			mDialog = GJLifeActivity.getCustomListDialog(mActivity);
			Window win = mDialog.getWindow();
			win.getAttributes().height = WindowManager.LayoutParams.FILL_PARENT;
			mProgressBar = (ProgressBar) mDialog.findViewById(R.id.progressbar);
			mListView = (ListView) mDialog.findViewById(R.id.listView);
			TextView centerTitle = (TextView) mDialog
					.findViewById(R.id.center_text);
			centerTitle.setText("选择标签");
			mCancelBtn = (TextView) mDialog.findViewById(R.id.left_text_btn);
			mCancelBtn.setText("取消");
			mCancelBtn.setVisibility(View.VISIBLE);
			mCancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();

				}
			});

			mBackBtn = (ImageView) mDialog.findViewById(R.id.left_image_btn);
			mBackBtn.setImageResource(R.drawable.ic_back);
			mBackBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TreeListAdapter.TreeNode node = mAdapter.getCurrentDisplayNode();
					// Back closes the dialog at the tree top or at the configured root. Otherwise
					// it moves up one level and shows back unless the new level is mRootNode.
					if (node.getParent() == null
							|| node.equals(mRootNode)) {
						mDialog.dismiss();
					} else {
						mAdapter.setCurrentDisplayNode(node.getParent());
						mBackBtn.setVisibility(
								node.getParent().equals(
										mRootNode) ? View.GONE
										: View.VISIBLE);
						mCancelBtn
								.setVisibility(mBackBtn.getVisibility() == View.VISIBLE ? View.GONE
										: View.VISIBLE);
					}
				}
			});

			// Runs on every dismiss, including those from cancel, back and a leaf pick, so the
			// fetch listener is removed from the shared worker each time.
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					GetSecondHandTagWorker.getWorker().removeListener(mFetchTagListener);

				}
			});
		}
		// A root set through setRootNode or an earlier load is reused. Otherwise the cached or
		// file copy is tried first, and only if that is null does a fetch start.
		if(mRootNode == null) {
			
			SecondhandTagResult tag = DataCore.getSecondHandTagFromCacheOrFile();
			if (tag == null) {
		
			mListView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			// The list stays hidden and the progress bar visible until mFetchTagListener calls
			// prepareData.
			GetSecondHandTagWorker.getWorker().startWork(mFetchTagListener);
		} else {
			mRootNode = tag.getFirstTag();
			prepareData();
		}
		} else {
			prepareData();
		}
		mDialog.show();

	}

	private void prepareData() {
		mListView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		// Each call replaces the adapter, so navigation restarts at mRootNode.
		mAdapter = new TreeListAdapter(mActivity, mRootNode) {
			public android.view.View getView(int position, View convertView,
					ViewGroup parent) {
				View view = super.getView(position, convertView, parent);

				TreeNode node = (TreeNode) getItem(position);
				// The arrow needs children and a current depth below 2, which matches DEPTH.
				boolean hasMoreChild = (node != null && node.getChildren() != null
						&& node.getChildren().size() > 0 && mAdapter
						.getCurrentDepth() < 2);
				view.findViewById(R.id.right_icon).setVisibility(
						hasMoreChild ? View.VISIBLE : View.GONE);
				return view;
			}

			@Override
			public void setCurrentDisplayNode(TreeNode node) {
				// A leading child whose text starts with "全部" is removed from the node's own child
				// list before display, so the removal stays in the tree. For example, [全部, A, B]
				// becomes [A, B], but a lone [全部] is kept because size must exceed 1.
				if(node != null && node.getChildren() != null) {
					ArrayList<TreeNode> children = node.getChildren();
					if(children.size() > 1 && children.get(0).getText().startsWith("全部")) {
						children.remove(0);
					}
				}
				super.setCurrentDisplayNode(node);
			}
		};
		mAdapter.setOnLeafNodeSelectedListener(new TreeListAdapter.OnLeafNodeSelectedListener() {

			@Override
			public void onNodeClick(TreeListAdapter.TreeNode node) {
				mCancelBtn.setVisibility(View.GONE);
				mBackBtn.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLeafNodeSelected(TreeListAdapter.TreeNode leafNode) {
				mDialog.dismiss();

				if (mListener != null) {

					// The leaf node object itself, not its data, is cast to SecondhandTagVersion.
					mListener
							.onPickTag((SecondhandTagVersion) leafNode);

				}

			}
		});
		mAdapter.setMaxDepth(DEPTH);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mAdapter);
	}

	/**
	 * The worker may report off the UI thread, so the result is handled inside runOnUiThread. A
	 * null result or an empty version closes the dialog and shows an alert. Any other result
	 * becomes the root and the list is built.
	 */
	private LazyWoker.OnCompleteWorkListener mFetchTagListener = new LazyWoker.OnCompleteWorkListener() {

		@Override
		public void onComplete(final Object result) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					SecondhandTagResult tag = (SecondhandTagResult) result;
					if (tag == null || TextUtils.isEmpty(tag.getVersion())) {
						mDialog.dismiss();
						mActivity.showAlertDialog("获取二手标签失败，请稍后再试");
					} else {
						mRootNode = tag.getFirstTag();
						prepareData();
					}
				}
			});

		}
	};


}
