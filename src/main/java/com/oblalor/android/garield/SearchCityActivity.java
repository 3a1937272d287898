/*
 * Lets the user search the city index's non-hot cities and choose one. onCreate takes a CityIndex
 * out of AppDataCache using the key in the intent and finishes if there is none. It then reads the
 * comma-separated search history from shared preferences and lists the matching cities followed by
 * a clear entry, or shows the full list when the history is empty. onHistoryItemSelected looks a
 * city up by id, moves its name to the front of the history, saves the history, caches the city
 * and loads its data through LocationCheckCallback. applySelectedCity stores selectedCity as the
 * current city and finishes with RESULT_OK.
 */
package com.oblalor.android.garield;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.data.datamode.CityIndex;
import com.oblalor.android.data.datamode.CityItem;
import com.oblalor.android.lib.util.FileUtil;

import java.util.Vector;

public class SearchCityActivity extends GJLifeActivity {

	/**
	 * 城市索引
	 */
	CityIndex cityIndex;

	/**
	 * 当前显示的城市列表
	 */
	Vector displayList;

	/**
	 * 搜索历史记录
	 */
	Vector historyList;

	EditText searchEdit;

	/**
	 * Comma-joined history exactly as it is stored under search_city.
	 */
	String history;

	private ListView filterListView;

	com.oblalor.android.lib.ui.ContentListAdapter filterAdapter;

	TextView filterWarning;

	/**
	 * Set by loadCityDetails and read by applySelectedCity, so it is null until loadCityDetails
	 * has found a cached city.
	 */
	City selectedCity;

	private ImageView clearButton;

	private ImageView searchButton;

	Handler handler = new SearchCityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}

		Intent intent = getIntent();
		String indexKey = intent.getStringExtra("city_response");

		// A missing key, or a cached object that is not a CityIndex, finishes the activity before
		// any layout is set.
		if (indexKey != null) {
			Object obj = AppDataCache.get(indexKey, true);
			if ((obj != null) && (obj instanceof CityIndex)) {
				cityIndex = (CityIndex) obj;
				GJApplication.getEventManager().sendEvent(497);
			} else {
				finish();
				return;
			}
		} else {
			finish();
			return;
		}

		setContentView(R.layout.activity_search_city);

		// 历史记录
		history = ClientApplication.getInstance().getSharedPreferences(
                "search_city_history", Context.MODE_PRIVATE).getString("search_city", "");
		historyList = new Vector();
		// The stored string is split on commas; an empty value leaves the list empty, which leads
		// to the full city list being shown.
		if ((history != null) && (history.length() > 0)) {
			String[] histories = history.split(",");
			for (String historyCity : histories) {
				historyList.add(historyCity);
			}
		}

		// Must run after historyList and cityIndex are both set, because it reads both of them.
		buildDisplayList();

		// 头部
		findViewById(R.id.center_text_container).setVisibility(
				View.GONE);
		findViewById(R.id.center_input_container)
				.setVisibility(View.VISIBLE);
		searchEdit = (EditText) findViewById(R.id.center_edit);
		searchEdit.setHint("输入城市搜索");
		searchEdit.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_in_right));
		searchEdit.addTextChangedListener(new SearchCityTextWatcher(this));
		clearButton = (ImageView) findViewById(R.id.clear_btn);
		clearButton.setOnClickListener(new SearchCityClearListener(this));
		searchButton = ((ImageView) findViewById(R.id.right_image_btn));
		searchButton.setImageResource(R.drawable.item_title_search);
		searchButton.setVisibility(View.VISIBLE);
		// Keeps the soft keyboard open as soon as the screen appears.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		searchButton.setOnClickListener(new SearchCityConfirmListener(this));

		// 城市列表
		filterWarning = (TextView) findViewById(R.id.activity_city_filter_warning);
		filterListView = (ListView) findViewById(R.id.activity_city_filter_listview);
		filterAdapter = new com.oblalor.android.lib.ui.ContentListAdapter(this);
		filterListView.setAdapter(filterAdapter);
		filterAdapter.setContents(displayList);
		filterListView
				.setOnItemClickListener(new SearchCityItemClickListener(this));
	}

	/**
	 * 构造显示列表
	 */
	public final void buildDisplayList() {
		// 添加基本城市列表
		if (historyList.size() > 0) {
			// Each history entry is compared with every non-hot city's code. A match is copied
			// with rank 1, keeping history order, and entries with no match are dropped. For
			// example, history 'a,x' where only code 'a' exists gives [a (rank 1), clear (rank
			// 2)].
			displayList = new Vector();
			for (Object item : historyList) {
				// 从非热门城市中搜索城市
				for (int i = 0; i < cityIndex.nonHotCities.size(); i++) {
					CityItem city = (CityItem) cityIndex.nonHotCities
							.elementAt(i);
					if (((String) item).equals(city.code)) {
						CityItem cityItem = new CityItem();
						cityItem.code = city.code;
						cityItem.domain = city.domain;
						cityItem.initial = city.initial;
						cityItem.rank = 1;
						displayList.add(cityItem);
						break;
					}
				}
			}
			CityItem clearItem = new CityItem();
			clearItem.rank = 2;
			clearItem.code = "清空搜索记录";
			displayList.add(clearItem);
		} else {
			// With no history the list is the index's own Vector rather than a copy, so changing
			// displayList also changes nonHotCities.
			displayList = cityIndex.nonHotCities;
		}
	}

	/**
	 * 查找城市
	 */
	@SuppressWarnings("unchecked")
	public final Vector filterCities(String name) {
		// Returns null rather than an empty Vector for null or empty input.
		if ((name == null) || (name.length() == 0)) {
			return null;
		}
		// Only the query is lower-cased; codes and domains are compared by prefix exactly as
		// stored, so 'Be' becomes 'be' and matches a domain that starts with 'be'.
		name = name.toLowerCase();
		Vector filtered = new Vector();
		for (Object obj : cityIndex.nonHotCities) {
			CityItem city = (CityItem) obj;
			if (city.code.startsWith(name) || city.domain.startsWith(name)) {
				filtered.add(city);
			}
		}
		return filtered;
	}

	/**
	 * 以精确命名搜索城市
	 */
	public final CityItem findCityByName(String name) {
		// Exact, case-sensitive match on either code or domain; returns the first match in index
		// order, or null when there is none.
		for (int i = 0; i < cityIndex.nonHotCities.size(); i++) {
			// 从非热门城市中搜索
			CityItem city = (CityItem) cityIndex.nonHotCities.get(i);
			if (city.code.equals(name) || city.domain.equals(name)) {
				return city;
			}
		}
		return null;
	}

	public final void onHistoryItemSelected(int position) {
		Vector contents = filterAdapter.getContents();
		if (contents != null) {
			// position must be within the adapter contents, or elementAt throws.
			Object obj = contents.elementAt(position);
			if ((obj != null) && (obj instanceof CityItem)) {
				CityItem cityItem = (CityItem) obj;
				// Only items with a non-empty initial are looked up, so the clear entry, whose
				// initial is never set, does nothing here.
				if ((cityItem.initial != null) && (cityItem.initial.length() > 0)) {
					getContentResolver();
					City city = CityDao.loadCityByCityId(cityItem.initial);
					if (city != null) {
						// Removing the name and reinserting it at index 0 keeps the history
						// most-recent-first without duplicates: picking 'a' in ['b','a'] gives
						// ['a','b'].
						if (historyList.contains(city.cityName)) {
							historyList.remove(city.cityName);
						}
						historyList.add(0, city.cityName);
						history = joinHistory();
						saveHistory(history);
						// The city is passed to loadCityDetails through a newly created cache key.
						String cachedKey = AppDataCache.creatKey();
						AppDataCache.putCachedData(cachedKey, city);
						loadCityDetails(cachedKey);
					}
				}
			}
		}
	}

	protected final String joinHistory() {
		// Joins the entries with commas, reversing the split in onCreate; an empty list gives an
		// empty string.
		if (historyList.size() > 0) {
			String value = (String) historyList.get(0);
			for (int i = 1; i < historyList.size(); i++) {
				value += ("," + (String) historyList.get(i));
			}
			return value;
		}
		return "";
	}

	/**
	 * 加载城市详情
	 */
	final void loadCityDetails(String indexKey) {
		// A null or unknown key does nothing, so no progress dialog appears.
		if ((indexKey != null) && AppDataCache.hasCache(indexKey)) {
			showProgressDialog("内容获取中...");
			selectedCity = (City) AppDataCache.get(indexKey, true);

			// 临时保留已选索引
			City city = AppDataCache.getCurrentCity(
					getApplicationContext());
			// When the chosen city is already the current one, its selectedIndex and
			// selectedSubIndex are copied over so the earlier selection is kept.
			if (selectedCity.cityCode.equals(city.cityCode)) {
				selectedCity.selectedIndex = city.selectedIndex;
				selectedCity.selectedSubIndex = city.selectedSubIndex;
			}
			loadCityInfo();
		}
	}

	void loadCityInfo() {
		// Loads data for selectedCity with this activity's LocationCheckCallback, so selectedCity
		// must already be set.
		LocationCheckCallback callback = new LocationCheckCallback(this);
		AppDataCache.loadCityData(
				getApplicationContext(), selectedCity, false, callback);
	}

	/**
	 * 保存所选城市并返回
	 */
	final void applySelectedCity() {
		City current = AppDataCache.getCurrentCity(getApplicationContext());
		// Only a change of city deletes the filterVersion directory; any failure during deletion
		// is ignored, so the city is still saved.
		if (!selectedCity.cityCode.equals(current.cityCode)) {
			// 城市变更时清除筛选版本目录
			try {
				FileUtil.deletePath(getDir("filterVersion", Context.MODE_PRIVATE).getAbsolutePath());
			} catch (Exception ignored) {
			}
		}
		AppDataCache.saveCurrentCity(getApplicationContext(), selectedCity);
		setResult(RESULT_OK);
		finish();
	}

	public static void saveHistory(String history) {
		SharedPreferences.Editor editor = ClientApplication.getInstance().getSharedPreferences(
                "search_city_history", Context.MODE_PRIVATE).edit();
		// A null history is stored as an empty string, which reads back as no history; commit
		// writes the change synchronously.
		editor.putString("search_city", history == null ? ""
				: history);
		editor.commit();
	}

	@Override
	public void onBackPressed() {
		// The base call handles the back action first, and the keyboard is then hidden using the
		// search field's window token.
		super.onBackPressed();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				searchEdit.getApplicationWindowToken(), 0);
	}
}
