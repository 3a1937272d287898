/*
 * Binds call-history records to list rows. Each CallHistoryItem's post supplies the title, price,
 * contact name and phone strings, and the item's call count and time fill the rest. An online mark
 * appears only for chat-capable posts whose user is online. The editable flag from the base
 * adapter switches the row's action icon between a close image and a call image, and setEditable
 * redraws the list. Taps on the action area go to the listener given at construction, with the row
 * position as the tag. The content vector can be replaced wholesale or shrunk by post id or by
 * position, and each change is followed by a refresh.
 */
package com.oblalor.android.history;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.status.UserStatusHelper;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.util.TimeUtil;

import java.util.Vector;

/**
 * 
 * 拨打电话历史的适配器
 * 
 */
public final class CallHistoryAdapter extends AbsAdapter {

	/**
	 * 
	 * 编辑图标点击事件[打电话，删除]
	 * 
	 */
	private OnClickListener mOnClickListener;

	/**
	 * 
	 * 构造函数
	 * 
	 * @param context
	 * 
	 * @param content
	 * 
	 * @param listener
	 * 
	 *            编辑图标点击事件[打电话，删除]
	 * 
	 */
	public CallHistoryAdapter(Context context, Vector<?> content, OnClickListener listener) {
		super(context, content);
		mOnClickListener = listener;
	}

	/**
	 * 
	 * 构造函数
	 * 
	 * @param context
	 * 
	 * @param listener
	 * 
	 *            编辑图标点击事件[打电话，删除]
	 * 
	 */
	public CallHistoryAdapter(Context context, OnClickListener listener) {
		super(context);
		mOnClickListener = listener;
	}

	/**
	 * Caches the row's child views so a recycled row skips findViewById; textViews holds title,
	 * call count, price, name, phone and date at indexes 0 to 5.
	 */
	private final class ViewHolder {
		TextView textViews[] = new TextView[6];
		LinearLayout removeOrCallLayout;
		ImageView image_call_del;
		ImageView onlineMark;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A new row is inflated here and its holder stored as the view tag; a recycled row reuses
		// the holder read back just below.
		if (v == null || (v.getId() != R.layout.item_list_call_history)) {
			v = mInflater.inflate(R.layout.item_list_call_history, parent, false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.textViews[0] = (TextView) v.findViewById(R.id.textView_title);
			viewHolder.textViews[1] = (TextView) v.findViewById(R.id.textView_number);
			viewHolder.textViews[2] = (TextView) v.findViewById(R.id.textView_price);
			viewHolder.textViews[3] = (TextView) v.findViewById(R.id.textView_name);
			viewHolder.textViews[4] = (TextView) v.findViewById(R.id.textView_phone);
			viewHolder.textViews[5] = (TextView) v.findViewById(R.id.textView_date);
			viewHolder.removeOrCallLayout = (LinearLayout) v.findViewById(R.id.RemoveLinearLayout);
			viewHolder.image_call_del = (ImageView) v.findViewById(R.id.ImageRemoveView);
			viewHolder.onlineMark = (ImageView) v.findViewById(R.id.webim_online_mark);
			v.setTag(viewHolder);
		}
		final ViewHolder viewHolder = (ViewHolder) v.getTag();

		final Object viewItem = mContent.get(position);
		// Entries that are not CallHistoryItem leave the row exactly as it was recycled.
		if (viewItem instanceof CallHistoryItem) {
			CallHistoryItem gjCallHisItem = (CallHistoryItem) mContent.elementAt(position);
			if (gjCallHisItem != null) {
				// Indexes into the post's display data: 4 then 0 concatenate into the title, 1 is
				// price, 2 is contact name, 3 is phone.
				Vector<String> showData = gjCallHisItem.gjMessagePost.getCallHistoryShowData();
				try {
					viewHolder.textViews[0].setText(showData.get(4) + showData.get(0));
					String priceString = showData.get(1);
					// A missing, empty or literal "null" price becomes "面议" (negotiable), so the
					// price view never shows raw null text.
					if (priceString == null || priceString.length() == 0 || priceString.trim().equals("null")) {
						priceString = "面议";
					}
					// A price such as "0" or "0元" hides the price view entirely; "面议" or "1500"
					// keeps it visible.
					if (priceString != null && priceString.trim().startsWith("0")) {
						viewHolder.textViews[2].setVisibility(View.GONE);
					} else {
						viewHolder.textViews[2].setVisibility(View.VISIBLE);
					}

					viewHolder.textViews[2].setText(priceString);
					viewHolder.textViews[3].setText(showData.get(2));
					viewHolder.textViews[4].setText(showData.get(3));
					// Only repeat calls show a count, e.g. number 3 gives "(3次)".
					if (gjCallHisItem.number > 1) {
						String numStr = "(" + gjCallHisItem.number + "次)";
						int textWidth = (int)viewHolder.textViews[1].getPaint().measureText(numStr);
						viewHolder.textViews[1].setText(numStr);
						// The phone text gets right padding equal to the measured count width plus
						// 5dp, so the two do not overlap.
						viewHolder.textViews[4].setPadding(0, 0, dip2px(5) + textWidth, 0);
					}else{
						viewHolder.textViews[4].setPadding(0, 0, 0,0);
						viewHolder.textViews[1].setVisibility(View.GONE);
					}
					// Today's calls show only HH:mm; others show MM-dd HH:mm.
					viewHolder.textViews[5].setText(formatSentTime(gjCallHisItem.callTime));
					viewHolder.removeOrCallLayout.setOnClickListener(mOnClickListener);
					// The shared click listener reads this tag to know which row's action was
					// tapped.
					viewHolder.removeOrCallLayout.setTag(position);
					if (gjCallHisItem.gjMessagePost.isSupportChat()
							&& UserStatusHelper.isUserOnLine(gjCallHisItem.gjMessagePost.getUserId())) {
						viewHolder.onlineMark.setVisibility(View.VISIBLE);
					} else {
						viewHolder.onlineMark.setVisibility(View.GONE);
					}
				} catch (Exception ex) {

				}
				// Editable mode shows a close icon meaning delete; otherwise the icon means call.
				if (mIsEditable) {
					viewHolder.image_call_del.setImageResource(R.drawable.btn_close_bg);
				} else {
					viewHolder.image_call_del.setImageResource(R.drawable.btn_call_history_bg);
				}
			} else {
				viewHolder.textViews[0].setText("");
			}
		}

		return v;
	}

	/**
	 * Rounds to nearest pixel: 5dp at density 1.5 gives 7.5 + 0.5 = 8px.
	 */
	private int dip2px(float dpValue) {
		Context appContext = ClientApplication.getContext();
		float scale = appContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 获取当前页面是否为编辑状态
	 */
	@Override
	public boolean isEditable() {
		return mIsEditable;
	}

	/**
	 * 
	 * 设置编辑状态
	 * 
	 * @param isEdtable
	 * 
	 */
	@Override
	public void setEditable(boolean isEdtable) {
		// Refresh is needed so every visible row redraws with the new action icon.
		mIsEditable = isEdtable;
		notifyDataSetChanged();
	}

	/**
	 * 
	 * 
	 * 删除一条收藏信息
	 * 
	 * @param gjpost
	 * 
	 */
	public void removeCollectMsg(GJMessagePost gjpost) {
		// Removes at most one entry, the first found whose post id matches, then refreshes and
		// stops.
		if (mContent != null) {
			int length = mContent.size();
			int index = 1;
			while (index < length) {
				Object obj = mContent.elementAt(index);
				if (obj != null && obj instanceof CallHistoryItem) {
					GJMessagePost gjmp = ((CallHistoryItem) obj).gjMessagePost;
					if (gjmp.getId().equals(gjpost.getId())) {
						mContent.remove(index);
						notifyDataSetChanged();
						break;
					}
				}
				index++;
			}
		}
	}

	/**
	 * 
	 * 
	 * 删除一条收藏信息
	 * 
	 * @param position
	 * 
	 */
	public void removeCollectMsg(int position) {
		if (mContent != null) {
			// Positions at or beyond the current size are ignored with no refresh.
			if (position < mContent.size()) {
				mContent.remove(position);
				notifyDataSetChanged();
			}
		}

	}

	/**
	 * 
	 * 设置显示内容
	 * 
	 * @param data
	 * 
	 */
	public void setContentsToList(Vector<CallHistoryItem> data) {
		// Null or empty input keeps the current list, so this cannot be used to clear it;
		// otherwise items are copied into a fresh vector.
		if (data != null && !data.isEmpty()) {
			if (null != mContent) {
				mContent.clear();
				mContent = null;
			}

			mContent = new Vector<Object>(0);

			for (CallHistoryItem gjCallHisItem : data) {
				mContent.add(gjCallHisItem);
			}

			notifyDataSetChanged();
		}

	}

	private String formatSentTime(long sendTime) {

		// Times from midnight today up to now count as today.
		long today0HourTime = TimeUtil.getTodayTimeMillis();
		long currentTime = System.currentTimeMillis();
		String sTime = null;

		if (sendTime >= today0HourTime && sendTime <= currentTime) {
			sTime = TimeUtil.getTimeByLong(sendTime, "HH:mm");
		} else {
			sTime = TimeUtil.getTimeByLong(sendTime, "MM-dd HH:mm");
		}

		return sTime;
	}
}
