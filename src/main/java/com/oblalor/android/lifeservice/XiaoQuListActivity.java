/*
 * Screen for picking a community in the local city, either by drilling down through levels or by
 * keyword search. tabIndex holds the level: 0 shows the city's districts, 1 a district's list and
 * 2 an area's list. loadTab swaps the list adapter, title and title-bar button; navigateBack
 * climbs one level or leaves search mode. loadCommunities hides the list and sends the request
 * answered by XiaoQuHttpListener. The searching flag is shared by setSearchMode, setCancelMode,
 * loadCommunities and navigateBack, and records whether search is active.
 */
package com.oblalor.android.lifeservice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.city.Area;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.District;
import com.oblalor.android.data.datamodel.CommunityItem;
import com.oblalor.android.data.datamodel.CommunityList;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.ui.GJCustomListView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

public class XiaoQuListActivity extends GJLifeActivity {
    City city;

    LinearLayout listContainer;
    private GJCustomListView listView;

    District district;

    Area area;

    CommunityItem community;

    int cityCode;

    int areaCode;

    int pageNum;

    /**
     * Read by loadCachedCommunity; if it is still null there, the exception is caught and that
     * method returns null.
     */
    File cacheFile;

    /**
     * Set only by loadTab's non-refresh branch; navigateBack reads it to choose the level to
     * return to.
     */
    int tabIndex;

    /**
     * Backing lists for the three levels and for search results; onCreate replaces rootItems with
     * the city's districts.
     */
    Vector rootItems = new Vector();
    Vector districtItems = new Vector();
    Vector areaItems = new Vector();
    Vector searchItems = new Vector();

    // title bar
    TextView titleText;

    private View areaSelector;

    private View searchPanel;
    EditText searchEdit;
    private ImageView searchClearIcon;
    private TextView searchButton;

    ImageView clearButton;

    private View titleBar;

    TextView cancelButton;

    InputMethodManager inputMethodManager;

    /** Shown when the community list could not be loaded: a retry button and a spinner. */
    LinearLayout refreshLayout;
    Button refreshButton;
    private ProgressBar progressBar;

    final ProgressBar getProgressBar() {
        return progressBar;
    }

    static void showSearchPanel(XiaoQuListActivity activity, boolean show) {
        activity.setSearchMode(true);
    }

    /**
     * Hides the list and shows a progress dialog until XiaoQuHttpListener answers.
     * cityCode, areaCode and pageNum are read from fields, so callers set them first. The search
     * key is sent only in search mode, otherwise null.
     */
    static void loadCommunities(XiaoQuListActivity activity, boolean reset, boolean withLocation, String keyword, boolean searchMode) {
        activity.listContainer.setVisibility(View.GONE);
        activity.showProgressDialog("加载中...");
        // The mode is recorded before the request goes out, so navigateBack later knows whether
        // the list on screen came from a search.
        activity.searching = searchMode;
        ApiRequestSender.getInstance().requestCommunityList(activity.cityCode, activity.areaCode, reset, activity.pageNum, withLocation, -1, keyword,
                searchMode ? activity.searchKey : null, new XiaoQuHttpListener(activity));
    }

    /**
     * From search mode it restores the title bar, shows the cancel button at level 0 or the close
     * button deeper down, and reloads the current level. Otherwise it steps from level 2 to 1 or
     * from 1 to 0, and does nothing at level 0.
     */
    static void navigateBack(XiaoQuListActivity activity) {
        if (activity.searching) {
            activity.setSearchMode(false);
            if (activity.tabIndex == 0) {
                activity.setCancelMode(false);
            } else {
                activity.setCancelMode(true);
            }
            activity.listContainer.setVisibility(View.VISIBLE);
            activity.loadTab(false, activity.tabIndex);
        } else if (activity.tabIndex == 2) {
            activity.loadTab(false, 1);
        } else if (activity.tabIndex == 1) {
            activity.loadTab(false, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After an unexpected restart all setup is skipped, so none of the fields below are
        // initialised.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(com.oblalor.android.LayoutIds.activity_xiaoqu_list);
        // A fresh key generated per screen; loadCommunities sends it only in search mode.
        searchKey = AppDataCache.creatKey();

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        city = AppDataCache.getLocalCity(GJApplication.getInstance());
        // A null local city throws NullPointerException here. The code combines two values, for
        // example regionCode 12 and scriptIndex 3 give 12 * 100 + 3 = 1203.
        cityCode = city.regionCode * 100 + city.scriptIndex;
        rootItems = city.districts;

        cancelButton = (TextView)findViewById(IdRes.title_cancel);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new BackClickListener(this));

        clearButton = (ImageView)findViewById(IdRes.title_close);
        clearButton.setBackgroundResource(DrawableIds.title_button_bg);
        clearButton.setImageDrawable(getResources().getDrawable(DrawableIds.ic_close));

        // Hidden at start; onResume gives it its click handler, and setCancelMode(true) shows it
        // below level 0.
        clearButton.setVisibility(View.GONE);

        titleBar = findViewById(IdRes.title_bar);
        // The title spans the bar and a long name is cut with an ellipsis
        // at the end.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(IdRes.title_content).getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        titleBar.requestLayout();

        titleText = (TextView)findViewById(IdRes.title_text);
        titleText.setText("选择小区");
        titleText.setEllipsize(TextUtils.TruncateAt.END);

        areaSelector = (LinearLayout)findViewById(IdRes.area_selector);
        areaSelector.setOnClickListener(new SearchModeClickListener(this));

        searchPanel = findViewById(IdRes.search_panel);
        searchEdit = (EditText)findViewById(IdRes.search_edit);
        searchEdit.setHint("输入小区搜索");
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchClearIcon = (ImageView)findViewById(IdRes.search_clear);
        searchClearIcon.setOnClickListener(new ClearTextClickListener(this));

        searchButton = (TextView)findViewById(IdRes.search_button);
        searchButton.setText("搜索");
        searchButton.setVisibility(View.GONE);
        searchButton.setOnClickListener(new SearchClickListener(this));

        listContainer = (LinearLayout)findViewById(IdRes.list_container);
        listView = (GJCustomListView)findViewById(IdRes.list_view);
        // The retry panel is built in code and added to the list container's parent as a sibling,
        // starting hidden.
        refreshLayout = new LinearLayout(this);
        refreshButton = new Button(this);
        refreshButton.setText("刷新");
        refreshButton.setOnClickListener(new CommunityReloadClickListener(this));
        progressBar = new ProgressBar(this);
        refreshLayout.addView(refreshButton);
        refreshLayout.addView(progressBar);
        refreshLayout.setVisibility(View.GONE);
        ((ViewGroup) listContainer.getParent()).addView(refreshLayout);

        // Starts at level 0, which also shows the cancel button and records tabIndex 0.
        loadTab(false, 0);
        listView.setOnItemClickListener(new AreaItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new handler replaces the close button's listener on every resume.
        clearButton.setOnClickListener(new NavigateBackClickListener(this));
    }

    /**
     * Turning search on hides the area selector and title bar, shows the close button, clears the
     * adapter and text, then focuses the field and forces the keyboard up. Turning it off hides
     * the keyboard and restores the area selector and title bar. Both branches set searching.
     */
    final void setSearchMode(boolean showSearchPanel) {
        if (showSearchPanel) {
            areaSelector.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);

            searchPanel.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            setCancelMode(true);

            listView.setAdapter(null);
            searchEdit.setText("");
            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.requestFocus();
            inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
            searching = true;
        }
        else {
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

            searchPanel.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);

            areaSelector.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            searching = false;
        }
    }

    /**
     * Shows either the close button (closeable) or the cancel button. Only the non-closeable
     * branch clears searching, so returning to level 0 also ends search mode.
     */
    final void setCancelMode(boolean closeable) {
        if (closeable) {
            clearButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        }
        else {
            clearButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            searching = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // While the close button is visible, back is routed through its click handler and steps
        // back like the button; otherwise the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && clearButton.getVisibility() == View.VISIBLE) {
            clearButton.performClick();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    boolean searching = false;

    String searchKey = null;

    /**
     * With refresh it shows searchItems with type -1000 and the close button, and leaves tabIndex
     * unchanged. Otherwise index 0 to 2 picks the level's list, title and button, and index
     * becomes tabIndex even when it matches no case.
     */
    final void loadTab(boolean refresh, int index) {
        if(refresh){
            listView.setAdapter(new AreaListAdapter(XiaoQuListActivity.this, searchItems, -1000));
            setCancelMode(true);
        }
        else {
            switch(index) {
                case 0:
                    titleText.setText(city.cityName);
                    listView.setAdapter(new AreaListAdapter(XiaoQuListActivity.this, rootItems, 0));
                    setCancelMode(false);
                    break;
                case 1:
                    // district must be set before level 1 is loaded, and area before level 2, or
                    // reading their names throws.
                    titleText.setText(district.name);
                    listView.setAdapter(new AreaListAdapter(XiaoQuListActivity.this, districtItems, 1));
                    setCancelMode(true);
                    break;
                case 2:
                    titleText.setText(area.key);
                    listView.setAdapter(new AreaListAdapter(XiaoQuListActivity.this, areaItems, 2));
                    setCancelMode(true);
                    break;
            }
            tabIndex = index;
        }
    }

    /**
     * Reads cacheFile as text and parses a CommunityList from it. A missing or empty file returns
     * null, and any exception while reading or parsing is caught and also returns null.
     */
    final CommunityList loadCachedCommunity() {
        File f = cacheFile;
        try {
            if (f.exists()) {
                String decodedString = StreamUtils.readToString(new FileInputStream(f));
                if (!TextUtils.isEmpty(decodedString)) {
                    return new CommunityList(decodedString);
                }
            }
        }
        catch(Exception e) {
        }
        return null;
    }
}
