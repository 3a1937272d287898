/*
 * Parses the hot word response, trims the pipe-separated word list to four or eight entries,
 * passes it to the loader's listener and caches it under "14". When the server reports a failure,
 * errDetail is shown as a toast on the UI thread if the loader's activity is still alive. Network
 * failures and parse exceptions are only logged.
 */
package com.oblalor.android.ui;

import android.text.TextUtils;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONObject;

final class HotWordResponseHandler
		implements HttpCompleteListener {
	final HotWordLoader loader;

	HotWordResponseHandler(
			HotWordLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onHttpComplete(HttpTask task) {
		if (task.resultCode == 0) {// 处理成功
			// A body of any other type falls through to the network error log below.
			if (task.body != null
					&& (task.body instanceof InputStream)) {// body为数据流

				try {
					String str = StreamUtils
							.readString((InputStream) task.body);
					JSONObject jsonObject = new JSONObject(str);
					String status = jsonObject.optString("status");
					jsonObject.optString("errMessage");
					String errorDetails = jsonObject
							.optString("errDetail");
					if ("0".equals(status)) {// 服务器处理成功
						JSONObject dataObject = jsonObject
								.optJSONObject("data");
						if (dataObject != null) {
							JSONObject wordsObject = dataObject
									.optJSONObject("14");
							// A missing "14" object or an empty words string returns without
							// calling the listener or touching the cache.
							if (wordsObject == null)
								return;
							String hotWords = wordsObject
									.optString("words");
							if (TextUtils.isEmpty(hotWords))
								return;

							// 拆分后取前4个或前8个热词
							String[] hotWordsArray = hotWords
									.split("\\|");
							Vector vector = new Vector();
							// Worked cases: 10 parts keep the first 8, 6 parts keep the first 4,
							// and 3 parts leave the vector empty. The empty vector is still passed
							// on and cached, and HotWordsCallback then ignores it.
							if (hotWordsArray.length > 4
									&& hotWordsArray.length < 8) {
									for (int i = 0; i < 4; i++) {
									vector.add(hotWordsArray[i]);
									}
							} else if (hotWordsArray.length >= 8) {
									for (int i = 0; i < 8; i++) {
									vector.add(hotWordsArray[i]);
									}
							}

							// The listener runs on the thread that completed the HTTP task, before
							// the result is cached.
							if (this.loader.listener != null) {
								this.loader.listener
										.onHotWordsLoaded(vector);
							}

							// 缓存数据
							AppDataCache.putCachedWords("14", vector);
						}

					} else {// 接口请求失败

						if (this.loader.activity != null
								&& !this.loader.activity.isFinishing()
								&& errorDetails != null) {
							// Toasts must run on the UI thread, so ToastRunnable is posted rather
							// than called directly.
							this.loader.activity
									.runOnUiThread(new ToastRunnable(
											this, errorDetails));
							return;
						}

						return;
					}

				} catch (Exception e) {
					String str = e.getMessage();
					Logger.log("ganji", str);
					return;
				}

			} else {
				Logger.log(
						"ganji",
						"网络错误！无法获取热词");
			}

		} else {
			Logger.log(
					"ganji",
					"网络错误！无法获取热词");
		}

	}
}
