/*
 * Opens a map at a coordinate through whichever handler is available. openMap sends a marker
 * intent to one map app when it is installed, and otherwise sends a generic geo: view intent.
 * loadMap checks each package in mMapKey for its expected activity and sends an explicit geo:
 * intent to the first match; with no match it falls back to WebMapActivity. swapLatlng reorders a
 * comma-separated coordinate pair.
 */
package com.oblalor.android.data.cache;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.oblalor.android.control.WebMapActivity;
import com.oblalor.android.lib.util.Utils;

import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class MapData {

	/**
	 * Maps a package name to the activity class that must exist in that package for the app to
	 * count as usable.
	 */
	private final HashMap<String, String> mMapKey = new HashMap<String, String>();
	private PackageInfo mInfo = null;
	private String mKey = null;
	private String mValue = null;
	private String mElement = null;

	public MapData() {
		mMapKey.put("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		mMapKey.put("com.baidu.BaiduMap", "com.baidu.BaiduMap.BaiduMapLauch");
	}

	/**
	 * True only when the package info lists an activity whose name equals the one mapped for that
	 * package; the lookup result is kept in mInfo.
	 */
	private boolean isPakage(String pakage, Context con) {
		boolean mFlag = false;
		PackageManager packageManager = con.getPackageManager();
		try {
			mInfo = packageManager.getPackageInfo(pakage, PackageManager.GET_ACTIVITIES);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		if (mInfo != null) {
			ActivityInfo[] ainfos = mInfo.activities;
			for (ActivityInfo ainfo : ainfos) {
				if (TextUtils.equals(ainfo.name, mMapKey.get(pakage))) {
					mFlag = true;
					break;
				}
			}
		}
		return mFlag;
	}

	/**
	 * 打开地图(纬度/经度)
	 */
	public static void openMap(double lat, double lng, String title, String content,
	        Activity activity) {
		if (Utils.isAppInstalled("com.baidu.BaiduMap")) {
			try {
				// Coordinates are passed as strings so that MessageFormat applies no locale number
				// formatting, such as digit grouping or rounding; title and content are inserted
				// as given.
				Intent intent = Intent.getIntent(MessageFormat.format("intent://map/marker?location={0},{1}&title={2}&content={3}&src=赶集生活|com.oblalor.android#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
				        String.valueOf(lat), String.valueOf(lng), title, content));
				activity.startActivity(intent);
			} catch (URISyntaxException e) {
				Toast.makeText(activity, "无法调用百度地图", Toast.LENGTH_SHORT).show();
			}
		} else {
			// The fallback lets any app that handles geo: URIs show the point; if there is no such
			// app, a toast is shown instead.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q="
			        + lat + "," + lng));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, "抱歉，没有找到地图程序", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * @param lat
	 *            纬度
	 * @param lng
	 *            经度
	 * @param con
	 *            上下文
	 * @param content
	 *            描述
	 */
	public void loadMap(double lat, double lng, Context con, String content) {
		boolean mFlagPackage = false;
		// HashMap iteration order is unspecified, so when both apps qualify, either one may be
		// chosen.
		Set<String> en = mMapKey.keySet();
		Iterator<String> mIterator = en.iterator();
		while (mIterator.hasNext()) {
			mElement = mIterator.next();
			if (isPakage(mElement, con)) {
				mFlagPackage = true;
				mKey = mElement;
				mValue = mMapKey.get(mKey);
				break;
			}
		}
		if (mFlagPackage) {
			ComponentName componentName = new ComponentName(mKey, mValue);
			Intent mIntent;
			if (content != null && content.length() > 0) {
				// Swaps ASCII parentheses for full-width ones so the text cannot close the geo:
				// label early; for example, "Gate (North)" becomes "Gate （North）".
				String s = content.replace("(", "（").replace(")", "）");
				mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + ',' + lng + "?q="
				        + lat + ',' + lng + '(' + s + ')'));
			} else {
				mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + ',' + lng + "?q="
				        + lat + ',' + lng));
			}
			// Sends the intent straight to the activity that isPakage found in the matched
			// package.
			mIntent.setComponent(componentName);
			// NEW_TASK is required because con may be a non-Activity context.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.setAction(Intent.ACTION_VIEW);
			try {
				con.startActivity(mIntent);
			} catch (ActivityNotFoundException e) {

			}
		} else {
			// Without a usable map app, the coordinates and description go to the in-app web map
			// under these extra keys.
			Intent mIntent = new Intent(con, WebMapActivity.class);
			mIntent.putExtra("Latitude", lat);
			mIntent.putExtra("Longitude", lng);
			mIntent.putExtra("content", content);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			con.startActivity(mIntent);
		}
	}

	/**
	 * Swaps the parts around the first comma, so "116.4,39.9" becomes "39.9,116.4"; empty, null or
	 * comma-free input is returned unchanged.
	 */
	public static String swapLatlng(String latlng) {
		if (!TextUtils.isEmpty(latlng)) {
			int idx = latlng.indexOf(",");
			if (idx > -1) {
				String longitude = latlng.substring(0, idx);
				String latitude = latlng.substring(idx + 1);
				return latitude + "," + longitude;
			}
		}
		return latlng;
	}
}
