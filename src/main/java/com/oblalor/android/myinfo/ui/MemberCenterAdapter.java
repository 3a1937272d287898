/*
 * Backs the member-center list of a user's posts, turning the inherited mContent Vector into rows
 * of four kinds: a "firstItem" header, a trailing loading row while more pages exist, a "noRecord"
 * placeholder, and post rows holding MemberCenterListContentResponse entries. addContent2List
 * appends pages and keeps one null slot at the end that getView renders as the loading row. A post
 * row can expand into an action panel; its toggle listener flips the post's isExpande flag,
 * collapses other posts, records the position in expandePosition and asks MemberCenterActivity to
 * scroll. initExpandleContainer builds that panel, enabling buttons by mType, post state and
 * category, and each button calls back into the activity with the post at expandePosition.
 */
package com.oblalor.android.myinfo.ui;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.datamodel.GJHistoryPostsInfo;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.util.DLog;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.myinfo.control.MemberCenterActivity;

import java.util.Vector;

/**
 * 功能：会员中心信息列表adapter
 */

public final class MemberCenterAdapter extends AbsAdapter implements View.OnClickListener {

	/**
	 * Named codes 0 to 10 used as switch labels in getStatusStringById and in the button checks of
	 * initExpandleContainer, where they are compared with getPostState().
	 */
	public static final class SequenceNum {
		public static final int Zero = 0;
		public static final int One = 1;
		public static final int Two = 2;
		public static final int Three = 3;
		public static final int Four = 4;
		public static final int Five = 5;
		public static final int Six = 6;
		public static final int Seven = 7;
		public static final int Eight = 8;
		public static final int Nine = 9;
		public static final int Ten = 10;
	}

	/**
	 * Views of the expanded action panel. initExpandleContainer creates and inflates a new one on
	 * each call; it is never stored in a view tag, so nothing is reused between binds.
	 */
	private final class ExpandleViewHolder {
		View itemContainLayout;

		LinearLayout expandeChangeBtn;
		LinearLayout expandeTopBtn;
		LinearLayout expandeRefreshBtn;
		LinearLayout expandeDeleteBtn;
		LinearLayout expand_delete_one_button;
		LinearLayout expandResumeOnOffBtn;

		/**
		 * Two alternative button rows: mType 1 shows one_bt_layout, which holds
		 * expand_delete_one_button, and hides group_bt_layout.
		 */
		LinearLayout group_bt_layout;
		LinearLayout one_bt_layout;

		TextView expandeChangeTextview;
		TextView expandeTopTextview;
		TextView expandeDeleteTextview;
		TextView onOffText;
		TextView expandRefreshTextview;

		ImageView expandeChangeImageview;
		ImageView expandeTopImageview;
		ImageView expandeonOffImageview;
		ImageView expandeDeleteImageview;
		ImageView expandRefreshImageview;
	}

	/**
	 * Shared by all four row layouts. Each getView branch fills only the fields its layout has and
	 * sets the others to null.
	 */
	private final class ViewHolder {
		TextView text1;
		TextView text2;
		TextView text3;
		LinearLayout expandeLayout;
		LinearLayout itemListMemberCenter;
		LinearLayout expandeButton;
		ProgressBar progress;
	}

	private MemberCenterActivity mMemberCenterActivity;

	/**
	 * True when the last non-empty page said more data exists; mContent then ends with one null
	 * slot that getView draws as the loading row.
	 */
	private boolean mHasNextPage = false;
	/**
	 * Row being built by the current getView call; it starts as convertView and is replaced
	 * whenever a new layout has to be inflated.
	 */
	private View currentView;
	/**
	 * List variant fixed at construction. Code comments label 0 as posted info and 2 as rejected
	 * info; 1 keeps rows enabled, shows the delete-only panel and may show DeletedReason.
	 */
	private int mType;
	/**
	 * -1 means no expanded row is recorded; the toggle listener sets it to the tapped position
	 * when it opens a row and resets it after collapsing the others.
	 */
	private int lastExpandePosition = -1;
	/**
	 * One-shot flag, so the handler message in initExpandleContainer is sent at most once per
	 * adapter, on the first expanded refreshable post.
	 */
	private boolean mIsFristShow = true;

	/**
	 * Optional; null until setHandler is called, and the message is simply skipped while it is
	 * null.
	 */
	private Handler mHandler;


	/**
	 * Passes no initial content; addContent2List creates the Vector on first use if mContent is
	 * still null.
	 */
	public MemberCenterAdapter(MemberCenterActivity memberCenterActivity, int type) {
		this(memberCenterActivity, null);
		this.mType = type;

	}

	public MemberCenterAdapter(MemberCenterActivity memberCenterActivity, Vector<?> content) {
		super(memberCenterActivity, content);
		// Kept for the callbacks (refresh, change, top, delete, resume status, scroll) that the
		// row listeners make.
		this.mMemberCenterActivity = memberCenterActivity;
		if (LoginHelper.getLoginId(ClientApplication.getContext()) != "") {
			StringUtil.parseInt(LoginHelper
					.getLoginId(ClientApplication.getContext()), 0);

		}
	}

	public void addContent2List(Vector data, boolean hasNextPage) {
		// An empty or null page changes nothing, not even mHasNextPage, so the loading row stays
		// as it was.
		if (data == null || data.size() == 0) {
			return;
		}

		if (mContent == null) {
			mContent = new Vector<Object>();
		}

		// A page that reported more data left one empty trailing slot for the loading row. That
		// slot is dropped before appending so new posts follow the last real post.
		if (mHasNextPage && mContent.size() > 0) {
			mContent.setSize(getCount() - 1);
		}

		// Example: getCount() of 11 (10 posts plus the slot) with mHasNextPage true, then 5 posts
		// arrive with hasNextPage false: setSize(10), five adds give 15, no slot is added, and 15
		// rows are shown.
		int iLength = data.size();
		for (int index = 0; index < iLength; index++) {
			mContent.add(data.elementAt(index));
		}

		// The flag must be set before the list is refreshed, because getView reads it to decide
		// whether the last position is the loading row.
		mHasNextPage = hasNextPage;
		if (hasNextPage) {
			// Growing by one appends a null entry; it holds the place of the loading row and is
			// removed again by the next call.
			mContent.setSize(getCount() + 1);
		}

		notifyDataSetChanged();
	}

	public boolean hasNextPage() {
		return mHasNextPage;
	}

	/**
	 * Does nothing; each row's buttons get their own anonymous listeners in getView and
	 * initExpandleContainer.
	 */
	public void onClick(View view) {
	}

	/**
	 * Removes the first post entry for which postInfo.equals(data) holds, so a match depends on
	 * how GJHistoryPostsInfo defines equals. Nulls, marker strings and other types are skipped.
	 */
	public void removeItem(GJHistoryPostsInfo postInfo) {

		if (postInfo == null || mContent == null || mContent.size() == 0) {
			return;
		}

		for (Object obj : mContent) {
			if (obj == null) {
				continue;
			}

			if (!(obj instanceof MemberCenterListContentResponse)) {
				continue;
			}

			MemberCenterListContentResponse data = (MemberCenterListContentResponse) obj;
			if (postInfo.equals(data)) {

				mContent.remove(data);
				notifyDataSetChanged();
				// Leaving the loop right after remove is required: continuing a for-each over the
				// Vector after a structural change would throw ConcurrentModificationException.
				break;
			}
		}
	}

	/**
	 * Maps a post-state code to its Chinese label, for example 2 gives "已发布" (published) and 8
	 * gives "置顶推广中" (top promotion running). Any code outside 0 to 10 falls to default and yields
	 * an empty string.
	 */
	private String getStatusStringById(int status) {
		DLog.i("statusId", "statusId=" + status);

		String statusString = "";

		switch (status) {
		case SequenceNum.Zero:
			statusString = "用户个人删除";
			break;
		case SequenceNum.One:
			statusString = "待审核";
			break;
		case SequenceNum.Two:
			statusString = "已发布";
			break;
		case SequenceNum.Three:
			statusString = "已过期";
			break;
		case SequenceNum.Four:
			statusString = "待付款";
			break;
		case SequenceNum.Five:
			statusString = "置顶审核中";
			break;
		case SequenceNum.Six:
			statusString = "置顶修改审核中";
			break;
		case SequenceNum.Seven:
			statusString = "未通过置顶审核";
			break;
		case SequenceNum.Eight:
			statusString = "置顶推广中";
			break;
		case SequenceNum.Nine:
			statusString = "赶集网删除";
			break;
		case SequenceNum.Ten:
			statusString = "置顶修改审核未通过 ";
			break;
		default:
			break;
		}

		return statusString;
	}

	/**
	 * Chooses the layout from the entry: the header check comes first, then the last position
	 * while mHasNextPage, then "noRecord", and everything else is treated as a post. A recycled
	 * view is reused only if it contains the root id of the wanted layout, because the list mixes
	 * layouts and a foreign view's tag holder lacks the needed views.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		// Rebinding happens through this field, so the method returns whichever view the chosen
		// branch left in it.
		this.currentView = convertView;

		LayoutInflater inflater = mInflater;

		int count = getCount();

		// 点击位置
		final int tmpPosition = position;

		ViewHolder holder = null;

		//防止重复添加成功失败的view
		if (this.getItem(position) instanceof String && ((String) this.getItem(position)).equals("firstItem")) {
   			// The header shows title and subtitle only; a view from another layout, where the
   			// header root id is missing, gets a fresh inflation.
   			if (currentView == null) {
   				holder = new ViewHolder();
   				currentView = inflater.inflate(R.layout.item_list_member_center_first, parent, false);
				holder.text1 = (TextView) currentView.findViewById(R.id.mcfirsttitle);
				holder.text2 = (TextView) currentView.findViewById(R.id.mcfirstsubtitle);
   				currentView.setTag(holder);
   			} else if(currentView.findViewById(R.id.list_member_center_firstitem) == null) {
   				holder = new ViewHolder();
   				currentView = inflater.inflate(R.layout.item_list_member_center_first, parent, false);
				holder.text1 = (TextView) currentView.findViewById(R.id.mcfirsttitle);
				holder.text2 = (TextView) currentView.findViewById(R.id.mcfirstsubtitle);
   				currentView.setTag(holder);
   			} else {
   				holder = (ViewHolder) currentView.getTag();
   			}
   			
			// The header layout has no progress bar or status text, so these stay null.
			holder.progress = null;
			holder.text3 = null;

		} else if (position == count - 1 && mHasNextPage) {
			// last item
			if (currentView == null) {
				// Position count-1 is the null slot from addContent2List; testing it before the
				// post branch keeps that null from being cast and read as a post.
				holder = new ViewHolder();
   				currentView = inflater.inflate(R.layout.item_list_member_center_last, parent, false);
				holder.progress = (ProgressBar) currentView.findViewById(R.id.mcProgressBar);
				currentView.setTag(holder);
			} else if(currentView.findViewById(R.id.list_member_center_lastitem) == null) {
				holder = new ViewHolder();
   				currentView = inflater.inflate(R.layout.item_list_member_center_last, parent, false);
				holder.progress = (ProgressBar) currentView.findViewById(R.id.mcProgressBar);
				currentView.setTag(holder);
			} else {
				holder = (ViewHolder) currentView.getTag();
			}
			// The loading row shows only its progress bar, so all text fields are cleared.
			holder.text1 = null;
			holder.text2 = null;
			holder.text3 = null;

		} else if (this.getItem(position) instanceof String && ((String) this.getItem(position)).equals("noRecord")) {
			//添加项目提示没有相关信息
			if(currentView == null) {
   				holder = new ViewHolder();
   				currentView = inflater.inflate(R.layout.item_list_text_center, parent, false);
   				holder.text1 = (TextView) currentView.findViewById(R.id.textview);
   				currentView.setTag(holder);
   			} else if(currentView.findViewById(R.id.item_list_text_center) == null) {
   				holder = new ViewHolder();
   				currentView = inflater.inflate(R.layout.item_list_text_center, parent, false);
   				holder.text1 = (TextView) currentView.findViewById(R.id.textview);
   				currentView.setTag(holder);
   			} else {
   				holder = (ViewHolder) currentView.getTag();
   			}
   			// Placeholder text meaning "no related information"; the row has no other fields.
   			holder.text1.setText("没有相关信息");
   			holder.text2 = null;
			holder.text3 = null;
			holder.progress = null;
		}  else {
			// Post row: the title, time and status views plus the expand button and the container
			// that holds the action panel.
			if (currentView == null) {
				holder = new ViewHolder();
   				currentView = inflater.inflate(R.layout.item_list_member_center, parent, false);

				holder.text1 = (TextView) currentView.findViewById(R.id.MCItemTitle);
				holder.text2 = (TextView) currentView.findViewById(R.id.MCItemTime);
				holder.text3 = (TextView) currentView.findViewById(R.id.MCItemStatus);
				holder.itemListMemberCenter = (LinearLayout) currentView.findViewById(R.id.item_list_member_center);

				holder.expandeLayout = (LinearLayout) currentView.findViewById(R.id.expande_layout);

				holder.expandeButton = (LinearLayout) currentView.findViewById(R.id.expande_button);
				currentView.setTag(holder);
			} else if(currentView.findViewById(R.id.list_member_center_item) == null) {
				holder = new ViewHolder();
   				currentView = inflater.inflate(R.layout.item_list_member_center, parent, false);

   				holder.text1 = (TextView) currentView.findViewById(R.id.MCItemTitle);
				holder.text2 = (TextView) currentView.findViewById(R.id.MCItemTime);
				holder.text3 = (TextView) currentView.findViewById(R.id.MCItemStatus);
				holder.itemListMemberCenter = (LinearLayout) currentView.findViewById(R.id.item_list_member_center);

				holder.expandeLayout = (LinearLayout) currentView.findViewById(R.id.expande_layout);

				holder.expandeButton = (LinearLayout) currentView.findViewById(R.id.expande_button);
				currentView.setTag(holder);
			} else {
				holder = (ViewHolder) currentView.getTag();
			}

			
			// Any entry reaching this branch must be a MemberCenterListContentResponse; the cast
			// would fail for other objects.
			final MemberCenterListContentResponse postInfo = (MemberCenterListContentResponse) mContent
					.get(position);

			String postTitle = postInfo.Title;
			String deletedReason = postInfo.DeletedReason;
			String postTime = postInfo.PostTime;
			int statusId = postInfo.getPostState();
			boolean isRefresh = postInfo.IsRefresh;
			DLog.i("isRefresh ", "isRefresh = " + isRefresh);
			// set view
			holder.text1.setText(postTitle);// 标题
			
			holder.text2.setText(postTime); // 发布时间
		
			DLog.i("statusId", "itemStatus1 = " + statusId);
			// For mType 1 the row stays enabled, and DeletedReason must be non-null because equals
			// is called on it. When it reads "用户自己删除" (deleted by the user) it is shown as is;
			// otherwise the status label is shown.
			if(mType == 1) {
				holder.itemListMemberCenter.setEnabled(true);
				holder.itemListMemberCenter.setFocusable(true);
				if(deletedReason.equals("用户自己删除")) {
					holder.text3.setText(deletedReason);
				} else {
					holder.text3.setText(getStatusStringById(statusId)+"");
				}
			} else if (mType == 0) {
				// Every other type shows the status label computed from getPostState().
				holder.text3.setText(getStatusStringById(statusId)+""); // 状态
			} else {
				holder.text3.setText(getStatusStringById(statusId)+"");
			}
			
			
			

			//不点击展开
			if (postInfo.isExpande == false) {
				// The collapsed row removes the panel views, not only hides them, so a recycled
				// row cannot keep another post's panel and listeners.
				holder.expandeLayout.removeAllViews();
				holder.expandeLayout.setVisibility(View.GONE);
				// Collapsed rows stay clickable only for mType 1.
				if (mType == 1) {
					holder.itemListMemberCenter.setEnabled(true);
					holder.itemListMemberCenter.setFocusable(true);
				} else {
					holder.itemListMemberCenter.setEnabled(false);
					holder.itemListMemberCenter.setFocusable(false);
				}
				holder.expandeButton.setBackgroundResource(R.drawable.rss_edit_no_bg);

			} else {

				// An expanded row gets a freshly built panel on every bind.
				initExpandleContainer(holder, postInfo, position);
			}

			// Set on each bind, replacing any listener a recycled view had, so it captures this
			// bind's postInfo and tmpPosition.
			holder.expandeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// 判断打开前的状态
					boolean isopen = postInfo.isExpande;

					// 统计服务
					if (isopen) { // 开的状态变关的状态
						// Tracking counts only closing taps, and only for mType 0 and 2.
						if (mType == 0) { // 已发信息
							ClientApplication.getUserTracer().add(725);
						} else if (mType == 2) { // 未通过信息
							ClientApplication.getUserTracer().add(728);
						}
					}

					// Only one row stays expanded, so any other open post is collapsed first.
					// Posts are matched by identity, since removals can shift the stored index.
					if (lastExpandePosition >= 0) {
						for (Object obj : mContent) {
							if (obj instanceof MemberCenterListContentResponse && obj != postInfo) {
								((MemberCenterListContentResponse) obj).isExpande = false;
							}
						}

						lastExpandePosition = -1;
					}
					// The loop above skips postInfo itself, so its own state is flipped here.
					// Example: A open at 3, tap B at 5: A is closed, B opens, and both positions
					// become 5. Tapping B again closes it, lastExpandePosition becomes -1, and
					// expandePosition stays 5.
					postInfo.isExpande = !postInfo.isExpande;

					// 点击的是当前项目，则记录下来
					if (postInfo.isExpande) {
						lastExpandePosition = tmpPosition;

						// The panel buttons look up their post through expandePosition, so it has
						// to point at the row that was just opened.
						expandePosition = tmpPosition;
					}

					// Redraws every row so the closed posts lose their panels before the activity
					// adjusts scrolling.
					notifyDataSetChanged();

					// The activity receives the tapped position and decides whether the opened
					// last row needs scrolling.
					mMemberCenterActivity.scrollUpIfLastItem(tmpPosition);

				}
			});

			holder.progress = null;

		}

		return currentView;
	}

	/**
	 * Builds the action panel for an expanded post. Button states are set in order: mType rules
	 * first, then category visibility, then the IsRefresh block, which has the last word on the
	 * refresh button. The listeners read the post again from mContent at expandePosition instead
	 * of using the captured postInfo.
	 */
	private void initExpandleContainer(final ViewHolder itemHolder,
			final MemberCenterListContentResponse postInfo, final int position) {

		final ExpandleViewHolder expandleViewHolder = new ExpandleViewHolder();

		expandleViewHolder.itemContainLayout = LayoutInflater.from(mMemberCenterActivity).inflate(
				R.layout.item_list_member_center_expande_layout, null);

		expandleViewHolder.onOffText = (TextView) expandleViewHolder.itemContainLayout.findViewById(R.id.resume_onoff_btn_text);

		expandleViewHolder.expandeonOffImageview = (ImageView) expandleViewHolder.itemContainLayout.findViewById(R.id.expand_onoff_imageview);

		expandleViewHolder.expandeRefreshBtn = (LinearLayout) expandleViewHolder.itemContainLayout.findViewById(R.id.expand_refresh_button);
		expandleViewHolder.expandRefreshImageview = (ImageView) expandleViewHolder.itemContainLayout.findViewById(R.id.expand_refresh_imageview);
		expandleViewHolder.expandRefreshTextview = (TextView) expandleViewHolder.itemContainLayout.findViewById(R.id.expand_refresh_textview);

		expandleViewHolder.expandeTopBtn = (LinearLayout) expandleViewHolder.itemContainLayout.findViewById(R.id.expand_top_button);
		expandleViewHolder.expandeTopTextview = (TextView) expandleViewHolder.itemContainLayout.findViewById(R.id.expand_top_textview);
		expandleViewHolder.expandeTopImageview = (ImageView) expandleViewHolder.itemContainLayout.findViewById(R.id.expand_top_imageview);

		expandleViewHolder.expandeChangeBtn = (LinearLayout) expandleViewHolder.itemContainLayout.findViewById(R.id.expand_change_button);
		expandleViewHolder.expandeChangeTextview = (TextView) expandleViewHolder.itemContainLayout.findViewById(R.id.expand_change_textview);
		expandleViewHolder.expandeChangeImageview = (ImageView) expandleViewHolder.itemContainLayout.findViewById(R.id.expand_change_imageview);

		expandleViewHolder.expandeDeleteBtn = (LinearLayout) expandleViewHolder.itemContainLayout.findViewById(R.id.expand_delete_button);
		expandleViewHolder.expandeDeleteTextview = (TextView) expandleViewHolder.itemContainLayout.findViewById(R.id.delete_button_text);
		expandleViewHolder.expandeDeleteImageview = (ImageView) expandleViewHolder.itemContainLayout.findViewById(R.id.expand_delete_imageview);
		expandleViewHolder.expandResumeOnOffBtn = (LinearLayout) expandleViewHolder.itemContainLayout.findViewById(R.id.expand_onoff_button);

		expandleViewHolder.group_bt_layout = (LinearLayout) expandleViewHolder.itemContainLayout.findViewById(R.id.group_bt_layout);
		expandleViewHolder.one_bt_layout =  (LinearLayout) expandleViewHolder.itemContainLayout.findViewById(R.id.one_bt_layout);
		expandleViewHolder.expand_delete_one_button =  (LinearLayout) expandleViewHolder.itemContainLayout.findViewById(R.id.expand_delete_one_button);


		int status = postInfo.getPostState();

		// mType 1 uses the single delete-button row and makes change and refresh invisible and
		// disabled.
		if (mType == 1) {

			expandleViewHolder.group_bt_layout.setVisibility(View.GONE);
			expandleViewHolder.one_bt_layout.setVisibility(View.VISIBLE);

			//改,刷禁用
			expandleViewHolder.expandeChangeBtn.setVisibility(View.INVISIBLE);
			expandleViewHolder.expandeChangeBtn.setEnabled(false);
			expandleViewHolder.expandeChangeBtn.setFocusable(false);

			expandleViewHolder.expandeRefreshBtn.setVisibility(View.INVISIBLE);
			expandleViewHolder.expandeRefreshBtn.setEnabled(false);
			expandleViewHolder.expandeRefreshBtn.setFocusable(false);
			
			expandleViewHolder.expandRefreshTextview.setTextColor(GJApplication.getContext().getResources().getColorStateList(R.color.refresh_gray));

		} else {
			//若不是置顶审核中的,置顶审核修改中的,置顶推广中的,顶可用,否则不可用
			if (status != SequenceNum.Five && status != SequenceNum.Six && status != SequenceNum.Eight) {
				expandleViewHolder.expandeTopBtn.setEnabled(true);
				expandleViewHolder.expandeTopBtn.setFocusable(true);
			} else {

				expandleViewHolder.expandeTopBtn.setEnabled(false);
				expandleViewHolder.expandeTopBtn.setFocusable(false);
				expandleViewHolder.expandeTopTextview.setTextColor(GJApplication
						.getContext().getResources().getColorStateList(R.color.refresh_gray));
				expandleViewHolder.expandeTopImageview.setBackgroundDrawable(GJApplication
						.getContext().getResources().getDrawable(
								R.drawable.ic_expand_menu_top_noclickable));
			}
			
			// State 5 also blocks delete, besides top.
			if (status == SequenceNum.Five) {
				expandleViewHolder.expandeDeleteBtn.setEnabled(false);
				expandleViewHolder.expandeDeleteBtn.setFocusable(false);
				expandleViewHolder.expandeDeleteTextview.setTextColor(GJApplication
						.getContext().getResources().getColorStateList(R.color.refresh_gray));
				expandleViewHolder.expandeDeleteImageview.setBackgroundDrawable(GJApplication
						.getContext().getResources().getDrawable(
								R.drawable.ic_expand_menu_delete_noclickable));
			}

			//非待审核,已发布禁用改
			if (status == SequenceNum.One || status == SequenceNum.Two) {
				expandleViewHolder.expandeChangeBtn.setEnabled(true);
				expandleViewHolder.expandeChangeBtn.setFocusable(true);
			} else {
				expandleViewHolder.expandeChangeBtn.setEnabled(false);
				expandleViewHolder.expandeChangeBtn.setFocusable(false);
				expandleViewHolder.expandeChangeTextview.setTextColor(GJApplication
						.getContext().getResources().getColorStateList(R.color.refresh_gray));
				expandleViewHolder.expandeChangeImageview.setBackgroundDrawable(GJApplication
						.getContext().getResources().getDrawable(
								R.drawable.ic_expand_menu_edit_noclickable));
			}
			
			
			//已发信息可刷新,其他信息不能刷新
			if (mType == 0) {
				expandleViewHolder.expandeRefreshBtn.setEnabled(true);
				expandleViewHolder.expandeRefreshBtn.setFocusable(true);
				expandleViewHolder.expandRefreshTextview.setTextColor(GJApplication
						.getContext().getResources().getColorStateList(R.color.white));
			} else {
				expandleViewHolder.expandeRefreshBtn.setEnabled(false);
				expandleViewHolder.expandeRefreshBtn.setFocusable(false);
				expandleViewHolder.expandRefreshTextview.setTextColor(GJApplication
						.getContext().getResources().getColorStateList(R.color.refresh_gray));
				expandleViewHolder.expandRefreshImageview.setBackgroundDrawable(GJApplication
						.getContext().getResources().getDrawable(
								R.drawable.ic_expand_menu_refresh_noclickable));
				// For types other than 0 the status label is written into the row's status text
				// again here.
				itemHolder.text3.setText(getStatusStringById(status));
			}

		}

		// 只有以下类别,才可以置顶
		int categorySI = postInfo.getCategorySI();
		postInfo.getMajorCategorySI();
		if (categorySI == 10 || categorySI == 7 || categorySI == 14 || categorySI == 2
			|| categorySI == 3 || categorySI == 6 || categorySI == 1
			|| categorySI == 9 || categorySI == 12) {
			expandleViewHolder.expandeTopBtn.setVisibility( View.VISIBLE);

		} else {
			expandleViewHolder.expandeTopBtn.setVisibility( View.GONE);
		}

		// 只有类别11和8, 才显示在线开关
		if (categorySI == 11 || categorySI == 8) {
			// The label is set only for Status 1 (close) and Status 2 (open); any other Status
			// keeps the layout's own text.
			expandleViewHolder.expandResumeOnOffBtn.setVisibility( View.VISIBLE);
			if (postInfo.Status == 1) {
				expandleViewHolder.onOffText.setText("关闭");
			} else if (postInfo.Status == 2) {
				expandleViewHolder.onOffText.setText("开启");
			}
		}else {
			expandleViewHolder.expandResumeOnOffBtn.setVisibility( View.GONE);
		}
		// Clearing first keeps exactly one panel in the container, dropping any panel a recycled
		// row still had.
		itemHolder.expandeLayout.removeAllViews();

		itemHolder.expandeLayout.addView(expandleViewHolder.itemContainLayout);
		System.gc();
		itemHolder.expandeLayout.setVisibility(View.VISIBLE);

		// An expanded row is always enabled, whatever mType is.
		itemHolder.itemListMemberCenter.setEnabled(true);
		itemHolder.itemListMemberCenter.setFocusable(true);

		itemHolder.expandeButton.setBackgroundResource(R.drawable.rss_edit_yes_bg);

		// 刷新事件
		expandleViewHolder.expandeRefreshBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// 打点
				Utils.addUmengEventForGanji(mMemberCenterActivity, "bn_publishlist_edit",
						"功能按钮的名字", "刷新");

				MemberCenterListContentResponse post = (MemberCenterListContentResponse) mContent
						.get(expandePosition);
				mMemberCenterActivity.refreshMember(post);
			}
		});

		// 修改事件
		expandleViewHolder.expandeChangeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// 打点
				Utils.addUmengEventForGanji(mMemberCenterActivity, "bn_publishlist_edit",
						"功能按钮的名字", "修改");
				
				// Disabled on tap to stop repeat taps; only a later bind, which inflates a new
				// panel, brings back an enabled button.
				expandleViewHolder.expandeChangeBtn.setEnabled(false);
				expandleViewHolder.expandeChangeBtn.setFocusable(false);

				MemberCenterListContentResponse post = (MemberCenterListContentResponse) mContent
						.get(expandePosition);
				mMemberCenterActivity.changeMember(post);
			}
		});

		// 置顶事件
		expandleViewHolder.expandeTopBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// 打点
				Utils.addUmengEventForGanji(mMemberCenterActivity, "bn_publishlist_edit",
						"功能按钮的名字", "置顶");
				
				// Same guard as for change; the activity is called only when the looked-up entry
				// is non-null.
				expandleViewHolder.expandeTopBtn.setEnabled(false);
				expandleViewHolder.expandeTopBtn.setFocusable(false);

				MemberCenterListContentResponse post = (MemberCenterListContentResponse) mContent
						.get(expandePosition);
				if (post != null) {
					mMemberCenterActivity.TopMember(post);
				}
			}
		});

		// 删除事件
		expandleViewHolder.expandeDeleteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// 打点
				Utils.addUmengEventForGanji(mMemberCenterActivity, "bn_publishlist_edit",
						"功能按钮的名字", "删除");
				
				MemberCenterListContentResponse post = (MemberCenterListContentResponse) mContent
						.get(expandePosition);
				// The activity gets the list type and index as well as the post, so it can update
				// this list after deleting.
				mMemberCenterActivity.deleteMember(post, mType, expandePosition);
			}
		});

		//删除事件 for 单按钮布局
		expandleViewHolder.expand_delete_one_button.setOnClickListener(new View.OnClickListener() {
			// Delete for the single-button layout; the same activity call but without the tracking
			// event.
			public void onClick(View v) {

				MemberCenterListContentResponse post = (MemberCenterListContentResponse) mContent
						.get(expandePosition);
				mMemberCenterActivity.deleteMember(post, mType, expandePosition);
			}
		});


		//开启关闭在线简历
		expandleViewHolder.expandResumeOnOffBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				MemberCenterListContentResponse post = (MemberCenterListContentResponse) mContent
						.get(expandePosition);
				// The event label follows the post's current Status; the actual switch is left to
				// setResumeStatus.
				if (post.Status == 1) {
					Utils.addUmengEventForGanji(mMemberCenterActivity, "bn_publishlist_edit",
							"功能按钮的名字", "关闭");
				} else if (post.Status == 2) {
					Utils.addUmengEventForGanji(mMemberCenterActivity, "bn_publishlist_edit",
							"功能按钮的名字", "开启");
				}

				mMemberCenterActivity.setResumeStatus(post);
			}
		});


		// Refreshable post. The first such panel in the adapter's life sends message 4387 once to
		// the handler, if one is set.
		if (postInfo.IsRefresh) {

			if(mIsFristShow) {
				mIsFristShow = false;
				if(mHandler != null) {
					mHandler.sendEmptyMessage(4387);
				}
			}
			
			if (!postInfo.IsRefresh) {
				expandleViewHolder.expandeRefreshBtn.setEnabled(false);
				expandleViewHolder.expandRefreshTextview.setTextColor(GJApplication
						.getContext().getResources().getColorStateList(R.color.refresh_gray));
				expandleViewHolder.expandRefreshImageview.setBackgroundDrawable( GJApplication
						.getContext().getResources().getDrawable(
								R.drawable.ic_expand_menu_refresh_noclickable));
			}else {
				// Runs after the mType checks, so for any type IsRefresh decides the final enabled
				// state of refresh.
				expandleViewHolder.expandeRefreshBtn.setEnabled(true);
				expandleViewHolder.expandRefreshTextview.setTextColor(GJApplication
						.getContext().getResources().getColorStateList(R.color.white));

				// Replaces the listener set above with one that makes the same refresh call
				// without the tracking event.
				expandleViewHolder.expandeRefreshBtn
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						MemberCenterListContentResponse post = (MemberCenterListContentResponse) mContent
								.get(expandePosition);

						mMemberCenterActivity.refreshMember(post);
					}
				});

				// Stores the post on the expand button's tag.
				itemHolder.expandeButton.setTag(postInfo);

			}

		}else {
			// A post that cannot be refreshed always gets a disabled, gray refresh button,
			// whatever its type.
			expandleViewHolder.expandRefreshTextview.setTextColor(GJApplication
					.getContext().getResources().getColorStateList(R.color.refresh_gray));
			expandleViewHolder.expandRefreshImageview.setBackgroundDrawable(GJApplication
					.getContext().getResources().getDrawable(
							R.drawable.ic_expand_menu_refresh_noclickable));
			expandleViewHolder.expandeRefreshBtn.setEnabled(false);
		}

	}

	/**
	 * 设置消息处理器
	 */
	public void setHandler(Handler handler) {
		// Can be set at any time; only messages sent after this call can reach the handler.
		mHandler = handler;
	}

}
