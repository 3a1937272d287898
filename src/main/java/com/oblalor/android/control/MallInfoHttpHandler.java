/*
 * Completes AuthorityCallback's request by reading two counts from the reply and showing them in
 * the post list hint. body.leftFree and body.leftFee default to 0 when missing. Their sum goes
 * into the activity's selectedIndex and appears as the third figure, beside the live and remaining
 * counts from the BrokerInfo captured at construction. Failed results, bodies that are not streams
 * and parse errors leave the hint unchanged.
 */
package com.oblalor.android.control;

import android.util.Log;
import android.view.View;

import com.oblalor.android.data.datamodel.BrokerInfo;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.text.MessageFormat;

import org.json.JSONObject;

final class MallInfoHttpHandler extends RequestHandler
{

	final AuthorityCallback callback;
	final BrokerInfo authority;

	MallInfoHttpHandler(AuthorityCallback authoritycallback, BrokerInfo brokerinfo)
	{
		super();
		callback = authoritycallback;
		authority = brokerinfo;
	}

	public final void onTaskResult(HttpTask httptask)
	{
		if (httptask.resultCode == 0 && httptask.body instanceof InputStream)
		{
			try
			{
				String s = StreamUtils.readString((InputStream) httptask.body);
				JSONObject jsonobject = new JSONObject(s);
				int i = ApiResponse.getValue(jsonobject, "body.leftFree", Integer.class, Integer.valueOf(0)).intValue();
				int j = ApiResponse.getValue(jsonobject, "body.leftFee", Integer.class, Integer.valueOf(0)).intValue();
				callback.activity.selectedIndex = j + i;
				Log.i("test", (new StringBuilder("-----------------------------mall=")).append(callback.activity.selectedIndex).toString());
				callback.activity.hintText.setVisibility(View.VISIBLE);
				// With leftFree 2 and leftFee 3, the third slot shows 5.
				callback.activity.hintText.setText(MessageFormat.format("\u63A8\u5E7F\u4E2D{0}\u5957/\u8FD8\u53EF\u63A8\u5E7F{1}\u5957/\u8FD8\u53EF\u5237\u65B0{2}\u6B21",
						String.valueOf(authority.premierPrivilege.liveCount), String.valueOf(authority.premierPrivilege.maxCount - authority.premierPrivilege.liveCount), String.valueOf(j + i)));
			} catch (Exception exception)
			{
			}
		}
	}
}
