/*
 * Shows a filter screen for one category and sub-category, and either returns the matching posts
 * to the caller or saves the choice as an RSS subscriber. Filter definitions come from an object
 * passed through DataCore, from a subscriber's stored model, from a locally saved file, or from a
 * network request. They are inflated into a FilterPanel. On confirm, the panel's values become
 * mSelectedFilterVersion and a PostLoader fetches posts. Its callback goes through mHandler, which
 * places the results in DataCore and passes their keys back in the result intent. The
 * mRequestDataCanceled flag, set when the progress dialog is dismissed, stops a late result from
 * being delivered.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.data.GJDataHelper;
import com.oblalor.android.data.cache.DataPreloader;
import com.oblalor.android.data.cache.PostLoader;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.data.datamodel.GJFilter;
import com.oblalor.android.data.datamodel.GJFilterVersion;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.data.db.DistrictInfor;
import com.oblalor.android.data.post.GJPostResult;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestHandler;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.lib.util.StringUtil;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.android.rss.control.RssCategoryActivity;
import com.oblalor.android.rss.control.RssMainActivity;
import com.oblalor.android.rss.control.RssReceiver;
import com.oblalor.android.rss.control.RssSubCategroyActivity;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.rss.data.Subscriber;
import com.oblalor.android.rss.data.SubscriberTable;
import com.oblalor.android.secondhand.data.SecondhandTagVersion;
import com.oblalor.android.serviceclient.GJParser4Json;
import com.oblalor.android.serviceclient.ServiceClientLife;
import com.oblalor.android.ui.FilterPanel;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

/**
 * Activity holding two filter versions: mFilterVersion is the full set of definitions shown in the
 * panel, and mSelectedFilterVersion is what the user picked. The picked version is copied into
 * mFilterVersion.appliedFilterVersion when a result is delivered or a subscriber is built.
 */
public class FilterActivity extends GJLifeActivity implements View.OnClickListener {

	private Intent mIntent;
	/**
	 * Stays -1 when the "extra_from" extra is absent; the value 6 switches initView and onClick to
	 * a different title, button set and subscribe flow.
	 */
	private int mFrom = -1;
	private int mCategoryId;
	private int mSubCategoryId;
	private String mSubCategoryName;
	private GJFilterVersion mFilterVersion;
	private GJFilterVersion mSelectedFilterVersion;
	/**
	 * The "latlng" filter from the incoming applied version; onClick re-adds it to the panel's
	 * values when they lack one.
	 */
	private GJFilter mLatlngFilter;
	private SecondhandTagVersion mSecondhandTag;

	private boolean mAddToFilterHistory = true;
	/**
	 * Reset to false by each requestData call and set to true when the progress dialog is
	 * dismissed; mHandler only delivers a result while it is false.
	 */
	private boolean mRequestDataCanceled;

	/**
	 * Either the subscriber passed in through the intent or one built by createSubscriber; an
	 * existing object is updated in place rather than replaced.
	 */
	private Subscriber mSubscriber;

	private TextView mTitleTextView, mRightTitleTextView;
	private View mLoadAllView, mViewLoading, mFilterAllView;
	private LinearLayout mTryAgainLayout;
	private TextView mLoadingTextView, mTrayAgainTextView;
	private FilterPanel mFilterPanel;

	private TextView mRssHintTextView;
	private ImageView mRssImageView;
	private TextView mAddRssTextView;

	private LinearLayout mAddRssLayout;
	private LinearLayout mRssAllLayout;
	private View mDividerView;

	/**
	 * Loader for the latest post request; mHandler hands this same object to the caller through
	 * DataCore.
	 */
	private PostLoader mDataLoader;

	public Cityinfor mCurrentCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the superclass reports this flag, no layout is set and no data or views are
		// initialised.
		if (!this.mApplicationStopedUnexpectedly) {
			GJApplication.getUserTracer().add(603);
			setContentView(R.layout.acivity_filter);
			// ininData must run first because initView reads mFrom, mCategoryId, mFilterVersion
			// and mSubscriber.
			ininData();
			initView();
		}
	}

	private void ininData() {
		// Object extras arrive as DataCore keys, not as the objects themselves, and are looked up
		// with DataCore.get.
		mIntent = getIntent();
		mCurrentCity = DataCore.getCurrentCityInfo(this);
		mFrom = mIntent.getIntExtra("extra_from", -1);
		mCategoryId = mIntent.getIntExtra(EXTRA_CATEGORY_ID, -1);
		mSubCategoryId = mIntent.getIntExtra(EXTRA_SUBCATEGORY_ID, -1);
		mSubCategoryName = mIntent.getStringExtra(EXTRA_CATEGORY_NAME);

		String key = mIntent.getStringExtra(EXTRA_FILTER_VERSION);
		if (key != null) {
			mFilterVersion = (GJFilterVersion) DataCore.get(key, true);
			// The latlng filter is only captured when the passed version already carries an
			// applied selection.
			if (mFilterVersion != null && null != mFilterVersion.appliedFilterVersion) {
				mLatlngFilter = GJFilterVersion.findFilter("latlng",
						mFilterVersion.appliedFilterVersion.getFilters());
			}
		}

		key = mIntent.getStringExtra(EXTRA_SUBSCRIBER);
		// Read after the filter-version extra, so when both are present the subscriber's category
		// ids, name and stored model replace the values set above.
		if (key != null) {
			mSubscriber = (Subscriber) DataCore.get(key, true);
			if (mSubscriber != null) {
				mCategoryId = mSubscriber.categoryID;
				mSubCategoryId = mSubscriber.majorCategoryID;
				mSubCategoryName = mSubscriber.majorCategoryName;
				// The model bytes are the ones createSubscriber writes with Utils.serialize, so
				// this restores the full definitions together with the saved selection.
				mFilterVersion = (GJFilterVersion) Utils.deserializeObject(mSubscriber.model);
				// The model carries the subscriber's selection as its applied version, and its
				// keyword is copied onto the model.
				if (mFilterVersion != null) {
					mFilterVersion.keyword = mFilterVersion.appliedFilterVersion.keyword;
				}
			}
		}

		mAddToFilterHistory = mIntent.getBooleanExtra(EXTRA_ADD_FILTER_HISTROY, true);
		key = mIntent.getStringExtra(EXTRA_TAG);
		mSecondhandTag = (key == null) ? null : (SecondhandTagVersion) DataCore.get(key, true);
		// finish() does not end onCreate, so initView still runs after this call.
		if (mCategoryId == -1) {
			finish();
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mTitleTextView = (TextView) findViewById(R.id.center_text);
		mRightTitleTextView = (TextView) findViewById(R.id.right_text_btn);

		mLoadAllView = findViewById(R.id.loadFiterLayout);
		mViewLoading = findViewById(R.id.item_progress_large);
		mLoadingTextView = (TextView) findViewById(R.id.textView_loading);
		mTryAgainLayout = (LinearLayout) findViewById(R.id.layout_tayagain);
		mTrayAgainTextView = (TextView) findViewById(R.id.tryagain);

		mFilterAllView = findViewById(R.id.scrollView);
		mFilterPanel = (FilterPanel) findViewById(R.id.contentLinearLayout);

		mRssAllLayout = (LinearLayout) findViewById(R.id.add_2_rss_container);
		mDividerView = findViewById(R.id.rss_divider);
		mRssHintTextView = (TextView) findViewById(R.id.rss_bg_des_textview);
		mAddRssLayout = (LinearLayout) findViewById(R.id.add_2_rss_btn);
		mRssImageView = (ImageView) findViewById(R.id.rss_bg_imageview);
		mAddRssTextView = (TextView) findViewById(R.id.rss_bg_textview);

		// With mFrom set to 6 the right title button is hidden, and the subscribe button is
		// relabelled and stripped of its divider, hint and image.
		if (mFrom == 6) {
			// title
			mTitleTextView.setText("我的订阅");
			mRightTitleTextView.setVisibility(View.GONE);

			// rss
			mAddRssTextView.setText("完成");
			mDividerView.setVisibility(View.GONE);
			mRssHintTextView.setVisibility(View.GONE);
			mRssImageView.setVisibility(View.GONE);

		} else {
			mTitleTextView.setText("筛选");
			mRightTitleTextView.setVisibility(View.VISIBLE);
			mRightTitleTextView.setOnClickListener(this);
		}

		mLoadingTextView.setText(R.string.fiter_progress_loading_fiter_condition);
		// Underlines the retry text so it reads as a link.
		mTrayAgainTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// The panel needs its category and tag before inflateFilters is called, either below or
		// later from requestFilter.
		mFilterPanel.categoryId = mCategoryId;
		mFilterPanel.secondhandTag = mSecondhandTag;
		// A version supplied by the intent or the subscriber is shown at once; without one, the
		// loading view is shown and the definitions are fetched.
		if (mFilterVersion != null) {
			showLoadingSuccessed();
			// When editing a subscriber, the district and street are restored by name from the
			// current city; an unknown district name gives null, and the street is then cleared
			// too.
			if (mFrom == 6 && mSubscriber != null) {
				DistrictInfor district = mCurrentCity.getDistrictByName(mSubscriber.districtName);
				mFilterPanel.setSelectedDistrict(district);
				if (district != null) {
					mFilterPanel.setSelectedStreet(district.getStreetByName(mSubscriber.streetName));
				} else {
					mFilterPanel.setSelectedStreet(null);
				}
			}
			mFilterPanel.inflateFilters(mFilterVersion, mFrom);
		} else {
			/** 显示加载页面 */
			showLoading();
			/** 获取筛选值 */
			requestFilter();
		}

		// Hiding this container also decides the result path: mHandler only builds a subscriber
		// while it is shown.
		if (!GJApplication.isGanjiClient || !RssDataHelper.canRSS(mCategoryId, mSubCategoryId)) {
			mRssAllLayout.setVisibility(View.GONE);
		}
		mAddRssLayout.setOnClickListener(this);
	}

	/**
	 * 请求筛选值 GJFilterVersion
	 */
	private void requestFilter() {
		// The saved file is tried first; on a hit, no network request is made, and the applied
		// version starts empty.
		mFilterVersion = GJFilterVersion.read(this, mCategoryId, mSubCategoryId);
		if (mFilterVersion != null) {
			showLoadingSuccessed();
			mFilterVersion.appliedFilterVersion = new GJFilterVersion();
			mFilterVersion.fillinEmptyFilter(mSecondhandTag, false);
			mFilterPanel.inflateFilters(mFilterVersion, mFrom);
		} else if (mSubCategoryId <= 0) {
			ServiceClientLife.getInstance().issueGetFastCommonFilterRequest(mCategoryId, null,
					mRequestFilterHandler);
		} else {
			ServiceClientLife.getInstance().issueUserMajorCategoryFilterRequest(this,
					mRequestFilterHandler, mCategoryId, mSubCategoryId, mCurrentCity);
		}
	}

	/**
	 * 获取筛选值成功失败回调
	 */
	private RequestHandler mRequestFilterHandler = new RequestHandler() {

		@Override
		public void onHttpComplete(RequestEntry entry) {
			super.onHttpComplete(entry);
		};

		@Override
		public void onComplete(RequestEntry entry) {
			// A response that arrives after the activity began finishing is dropped.
			if (isFinishing()) {
				return;
			}
			// Success requires a zero status and a stream; a parse result of null also counts as a
			// failure and shows the retry state.
			if (entry.statusCode == 0 && entry.userData != null) {
				InputStream is = (InputStream) entry.userData;
				mFilterVersion = GJParser4Json.parseGJFilterVersion(is);
				if (mFilterVersion != null) {
					mFilterVersion.fillinEmptyFilter(mSecondhandTag, false);
					// Saving here lets a later requestFilter for the same ids load from the file
					// at its first step.
					mFilterVersion.saveToFile(FilterActivity.this, mCategoryId, mSubCategoryId);
					showLoadingSuccessed();
					mFilterVersion.appliedFilterVersion = new GJFilterVersion();
					mFilterPanel.inflateFilters(mFilterVersion, mFrom);
				} else {
					loadFilterFail();
				}
			} else {
				loadFilterFail();
			}
		}
	};

	/**
	 * 请求筛选值失败
	 */
	private void loadFilterFail() {
		showLoadingFailed();
		// The listener is set again on every failure; a click returns to the loading state and
		// reruns requestFilter, which checks the saved file again first.
		mTrayAgainTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoading();
				requestFilter();
			}
		});
	}

	/**
	 * 显示加载状态
	 */
	private void showLoading() {
		mTryAgainLayout.setVisibility(View.GONE);
		mFilterAllView.setVisibility(View.GONE);
		mViewLoading.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示失败状态
	 */
	private void showLoadingFailed() {
		mViewLoading.setVisibility(View.GONE);
		mFilterAllView.setVisibility(View.GONE);
		mTryAgainLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示成功载状态
	 */
	private void showLoadingSuccessed() {
		// Unlike the other two states, this hides the whole loading container rather than toggling
		// its children.
		mLoadAllView.setVisibility(View.GONE);
		mFilterAllView.setVisibility(View.VISIBLE);
	}

	/**
	 * Message code used by the loader callback in requestData and matched in mHandler.
	 */
	public static final int MSG_LOADING = 0;

	@Override
	public void onClick(View view) {
		// The confirm button path: it hides the keyboard, reads the panel and starts the post
		// request.
		if (view == mRightTitleTextView) {

			if (GJApplication.isJobsClient) {
				MobclickAgent.onEvent(this, "MoreFilter_bn_determine");
			}

			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mRightTitleTextView.getWindowToken(), 0);

			// showProgressDialog enables the button again once the dialog is up.
			mRightTitleTextView.setEnabled(false);

			/** 获取筛选值 */
			mSelectedFilterVersion = mFilterPanel.getFilterValues();
			// The carried latlng filter is added only when the panel's values have none, so it is
			// never present twice.
			if (mLatlngFilter != null
					&& (GJFilterVersion.findFilter("latlng",
							mSelectedFilterVersion.getFilters()) == null)) {
				mSelectedFilterVersion.getFilters().add(mLatlngFilter);
			}
			showProgressDialog();
			@SuppressWarnings("unused")
			int id = -1;
			if (mFilterPanel.mJobSubCategoryId != null) {
				id = StringUtil.parseInt(mFilterPanel.mJobSubCategoryId, -1);
			}
			requestData();
		} else if (view == mAddRssLayout) {
			/** 订阅 */
			if (mFrom == 6) {
				if (mFilterPanel.isCoarseSearch()) {
					/** 粗搜弹框 */
					showCoarseSearchDialog();
				} else {
					onClickRssButton();
				}
			} else {
				ClientApplication.getUserTracer().add(113);

				// 统计订阅
				if (mFrom == 1 || mFrom == 4) {
					HashMap<String, String> params = new HashMap<String, String>();
					// 大类名称
					int categoryId = mCategoryId;
					Vector<GJCategroyVersion> version = DataCore.getLastCategoriesVersion();
					GJCategroyVersion mainCategory = DataCore.findCategory(version, categoryId);
					params.put("大类名称", (null == mainCategory ? "" : mainCategory.getCatagroyName()));

					// 小类名称
					if (mainCategory != null) {
						GJCategroyVersion subCategory = mainCategory.getSubCategoryById(mSubCategoryId);
						params.put("小类名称",
								(null == subCategory ? "" : subCategory.getCatagroyName()));
					} else {
						params.put("小类名称", "");
					}
					Utils.addUmengEventForGanji(this, "bn_classify_list_subscribe", params);
				}
				// A null list counts as zero subscribers. The limit is the length of
				// RssReceiver.ACTIONS_RSS: with 5 entries and 5 stored subscribers, 5 < 5 fails
				// and only the toast appears.
				Vector<Subscriber> subList = SubscriberTable.getSubscribers(
						getApplicationContext(), null);
				int countSub = 0;
				if (subList != null) {
					countSub = subList.size();
				}

				if (countSub < RssReceiver.ACTIONS_RSS.length) {
					if (mFilterPanel.isCoarseSearch()) {
						/** 粗搜弹框 */
						showCoarseSearchDialog();
					} else {
						onClickRssButton();
					}
				} else {
					DataCore.toast(getApplicationContext(), "订阅已满，您最多能添加"
							+ RssReceiver.ACTIONS_RSS.length + "条订阅!");
				}
			}
		}
	}

	private void requestData() {
		mRequestDataCanceled = false;
		// The panel selection is preferred; when it is null the loader gets the full
		// mFilterVersion.
		GJFilterVersion exFilterVersion = null;
		/** 根据表单生成GJfilterVersion */
		if (mFilterVersion != null && mSelectedFilterVersion != null) {
			exFilterVersion = mSelectedFilterVersion;
		}

		String seqID = DeviceUtil.getUUID();
		ClientApplication.getUserTracer().add(11, seqID);
		GJFilterVersion filterValues = (exFilterVersion == null) ? mFilterVersion
				: exFilterVersion;

		// Cached posts of type "generic_" are removed before the new loader runs.
		PostCache.getInstance().deletePostByType("generic_");
		mDataLoader = new PostLoader();
		mDataLoader.categoryId = mCategoryId;
		mDataLoader.subCategoryId = mSubCategoryId;
		mDataLoader.filterVersion = filterValues;
		// The callback sends a Message instead of touching views, so the result is handled by
		// mHandler on the thread that created it.
		mDataLoader.addOnDataReadyListener(new DataPreloader.OnDataReadyListener() {
			@Override
			public void onDataReady(Object data) {
				Message msg = mHandler.obtainMessage(MSG_LOADING, 0, 0);
				msg.obj = data;
				mHandler.sendMessage(msg);
			}
		});
		mDataLoader.loadData();
	}

	/** 显示内容获取进度框，关闭时视为取消请求 */
	private void showProgressDialog() {
		// Cancelable, so the back key can close it. Because a cancel also dismisses the dialog, it
		// both logs the event and sets the cancel flag.
		Dialog dialog = showProgressDialog("内容获取中...", true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mRequestDataCanceled = true;
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				ClientApplication.getUserTracer().add(38, "11");
			}
		});
		mRightTitleTextView.setEnabled(true);
	}

	/** 创建订阅 */
	private Subscriber createSubscriber() {
		// Without both the definitions and a selection, nothing is built and the current
		// mSubscriber, possibly null, is returned.
		if (mFilterVersion != null && mSelectedFilterVersion != null) {
			if (mSubscriber == null) {
				mSubscriber = new Subscriber();
				try {
					// Only a new subscriber gets the raw bytes of the current city's stored area
					// file; if that read fails, selectDistrict is left unset.
					String fileName = getDir("cityInfor", Context.MODE_PRIVATE).getAbsolutePath()
							+ File.separator + mCurrentCity.id + "_cityInfor_data";
					InputStream in = StreamUtil.loadStreamFromFile(fileName);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					StreamUtil.copyStream(in, out);// 从流中获取到字节数组
					mSubscriber.selectDistrict = out.toByteArray();
				} catch (Exception e) {
					// 地区数据读取失败时忽略
				}
			}
			/** 更新当前选中值 */
			mSubscriber.categoryID = mCategoryId;
			mSubscriber.majorCategoryID = mSubCategoryId;
			mSubscriber.majorCategoryName = mSubCategoryName;
			// The selection is stored as the applied version before serializing, so the model
			// written here restores the selection when ininData deserializes it.
			mFilterVersion.appliedFilterVersion = mSelectedFilterVersion;
			mSubscriber.model = Utils.serialize(mFilterVersion);
			mSubscriber.content = Utils.serialize(RssDataHelper.getAppliedFilters(mSelectedFilterVersion));
			mSubscriber.keyword = mSelectedFilterVersion.keyword;

			/** 直接传入城市信息 */
			mSubscriber.provinceID = mCurrentCity.provinceId;
			mSubscriber.provinceScriptID = mCurrentCity.provinceScriptIndex;
			mSubscriber.provinceName = "";
			// The city id is stored as a string; the province name is always left empty here.
			mSubscriber.cityID = "" + mCurrentCity.id;
			mSubscriber.cityScriptID = mCurrentCity.scriptIndex;
			mSubscriber.cityName = mCurrentCity.cityName;

			// 区域信息
			GJFilter filterValue = GJFilterVersion.findFilter(
					"district_id", mSelectedFilterVersion.getFilters());
			// When there is no district filter or no current value, all four area fields become
			// empty strings.
			if (filterValue == null || filterValue.getCurValue() == null) {
				mSubscriber.districtID = "";
				mSubscriber.districtName = "";
				mSubscriber.streetID = "";
				mSubscriber.streetName = "";
			} else {
				String districtID = filterValue.getCurValue().getValue();
				if (districtID != null) {
					mSubscriber.districtID = districtID;
					// District lookups use "<city id>-<district id>": city 12 with district "5"
					// searches "12-5", and the street is looked up under the same key.
					String searchDistrictId = mCurrentCity.id + "-" + districtID;
					DistrictInfor districtInfo = mCurrentCity.getDistrictInfor(searchDistrictId);
					mSubscriber.districtName = districtInfo.districtName;
					String streetId = null;
					/** 街道 */
					if (filterValue.getCurSubValue() != null) {
						streetId = filterValue.getCurSubValue().getValue();
					}
					/** 非全部 */
					if (streetId != null) {
						mSubscriber.streetID = streetId;
						mSubscriber.streetName = mCurrentCity.getStreetInfor(searchDistrictId,
								streetId).streetName;
					} else {
						mSubscriber.streetID = "";
						mSubscriber.streetName = "";
					}
				} else {
					mSubscriber.districtID = "";
					mSubscriber.districtName = "";
					mSubscriber.streetID = "";
					mSubscriber.streetName = "";
				}
			}
		}
		return mSubscriber;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Results that arrive after finishing has begun are ignored.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case MSG_LOADING:
				GJPostResult data = (GJPostResult) msg.obj;
				// A status of 4 is handled by closing the progress dialog and offering a retry
				// instead of returning the result.
				if (data.status == 4) {
					dismissProgressDialog();
					showNetworkErrorDialog();
					break;
				}
				// Each object goes into DataCore under a new key and only the key travels in the
				// intent: key1 holds the loader, key2 the result, and key4 the subscriber when the
				// subscribe area is visible.
				if (!mRequestDataCanceled) {
					Intent intent = new Intent();
					String key1 = DataCore.creatKey();
					DataCore.put(key1, mDataLoader);
					intent.putExtra("key1", key1);
					String key2 = DataCore.creatKey();
					DataCore.put(key2, data);
					intent.putExtra("key2", key2);
					if (mRssAllLayout.isShown()) {
						Subscriber subscriber = createSubscriber();
						String key4 = DataCore.creatKey();
						DataCore.put(key4, subscriber);
						intent.putExtra("key4", key4);
					}
					String filterVersion = DataCore.creatKey();
					DataCore.put(filterVersion, mFilterVersion);
					intent.putExtra(EXTRA_FILTER_VERSION, filterVersion);
					String selectedObject = DataCore.creatKey();
					DataCore.put(selectedObject, mFilterPanel.extraSelectedObjectMap);
					intent.putExtra(EXTRA_SELECTED_OBJECT, selectedObject);
					/** 设置已应用的筛选值 */
					mFilterVersion.appliedFilterVersion = mSelectedFilterVersion;
					FilterActivity.this.setResult(RESULT_OK, intent);
					dismissProgressDialog();
					// The city is saved before finishing, as the confirmed result is delivered.
					DataCore.saveCurrentCityInfo(getApplicationContext(), mCurrentCity);
					finish();
				}
				break;
			default:
				break;
			}
		};
	};

	/** 链接失败是否重试 */
	private void showNetworkErrorDialog() {
		// The listener is attached to the button labelled with the retry text; it reopens the
		// progress dialog and repeats requestData.
		showConfirmDialog("提示", getString(R.string.networknoresponse),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						showProgressDialog();
						// 再请求数据
						requestData();
					}
				}, null);
		setDialogRightButtonText("重试");
	}

	/** 粗搜提示补充条件 */
	private void showCoarseSearchDialog() {
		// The only listener is passed for the button labelled "完成", which subscribes with the
		// current values; the other button has none here.
		showConfirmDialog("提示", getString(R.string.uncoditional_num_too_much), null,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						onClickRssButton();
					}
				});
		setDialogRightButtonText("补充条件");
		setDialogLeftButtonText("完成");
	}

	private void onClickRssButton() {
		// The panel must be read first because createSubscriber uses mSelectedFilterVersion, and
		// it must run before addSubscriberComplete saves the result.
		mSelectedFilterVersion = mFilterPanel.getFilterValues();
		createSubscriber();
		addSubscriberComplete();
	}

	public void addSubscriberComplete() {
		if (mSubscriber != null) {
			// A null uri is treated as a duplicate or an unchanged subscriber and only produces
			// the toast.
			Uri uri = RssDataHelper.insertOrUpdateSubscriber(this.getBaseContext(), mSubscriber);
			if (uri != null) {
				ClientApplication.getUserTracer().add(109);
				// The subscriber is reloaded from its stored uri so the broadcast uses its stored
				// action and item uri.
				Subscriber subscriber = SubscriberTable.getSubscriber(this.getBaseContext(), uri);
				Intent intent = new Intent(subscriber.broadcastAction);
				intent.setDataAndType(subscriber.getUri(), "vnd.android.cursor.item/subscriber");
				intent.putExtra("RssFiterType", 0);
				this.sendBroadcast(intent);
				// 订阅完成弹出提示 页面整个关闭，回到 我的
				DataCore.toast(getApplicationContext(), "订阅完成");
				// The RSS screens are closed and this one finished before RssMainActivity is
				// started again.
				RssSubCategroyActivity.close();
				RssCategoryActivity.close();
				RssMainActivity.close();
				finish();

				Intent mainIntent = new Intent(FilterActivity.this, RssMainActivity.class);
				startActivity(mainIntent);
			} else {
				GJDataHelper.toast(this, "不能重复添加或修改相同的订阅");
			}
		}
	}

	// category params
	public static final String EXTRA_CATEGORY_ID = "extra_category_id";
	public static final String EXTRA_SUBCATEGORY_ID = "extra_subcategory_id";
	public static final String EXTRA_CATEGORY_NAME = "extra_category_name";
	// filter params
	public static final String EXTRA_FILTER_VERSION = "extra_filter_version";
	public static final String EXTRA_SELECTED_OBJECT = "extra_selected_object";
	public static final String EXTRA_ADD_FILTER_HISTROY = "extra_add_filter_history";
	// rss params
	public static final String EXTRA_SUBSCRIBER = "extra_subscriber";
	// second hand
	public static final String EXTRA_TAG = "extra_tag";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press while the loading indicator is visible is logged; the key is still passed
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && mViewLoading.isShown()) {
			ClientApplication.getUserTracer().add(38, "10");
		}
		return super.onKeyDown(keyCode, event);
	}
}
