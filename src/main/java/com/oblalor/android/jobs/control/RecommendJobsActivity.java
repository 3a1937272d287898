/*
 * Lists the recommended jobs passed in the recommend_jobs extra, and keeps the source and category
 * ids from the Intent in fields.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AnimConstants;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.control.GJLifeActivity;

import java.util.ArrayList;

/**
 * 推荐职位列表
 * 
 */
public class RecommendJobsActivity extends GJLifeActivity{
	
	protected TextView titleView;
	
	private ListView listView;
	int fromSource;//数据来源
	int categoryId;
	int subcategoryId;
	public ArrayList recommendJobs;//上一个页面传过来的推荐职位
	private BaseAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This is set before super.onCreate, so the animation is already in place while the base
		// class's onCreate runs.
		mDefaultOpenAnimationIn = AnimConstants.open_in;
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_recommend_jobs);
		Intent intent = getIntent();
		// Missing extras fall back to 1 for the source and -1 for both category ids.
		fromSource = intent.getIntExtra("extra_from", 1);
		categoryId = intent.getIntExtra("extra_category_id",
		                -1);
		subcategoryId = intent.getIntExtra("extra_subcategory_id",
		                -1);
		recommendJobs = intent
				.getParcelableArrayListExtra("recommend_jobs");
		titleView = (TextView) findViewById(com.oblalor.android.IdRes.title_text);
		titleView.setText("其他推荐职位");
		listView =  (ListView) findViewById(com.oblalor.android.IdRes.recommend_list);
		// Without the list no adapter is set, but the item click listener is still attached.
		if (recommendJobs != null) {
			adapter = new RecommendJobsAdapter(this,
			                mContext, recommendJobs);
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(new RecommendJobItemClickListener(this));
		         
	}
}
