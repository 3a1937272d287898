/*
 * Opens a map at a coordinate. It tries the app's own map activity first. If that throws, it falls
 * back to Baidu Map when installed, and otherwise to any app handling a geo: URI, showing a toast
 * when a step fails. It also has a helper that swaps a "lng,lat" string into "lat,lng" order.
 */
package com.oblalor.android.data.paging;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.oblalor.android.control.GJBDMapActivity;
import com.oblalor.android.lib.location.MapManager;
import com.oblalor.android.lib.util.DensityUtil2;

import java.net.URISyntaxException;
import java.text.MessageFormat;

/**
 * 打开地图的帮助类
 */
public final class MapLauncher {
	
	/**
	 * 跳转到地图
	 */
	public static void openMap(double lat, double lng, String name,
			String address, Activity context) {
		// A failed MapManager init only shows a toast. Any exception, including one from starting
		// the activity, moves on to the external-map fallbacks below.
		try {
			// 尝试使用内置地图
			 if (!MapManager.getInstance().init()) {
	                // Only the built-in map gets the title. The address is used only in the Baidu
	                // intent.
	                Toast.makeText(context, "地图初始化失败,稍后再试...",
	                        Toast.LENGTH_SHORT).show();
	            } else {
	                Intent intent = new Intent(context, GJBDMapActivity.class);
	                intent.putExtra("lat", lat);
	                intent.putExtra("lng", lng);
	                intent.putExtra("title", name);
	                context.startActivity(intent);
	            }
		} catch (Exception e1) {
			// A toast is skipped if the activity is already finishing.
			if (!context.isFinishing()) {
				Toast.makeText(context, "无法调用内嵌地图，正尝试调用其他地图程序...",
						Toast.LENGTH_SHORT).show();
			}
			// 尝试使用百度地图
			if (DensityUtil2.isAppInstalled("com.baidu.BaiduMap")) {
				try {
					// Coordinates are passed through String.valueOf so MessageFormat inserts them
					// as plain strings rather than formatting them as localized numbers.
					context
							.startActivity(Intent
									.getIntent(MessageFormat
											.format(
													"intent://map/marker?location={0},{1}&title={2}&content={3}&src=示例应用|com.oblalor.android#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
													String.valueOf(lat),
													String.valueOf(lng),
													name, address)));
				} catch (URISyntaxException e) {
					Toast
							.makeText(context, "无法调用百度地图",
									Toast.LENGTH_SHORT).show();
				}
			} else {
				// 调用其他地图程序
				StringBuilder requestUrl = new StringBuilder("geo:");
				// E.g. lat 39.9 and lng 116.4 give "geo:39.9,116.4?q=39.9,116.4". The repeated q
				// part asks the map app to mark that point.
				requestUrl.append(lat).append(",").append(lng).append("?q=")
						.append(lat).append(",").append(lng);

				Intent request = new Intent(Intent.ACTION_VIEW, Uri
						.parse(requestUrl.toString()));
				// 启动一个新Task以承载外部程序
				request.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				request.setAction(Intent.ACTION_VIEW);
				try {
					context.startActivity(request);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "抱歉，没有找到地图程序",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * 调整经纬度的书写顺序,得到第三方app适用的格式("lat,lng")
	 * @param String lnglat
	 * @return String latlng
	 */
	public static String reverseCoordinate(String lnglat)
	{
		// Null or empty input is returned unchanged, as is a string with no comma.
		if(!TextUtils.isEmpty(lnglat))
		{
			int index = lnglat.indexOf(",");
			if(index >= 0)
			{
				// Swaps around the first comma only, e.g. "116.4,39.9" becomes "39.9,116.4", and
				// "a,b,c" becomes "b,c,a".
				String first = lnglat.substring(0, index);
				lnglat = lnglat.substring(index + 1)
					+ "," + first;
			}
		}
		return lnglat;
	}
}
