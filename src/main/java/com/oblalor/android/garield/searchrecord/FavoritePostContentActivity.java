/*
 * Extends the post detail screen for saved room listings. It adds a right-hand title button that
 * opens RemarkActivity with the post's puid and a remarks key taken from the launching intent. It
 * swaps the back control for an image button and hides the chat button and the credit section. On
 * each resume it reads the remark stored under that key through GJDataHelper into remarks, and on
 * destroy it deletes that entry.
 */
package com.oblalor.android.garield.searchrecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.garield.R;
import com.oblalor.android.lib.util.Utils;

public class FavoritePostContentActivity extends PostContentActivity {

	private TextView mTitleBtn;
	private String mRemarkKey;
	private String remarks;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup runs only when the superclass flag is not set; otherwise mRemarkKey stays null and
		// onResume skips the remark lookup.
		if (!mApplicationStopedUnexpectedly) {
			mTitleBtn = (TextView) findViewById(R.id.right_text_btn);
			mTitleBtn.setVisibility(View.VISIBLE);
			// Clicks on this button reach this class's onClick, which opens the remark screen for
			// this id and passes any other view to the superclass.
			mTitleBtn.setOnClickListener(this);
			mTitleBtn.setText("备注");

			Intent i = getIntent();
			if (i != null) {
				mRemarkKey = i.getStringExtra("remarks_key");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (backBtn != null) {
			backBtn.setVisibility(View.GONE);
		}
		// Rebuilt on every resume; the listener just delegates to onBackPressed.
		ImageView imageBtn = (ImageView) findViewById(R.id.left_image_btn);
		imageBtn.setBackgroundResource(R.color.transparent);
		imageBtn.setImageResource(R.drawable.ic_back);
		imageBtn.setVisibility(View.VISIBLE);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavoritePostContentActivity.this.onBackPressed();
			}
		});

		// The remark is re-read on each resume, so a value written under the key while this screen
		// was in the background is picked up; the non-null object is turned into text with + "".
		if (!TextUtils.isEmpty(mRemarkKey)) {
			Object o = GJDataHelper.get(mRemarkKey, false);
			if (null != o)
				remarks = o + "";
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 避免备注缓存保留
		if(!TextUtils.isEmpty(mRemarkKey)){
			if(GJDataHelper.isContainsKey(mRemarkKey))
				GJDataHelper.deleteObjectByKey(mRemarkKey);
		}
	}
	/**
	 * Overrides with an empty body so no credit section is set up on this screen.
	 */
	protected void setupCreditLayout() {
		//此处不显示信用
	}
	@Override
	protected void updateContactButtons() {
		super.updateContactButtons();
		//收藏夹中的房源不添加im咨询
		chatButton.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_text_btn) {
			RemarkActivity.start(post.getPuid(), mRemarkKey, this);
			/** 房源详情添加备注按钮，友盟统计 */
			Utils.addUmengEventForLazyHouse("house_detail_remark");
		} else {
			super.onClick(v);
		}
	}

}
