/*
 * Screen that shows a fixed web page in a web view, with a loading layout in front of it, and can
 * place phone calls. The web view starts hidden and the loading layout visible. A web view client
 * and a touch listener, each given this activity, are attached after loading starts.
 * updateLoadingOnUiThread posts loading-state changes to the UI thread.
 */
package com.oblalor.android.publish.control;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.PayExplainActivity;
import com.oblalor.android.ui.MyWebView;

public class TopConditionDes extends GJLifeActivity {
	WebView webView;
	LinearLayout progressLayout;
	private TextView titleView;

	/**
	 * contains is computed on the number before the marker is replaced, and that flag later
	 * decides whether format validation is skipped.
	 */
	final void callPhone(String phone) {
		String extension = getString(StringRes.phone_extension);
		boolean contains = phone.contains(extension);
		if (contains) {
			phone = phone.replace(extension, getString(StringRes.phone_extension_replacement));
		}
		try {
			// Numbers with an extension marker skip the format check
			if (!contains && !PayExplainActivity.isPhoneNumber(phone)) {
				toast(getString(StringRes.invalid_phone_number));
			} else {
				Uri uri = Uri.parse("tel:" + phone);
				// ACTION_CALL dials without a dialer step. A missing handler raises
				// ActivityNotFoundException, which shows a toast; any other exception is ignored.
				startActivityForResult(new Intent("android.intent.action.CALL", uri), 0);
			}
		} catch (ActivityNotFoundException e) {
			toast("\u62b1\u6b49\uff0c\u60a8\u7684\u8bbe\u5907\u4e0d\u652f\u6301\u62e8\u6253\u7535\u8bdd");
		} catch (Exception e) {
		}
	}

	final void updateLoadingOnUiThread(boolean loaded) {
		runOnUiThread(new LoadingStateRunnable(this, loaded));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(LayoutIds.top_condition_des);
		titleView = (TextView) findViewById(IdRes.title_text);
		titleView.setText("自助置顶说明");
		progressLayout = (LinearLayout) findViewById(IdRes.loading_layout);
		webView = (MyWebView) findViewById(IdRes.web_view);
		webView.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		webView.getSettings().setSupportZoom(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.loadUrl("http://wap.portal.example/media/html/stick_desc.html");
		webView.setWebViewClient(new TopConditionWebViewClient(this));
		webView.setOnTouchListener(new FocusTouchListener(this));
	}

	/**
	 * The dialog's message is the number itself; only the confirming button gets a listener, and
	 * that listener holds the number.
	 */
	public final void confirmCallPhone(String phone) {
		showConfirmDialog(getString(StringRes.call_phone_title),
				phone, new ConfirmClickListener(this, phone), null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes this screen; every other key returns false here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}
}
