/*
 * Receives the finished life-service request and turns it into one runnable posted to the
 * activity's UI thread to update the fragment. A reply is accepted only while the activity is
 * alive and only when its task tag equals the fragment's current requestKey, which drops stale
 * replies and those arriving after the view is destroyed. The JSON body decides between the
 * service list, the not-open screen, a server error message and the network error screen.
 */
package com.oblalor.android.lifeservice;

import android.text.TextUtils;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

final class ServiceHttpListener implements HttpCompleteListener
{
	final LifeServiceFragment owner;

	ServiceHttpListener(LifeServiceFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onHttpComplete(HttpTask responseTask)
	{
		if ((owner.activity == null) || (owner.activity.isFinishing()))
		{
			return;
		}

		// A null tag becomes an empty key, which the next check rejects.
		String sk = responseTask.tag == null ? "" : responseTask.tag
				.toString();
		if ((TextUtils.isEmpty(sk)) || (!sk.equals(owner.requestKey)))
		{
			return;
		}

		// Only result code 0 reads the body; any other code posts EmptyRunnable and leaves the
		// screen as it was.
		if (responseTask.resultCode == 0)
		{
			if ((responseTask.body == null)
					|| (!(responseTask.body instanceof InputStream)))
			{
				Runnable r = new NetworkErrorRunnable(this);

				// The key is checked again before each post because requestKey may change while
				// this reply is processed, for example when a new request starts or the view is
				// destroyed.
				if ((!TextUtils.isEmpty(sk)) && (sk.equals(owner.requestKey))
						&& (r != null))
				{
					owner.activity.runOnUiThread(r);
				}
				return;
			}

			// 正常返回
			try
			{
				InputStream in = (InputStream) responseTask.body;

				String originalJson = StreamUtils.readToString(in);
				JSONObject obj = new JSONObject(originalJson);

				String status = obj.optString("status");
				obj.optString("errMessage");
				String errDetail = obj.optString("errDetail");

				// Reading the stream can take time, so the activity is checked again before any
				// runnable is created.
				if ((null == owner.activity) || (owner.activity.isFinishing()))
				{
					return;
				}

				// Status "0" with an empty data array means no service in this area; a missing or
				// non-array data field also ends in the not-open screen.
				if ("0".equals(status))
				{
					JSONArray arr = obj.optJSONArray("data");
					if (arr != null)
					{
						// 如果没有开通服务
						if (arr.length() == 0)
						{
							Runnable r = new AreaNotOpenRunnable(this);
							if ((!TextUtils.isEmpty(sk))
									&& (sk.equals(owner.requestKey))
									&& (r != null))
							{
								owner.activity.runOnUiThread(r);
							}
							return;
						}
						else
						{
							// 服务开通，拿到服务内容
							Vector serviceInfos = new Vector();
							// 遍历json
							for (int i = 0; i < arr.length(); i++)
							{
								JSONObject colObj = arr.optJSONObject(i);
								// Non-object entries are skipped, so the column list can be
								// shorter than the array.
								if (colObj != null)
								{
									LifeInfoPost post = LifeInfoPost
											.fromJsonColumns(colObj);
									serviceInfos.add(post);
								}
							}

							// 显示结果
							Runnable r = new ShowServiceListRunnable(this,
									serviceInfos);
							if ((!TextUtils.isEmpty(sk))
									&& (sk.equals(owner.requestKey))
									&& (r != null))
							{
								owner.activity.runOnUiThread(r);
							}
							return;
						}
					}

					Runnable r = new AreaNotOpenFallbackRunnable(this);
					if ((!TextUtils.isEmpty(sk)) && (sk.equals(owner.requestKey))
							&& (r != null))
					{
						owner.activity.runOnUiThread(r);
					}
					return;
				}

				// Any status other than "0" passes errDetail along, which optString makes an empty
				// string when absent.
				Runnable r = new ErrorMessageRunnable(this, errDetail);

				if ((!TextUtils.isEmpty(sk)) && (sk.equals(owner.requestKey))
						&& (r != null))
				{
					owner.activity.runOnUiThread(r);
				}
			} catch (Exception e)
			{
				// Read or JSON failures are logged and shown as the network error screen.
				Logger.error("ganji", e.getMessage());
				Runnable r = new ServiceParseErrorRunnable(this);

				if ((!TextUtils.isEmpty(sk)) && (sk.equals(owner.requestKey))
						&& (r != null))
				{
					owner.activity.runOnUiThread(r);
				}
			}
		}
		else
		{
			Runnable r = new EmptyRunnable(this);

			if ((!TextUtils.isEmpty(sk)) && (sk.equals(owner.requestKey))
					&& (r != null))
			{
				owner.activity.runOnUiThread(r);
			}
		}
	}
}
