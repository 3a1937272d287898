/*
 * Shows one message post in detail. It tracks event 557, takes the post from AppDataCache by the
 * "extra_post" key and closes when the post is missing. Otherwise it reads the intent, binds the
 * phone service and hands the post to a MessageDetailView built over the title bar.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.ui.MessageDetailView;

public class GuaziWaimaiDetailActivity extends BaseDetailActivity {
	private MessageDetailView detailPanel;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}	
		// 统计
		GJApplication.getInstance().trackEvent(557);
		Intent intent=this.getIntent();
		String postKey=intent.getStringExtra("extra_post");
		post = (GJMessagePost)(AppDataCache.get(postKey, true));
		// A post missing from the cache closes the screen before any layout is set.
		if (post!=null) {
		} else {
			this.finish();
			return;
		}
		// readIntent runs before the panel is built, so the inherited categoryId and subCategoryId
		// it may set are read afterwards.
		readIntent(intent);
		bindPhoneService();

		setContentView(LayoutIds.guazi_waimai_detail);
		
		View titleView=this.findViewById(IdRes.title_bar);
		TextView tvTitle = (TextView) findViewById(IdRes.title_text);
		tvTitle.setText("信息详情");
		
		// The panel takes the title bar view along with the category ids, then binds the cached
		// post.
		detailPanel=new MessageDetailView(this,categoryId,subCategoryId,titleView);
		detailPanel.bindMessage(this.post);
	}
	
}
