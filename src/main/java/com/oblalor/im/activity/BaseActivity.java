/*
 * Common base screen that registers each instance in ActivityStack for its whole lifetime, reads
 * the broker-client flag from the launching intent and tracks whether the screen is stopped. It
 * pushes itself in onCreate and again in onNewIntent, so a reused instance moves to the top of the
 * stack. onDestroy removes it, so finishAll no longer reaches it.
 */
package com.oblalor.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.control.GJLifeActivity;

/**
 * 基本Activity
 * 
 */
public abstract class BaseActivity extends GJLifeActivity {

	/**
	 * Read from the "is_broker_client" intent extra in onCreate and false when that extra is
	 * absent; InputPanelClickListener checks it to decide whether to log the panel-open event.
	 */
	public boolean isBrokerClient = false;

	protected boolean isStopped;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	protected final void setTitleText(String titleStr) {
		((TextView) findViewById(IdRes.title_text)).setText(titleStr);
	}

	protected final void setDefaultTitle(int titleRes) {
		setTitleText(getResources().getString(titleRes));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isBrokerClient = getIntent().getBooleanExtra("is_broker_client",
				false);
		ActivityStack.getInstance().push(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().remove(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		isStopped = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isStopped = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		isStopped = false;
		ActivityStack.getInstance().push(this);
	}

	@Override
	public void requestCheckVersion(boolean clickTo) {
		super.requestCheckVersion(clickTo);
	}
}
