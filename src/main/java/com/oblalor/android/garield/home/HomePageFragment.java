/*
 * Builds and drives the home page. onActivityCreated looks up the banner, entry buttons and
 * new-message markers, wires their clicks, starts the voice find-house animation chain and starts
 * up to three loads. Banner items come back through ActionDataListener, house news through
 * HouseNewsRequestCallback and subscriptions through SearchRoomCallback, and each writes to the
 * package-private fields here, so those fields must be assigned before the loads start. onResume
 * refreshes the city title and the intent-history marker, and onClick sends each entry view to its
 * screen and records an event.
 */
package com.oblalor.android.garield.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.action.ActionData;
import com.oblalor.android.action.ActionLoadListener;
import com.oblalor.android.action.ActionView;
import com.oblalor.android.action.FilterSelectListener;
import com.oblalor.android.comment.ActionLauncher;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.garield.R;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.garield.action.ActionDispatcher;
import com.oblalor.android.garield.database.UserRequestManager;
import com.oblalor.android.garield.goodhouse.GoodHouseActivity;
import com.oblalor.android.garield.housenews.HouseNewsActivity;
import com.oblalor.android.garield.housenews.HouseNewsPrefs;
import com.oblalor.android.garield.request.ConsultListRequest;
import com.oblalor.android.garield.response.NewsListTask;
import com.oblalor.android.garield.roomshop.HouseShopMapActivity;
import com.oblalor.android.garield.searchroom.IntentHistoryActivity;
import com.oblalor.android.garield.searchroom.PublicRequestMainActivity;
import com.oblalor.android.garield.searchroom.SubscribeManager;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.http.RequestQueue;

import java.util.ArrayList;

public class HomePageFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Last loaded banner data, written by ActionDataUiRunnable and read by RetryLoadClickListener;
	 * null until the first load returns.
	 */
	ActionData actionData;

	View actionAllLayout;
	ActionView topActionView;
	View defaultImage;
	Button loadFailButton;
	LinearLayout topActionLayout;
	View loadFailView;

	/**
	 * Hosting activity, cached in onActivityCreated; several callbacks check it for null or
	 * finishing before they touch views.
	 */
	GJActivity activity;

	private TextView centerTextRight;
	private View toIntentHistory, intentHistoryNewMsg;
	private View toHouseNews;
	/**
	 * Marker for new house news; its tag may hold the post list set by HouseNewsRequestCallback,
	 * which onClick consumes.
	 */
	View houseNewsNewMsg;

	/**
	 * Package-private so FindHouseAnimListener can show it when the animation chain ends.
	 */
	View voiceFindHouse;
	private View toFinancialCalculator;

	private View toGoodHouse;

	private View toHouseMap;

	/**
	 * Both listeners are created with the fragment, so they already exist when onActivityCreated
	 * hands them to the banner view and the loader.
	 */
	private FilterSelectListener actionListener = new BannerActionListener(
			this);
	ActionLoadListener actionDataListener = new ActionDataListener(this);

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the page, so the title follows AppDataCache's current city, for
		// example after CityActivity closes.
		centerTextRight
				.setText(AppDataCache.getCurrentCity(this.getActivity()).name);
		refreshNewMsg();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be assigned first, because the lookups, animations, preferences and callbacks below
		// all use this field.
		activity = (GJActivity) getActivity();
		actionAllLayout = getView().findViewById(R.id.action_all_layout);
		// 获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		Display display = activity.getWindowManager()
				.getDefaultDisplay();
		display.getMetrics(dm);
		int screenWidthPixels = dm.widthPixels;
		// 设置广告view的高度
		ViewGroup.LayoutParams params2 = actionAllLayout
				.getLayoutParams();
		// The banner height is a third of the screen width; for example a 1080 px wide screen
		// gives a 360 px tall banner.
		params2.height = screenWidthPixels / 3;
		actionAllLayout.setLayoutParams(params2);
		defaultImage = getView()
				.findViewById(R.id.action_default_image);
		loadFailView = getView().findViewById(
				R.id.action_load_fail);

		loadFailButton = (Button) getView()
				.findViewById(R.id.action_load_fail_button);
		topActionLayout = (LinearLayout) getView().findViewById(
				R.id.action_top_all_layout);
		topActionView = (ActionView) getView().findViewById(
				R.id.top_action_view);
		topActionView.setup(actionListener, "01110", "01100", 1, -1,
				-1, "top"); // 广告栏
		topActionView.setDefaultView(defaultImage);
		topActionView.setLoadFailView(loadFailView);

		// Tapping the failure view either redisplays the stored items or reloads them.
		loadFailView.setOnClickListener(new RetryLoadClickListener(this));

		centerTextRight = (TextView) getView().findViewById(
				R.id.center_text_right);
		centerTextRight.setText(AppDataCache.getCurrentCity(this.getActivity()).name);

		getView().findViewById(R.id.center_text_container).setOnClickListener(new ChangeCityClickListener(this));

		((ImageView) getView().findViewById(R.id.title_right_drawable)).setVisibility(View.VISIBLE);

		// 找房意向
		toIntentHistory = getView().findViewById(R.id.to_intent_history);
		toIntentHistory.setOnClickListener(this);
		// 找房意向本地提醒
		intentHistoryNewMsg = getView().findViewById(
				R.id.intent_history_new_msg);
		// 房闻推荐本地提醒
		houseNewsNewMsg = getView().findViewById(R.id.house_news_new_msg);
		// Shows the house-news marker if the saved preference flag is set.
		boolean show = activity
				.getSharedPreferences("house_news", Context.MODE_PRIVATE)
				.getBoolean("house_news_new_msg", false);
		houseNewsNewMsg.setVisibility(show ? View.VISIBLE : View.GONE);
		// 语音找房
		voiceFindHouse = getView()
				.findViewById(R.id.to_voice_find_house);
		voiceFindHouse.setOnClickListener(this);
		// 优质好房
		toGoodHouse = getView().findViewById(R.id.to_good_house);
		toGoodHouse.setOnClickListener(this);
		// 经纪人门店
		toHouseMap = getView().findViewById(R.id.to_house_map);
		toHouseMap.setOnClickListener(this);
		// 房贷计算器
		toFinancialCalculator = getView().findViewById(R.id.to_financial_calculator);
		toFinancialCalculator.setOnClickListener(this);
		// 房闻推荐
		toHouseNews = getView().findViewById(R.id.to_house_news);
		toHouseNews.setOnClickListener(this);
		// 语音找房动画
		View findhouseAnimLayout = getView().findViewById(R.id.to_voice_find_house_anim_layout);
		findhouseAnimLayout.setOnClickListener(this);
		View findhouseAnimBtn = getView().findViewById(R.id.findhouse_anim_btn);
		View findhouseAnimLight = getView().findViewById(R.id.findhouse_anim_light);
		// Each step needs its own Animation object because each carries a different listener; the
		// second set repeats the first pass once.
		Animation findhouseBtnIn = AnimationUtils.loadAnimation(activity, R.anim.homepage_findhouse_btn_in);
		Animation findhouseBtnOut = AnimationUtils.loadAnimation(activity, R.anim.homepage_findhouse_btn_out);
		Animation findhouseLightIn = AnimationUtils.loadAnimation(activity, R.anim.homepage_findhouse_light_in);
		Animation findhouseLightOut = AnimationUtils.loadAnimation(activity, R.anim.homepage_findhouse_light_out);
		Animation findhouseBtnIn2 = AnimationUtils.loadAnimation(activity, R.anim.homepage_findhouse_btn_in);
		Animation findhouseBtnOut2 = AnimationUtils.loadAnimation(activity, R.anim.homepage_findhouse_btn_out);
		Animation findhouseLightIn2 = AnimationUtils.loadAnimation(activity, R.anim.homepage_findhouse_light_in);
		Animation findhouseLightOut2 = AnimationUtils.loadAnimation(activity, R.anim.homepage_findhouse_light_out);
		// Chain order is button in, button out, light out, light in, then the same with the
		// copies; the final step hides the anim layout and reveals voiceFindHouse.
		findhouseBtnIn.setAnimationListener(new FindHouseAnimListener(this, findhouseAnimBtn, findhouseBtnOut));
		findhouseBtnOut.setAnimationListener(new FindHouseAnimListener(this, findhouseAnimLight, findhouseLightOut));
		findhouseLightOut.setAnimationListener(new FindHouseAnimListener(this, findhouseAnimLight, findhouseLightIn));
		findhouseLightIn.setAnimationListener(new FindHouseAnimListener(this, findhouseAnimBtn, findhouseBtnIn2));
		findhouseBtnIn2.setAnimationListener(new FindHouseAnimListener(this, findhouseAnimBtn, findhouseBtnOut2));
		findhouseBtnOut2.setAnimationListener(new FindHouseAnimListener(this, findhouseAnimLight, findhouseLightOut2));
		findhouseLightOut2.setAnimationListener(new FindHouseAnimListener(this, findhouseAnimLight, findhouseLightIn2));
		findhouseLightIn2.setAnimationListener(new FindHouseAnimListener(this, findhouseAnimLayout, null));
		// Starting the first animation is enough; every later step is started from the listeners.
		findhouseAnimBtn.startAnimation(findhouseBtnIn);

        // 顶部广告
		ActionDispatcher.loadCommonOperateList(1, -1, -1, actionDataListener);

		// 房闻推荐提醒
		SharedPreferences sp = activity.getSharedPreferences("house_news", Context.MODE_PRIVATE);
        // House news is fetched at most once per 2*60*60*1000 = 7,200,000 ms (two hours) since the
        // last saved request time; a missing time reads as 0, so the first launch always fetches.
        if (System.currentTimeMillis() - sp.getLong("house_news_last_time", 0) >= 2 * 60 * 60 * 1000) {
            // The time is saved when the request is queued, not when it succeeds, so a failed
            // fetch still waits two hours before the next try.
            ConsultListRequest request = new ConsultListRequest();
            request.listener = new HouseNewsRequestCallback(this, NewsListTask.class);
            RequestQueue.getInstance().enqueue(request);
            // 保存请求时间
            sp.edit().putLong("house_news_last_time", System.currentTimeMillis()).commit();
        }

		// On a successful fetch, SearchRoomCallback recomputes the intent-history marker on the UI
		// thread.
		if (SubscribeManager.isRefreshDue(activity)) {
			SubscribeManager.fetchSubscriptions(activity, new SearchRoomCallback(this));
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_home_page, container, false);
	}

	@Override
	public void onClick(View v) {
        // All entry views share this handler; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.to_intent_history: {
				Intent intent = new Intent(activity,
						IntentHistoryActivity.class);
				activity.startActivity(intent);
				DensityUtil2.onEvent("home_findhouses_history");
				break;
			}
            // The animated layout and the plain voice button open the same screen.
            case R.id.to_voice_find_house_anim_layout:
			case R.id.to_voice_find_house: {
				Intent intent = new Intent(activity,
						PublicRequestMainActivity.class);
				intent.putExtra("extra_open_anim_in",
						R.anim.activity_push_up_in);
				activity.startActivity(intent);
				DensityUtil2.onEvent("home_findhouses");
				break;
			}
            case R.id.to_house_news: {
				// The marker and its saved flag are cleared before leaving, so the marker stays
				// hidden on return.
				houseNewsNewMsg.setVisibility(View.GONE);
				HouseNewsPrefs.setNewMsgFlag(activity, false);
				Intent intent = new Intent(activity, HouseNewsActivity.class);
				// A list posted by HouseNewsRequestCallback is passed through MsgUtils under a
				// fresh id, because the intent carries only the id; the tag is then cleared so the
				// same list is not handed over twice.
				ArrayList posts = (ArrayList) houseNewsNewMsg.getTag();
				if (posts != null) {
					String id = MsgUtils.nextUniqueId();
					MsgUtils.putTempObject(id, posts);
					intent.putExtra("key_house_news_list", id);
					houseNewsNewMsg.setTag(null);
				}
				activity.startActivity(intent);
				DensityUtil2.onEvent("home_news");
				break;
			}
			// 房贷计算器
			case R.id.to_financial_calculator:
				ActionLauncher.openCalculator(activity, 0);
				DensityUtil2.onEvent("home_calculator");
				break;
			case R.id.to_house_map: {
				Intent intent = new Intent(activity, HouseShopMapActivity.class);
				activity.startActivity(intent);
				DensityUtil2.onEvent("home_agentshop");
				break;
			}
			case R.id.to_good_house: {
				Intent intent = new Intent(activity, GoodHouseActivity.class);
				activity.startActivity(intent);
				DensityUtil2.onEvent("home_goodhouses");
				break;
			}
		}
	}

	/**
	 * Shows the intent-history marker only when UserRequestManager reports a new subscription;
	 * called from onResume and after a successful subscription fetch.
	 */
	final void refreshNewMsg() {
		final boolean show = UserRequestManager.getInstance().hasNewSubscribe(activity);
		intentHistoryNewMsg.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
