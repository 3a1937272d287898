/*
 * Shows local life-service listings for the user's position. On activity creation it reuses a
 * location cached within five minutes or starts locating, then requestServices sends a request
 * tagged with a fresh requestKey. ServiceHttpListener parses the reply and posts runnables back.
 * These call showState, which switches among five screens (0 locating, 1 loading, 2 not open, 3
 * network error, 4 content), or showServiceList, which fills one list per column. Helper listeners
 * and runnables read and write this fragment's package-private fields, such as location, area,
 * lifeFragment, activity, collapsed, arrowHidden and requestKey. Most UI entry points return early
 * once the target fragment is missing or the activity is finishing.
 */
package com.oblalor.android.lifeservice;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ColorIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.util.ListViewUtil;
import com.oblalor.android.lib.util.Logger;

import java.util.Vector;

/**
 * 生活服务页。
 */
public class LifeServiceFragment extends BaseFragment {

	private GJCustomScrollView scrollView;
	private LinearLayout listContainer;
	private RelativeLayout statusLayout;
	private TextView titleView;
	private ImageView locationIcon;
	private ProgressBar progressBar;
	private View progressContainer;
	private TextView messageView;
	private TextView statusText;
	private Button retryButton;
	private ImageView locateButton;
	private View rootView;
	// 是否正在定位
	boolean locating = false;

	/**
	 * Last position used for requests; null means none is known yet, and startLocating clears it
	 * before a new fix.
	 */
	LocationInfo location;
	/**
	 * City matched to the location; its regionCode and scriptIndex build the city code sent with
	 * each request.
	 */
	City area;
	/**
	 * Compared with SystemClock.elapsedRealtime in onResume, so it must hold a value from that
	 * same clock.
	 */
	long lastResumeTime;

	/**
	 * Target fragment set in onActivityCreated; while it is null most methods here do nothing.
	 */
	LifeFragment lifeFragment;

	GJActivity activity;

	ImageView expandButton;
	ImageView collapseButton;
	MediaPlayer mediaPlayer;
	AssetFileDescriptor soundFd;

	Animation expandAnimation;
	Animation collapseAnimation;

	/**
	 * Panel state read by onPause and ArrowAnimationCallback to pick which animation, if any, to
	 * play.
	 */
	boolean collapsed = true;
	// 箭头是否隐藏
	boolean arrowHidden = true;
	/**
	 * Copy of the last displayed columns, kept so a recreated view can be refilled without a new
	 * request.
	 */
	private Vector serviceItems = new Vector();
	// 是否previous有一次resumed
	private boolean wasResumed = false;

	/**
	 * Starts true and follows onResume and onPause; the confirm dialogs are suppressed while it is
	 * true.
	 */
	boolean paused = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locating = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without attaching, because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(LayoutIds.lifeServiceFragment, container, false);
		titleView = (TextView) rootView.findViewById(IdRes.title);
		locationIcon = (ImageView) rootView.findViewById(IdRes.locationIcon);
		locationIcon.setVisibility(View.VISIBLE);
		expandButton = (ImageView) rootView.findViewById(IdRes.expandButton);
		collapseButton = (ImageView) rootView.findViewById(IdRes.collapseButton);
		rootView.findViewById(IdRes.statusLayout).setVisibility(View.VISIBLE);
		scrollView = (GJCustomScrollView) rootView.findViewById(IdRes.scrollView);
		messageView = (TextView) rootView.findViewById(IdRes.message);
		retryButton = (Button) rootView.findViewById(IdRes.retryButton);
		statusLayout = (RelativeLayout) rootView.findViewById(IdRes.statusLayout);
		progressBar = (ProgressBar) rootView.findViewById(IdRes.progressBar);
		locateButton = (ImageView) rootView.findViewById(IdRes.locateButton);
		statusText = (TextView) rootView.findViewById(IdRes.statusText);
		progressContainer = rootView.findViewById(IdRes.progressContainer);

		// The screen starts with the spinner showing and the manual locate button hidden until a
		// status message replaces them.
		locateButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		listContainer = (LinearLayout) rootView.findViewById(IdRes.listContainer);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Resetting here makes the first onResume after creation skip the five-minute relocation
		// check.
		wasResumed = false;

		activity = (GJActivity) getActivity();
		// Setup stops here without a live activity or a target fragment; the null and isFinishing
		// guards in the other methods then keep them away from the views.
		if (null == activity || activity.isFinishing()) {
			return;
		}

		lifeFragment = (LifeFragment) this.getTargetFragment();
		if (lifeFragment == null) {
			return;
		}

		titleView
				.setCompoundDrawablesWithIntrinsicBounds(GJApplication
						.getInstance().getResources()
						.getDrawable(DrawableIds.titleIcon), null, null, null);
		locationIcon.setOnClickListener(new FinishClickListener(this));

		// 初始化media player
		try {
			// The player is prepared once here with a raw sound resource and released in
			// onDestroyView; a failure while loading the sound is only logged.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
			soundFd = GJApplication.getInstance().getResources()
					.openRawResourceFd(ColorIds.sound);
			mediaPlayer.setDataSource(soundFd.getFileDescriptor(),
					soundFd.getStartOffset(), soundFd.getLength());
			mediaPlayer.prepare();
		} catch (Exception e) {
			Logger.error("ganji", e.getMessage());
		}
		mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));

		expandButton.setImageDrawable(activity.getResources().getDrawable(
				DrawableIds.expandButtonIcon));
		collapseButton.setImageDrawable(activity.getResources().getDrawable(
				DrawableIds.collapseButtonIcon));
		locateButton.setImageDrawable(activity.getResources().getDrawable(
				DrawableIds.locateButtonIcon));

		titleView.setOnClickListener(new PanelToggleClickListener(this));
		expandButton.setOnClickListener(new AudioToggleClickListener(this));
		collapseButton.setOnTouchListener(new PlayerTouchListener(this));

		// Scales height from 0 to 1 about the view's centre over 300 ms; fill-after keeps the
		// final frame, and the collapse animation below does the reverse in 200 ms.
		expandAnimation = new ScaleAnimation(1, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		expandAnimation.setDuration(300);
		expandAnimation.setFillEnabled(true);
		expandAnimation.setFillAfter(true);
		expandAnimation.setAnimationListener(new ExpandAnimationListener(this));

		collapseAnimation = new ScaleAnimation(1, 1, 1, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		collapseAnimation.setDuration(200);
		collapseAnimation.setFillEnabled(true);
		collapseAnimation.setFillAfter(true);
		collapseAnimation
				.setAnimationListener(new CollapseAnimationListener(this));

		// 设置滚轮可用
		scrollView.scrollEnabled = true;

		locateButton.setOnClickListener(new ReloadClickListener(this));
		// 判断定位信息是否有效

		// 如果没有在定位，那么再考虑要不要定位
		if (!locating) {
			// 缓存的定位信息在5分钟内有效，直接使用缓存的数据就可以了
			if (System.currentTimeMillis() - AppDataCache.getLastLocationTime() < 300000) {
				// Example: a fix cached 4 minutes ago gives 240000 ms, under the 300000 limit, so
				// it is reused instead of locating again.
				LocationInfo l = AppDataCache.getLocationInfo();
				if (l != null) {
					// 查找对应城市
					String areaKeyTemp = formatAreaCode(l.cityScriptIndex);
					activity.getContentResolver();
					// formatAreaCode turns the cached city index into the key used for the lookup,
					// so 1203 becomes "12-3"; an unknown city falls back to locating.
					area = CityDao
							.loadCityById(areaKeyTemp);
					if (null != area) {
						location = l;
						AppDataCache.cacheCity(area);
					} else {
						// 找不到对应城市，重新定位
						startLocating();
					}
				} else {
					// 如果此时没有定位信息，就启动定位
					startLocating();
				}
			} else {
				// With a stale cache, a location this instance already holds is kept; only a null
				// one triggers locating.
				if (location == null) {
					// 如果此时没有定位信息，就启动定位
					startLocating();
				}
			}
		} else {
			// A locate already in progress keeps the locating text but shows the locate button in
			// place of the spinner.
			statusText.setText(getString(StringRes.locatingText));
			locateButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
		retryButton.setOnClickListener(new RefreshClickListener(this));

		// Content is loaded only when both a fix and a matching city are known.
		if (location != null && area != null) {
			showMessage(
					getString(StringRes.locationPrefix)
							+ location.getAddress(), -1);

			// areaCode and areaKey are handed to each LifeListAdapter; regionCode 12 and
			// scriptIndex 3 give areaCode 1203, and areaKey is "longitude,latitude".
			areaCode = area.regionCode * 100 + area.scriptIndex;
			areaKey = "" + location.getLongitude() + ","
					+ location.getLatitude();

			// Columns kept from an earlier view are redrawn without a request; notify false leaves
			// serviceItems as it is.
			if (serviceItems.size() == 0) {
				requestServices();
			} else {
				showServiceList(serviceItems, false);
			}

		}
	}

	/**
	 * Asks for the first page of up to ten entries for the current city and position, shows the
	 * loading screen, and stamps the request with a new key. ServiceHttpListener drops replies
	 * carrying any other key, so only the newest request can update the screen.
	 */
	final void requestServices() {
		if (location != null) {
			LifeInfoPost post = new LifeInfoPost();
			post.searchType = 0;
			// Callers must have area set whenever location is set, since the city index is read
			// from it here.
			post.cityScriptIndex = area.regionCode * 100 + area.scriptIndex;
			// The position is sent longitude first, matching areaKey.
			post.latlng = "" + location.getLongitude() + ","
					+ location.getLatitude();
			post.pageIndex = 0;
			post.pageSize = 10;
			showState(1, null);
			requestKey = AppDataCache.creatKey();
			ApiRequestSender.getInstance().sendLifeServiceRequest(
					httpListener, post, requestKey);
		}
	}

	/**
	 * Key of the newest request; onDestroyView sets it to null so any reply that arrives later is
	 * discarded.
	 */
	String requestKey = null;

	/**
	 * Switches the screen by toggling views: 0 locating, 1 loading, 2 service not open, 3 network
	 * error, 4 list shown. It is synchronized and returns early when either fragment is detached
	 * or the activity is finishing. Only states 0 and 1 read message, where null picks the default
	 * status text. Any other state value changes nothing.
	 */
	synchronized void showState(int state, String message) {
		if(lifeFragment == null || !lifeFragment.isAdded()) {
			return;
		}
		if (!isAdded() || null == activity || activity.isFinishing()) {
			return;
		}

		if (state == 0) {
			// 正在定位
			listContainer.setVisibility(View.GONE);
			messageView.setVisibility(View.GONE);

			// Clears the icon that state 2 places above the message, since views are shared
			// between states.
			messageView
					.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
							null);
			retryButton.setVisibility(View.GONE);
			statusLayout.setVisibility(View.VISIBLE);

			// 正在定位时候的界面效果包含两个组件：进度条和文字
			progressBar.setVisibility(View.VISIBLE);

			if (message == null) {
				statusText.setText("定位中...");
			} else {
				statusText.setText(message);
			}

			locateButton.setVisibility(View.GONE);
			progressContainer.setVisibility(View.VISIBLE);

		} else if (state == 1) {
			// 正在加载
			listContainer.setVisibility(View.GONE);
			messageView.setVisibility(View.VISIBLE);
			messageView
					.setText("驴小二-生活帮手\n为您提供所需的各类生活服务信息相关电话...");

			messageView
					.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
							null);
			retryButton.setVisibility(View.GONE);
			statusLayout.setVisibility(View.VISIBLE);

			// 正在定位时候的界面效果包含两个组件：进度条和文字
			progressBar.setVisibility(View.VISIBLE);

			if (message == null) {
				statusText.setText("加载中...");
			} else {
				statusText.setText(message);
			}

			locateButton.setVisibility(View.GONE);
			progressContainer.setVisibility(View.VISIBLE);

		} else if (state == 2) {
			// 该地区未开通服务
			listContainer.setVisibility(View.GONE);
			messageView.setVisibility(View.VISIBLE);
			messageView.setText("您所在的地区还没有开通此服务\n小驴正赶往那里洽谈！");

			messageView
					.setCompoundDrawablesWithIntrinsicBounds(
							null,
							lifeFragment.getDrawable(DrawableIds.noAreaIcon),
							null, null);
			retryButton.setVisibility(View.GONE);
			// The whole status bar is hidden, so no spinner or locate button shows beside the
			// not-open message.
			statusLayout.setVisibility(View.GONE);
			locateButton.setVisibility(View.GONE);
			progressContainer.setVisibility(View.GONE);

		} else if (state == 3) {
			// 网络错误
			listContainer.setVisibility(View.GONE);

			messageView.setVisibility(View.VISIBLE);
			messageView.setText("当前网络环境不好\n请点击刷新按钮重新获取数据！");
			// Only the network error state shows the retry button, which is wired to
			// RefreshClickListener.
			retryButton.setVisibility(View.VISIBLE);
			statusLayout.setVisibility(View.GONE);
			locateButton.setVisibility(View.GONE);
			progressContainer.setVisibility(View.GONE);

		} else if (state == 4) {
			// 有内容
			listContainer.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.GONE);
			retryButton.setVisibility(View.GONE);
			messageView
					.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
							null);
			// The status bar text is replaced with the current address once content is shown.
			if (location != null) {
				showMessage(GJApplication.getInstance()
						.getString(StringRes.locationPrefix)
						+ location.getAddress(), -1);
			}

			scrollView.scrollBy(0, 5);
		}
	}

	int areaCode = 0;
	String areaKey = "";
	/**
	 * Builds one child view per column in listContainer, each holding a title and a list fed by a
	 * LifeListAdapter, then switches to state 4. With notify true the columns are also copied into
	 * serviceItems. A null or empty input returns before anything changes.
	 */
	public final void showServiceList(Vector info, boolean notify) {
		try {
			if (info == null || info.size() == 0) {
				return;
			}

			if (notify) {
				serviceItems.removeAllElements();
				serviceItems.addAll(info);
			}

			if(null == lifeFragment || null == activity || activity.isFinishing()) {
				return;
			}
			// Existing children are reused and only the shortfall is inflated, so 2 children and 4
			// columns add two more.
			int itemCount = listContainer.getChildCount();

			// 如果现有视图不够
			for (int i = itemCount; i < info.size(); i++) {

				View itemView = LayoutInflater.from(activity).inflate(LayoutIds.lifeServiceItem,
						listContainer, false);
				listContainer.addView(itemView);
			}
			// Hides old children from index size minus one onward; the next loop shows the first
			// size children again, so with 5 children and 3 columns only children 3 and 4 stay
			// hidden.
			int j = 0;
			if (info.size() > 0) {
				j = info.size() - 1;
			}
			for (int i = j; i < itemCount; i++) {
				listContainer.getChildAt(i).setVisibility(View.GONE);
			}
			for (int i = 0; i < info.size(); i++) {
				View itemView = listContainer.getChildAt(i);
				itemView.setVisibility(View.VISIBLE);

				TextView textView = (TextView) itemView.findViewById(IdRes.columnTitle);

				textView.setText(((LifeInfoPost) info.get(i)).columnName);
				// A column whose name holds both 常 and 用 gets the common icon, one with both 服 and
				// 务 gets the service icon, and any other keeps its current drawable.
				if(((LifeInfoPost) info.get(i)).columnName.contains("常") && ((LifeInfoPost) info.get(i)).columnName.contains("用")) {
					if (lifeFragment.getDrawable(DrawableIds.commonColumnIcon) != null)
						textView.setCompoundDrawablesWithIntrinsicBounds(lifeFragment.getDrawable(DrawableIds.commonColumnIcon),null,null,null);
				}else if(((LifeInfoPost) info.get(i)).columnName.contains("服") && ((LifeInfoPost) info.get(i)).columnName.contains("务")) {
					if (lifeFragment.getDrawable(DrawableIds.serviceColumnIcon) != null)
						textView.setCompoundDrawablesWithIntrinsicBounds(lifeFragment.getDrawable(DrawableIds.serviceColumnIcon),null,null,null);
				}
				
				GJCustomListView list = (GJCustomListView) itemView
						.findViewById(IdRes.serviceList);
				if (lifeFragment == null)
					lifeFragment = (LifeFragment) this.getTargetFragment();
				list.setAdapter(new LifeListAdapter(activity,
						((LifeInfoPost) info.get(i)).lifeInfos, lifeFragment,
						this, areaCode, areaKey));
				list.setSelected(false);
				ListViewUtil.setListViewHeight(list);
			}
			showState(4, null);
		} catch (StackOverflowError e1) {
			// A StackOverflowError while building views is logged after a garbage collection
			// request, leaving the list as far as it got and skipping state 4.
			System.gc();
			Logger.error("ganji", e1.getMessage());
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		paused = false;

		// Only a later resume checks the gap: 5 * 60 * 1000 = 300000 ms, so a gap of 6 minutes
		// starts a fresh locate while 2 minutes does not.
		if (wasResumed) {
			long now = SystemClock.elapsedRealtime();
			if (now - lastResumeTime > 5 * 60 * 1000) {
				// 如果距离上次resume时间超过5分钟,则重新定位
				startLocating();
			}
		}

		wasResumed = true;
	}

	@Override
	public void onPause() {
		super.onPause();

		paused = true;

		// When expanded, it hides the arrow, pauses any playing sound and plays the collapse
		// animation on the expand button.
		if (!collapsed) {
			if (!arrowHidden) {
				collapseButton.setVisibility(View.GONE);
				arrowHidden = true;
			}
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			expandButton.startAnimation(collapseAnimation);
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroyView() {
		try {
			super.onDestroyView();

			// Clearing the key makes ServiceHttpListener ignore replies meant for this view; the
			// player is released because onActivityCreated builds a new one.
			requestKey = null;

			if (mediaPlayer != null) {
				mediaPlayer.release();

			}
		} catch (Exception e) {
			Logger.error("ganji", e.getMessage());
		}

	}

	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
		} catch (Exception e) {
			Logger.error("ganji", e.getMessage());
		}

	}

	/**
	 * Marks locating, shows the loading screen with the locating text, drops the old fix and
	 * starts the real request one second later; with no target fragment or live activity it does
	 * nothing.
	 */
	final void startLocating() {
		if (null == lifeFragment || null == activity || activity.isFinishing()) {
			return;
		}

		CharSequence loadingText = getString(StringRes.locatingText);
		locating = true;
		showState(1, loadingText.toString());
		location = null;

		// The post goes through the progress bar's handler, and the runnable checks again that the
		// activity is still alive.
		progressBar.postDelayed(new DelayedLocateRunnable(this), 1000);
	}

	/**
	 * Puts message in the status bar with the locate button showing and clears locating. Type 100
	 * also asks to turn on location and type 200 asks to open network settings, but only while
	 * resumed. Any other type, such as the -1 used in this class, just shows the text.
	 */
	void showMessage(CharSequence message, int type) {
		if(lifeFragment == null || !lifeFragment.isAdded()) {
			return;
		}
		if (!isAdded() || null == activity || activity.isFinishing()) {
			return;
		}

		locating = false;

		statusLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		statusText.setText(message);

		locateButton.setVisibility(View.VISIBLE);
		progressContainer.setVisibility(View.GONE);

		switch (type) {

		case 100:
			// 定位未开启
			if (null == lifeFragment || null == activity
					|| activity.isFinishing() || paused) {
				break;
			}

			activity
					.showConfirmDialog(
							"定位失败",
							"此功能需要进行定位，是否启动定位？",
							new LocationSettingsClickListener(this),
							null);
			activity.setDialogRightButtonText("开启定位");
			break;

		case 200:
			// 网络未开启，无法解析地址
			if (null == lifeFragment || null == activity
					|| activity.isFinishing() || paused) {
				break;
			}

			activity
					.showConfirmDialog(
							"定位失败",
							"需要网络才能解析地址，是否启用网络？",
							new SettingsClickListener(this),
							null);
			activity.setDialogRightButtonText("设置");
			break;

		default:
			break;
		}
	}

	/**
	 * Splits a packed code into hundreds and remainder joined by a dash without zero padding: 1203
	 * gives "12-3" and 1215 gives "12-15". It inverts regionCode * 100 + scriptIndex while
	 * scriptIndex is below 100.
	 */
	static String formatAreaCode(int areaCode) {
		String major = "" + areaCode / 100;
		String minor = "" + areaCode % 100;
		return major + "-" + minor;
	}

	/**
	 * One listener per fragment; it reaches back through its owner field to check requestKey and
	 * post screen updates.
	 */
	com.oblalor.android.lib.http.HttpCompleteListener httpListener = new ServiceHttpListener(
			this);

	/**
	 * Hides the arrow while the list lays out and plays the arrow animations on refresh and
	 * load-more.
	 */
	private ListCallback scrollCallback = new ArrowAnimationCallback(this);
}
