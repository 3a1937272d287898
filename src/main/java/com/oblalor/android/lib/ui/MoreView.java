/*
 * Footer bar that shows the state of loading more rows. It inflates the foot bar layout once,
 * keeps its parts in a MoreViewHolder and switches their visibility and text in setState. The four
 * texts start from string resources and setTexts may replace them; a change shows only on the next
 * setState or reapplyState. Codes 1 to 3 select loading, error and nothing more, and any other
 * value takes the default branch.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.lib.util.Logger;

/**
 * 显示加载更多的View
 *
 *
 * 将点击事件拦截
 */
public class MoreView extends LinearLayout {

	private Context context;

	private String defaultText;
	private String moreText;
	private String errorText;
	private String noMoreText;

	private int state = 0; // 0 default、 1 more、 2 error、3 nodata

	/**
	 * Records every value passed to setState, unknown codes included.
	 */
	int selectedMode = 0;

	private LayoutInflater inflater;

	private MoreViewHolder viewHolder;

	/**
	 * 构造器
	 *
	 */
	public MoreView(Context context) {
		this(context, null);
	}

	/**
	 * 构造器
	 *
	 * @param context
	 * @param attrs
	 */
	public MoreView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		Logger.log("MoreView", "initView");

		// 拉子布局
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The default and loading texts start from the same resource.
		this.defaultText = this.context.getString(R.string.loading);
		this.moreText = this.context.getString(R.string.loading);
		this.errorText = this.context
				.getString(R.string.loadPagecContentError);
		this.noMoreText = this.context.getString(R.string.loadPagecMoreNull);

		// Inflated without a parent, so the layout root's layout_ attributes are dropped and
		// addView gives it this LinearLayout's default params.
		RelativeLayout rl = (RelativeLayout) inflater.inflate(
				R.layout.listview_foot_bar, null);

		// 初始化view
		viewHolder = new MoreViewHolder(this);
		viewHolder.progressBarLayout = (LinearLayout) rl.findViewById(R.id.progressBarLayout);
		viewHolder.loadingLayout = (LinearLayout) rl.findViewById(R.id.loading);
		viewHolder.footMsgView = (TextView) rl.findViewById(R.id.foot_msg);
		viewHolder.messageView = (TextView) rl.findViewById(R.id.message);
		viewHolder.moreLayout = (LinearLayout) rl.findViewById(R.id.moreView);
		viewHolder.errorIcon = (ImageView)rl.findViewById(R.id.error_icon);
		rl.setClickable(true);

		// Clicks on the bar go to a MoreClickListener given this view; a listener passed to
		// setOnClickListener is only stored in clickListener.
		rl.setOnClickListener(new MoreClickListener(this));

		addView(rl);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * 设置提示文字
	 *
	 * @param defaultText
	 * @param moreText
	 * @param errorText
	 * @param noMoreText
	 */
	public final void setTexts(String defaultText, String moreText,
							   String errorText, String noMoreText) {

		// 默认值
		if (!TextUtils.isEmpty(defaultText)) {
			// Null or empty arguments keep the current text, so one text can be changed without
			// resetting the others.
			this.defaultText = defaultText;
		}

		if (!TextUtils.isEmpty(moreText)) {
			this.moreText = moreText;
		}

		if (!TextUtils.isEmpty(errorText)) {
			this.errorText = errorText;
		}

		if (!TextUtils.isEmpty(noMoreText)) {
			this.noMoreText = noMoreText;
		}
	}

	public final void setState(int state) {

		selectedMode = state;

		if(this.viewHolder != null){
			// Selection on the holder's owner is cleared first, so only code 3 leaves it selected.
			viewHolder.owner.setSelected(false); // 默认值
			switch (state) {
			case 1 :
				viewHolder.owner.state = 1;
				// Loading shows the progress layout in place of the message layout, with moreText
				// in messageView.
				viewHolder.loadingLayout.setVisibility(View.VISIBLE);
				viewHolder.moreLayout.setVisibility(View.GONE);
				viewHolder.messageView.setText(viewHolder.owner.moreText);
				break;
			case 2 :
				viewHolder.owner.state = 2;
				viewHolder.loadingLayout.setVisibility(View.GONE);
				viewHolder.moreLayout.setVisibility(View.VISIBLE);
				// The error state hides the icon; only code 3 shows it.
				viewHolder.errorIcon.setVisibility(View.GONE);
				viewHolder.footMsgView.setText(viewHolder.owner.errorText);
				break;
			case 3 :
				viewHolder.owner.setSelected(true);
				viewHolder.loadingLayout.setVisibility(View.GONE);
				viewHolder.moreLayout.setVisibility(View.VISIBLE);
				viewHolder.errorIcon.setVisibility(View.VISIBLE);
				viewHolder.footMsgView.setText(viewHolder.owner.noMoreText);
				break;
			default: //0;
				viewHolder.owner.state = 0;
				viewHolder.loadingLayout.setVisibility(View.GONE);
				viewHolder.moreLayout.setVisibility(View.VISIBLE);//控制可见性
				viewHolder.errorIcon.setVisibility(View.GONE);
				viewHolder.footMsgView.setText(viewHolder.owner.defaultText);
			}
		}
	}

	public final int getState() {
		return state;
	}

	/**
	 * 设置foot的点击事件
	 */


	View.OnClickListener clickListener;

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// Stores the listener instead of registering it on this view, so taps on this LinearLayout
		// itself do not call it.
		clickListener = l;
	}

	@Override
	protected void finalize() {
		inflater = null;
		viewHolder = null;
	}

	/** 设置底栏背景 */
	public final void setStyle(int style) {
		setBackgroundResource(style);
	}

	public final void reapplyState(){
		// Redraws with the stored state, for example after setTexts has changed the strings.
		this.setState(state);
	}

}
