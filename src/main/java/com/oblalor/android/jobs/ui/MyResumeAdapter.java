/*
 * Renders each resume summary as a list row with a collapsible action panel, and turns taps on the
 * panel's buttons into messages for a Handler supplied by the owner. getView binds the title,
 * wanted job, status label and a review or view-count line, then installs fresh click listeners on
 * every bind. The expand listener shares mIsExpand, expandePosition and the pre* view references
 * across rows, collapsing the previously opened panel when another row's panel opens. The adapter
 * performs no resume action itself: each button posts a message carrying the row position, and the
 * new expand state is posted after every toggle.
 */
package com.oblalor.android.jobs.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.android.jobs.fragment.FragmentResume;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.ui.AbsAdapter;
import com.oblalor.android.lib.util.DLog;
import com.umeng.analytics.MobclickAgent;

public class MyResumeAdapter extends AbsAdapter {
	public String logoInId;

	public MyResumeAdapter(MyWantedJob context, Handler mHandler,
			int isExpand) {
		super(context);
		mResumeHandler = mHandler;
		this.mIsExpand = isExpand;
		// Falls back to FragmentResume.userId when LoginHelper returns null for this context.
		logoInId = LoginHelper.getLoginId(mContext);
		if (logoInId == null) {
			logoInId = FragmentResume.userId;
		}
	}

	/**
	 * Receives every action message; it is dereferenced on each tap, so it must be non-null before
	 * any row is clicked.
	 */
	private Handler mResumeHandler;
	/**
	 * Expand toggle state shared by all rows. The click code treats 1 as a panel being open and
	 * leaves the value at 1 after opening a panel and at 0 after closing one.
	 */
	private int mIsExpand;
	/**
	 * Views of the most recently toggled row, kept so that opening another row's panel can
	 * collapse this one.
	 */
	private LinearLayout preLayout;
	private LinearLayout preItemExpandBtn;
	private LinearLayout preWholeItemLayout;

	private final class ViewHolder {
		TextView title;
		TextView wantedJob;
		TextView wactchTimes;
		LinearLayout itemExpandBtn;
		LinearLayout itemExpandBtnLayout;
		LinearLayout expandLayout;
		LinearLayout wholeItemLayout;
		LinearLayout groupButtonLayout;
		LinearLayout expandRefreshBtn;
        LinearLayout expandResumeOnOffBtn;
		LinearLayout expandModifyBtn;
		LinearLayout expandDelBtn;
        TextView statusTextView;
        TextView refreshBtnText;
		ImageView mExpandeTopImageView;
		ImageView mExpandRefreshImageView;
		ImageView mExpandeChangeImageView;
		ImageView mExpandeDeleteImageView;
	}

	/**
	 * Each helper below posts one message to mResumeHandler. The what code selects the action,
	 * arg1 carries the row position (or the expand state in changeExpandValue), and obj is null.
	 */
	private void refreshResume(int index) {
		Message msg = mResumeHandler.obtainMessage(
				18, index, 0, null);
		mResumeHandler.sendMessage(msg);
	}

	private void changeExpandValue(int isExpand) {
		Message msg = mResumeHandler.obtainMessage(
				20, isExpand, 0, null);
		mResumeHandler.sendMessage(msg);
	}
    
    /**
     * arg2 carries the requested status, 1 or 2, as chosen by the on/off button.
     */
    private void setResumeStatus(int index, int iStatus) {
        Message msg = mResumeHandler.obtainMessage(22, index, iStatus,  null);
        mResumeHandler.sendMessage(msg);
    }

	private void editResume(int index) { // 修改简历
		Message msg = mResumeHandler.obtainMessage(23,
				index, 0, null);
		mResumeHandler.sendMessage(msg);
	}

	private void deleteResume(int index) {
		Message msg = mResumeHandler.obtainMessage(
				24, index, 0, null);
		mResumeHandler.sendMessage(msg);
	}


	/**
	 * Posts with both arguments zero, since no row is involved.
	 */
	public void redrawResumeListLayout() {
		Message msg = mResumeHandler.obtainMessage(
				21, 0, 0, null);
		mResumeHandler.sendMessage(msg);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    final int curIndex = position;
		final FragmentResume.MyResumeData resumeInfo = (FragmentResume.MyResumeData) mContent
				.elementAt(position);
		// A row with no data or no title returns convertView as is, or an empty view when none is offered.
		if (resumeInfo == null || resumeInfo.title == null) {
			return convertView != null ? convertView : new View(parent.getContext());
		}
		// The recycled view is reused only when its own id is R.id.resume_title. Otherwise a new
		// row is inflated and its holder built, with the panel hidden and its four buttons shown.
		if (convertView == null
				|| convertView.getId() != R.id.resume_title) {
			convertView = mInflater.inflate(R.layout.item_resume_summary,
					null);
			final MyResumeAdapter.ViewHolder mViewHolder = new MyResumeAdapter.ViewHolder();
			mViewHolder.title = (TextView) convertView
					.findViewById(R.id.resume_title);
			mViewHolder.wantedJob = (TextView) convertView
					.findViewById(R.id.wanted_job);
			mViewHolder.wactchTimes = (TextView) convertView
					.findViewById(R.id.watch_times);
			mViewHolder.itemExpandBtnLayout = (LinearLayout) convertView
					.findViewById(R.id.item_expande_button_layout);
			mViewHolder.itemExpandBtn = (LinearLayout) convertView
					.findViewById(R.id.item_expande_button);
			mViewHolder.itemExpandBtn
					.setBackgroundResource(R.drawable.rss_edit_no_bg);
			mViewHolder.expandLayout = (LinearLayout) convertView
					.findViewById(R.id.resume_expande_layout);
			mViewHolder.expandLayout.setVisibility(View.GONE);
			mViewHolder.wholeItemLayout = (LinearLayout) convertView
					.findViewById(R.id.item_resume_layout);

			mViewHolder.groupButtonLayout = (LinearLayout) convertView
					.findViewById(R.id.group_bt_layout);
			mViewHolder.groupButtonLayout.setVisibility(View.VISIBLE);
            mViewHolder.expandResumeOnOffBtn = (LinearLayout) convertView
                    .findViewById(R.id.expand_onoff_button);
            mViewHolder.expandResumeOnOffBtn.setVisibility(View.VISIBLE);
            mViewHolder.statusTextView = (TextView) convertView
                    .findViewById(R.id.resume_onoff_btn_text);
			mViewHolder.expandRefreshBtn = (LinearLayout) convertView
					.findViewById(R.id.expand_refresh_button);
			mViewHolder.expandRefreshBtn.setVisibility(View.VISIBLE);
            mViewHolder.refreshBtnText = (TextView) convertView
                    .findViewById(R.id.expand_refresh_textview);
			mViewHolder.mExpandRefreshImageView = (ImageView) convertView
					.findViewById(R.id.expand_refresh_imageview);
			mViewHolder.expandModifyBtn = (LinearLayout) convertView
					.findViewById(R.id.expand_change_button);
			mViewHolder.expandModifyBtn.setVisibility(View.VISIBLE);
            mViewHolder.mExpandeChangeImageView = (ImageView) convertView
                    .findViewById(R.id.expand_change_imageview);
			mViewHolder.expandDelBtn = (LinearLayout) convertView
					.findViewById(R.id.expand_delete_button);
			mViewHolder.expandDelBtn.setVisibility(View.VISIBLE);
            mViewHolder.mExpandeDeleteImageView = (ImageView) convertView
                    .findViewById(R.id.expand_delete_imageview);
			convertView.setTag(mViewHolder);
		}
		final MyResumeAdapter.ViewHolder mViewHolder = (MyResumeAdapter.ViewHolder) convertView
				.getTag();
        // Captured as final for the listeners below, which run after getView has returned.
        final boolean isRefresh = resumeInfo.isRefresh;
        mViewHolder.title.setText(resumeInfo.title);
        mViewHolder.wantedJob.setText(resumeInfo.wantedJob);
		// Only resumeStatus 1 gets the first label; 2 and every other value get the second.
		if (resumeInfo.resumeStatus == 1) {
			mViewHolder.statusTextView.setText("关闭");
		} else {
			mViewHolder.statusTextView.setText("开启");
		}
        // A shown panel is disabled and unfocusable and a hidden one enabled, so this follows the
        // panel's visibility at bind time.
        if (mViewHolder.expandLayout.isShown()) {
            mViewHolder.expandLayout.setEnabled(false);
            mViewHolder.expandLayout.setFocusable(false);
        } else {
            mViewHolder.expandLayout.setEnabled(true);
            mViewHolder.expandLayout.setFocusable(true);
        }
		// Any listingStatus other than 5 shows the fixed review label instead of a view count.
		if (resumeInfo.listingStatus != 5) {
			DLog.i("xyz__----resume listingStatus = ", "" + resumeInfo.listingStatus);
			mViewHolder.wactchTimes.setText("审核中");
			mViewHolder.wactchTimes.setVisibility(View.VISIBLE);
		} else {
			DLog.i("xyz__----resume listingStatus = ", "" + resumeInfo.listingStatus);
			// With watchTimes 3, the line shows 3 between the two fixed words; zero or a negative
			// count hides the line.
			if (resumeInfo.watchTimes > 0) {
				mViewHolder.wactchTimes.setText("已被浏览" + resumeInfo.watchTimes
						+ "次");
				mViewHolder.wactchTimes.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.wactchTimes.setVisibility(View.GONE);
			}
			DLog.i("xyz__----resume watchTimes = ", "" + resumeInfo.watchTimes);
		}
		mViewHolder.itemExpandBtnLayout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Trace from mIsExpand 1 with the open row tapped again: the panel
						// collapses, break skips to the modulo, and (1+1)%2 gives 0. Tapping a
						// different row collapses the old panel through the pre* views, += 1 gives
						// 2, then (2+1)%2 gives 1. From 0, the default branch opens this row and
						// (0+1)%2 gives 1.
						switch (mIsExpand) {
						case 1:
							// expandePosition is the row whose panel was opened last; a match
							// means this row's own panel is being tapped again.
							if (expandePosition == position) {
								mViewHolder.expandLayout
										.setVisibility(View.GONE);
								mViewHolder.itemExpandBtn
										.setBackgroundResource(R.drawable.rss_edit_no_bg);
								mViewHolder.wholeItemLayout.setFocusable(false);
								mViewHolder.wholeItemLayout.setEnabled(false);
								break;
							}
							if (preLayout != null) {
								preLayout.setVisibility(View.GONE);
							}
							if (preItemExpandBtn != null) {
								preItemExpandBtn
										.setBackgroundResource(R.drawable.rss_edit_no_bg);
							}
							if (preWholeItemLayout != null) {
								preWholeItemLayout.setFocusable(false);
								preWholeItemLayout.setEnabled(false);
							}
							expandePosition = position;
							mIsExpand += 1;
							mViewHolder.expandLayout
									.setVisibility(View.VISIBLE);
							mViewHolder.wholeItemLayout.setFocusable(true);
							mViewHolder.wholeItemLayout.setEnabled(true);
                           
							// When refresh is not allowed, the button is disabled and shows the
							// non-clickable icon with gray text.
							if (isRefresh) {
								mViewHolder.expandRefreshBtn.setEnabled(true);
                                mViewHolder.refreshBtnText.setTextColor(GJApplication.getContext()
                                        .getResources().getColorStateList(
                                                R.color.white));
							} else {
								mViewHolder.expandRefreshBtn.setEnabled(false);
                                mViewHolder.mExpandRefreshImageView
                                        .setBackgroundDrawable(GJApplication
                                                .getContext()
                                                .getResources()
                                                .getDrawable(
                                                        R.drawable.ic_expand_menu_refresh_noclickable));
                                mViewHolder.refreshBtnText.setTextColor(GJApplication.getContext()
                                        .getResources().getColorStateList(
                                                R.color.refresh_gray));
							}
							mViewHolder.itemExpandBtn
									.setBackgroundResource(R.drawable.rss_edit_yes_bg);
							break;
						default:
							expandePosition = position;
							mViewHolder.expandLayout
									.setVisibility(View.VISIBLE);
							mViewHolder.wholeItemLayout.setFocusable(true);
							mViewHolder.wholeItemLayout.setEnabled(true);
							
							if (isRefresh) {
								mViewHolder.expandRefreshBtn.setEnabled(true);
                                mViewHolder.refreshBtnText.setTextColor(GJApplication.getContext()
                                        .getResources().getColorStateList(
                                                R.color.white));
							} else {
								mViewHolder.expandRefreshBtn.setEnabled(false);
                                mViewHolder.mExpandRefreshImageView
                                        .setBackgroundDrawable(GJApplication
                                                .getContext()
                                                .getResources()
                                                .getDrawable(
                                                        R.drawable.ic_expand_menu_refresh_noclickable));
                                mViewHolder.refreshBtnText.setTextColor(GJApplication.getContext()
                                        .getResources().getColorStateList(
                                                R.color.refresh_gray));
							}
							mViewHolder.itemExpandBtn
									.setBackgroundResource(R.drawable.rss_edit_yes_bg);
							break;
						}
						// Runs after both branches, including the early-break collapse, so every
						// tap posts the new state and makes this row the previous row.
						mIsExpand = (mIsExpand + 1) % 2;
						changeExpandValue(mIsExpand);
						preLayout = mViewHolder.expandLayout;
						preItemExpandBtn = mViewHolder.itemExpandBtn;
						preWholeItemLayout = mViewHolder.wholeItemLayout;
					}
				});

		mViewHolder.expandRefreshBtn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The analytics event is sent only when GJApplication.isJobsClient is
						// true; the tracer call and the message go out either way.
						if (GJApplication.isJobsClient) {
							MobclickAgent
									.onEvent(
											mContext,
											"MyInformation_bn_refresh");
						}
                        ClientApplication.getUserTracer().add(456);
						// curIndex and position hold the same value; each listener uses the value
						// captured when the row was last bound.
						refreshResume(curIndex);
					}
				});

		mViewHolder.expandModifyBtn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editResume(position);
                        
					}
				});

		mViewHolder.expandDelBtn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteResume(position);
					}
				});

        mViewHolder.expandResumeOnOffBtn
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						    // Reads the status captured at bind time and requests the opposite
						    // value; any status other than 1 or 2 sends nothing.
						    int iStatus = resumeInfo.resumeStatus;
						    if (iStatus == 1) { // resume status is open
                                setResumeStatus(position, 2);
                            } else if (iStatus == 2) { // resume status is close
                                setResumeStatus(position, 1);
                            }
						}
					});

		return convertView;
	}
	


}
