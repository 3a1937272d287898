/*
 * Handles the server reply for the refresh-package purchase screen. A status of 0 turns each entry
 * of the "data" array into a BuyRefreshOption and an inflated option row, appends the rows to the
 * activity's optionContainer, and then calls showOptions. The entry flagged "default" becomes the
 * activity's selectedOption and fills the total price view. A non-zero status or a parse failure
 * puts the activity into its load-failed state. A network failure instead calls showNetworkError
 * and says whether a retry makes sense.
 */
package com.oblalor.android.control;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

import org.json.JSONArray;
import org.json.JSONObject;

final class BuyRefreshCallback extends RequestHandler
{
	final BuyRefreshActivity activity;
	
	BuyRefreshCallback(BuyRefreshActivity c, Class cls)
	{
		super(cls);
		activity=c;
	}
	
	@Override
	public final void onProcessed(ApiResponse response)
	{
		// Replies that arrive after the activity has started finishing are dropped, so the views
		// of a closing screen are never touched.
		if (activity.isFinishing())
		{
			return;
		}

		if (response.hasResponse())
		{
			String mResult = response.getResponseBody();

			try
			{
				JSONObject jsonObject = new JSONObject(mResult);
				// The numeric status is turned into a string to compare with "0". optInt yields 0
				// when "status" is missing, so a reply without a status counts as success.
				String status = jsonObject.optInt("status") + "";

				if (status.equals("0"))
				{
					JSONArray jsonArray = jsonObject.optJSONArray("data");
					String mRefreshInfo = jsonObject.optString("title");
					activity.refreshInfoView.setText("刷新信息:  " + mRefreshInfo);
					// Rows are appended in array order after whatever the container already holds;
					// the container is not cleared here.
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
						String count = jsonObject2.optString("count");
						String text = jsonObject2.optString("text");
						int oldCount = jsonObject2.optInt("oldCount");
						int zengsongcount = jsonObject2.optInt("zengsongcount");
						boolean isChecked = jsonObject2.optBoolean("default");
						int discount = jsonObject2.optInt("discount");
						int orivalPrice = jsonObject2.optInt("cost_price");
						int jobelPrice = jsonObject2.optInt("price");
						String perPrice = jsonObject2.optString("avg");
						int promptmessagePrice = jsonObject2.optInt("service_save");
						BuyRefreshOption mPayOption = new BuyRefreshOption(
								activity, count, text, oldCount,
								zengsongcount, isChecked, discount, orivalPrice,
								jobelPrice, perPrice, promptmessagePrice);
						LinearLayout linear = (LinearLayout) LayoutInflater.from(activity)
								.inflate(LayoutIds.buyRefreshOptionItem, null);
						RadioButton layout = (RadioButton) linear.findViewById(IdRes.optionRadio);
						TextView jobelPrice_btn = (TextView) linear.findViewById(IdRes.optionPrice);// 活动价格
						TextView perPrice_btn = (TextView) linear.findViewById(IdRes.optionUnitPrice);// 单价
						// If several entries are flagged default, each one checks its own radio
						// button, and the last one ends up as selectedOption and in priceView.
						if (isChecked)
						{
							layout.setChecked(true);
							activity.priceView.setText(BuyRefreshActivity.toHtml("<font color='#FF5500'>" + jobelPrice
									+ "</font>元"));
							activity.selectedOption = mPayOption;
						}
						// The option object is stored on the row as its tag, so each row view
						// carries the data it was built from.
						linear.setTag(mPayOption);
						// Without bonus points a row reads like 30元/100点. With zengsongcount 20 it
						// reads 30元/100点 + 赠送20点, and the unit price gets a 低至 prefix.
						if (zengsongcount == 0)
						{
							jobelPrice_btn.setText(BuyRefreshActivity.toHtml("<font color='#FF5500'>"
									+ jobelPrice + "</font>元/" + text));
							perPrice_btn.setText(Html.fromHtml("<font color='#FF5500'>"
									+ perPrice + "</font>元/点"));

						} else
						{
							jobelPrice_btn.setText(BuyRefreshActivity.toHtml("<font color='#FF5500'>"
									+ jobelPrice + "</font>元/" + text + " + 赠送"
									+ zengsongcount + "点"));
							perPrice_btn.setText(Html.fromHtml("低至<font color='#FF5500'>"
									+ perPrice + "</font>元/点"));
						}

						// 最后一项不显示分隔线
						if (i == jsonArray.length() - 1)
						{
							View view = linear.findViewById(IdRes.optionDivider);
							view.setVisibility(View.GONE);
						}

						activity.optionContainer.addView(linear);
						linear.setOnClickListener(new PayOptionClickListener(activity, (byte) 0));
					}
					activity.showOptions();
				} else
				{
					activity.showLoadFailed();
					activity.toast(jsonObject.optString("errMessage"));
				}

			} catch (Exception e)
			{
				// Any exception lands here, such as a missing "data" array or an entry that is not
				// an object. Rows added before the failure stay in the container.
				activity.showLoadFailed();
				activity.toast("服务器异常，请稍后重试！");
			}
		} else
		{// 网络状态失败的情况
			// Only result codes 1 and 3 are passed to showNetworkError as retryable; every other
			// failure code is not.
			HttpTask task = response.getTask();
			boolean retryable = (task.resultCode == 1 || task.resultCode == 3);
			String errMessage = response.getErrorMessage();
			activity.showNetworkError(errMessage, retryable);
		}

	}
}
