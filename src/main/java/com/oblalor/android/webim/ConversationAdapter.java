/*
 * Builds the rows of the chat list from ChatSession items. Each row shows the peer's name, an
 * unread count, online state, the last message and its time, and the related post with its
 * subcategory name. setEditMode redraws the list with a remove area on each row. Tapping that area
 * goes to the listener given to the constructor, with the session as the view's tag. Sessions
 * whose peer id is "0" get fixed system names. getSubCategroyName resolves a post id to a
 * subcategory name through the category tree held by DataCore.
 */
package com.oblalor.android.webim;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.R;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.data.status.UserStatusHelper;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.webim.chat.ChatMessage;
import com.oblalor.android.webim.chat.ChatSession;

import java.util.Vector;

/**
 * Talk list adapter. Only ChatSession items get a talk row; for any other item the recycled view is
 * returned unchanged.
 */
public class ConversationAdapter extends AbsAdapter {

	private boolean mIsEdit = false;

	/**
	 * Listener for every row's remove area; it reads the tapped ChatSession from the view's tag,
	 * as ClickListener does.
	 */
	private View.OnClickListener mOnClickListener;

	public ConversationAdapter(Context context, View.OnClickListener onClick) {
		super(context);
		this.mOnClickListener = onClick;
	}

	/**
	 * Empties the items without notifying the list; a call that needs the screen updated must be
	 * followed by notifyDataSetChanged.
	 */
	public void clearData() {
		if (mContent == null || mContent.isEmpty()) {
			return;
		}
		mContent.clear();
	}

	/**
	 * A null or empty list leaves the current items and the screen unchanged.
	 */
	public void setItems(Vector<ChatSession> talkList) {
		if (talkList == null || talkList.isEmpty()) {
			return;
		}
		setContents(talkList);
		notifyDataSetChanged();
	}

	/**
	 * Removes only the first session whose talk id equals talkId. The list is refreshed even when
	 * no session matched.
	 */
	public void removeSession(String talkId) {
		ChatSession talk = null;
		Object obj = null;
		int size = mContent.size();
		for (int i = 0; i < size; i++) {
			obj = mContent.elementAt(i);
			if (obj instanceof ChatSession) {
				talk = (ChatSession) obj;
				String id = talk.getTalkId(mContext);
				if (id != null && id.equals(talkId)) {
					mContent.remove(talk);
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	private void addContent(Vector<ChatSession> content) {
		int talkListSize = content.size();
		for (int j = 0; j < talkListSize; j++) {
			mContent.add(content.elementAt(j));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View localView = convertView;
		final LayoutInflater inflater = mInflater;
		final Vector<?> items = mContent;
		ChatMessage msg;
		Object itemObj = items.elementAt(position);
		if (itemObj instanceof ChatSession) {
			// A recycled view is used only if its root id is item_webim_talk; otherwise a new row
			// is inflated and its holder attached.
			if (localView == null
					|| localView.getId() != R.id.item_webim_talk) {
				localView = inflater.inflate(R.layout.item_webim_talk, parent,
						false);

				ViewHolder holder = new ViewHolder();
				holder.userStatusMark = (ImageView) localView
						.findViewById(R.id.webim_online_mark);
				holder.nickTextView = (TextView) localView
						.findViewById(R.id.webim_talk_user_name);
				holder.msgTitleTextView = (TextView) localView
						.findViewById(R.id.webim_talk_msg_content);
				holder.timeTextView = (TextView) localView
						.findViewById(R.id.webim_talk_msg_time);
				holder.removeLayout = (LinearLayout) localView
						.findViewById(R.id.RemoveLinearLayout);
				holder.msgDescTextView = (TextView) localView
						.findViewById(R.id.webim_talk_msg_describe);
				holder.newMsgNumTextView = (TextView) localView
						.findViewById(R.id.webim_talk_new_num);
				localView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) localView.getTag();
			ChatSession talk = (ChatSession) items.elementAt(position);

			holder.nickTextView.setText(talk.remark);

			// Sessions without settings are drawn as if they had no unread messages.
			if (talk.settings != null) {
				if (talk.msgNewCount > 0) {
					// Counts above 50 are capped: for example, 51 shows as 50+ and 7 shows as 7.
					// Unread rows also get the orange time color and the darker message color.
					String text = talk.msgNewCount > 50 ? "50+"
							: talk.msgNewCount + "";
					holder.newMsgNumTextView.setText(text);
					holder.newMsgNumTextView.setVisibility(View.VISIBLE);

					holder.timeTextView.setTextColor(mContext.getResources().getColorStateList(R.color.g_orange));
					holder.msgTitleTextView.setTextColor(mContext.getResources().getColorStateList(R.color.text_color_black_turn_white));
				} else {
					holder.newMsgNumTextView.setVisibility(View.INVISIBLE);

					holder.timeTextView.setTextColor(mContext.getResources().getColorStateList(R.color.g_dark_grey));
					holder.msgTitleTextView.setTextColor(mContext.getResources().getColorStateList(R.color.text_color_lightgray_turn_white));
				}
			} else {
				holder.newMsgNumTextView.setVisibility(View.INVISIBLE);

				holder.timeTextView.setTextColor(mContext.getResources().getColorStateList(R.color.g_dark_grey));
				holder.msgTitleTextView.setTextColor(mContext.getResources().getColorStateList(R.color.text_color_lightgray_turn_white));
			}

			String pairUserId = talk.getPeerId(mContext);
			// The status mark is shown only for a peer other than "0" that UserStatusHelper
			// reports as online.
			boolean isShowUserStatusMark = !("0".equals(pairUserId)) // 系统消息
					&& UserStatusHelper.isUserOnLine(pairUserId);

			holder.userStatusMark
					.setVisibility((isShowUserStatusMark) ? View.VISIBLE
							: View.GONE);

			msg = talk.lastMessage;
			if (msg != null) {
				holder.msgTitleTextView.setText(msg.content);
			} else {
				holder.msgTitleTextView.setText("");
			}
			// The peer id "0" replaces the nickname and description set above with fixed system
			// texts.
			if ("0".equals(pairUserId)) {
				holder.nickTextView.setText("示例平台");
				holder.msgDescTextView.setText("示例平台系统消息");
			} else {

				if (talk.post != null) {
					String postId = talk.post.postId;
					// With a subcategory name the description reads "name - title"; without one,
					// only the post title is shown.
					String subName = getSubCategroyName(mContext, postId);
					if (!TextUtils.isEmpty(subName)) {
						holder.msgDescTextView.setText(subName + " - "
								+ talk.post.title);
					} else {
						holder.msgDescTextView.setText(talk.post.title);
					}
				} else {
					holder.msgDescTextView.setText("");
				}

			}

			if (msg != null) {
				holder.timeTextView.setText(IMDataHelper
						.formatSentTime(msg.sendTime));
			} else {
				holder.timeTextView.setText("");
			}

			// Outside edit mode the remove area is hidden. In edit mode it gets the shared
			// listener and this row's session as its tag.
			if (!mIsEdit) {
				holder.removeLayout.setVisibility(View.GONE);
			} else {
				holder.removeLayout.setVisibility(View.VISIBLE);
				holder.removeLayout.setOnClickListener(mOnClickListener);
				holder.removeLayout.setTag(talk);
			}
		}

		return localView;
	}

	public void setEditMode(boolean mIsEdit) {
		this.mIsEdit = mIsEdit;
		notifyDataSetChanged();
	}

	public boolean isEdit() {
		return mIsEdit;
	}

	final class MoreViewHolder {
		LinearLayout progressLayout;
		TextView textView;
	}

	final class ViewHolder {
		ImageView userStatusMark;
		TextView nickTextView;
		TextView msgDescTextView;
		TextView timeTextView;
		TextView msgTitleTextView;
		LinearLayout removeLayout;
		TextView newMsgNumTextView;
	}


	/**
	 * Takes the second and third underscore-separated parts of the post id as category id and
	 * script index. It finds the top category with that script index, then the subcategory with
	 * that id. It returns "" if the id is empty, the category list is null, or nothing matches.
	 */
	public static String getSubCategroyName(Context context, String postId) {
		if (!TextUtils.isEmpty(postId)) {
			String[] subId = postId.split("_");
			String scriptIndex = subId[2];
			String catagoryId = subId[1];
			int cIndex = StringUtil.parseInt(scriptIndex, 0);
			int cId = StringUtil.parseInt(catagoryId, 0);

			// Called before the category list is read; its return value is not used here.
			DataCore.getCurrentCityInfo(context);
			Vector<GJCategroyVersion> vCategroys = DataCore
					.getLastCategoriesVersion();
			if (vCategroys != null) {
				// Script index 6 is looked up as 7, with the category id raised by 100. For
				// example, "x_12_6" searches script index 7 for subcategory id 112.
				if (cIndex == 6) {
					cIndex = 7;// 二手的-7
					cId += 100;
				}
				for (GJCategroyVersion gjCate : vCategroys) {
					if (gjCate.getScriptIndex() == cIndex) {
						Vector<GJCategroyVersion> vSubCategroys = gjCate
								.getSubCatagroyVector();
						for (GJCategroyVersion gjSubCate : vSubCategroys) {
							if (gjSubCate.getCatagroyId() == cId) {
								return gjSubCate.getCatagroyName();
							}
						}
						// Only the first category with a matching script index is searched; if
						// none of its subcategories match, the method returns "".
						break;
					}
				}
			}
		}
		return "";
	}

}
