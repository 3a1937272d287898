/*
 * Shows a list dialog where the user walks down a tree of geography nodes and gets the chosen node
 * reported as a city, district or street. The first call to show builds the dialog, its header
 * buttons and a TreeListAdapter rooted at the tree from DataCore. Later calls reuse them and only
 * reattach the adapter. The adapter handles item clicks. Non-leaf clicks swap the cancel button
 * for the back button, and back moves one level up until the root. A leaf click closes the dialog
 * and passes the leaf's data to the listener.
 */
package com.oblalor.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.data.db.DistrictInfor;
import com.oblalor.android.data.db.StreetInfor;
import com.oblalor.android.lib.ui.TreeListAdapter;

import java.util.ArrayList;

/**
 * 选择街道/商圈
 */
public class PickGeographyDialog {
	
	private Dialog mDialog;
	private Context mContext;
	
	private TextView mCancelBtn;
	private ImageView mBackBtn;
	private ListView mListView;
	private TreeListAdapter mAdapter;
	private OnPickGeographyListener mListener;

	private Cityinfor mCity;
	private TreeListAdapter.TreeNode mRootNode;
	
	public static interface OnPickGeographyListener {
		void onPickGeography(Cityinfor city, DistrictInfor district,
				StreetInfor street);
	}

	public PickGeographyDialog(Context context, Cityinfor city) {
		mContext = context;
		mCity = city;
	}

	public PickGeographyDialog setOnPickGeographyListener(
			OnPickGeographyListener listener) {
		this.mListener = listener;
		return this;
	}

	public void show() {
		// Nothing is shown when there is no city or its district list is null. mCity is only
		// checked here; the tree itself comes from DataCore.
		if (mCity == null || mCity.districtList == null)
			return;

		// Views, adapter and click handlers are created only once, so repeated show calls keep the
		// same dialog and navigation state.
		if (mDialog == null) {
			mDialog = GJLifeActivity.getCustomListDialog(mContext);

			mCancelBtn = (TextView) mDialog.findViewById(R.id.left_text_btn);
			mCancelBtn.setText("取消");
			mCancelBtn.setVisibility(View.VISIBLE);
			mBackBtn = (ImageView) mDialog.findViewById(R.id.left_image_btn);
			mBackBtn.setImageResource(R.drawable.ic_back);
			// The root is loaded for the application context and does not depend on mCity.
			mRootNode = DataCore.getCurrentCityInfo(GJApplication.getContext());
			mAdapter = new TreeListAdapter(mContext, mRootNode) {
				public android.view.View getView(int position, View convertView,
						ViewGroup parent) {
					View view = super.getView(position, convertView, parent);

					TreeNode node = (TreeNode) getItem(position);
					ArrayList<TreeNode> children = node != null ? node.getChildren() : null;
					boolean hasMoreChild = false;
					// The arrow appears only when the node has children, unless the only child's
					// text starts with "全". For example, a district whose single child is "全..."
					// shows no arrow.
					if (node != null && children != null
							&& children.size() > 0) {
						if (children != null && children.size() == 1
								&& children.get(0).getText().startsWith("全")) {
							// 子节点是全市、全部之类的“无效”节点，也当做没有子节点处理
							hasMoreChild = false;
						} else {
							hasMoreChild = true;
						}
					}
					view.findViewById(R.id.right_icon).setVisibility(hasMoreChild ? View.VISIBLE : View.GONE);
					return view;
				};
			};
			mAdapter.setOnLeafNodeSelectedListener(new TreeListAdapter.OnLeafNodeSelectedListener() {

				@Override
				public void onNodeClick(TreeListAdapter.TreeNode node) {
					// Any click on a non-leaf node leaves the root level, so cancel is hidden and
					// back is shown.
					mCancelBtn.setVisibility(View.GONE);
					mBackBtn.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLeafNodeSelected(TreeListAdapter.TreeNode leafNode) {
					mDialog.dismiss();
					if (mListener != null) {
						Cityinfor city = null;
						DistrictInfor district = null;
						StreetInfor street = null;
						// The leaf's data type decides which argument is filled and the rest stay
						// null. A Cityinfor leaf gives (city, null, null). Any other non-district
						// leaf is cast to StreetInfor, and its parent's data is taken as the
						// district.
						if (leafNode.getData() instanceof Cityinfor) {
							city = (Cityinfor) leafNode.getData();
						} else if (leafNode.getData() instanceof DistrictInfor) {
							district = (DistrictInfor) leafNode.getData();
						} else {
							street = (StreetInfor) leafNode.getData();
							district = (DistrictInfor) leafNode.getParent()
									.getData();
						}
						mListener.onPickGeography(city, district, street);
					}
				}
			});
			TextView centerTitle = (TextView) mDialog
					.findViewById(R.id.center_text);
			centerTitle.setText("选择区域");
			mCancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();

				}
			});
			mBackBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TreeListAdapter.TreeNode node = mAdapter.getCurrentDisplayNode();

					// On the top node back closes the dialog. Otherwise the adapter moves up one
					// level, back stays visible unless that level is mRootNode, and cancel takes
					// the opposite visibility.
					if (node.getParent() == null) {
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
			mListView = (ListView) mDialog.findViewById(R.id.listView);
			// The adapter is also the item click listener, which is how it drives navigation and
			// leaf selection.
			mListView.setOnItemClickListener(mAdapter);
		}
		// The adapter is set again on every show, including after the first build.
		mListView.setAdapter(mAdapter);
		mDialog.show();

	}

}
