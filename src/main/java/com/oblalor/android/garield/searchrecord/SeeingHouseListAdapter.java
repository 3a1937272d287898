/*
 * Adapter that shows saved room records (RoomPostData) as list rows. getView binds each row
 * through a ViewHolder and wires two actions. One is a check toggle that writes the stick flag 0
 * or 1 to the "room_record" table via DBHelper and mirrors it in the in-memory item. The other,
 * shown only in delete mode, removes the record from that table and from the list and tells the
 * fragment when the list becomes empty. notifyDeleteVisible switches between the two modes,
 * setDatas replaces the list and addData puts a new row on top.
 */
package com.oblalor.android.garield.searchrecord;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.db.SeeingHouseDB;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.im.db.DBHelper;
import com.oblalor.android.lib.util.FileUtil;
import com.oblalor.util.LoadImage;

import java.util.ArrayList;
import java.util.List;

public class SeeingHouseListAdapter extends BaseAdapter {
	/**
	 * setDatas keeps the caller's list by reference, so clearDatas and row deletes change that
	 * same list.
	 */
	private List<RoomPostData> mAllDatas = new ArrayList<RoomPostData>();
	private LayoutInflater mLif;
	private Bitmap mLoadingBitmap, mNoImageBitmap, mFailedBitmap;
	private Context mContext;
	private boolean mIsDeleteVisible;
	/**
	 * Optional; used only to call showNoDataText after the last row is deleted, and skipped when
	 * null.
	 */
	private SearchRecordFragment mFragment;

	public SeeingHouseListAdapter(Context context) {
		mContext = context;
		mLif = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLoadingBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.post_list_thumb_loading);
		mNoImageBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.post_list_noimg);
		mFailedBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.post_list_failed);
	}
	
	public void setFragment(SearchRecordFragment fragment){
		mFragment = fragment;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Both click listeners use this bound position to index mAllDatas.
		final int tempPosition = position;
		final ViewHolder holder;
		// A recycled view reuses the ViewHolder stored in its tag; only a new view is inflated and
		// looked up.
		if (convertView == null) {
			convertView = mLif.inflate(R.layout.adapter_item_seeinghouse, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.lv_icon);
			holder.titleTv = (TextView) convertView.findViewById(R.id.post_title);
			holder.addressTv = (TextView) convertView.findViewById(R.id.address);
			holder.priceTv = (TextView) convertView.findViewById(R.id.price);
			holder.huxingTv = (TextView) convertView.findViewById(R.id.huxing);
			holder.areaTv = (TextView) convertView.findViewById(R.id.area);
			holder.remarks = (TextView) convertView.findViewById(R.id.remarks);
			holder.box = (ImageView) convertView.findViewById(R.id.check);
			holder.check_lv = (LinearLayout) convertView.findViewById(R.id.check_lv);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			holder.remarks_lv = (LinearLayout) convertView.findViewById(R.id.remarks_lv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RoomPostData data = mAllDatas.get(position);

		// A null entry returns the view as is, and a null field leaves that TextView with whatever
		// text the recycled view held.
		if (data == null) {
			return convertView;
		}

		if (data.postTitle != null) {
			holder.titleTv.setText(data.postTitle);
		}

		if (data.roomAddress != null) {
			holder.addressTv.setText(data.roomAddress);
		}

		if (data.roomPrice != null) {
			holder.priceTv.setText(data.roomPrice);
		}

		if (data.roomHuxing != null) {
			// A dash is appended before the area, e.g. roomHuxing "2B" shows "2B-".
			holder.huxingTv.setText(data.roomHuxing + "-");
		}

		if (data.roomArea != null) {
			holder.areaTv.setText(data.roomArea);
		}

		// 显示备注
		if (!TextUtils.isEmpty(data.postRemarks)) {
			holder.remarks.setText(data.postRemarks);
			holder.remarks_lv.setVisibility(View.VISIBLE);
		} else {
			holder.remarks_lv.setVisibility(View.GONE);
		}

		// The item and its current stick state are stored as tags on check_lv, so the listener
		// reads them from the clicked view; the status tag is flipped on each click so clicks
		// alternate.
		holder.check_lv.setTag(R.id.tc_add_obj, data);
		if (data.isStick()) {
			holder.box.setSelected(true);
			holder.check_lv.setTag(R.id.tc_add_status, true);
		} else {
			holder.box.setSelected(false);
			holder.check_lv.setTag(R.id.tc_add_status, false);
		}
		holder.check_lv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RoomPostData data = (RoomPostData) v.getTag(R.id.tc_add_obj);
				Boolean status = (Boolean) v.getTag(R.id.tc_add_status);
				View check_iv = v.findViewById(R.id.check);

				// The selection targets the single room_record row with this item's id.
				StringBuilder selection = SeeingHouseDB.buildSelection(data.id);
				// When set, it writes 0, clears the check and updates the item through noStickPost
				// so a later rebind shows the same state; otherwise it writes 1 and marks it.
				if (status) {
					ContentValues values = SeeingHouseDB.convertDataToValues(0);
					DBHelper.getInstance(mContext).update("room_record", values,
							selection.toString(), null);
					check_iv.setSelected(false);
					v.setTag(R.id.tc_add_status, false);
					noStickPost(tempPosition);
				} else {
					ContentValues values = SeeingHouseDB.convertDataToValues(1);
					DBHelper.getInstance(mContext).update("room_record", values,
							selection.toString(), null);
					check_iv.setSelected(true);
					v.setTag(R.id.tc_add_status, true);
					stickPost(tempPosition);
					/**房源列表添加备注按钮点击*/					
					Utils.addUmengEventForLazyHouse("house_list_remark");
				}

			}
		});

		if (data.postImageFileSrc != null) {
			// The image is requested at 200 by 200; rows with no image path get
			// LoadImage.horZanWeiBitmap.
			LoadImage.getInstance().loadImage(data.postImageFileSrc, holder.imageView, 200, 200, 2, true, FileUtil.PERSONAL_PIC_DIR);
		}
		else {
			holder.imageView.setImageBitmap(LoadImage.horZanWeiBitmap);
		}
		
		
		// In delete mode each row gets a delete button tagged with its item, and the check toggle
		// is hidden so only one action shows.
		if (mIsDeleteVisible) {
			holder.delete.setTag(data);
			holder.delete.setVisibility(View.VISIBLE);
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RoomPostData roomData = (RoomPostData) v.getTag();
					// The database row is deleted by id first, then the list entry at the bound
					// position; the size check skips removal on an empty list.
					DBHelper.getInstance(mContext).delete("room_record",
							SeeingHouseDB.buildSelection(roomData.id).toString());
					if (mAllDatas.size() > 0) mAllDatas.remove(tempPosition);
					DataCore.toast(mContext, "取消收藏成功");
					notifyDataSetChanged();
					// Once the list is empty the fragment shows its no-data text; any exception
					// there is only printed.
					if (mAllDatas.size() == 0 && mFragment != null) {
						try {
							mFragment.showNoDataText();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			holder.check_lv.setVisibility(View.GONE);
		} else {
			holder.delete.setVisibility(View.GONE);
			holder.check_lv.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Switches mode and rebinds every visible row.
	 */
	public void notifyDeleteVisible(boolean status) {
		mIsDeleteVisible = status;
		notifyDataSetChanged();
	}

	private void noStickPost(int position) {
		RoomPostData data = mAllDatas.get(position);
		data.isStick = 0;
	}

	private void stickPost(int position) {
		RoomPostData data = mAllDatas.get(position);
		data.isStick = 1;
	}

	class ViewHolder {
		TextView titleTv;
		TextView addressTv;
		ImageView imageView;
		TextView priceTv;
		TextView huxingTv;
		TextView areaTv;
		TextView remarks;
		ImageView box;
		LinearLayout check_lv;
		ImageView delete;
		LinearLayout remarks_lv;
	}

	@Override
	public int getCount() {
		return mAllDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mAllDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when rows are inserted or removed.
		return position;
	}

	/**
	 * Null or empty input is ignored and the current rows stay; otherwise the given list is used
	 * directly.
	 */
	public void setDatas(List<RoomPostData> data) {
		if (data != null && data.size() > 0) {
			mAllDatas = data;
			notifyDataSetChanged();
		}
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the view.
	 */
	public void clearDatas() {
		if (mAllDatas != null) mAllDatas.clear();
	}

	/**
	 * Inserting at index 0 shows the newest row first and shifts all later positions by one.
	 */
	public void addData(RoomPostData data) {
		mAllDatas.add(0, data);
		notifyDataSetChanged();
	}
}
