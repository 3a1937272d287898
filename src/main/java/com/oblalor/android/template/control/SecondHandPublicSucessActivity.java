/*
 * Shows the page reached after a second-hand post succeeds: onCreate reads the chosen tags from
 * the launching Intent's STRING_TAGS extra, joins them into one line for the tag view, sets the
 * title, and shows a right-hand button whose click finishes the activity.
 */
package com.oblalor.android.template.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.control.GJLifeActivity;

/**
 * 二手标签发布成功的页面显示
 * 
 */
public class SecondHandPublicSucessActivity extends GJLifeActivity implements
		View.OnClickListener {


	/** 获得已选择的标签 */
	public static final String STRING_TAGS = "string_tags";
	

	/** 完成 */
	private TextView right_text_btn;
	
	private TextView sucess_back_ok;
	
	/** 用户选择的标签 */
	private String[] tags;
	private String text;
	
	private TextView textTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the inherited flag is set, the method returns before the layout is set, so none of
		// the views below are looked up.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(R.layout.activity_second_hand_publish_sucess);
		// init data
		Intent i = getIntent();
		tags = i.getStringArrayExtra(STRING_TAGS);
		StringBuffer sb = new StringBuffer();
		// The full-width comma goes only between items: {"a","b","c"} becomes "a，b，c", and a
		// single tag gives just that tag.
		for(int k = 0;k<tags.length;k++){
			if(k == tags.length-1){
				sb.append(tags[k]); 
			}else{
				sb.append(tags[k] + "，");
			}
		}
		text = sb.toString();
		((TextView) findViewById(R.id.center_text)).setText("发布完成");

		right_text_btn = (TextView) findViewById(R.id.right_text_btn);
		right_text_btn.setVisibility(View.VISIBLE);
		right_text_btn.setOnClickListener(this);
		
		sucess_back_ok = (TextView) findViewById(R.id.sucess_back_ok);
		TextPaint tpaint = sucess_back_ok.getPaint();
		tpaint.setFakeBoldText(true);

	    textTag = ((TextView) findViewById(R.id.text_tag));
	    textTag.setText(text);
	}

	@Override
	public void onClick(View v) {
	 if(v == right_text_btn){
		finish();
	}
	}


}
