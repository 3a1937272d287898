/*
 * Handles taps on banner items. An item with a non-empty URL either shows dialog 5100 for .apk
 * links or is routed by its type: ActionActivity for 1, WebViewActivity with an optional title and
 * login query for 2 and 3, and one of three ActionDispatcher routes for 4 to 6. Unknown types open
 * nothing, yet "home_banner" is still passed to DensityUtil2.onEvent for every non-null item.
 */
package com.oblalor.android.garield.home;

import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.action.ActionActivity;
import com.oblalor.android.action.ActionItem;
import com.oblalor.android.action.FilterSelectListener;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.garield.action.ActionDispatcher;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.login.LoginManager;

final class BannerActionListener implements FilterSelectListener {
	
	final HomePageFragment fragment;

	BannerActionListener(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onActionClick(ActionItem action) {
		if (action == null) {
			return;
		}
		GJActivity activity = fragment.activity;
		if (activity != null && action != null && !TextUtils.isEmpty(action.url)) {
			// The suffix check is case-insensitive, so "X.APK" also shows the dialog, and it takes
			// priority over the type switch.
			if (action.url.toLowerCase().endsWith(".apk")) {
				activity.showDialog(5100);
			} else {
				switch (action.type) {
					case 1:
						Intent intent = new Intent();
						intent.putExtra("action_url", action.url);
						intent.putExtra("action_id", action.id);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(activity, ActionActivity.class);
						activity.startActivity(intent);
						break;
					case 2:
					case 3:
						intent = new Intent();
						// A null or empty title is left out of the intent rather than sent as an
						// empty extra.
						if (action.title != null && action.title.length() > 0) {
							intent.putExtra("title", action.title);
						}
                        // URL判断是否拼接登录信息
						if (action.needLoginParam == 1) {
                            intent.putExtra("URL", action.url + LoginManager.getLoginQuery(activity));
                        } else {
                            intent.putExtra("URL", action.url);
                        }
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(activity, WebViewActivity.class);
						activity.startActivity(intent);
						break;
					case 4:
						ActionDispatcher.openUrl(activity, action.url);
						break;
					case 5:
						boolean flavorY = GJApplication.flavorY;
						ActionDispatcher.openActionTarget(activity, action);
						break;
					case 6:
						ActionDispatcher.openMarketOrUrl(activity, action);
						break;
					default:
						break;
				}
			}
		}
		DensityUtil2.onEvent("home_banner");
	}

}
