/*
 * Shows a chart page from the app's assets in a WebView with JavaScript enabled. It exposes this
 * activity to the page as "largeChart", so the page can call the public getters for the screen
 * size in dp and for the data, time, max, min and scale values passed as intent extras.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.util.DensityUtil2;

public class LargeChartActivity extends GJLifeActivity {
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.x);
		webview = (WebView) findViewById(IdRes.wD);
		webview.addJavascriptInterface(this, "largeChart");
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		getAssets();
		webview.loadUrl("file:///android_asset/chart4large.html");
	}


	/**
	 * 供webview回调的方法
	 * <p/>
	 * 返回大图页面宽
	 */
	public int getLargeChartScreenWidth() {
		// The screen width in pixels is converted to dp for the page.
		return DensityUtil2.pxToDp(DensityUtil2.getScreenWidth(this));
	}

	/**
	 * 供webview回调的方法
	 * <p/>
	 * 返回大图页面长度
	 */
	public int getLargeChartScreenHeight() {
		int densityDpi = 0;
		if (this != null) {
			DisplayMetrics dm = this.getResources().getDisplayMetrics();
			// Uses the display's heightPixels, converted to dp like the width.
			densityDpi = dm.heightPixels;
		}
		return DensityUtil2.pxToDp(densityDpi);
	}

	/**
	 * 供webview回调的方法
	 * <p/>
	 * 回去大图所需要的动态数据
	 */
	public String getLargeTrendData() {
		Bundle extra = getIntent().getExtras();
		String data = (String) extra.get("data");
		return data;
	}

	/**
	 * 供webview回调的方法
	 * <p/>
	 * 回去大图所需要的动态数据正对的时间
	 */
	public String getLargeTrendTime() {
		Bundle extra = getIntent().getExtras();
		String data = (String) extra.get("time");
		return data;
	}


	/**
	 * 供webview回调的方法
	 * <p/>
	 * 回去大图所需要的动态数据最大值
	 */
	public int getMaxHousePrice() {
		Bundle extra = getIntent().getExtras();
		// The "max" extra must be present as an Integer; a missing one fails on unboxing. "min"
		// below behaves the same way.
		int data = (Integer) extra.get("max");
		return data;
	}


	/**
	 * 供webview回调的方法
	 * <p/>
	 * 回去大图所需要的动态数据最小值
	 */
	public int getMinHousePrice() {
		Bundle extra = getIntent().getExtras();
		int data = (Integer) extra.get("min");
		return data;
	}

	public int getScaleSpace() {
		Bundle extras = getIntent().getExtras();
		// getInt returns 0 when "scalespace" is missing, unlike the unboxing getters above.
		return extras.getInt("scalespace");
	}
}
