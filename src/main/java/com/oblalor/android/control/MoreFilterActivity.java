/*
 * Lets the user pick filter options and a keyword for one category listing, then either reruns the
 * listing query or saves the choice as a subscription. onCreate takes its state from a serialized
 * Subscriber being edited, or else from intent extras carrying the filters, the applied options
 * and a PostLoader. It then binds the filter panel, fetching filter definitions through FilterMgr
 * when none came in. onClick drives the rest: confirm reloads the PostLoader, the toggle flips the
 * subscribe check, and the subscribe button checks limits before subscribe() builds, stores,
 * broadcasts and uploads a Subscriber. Selections are maps from filter key to FilterOption2, where
 * "-1" means no choice.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.data.datamodel.FilterGroup3;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.data.FilterMgr;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.data.post.PostLoader;
import com.oblalor.android.history.HistoryFileCache;
import com.oblalor.android.history.HistoryItem;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.rss.control.RssCategoryActivity;
import com.oblalor.android.rss.control.RssMainActivity;
import com.oblalor.android.rss.control.RssReceiver;
import com.oblalor.android.rss.control.RssSubCategroyActivity;
import com.oblalor.android.rss.data.Subscriber;
import com.oblalor.android.rss.data.SubscriberTable;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.ui.FilterPanel2;
import com.oblalor.android.ui.SelectionHost;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class MoreFilterActivity extends GJLifeActivity implements View.OnClickListener
{
  View loadingView;
  LinearLayout panelLayout;
  /**
   * Query loader from the intent extras; it stays null when a Subscriber was passed in, and
   * subscribe() then takes the keyword from the edit box instead.
   */
  PostLoader postLoader;
  View resultPanel;
  /**
   * Filter group definitions shown in the panel, taken from the Subscriber, the intent or
   * FilterMgr; a new Subscriber stores them serialized in its model.
   */
  ArrayList<FilterGroup3> filters;
  /**
   * Options chosen before this screen opened, keyed by filter name; onCreate replaces null with an
   * empty map, so later lookups need no null check.
   */
  HashMap appliedFilters;
  private TextView confirmText;
  private TextView resetButton;
  private int categoryId;
  private int subCategoryId;
  private String categoryName;
  private View rssToggle;
  private LinearLayout subscribeButton;
  private View filterHeader;
  private LinearLayout rssOptionLayout;
  private Dialog progressDialog;
  View rssLayout;
  View rssEnabledView;
  View rssDisabledView;
  EditText keywordEdit;
  FilterPanel2 filterPanel;
  /**
   * The subscription being edited, or null for a new one; buildSubscriber modifies it in place
   * when it is set.
   */
  private Subscriber subscriber;
  /**
   * Caller tag from extra_from: 1 enables search history on confirm, and 1 or 5 allow the
   * subscribe toggle to show.
   */
  private int fromSource;
  /**
   * True when opened from the subscription screens: the confirm button is hidden, and the
   * subscribe button skips the slot and location checks.
   */
  private boolean fromRss;

  /**
   * Dispatches on the clicked view's id; ids not matched here are ignored.
   */
  public void onClick(View view)
  {
    if (view.getId() == IdRes.confirm_btn)
    {
      if (this.filterPanel.isValid())
      {
        this.progressDialog = showProgressDialog("内容获取中...");
        // The loader is reset and posts cached under its key are dropped before the keyword and
        // the panel's current options go into its params, so the next load starts a fresh query.
        this.postLoader.reset();
        PostCache.getInstance().deletePostByCacheKey(this.postLoader.getKey());
        this.postLoader.getParams().keyword = this.keywordEdit.getText().toString().trim();
        this.postLoader.getParams().filters = this.filterPanel.collectParams();

        this.postLoader.getParams().pageIndex = -1;

        // History is saved only for fromSource 1, a positive subcategory and no "latlng" key in
        // appliedFilters. The item's fields carry the category id in count, the subcategory id as
        // text in name, and the city id in key.
        if ((this.fromSource == 1) && (this.subCategoryId > 0) && (!this.appliedFilters.containsKey("latlng"))) {
          HistoryItem historyItem = new HistoryItem();
          City city = AppDataCache.getCurrentCity(getBaseContext());
          historyItem.count = this.categoryId;
          historyItem.name = ("" + this.subCategoryId);
          historyItem.title = this.categoryName;
          historyItem.key = city.cityId;
          historyItem.location = city.cityName;
          historyItem.filters = this.appliedFilters;

          HistoryFileCache.cacheHistoryFiles(getBaseContext(), historyItem, city.cityId);
        }

        this.postLoader.setCallback(new PostResultBridge(this));
        this.postLoader.load();
      }
    }
    else if (view.getId() == IdRes.retry_btn)
    {
      showLoadingView();
      loadFilterData();
    }
    else if (view.getId() == IdRes.rss_toggle)
    {

      // The event is chosen by the state before the flip and carries "category,subcategory", e.g.
      // "6,9".
      if (this.rssEnabledView.getVisibility() == View.VISIBLE)
      {
        GJApplication.getEventManager().track(892,this.categoryId+","+this.subCategoryId);
      }
      else
      {
        GJApplication.getEventManager().track(893,this.categoryId+","+this.subCategoryId);
      }

      // The order matters: the unchecked view reads the already flipped checked view, so exactly
      // one of the two ends up visible.
      this.rssEnabledView.setVisibility(this.rssEnabledView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
      this.rssDisabledView.setVisibility(this.rssEnabledView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

      // Turning the option on when type-1 subscribers already fill every slot in
      // RssReceiver.subscriptionSlots posts a SubscribeFullRunnable after 200 ms; the check itself
      // stays on.
      if (this.rssEnabledView.getVisibility() == View.VISIBLE) {
        Vector subscriptions = SubscriberTable.getSubscribers(this.mContext, 1);
        int maxCount = RssReceiver.subscriptionSlots.length;
        if ((subscriptions != null) && (subscriptions.size() >= maxCount))
          view.postDelayed(new SubscribeFullRunnable(this, maxCount), 200L);
      }
    }
    else if (view.getId() == IdRes.subscribe_btn) {
      // In the subscription flow there is no count or location check. A selection with at most one
      // real option asks for more conditions first; otherwise subscribing starts at once.
      if (this.fromRss) {
        if (hasAtMostOneFilter(this.filterPanel.collectParams()))
          showSubscribeDialog();
        else
          subscribe();
      }
      else {
        ClientApplication.getEventManager().track(113);
        HashMap params = this.filterPanel.collectParams();
        // A chosen nearby-location option (latlng with a value other than "-1") blocks subscribing
        // with a toast.
        FilterOption2 latlngOption = (FilterOption2)params.get("latlng");
        if ((latlngOption != null) && (!"-1".equals(latlngOption.value))) {
          toast("附近暂不能添加订阅，请选择其他区域");
        } else {
          HashMap eventParams = new HashMap();
          // The analytics event names the category and subcategory, using empty strings when
          // either id is not found in the loaded category list.
          CategoryNode categoryNode= AppDataCache.findCategoryInList(AppDataCache.loadCategories(), this.categoryId);
          eventParams.put("大类名称", categoryNode == null ? "" : categoryNode.getName());
          if (categoryNode != null) {
            CategoryNode ca = categoryNode.findChildById(this.subCategoryId);
            eventParams.put("小类名称", ca == null ? "" : ca.getName());
          } else {
            eventParams.put("小类名称", "");
          }
          DensityUtil2.onEvent(this, "bn_classify_list_subscribe", eventParams);
          getApplicationContext();
          // Here all subscribers are counted, with a null result counted as zero, unlike the
          // toggle path, which counts type 1 only.
          Vector subscriptions = SubscriberTable.getSubscribers(this, (String) null);
          if ((subscriptions == null ? 0 : subscriptions.size()) < RssReceiver.subscriptionSlots.length) {
            if (hasAtMostOneFilter(params))
              showSubscribeDialog();
            else
              subscribe();
          }
          else AppDataCache.toast(getApplicationContext(), "订阅已满，您最多能添加" + RssReceiver.subscriptionSlots.length + "条订阅!");
        }
      }
    }
  }

  /**
   * Counts entries whose value is not "-1", the unselected marker, and returns true below two. For
   * example, {district_id: "5", price: "-1"} counts 1 and returns true, and an empty map also
   * returns true.
   */
  private static boolean hasAtMostOneFilter(HashMap<String, FilterOption2> params)
  {
    int count = 0;
    Iterator iterator = params.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      if (!((FilterOption2)entry.getValue()).value.equals("-1"))
        count++;
    }
    return count < 2;
  }

  private void showLoadingView() {
    this.panelLayout.setVisibility(View.GONE);
    this.resultPanel.setVisibility(View.GONE);
    this.loadingView.setVisibility(View.VISIBLE);
  }

  final void showLoadFailed() {
    this.loadingView.setVisibility(View.GONE);
    this.resultPanel.setVisibility(View.GONE);
    this.panelLayout.setVisibility(View.VISIBLE);
  }

  // Subscribes only while the subscription option is shown and checked.
  final void subscribeIfChecked() {
    // Uses the type-1 subscriber count against the slot count, as the toggle does, and shows a
    // toast instead of subscribing when every slot is taken.
    if ((this.rssLayout.getVisibility() == View.VISIBLE) && (this.rssEnabledView.getVisibility() == View.VISIBLE)) {
      Vector subscriptions = SubscriberTable.getSubscribers(this.mContext, 1);
      int maxCount = RssReceiver.subscriptionSlots.length;
      if ((subscriptions != null) && (subscriptions.size() >= maxCount)) {
        toast("订阅已满！您最多能添加" + maxCount + "条订阅。");
      } else {
        subscribe();
      }
    }
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Every selection view in the panel gets the result and decides from the request code whether
    // it is meant for it.
    Iterator iterator = this.filterPanel.filterViews.iterator();
    while (iterator.hasNext()) {
      SelectionHost selectionHost = (SelectionHost)iterator.next();
      selectionHost.handleResult(requestCode, resultCode, data);
    }
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // When the inherited flag is set, setup stops before any field or layout is prepared.
    if (mApplicationStopedUnexpectedly)
      return;

    GJApplication.getEventManager().track(891);
    GJApplication.getEventManager().track(603);
    Intent intent = getIntent();
    this.fromSource = intent.getIntExtra("extra_from", -1);
    this.fromRss = intent.getBooleanExtra("extra_from_rss", false);

    String subscriberData = intent.getStringExtra("extra_subscriber");
    // A Subscriber fetched through AppDataCache means an existing subscription is being edited.
    // Ids, name, filters and chosen options come from its serialized fields, and each filter group
    // is prepared for this category pair.
    if (subscriberData != null)
      this.subscriber = ((Subscriber)AppDataCache.get(subscriberData, true));
    if (this.subscriber != null) {
      this.categoryId = this.subscriber.categoryID;
      this.subCategoryId = this.subscriber.majorCategoryID;
      this.categoryName = this.subscriber.majorCategoryName;
      this.filters = ((ArrayList)DensityUtil2.deserialize(this.subscriber.model));

      if (this.filters != null) {
        Iterator iterator = this.filters.iterator();
        while (iterator.hasNext()) {
          FilterGroup3 filterGroup = (FilterGroup3)iterator.next();
          FilterGroup3.initPinDates(filterGroup, this.categoryId, this.subCategoryId);
        }
      }
      this.appliedFilters = ((HashMap)DensityUtil2.deserialize(this.subscriber.content));
    } else {
      this.categoryId = intent.getIntExtra("extra_category_id", -1);
      this.subCategoryId = intent.getIntExtra("extra_subcategory_id", -1);

      this.categoryName = intent.getStringExtra("extra_category_name");

      this.filters = ((ArrayList)DataUtils.get(getIntent().getStringExtra("extra_filters"),true));
      this.appliedFilters = ((HashMap)DataUtils.get(getIntent().getStringExtra("extra_applied_filters"),true));
      // A tag id from the caller becomes a "base_tag" option added to the applied options.
      String tagId = getIntent().getStringExtra("extra_tag_id");
      if (!TextUtils.isEmpty(tagId)) {
        if (this.appliedFilters == null)
          this.appliedFilters = new HashMap();
        this.appliedFilters.put("base_tag", new FilterOption2("", tagId, "base_tag"));
      }
      this.postLoader = ((PostLoader)DataUtils.get(getIntent().getStringExtra("extra_post_loader"),true));
    }

    if (this.appliedFilters == null)
      this.appliedFilters = new HashMap();
    setContentView(LayoutIds.activity_more_filter);
    String title = getIntent().getStringExtra("extra_title");
    if (TextUtils.isEmpty(title))
      title = "筛选";
    ((TextView)findViewById(IdRes.center_text)).setText(title);
    View confirmLayout = findViewById(IdRes.confirm_layout);
    confirmLayout.findViewById(IdRes.confirm_btn).setOnClickListener(this);
    confirmLayout.setVisibility(this.fromRss ? View.GONE : View.VISIBLE);
    this.filterHeader = findViewById(IdRes.filter_header);
    this.loadingView = findViewById(IdRes.loading_view);
    this.confirmText = ((TextView)findViewById(IdRes.loading_text));
    this.confirmText.setText(StringRes.loading_message);
    this.panelLayout = ((LinearLayout)findViewById(IdRes.load_fail_layout));
    this.resetButton = ((TextView)findViewById(IdRes.retry_btn));
    this.resetButton.setOnClickListener(this);
    this.resultPanel = findViewById(IdRes.filter_content);
    this.filterPanel = ((FilterPanel2)findViewById(IdRes.filter_panel));
    this.rssOptionLayout = ((LinearLayout)findViewById(IdRes.rss_option_layout));
    this.subscribeButton = ((LinearLayout)findViewById(IdRes.subscribe_btn));
    this.subscribeButton.setOnClickListener(this);
    this.rssLayout = findViewById(IdRes.rss_layout);
    this.rssToggle = this.rssLayout.findViewById(IdRes.rss_toggle);
    this.rssEnabledView = this.rssToggle.findViewById(IdRes.rss_checked);
    this.rssDisabledView = this.rssToggle.findViewById(IdRes.rss_unchecked);
    this.rssToggle.setOnClickListener(this);

    // The subscribe toggle shows only when the global rssEnabled flag is set, the screen is
    // outside the subscription flow, fromSource is 1 or 5, and the category pair supports it. It
    // starts checked only when no type-1 subscriber exists yet.
    if ((!GJApplication.rssEnabled) || (this.fromRss) || ((this.fromSource != 1) && (this.fromSource != 5)) || (!RssDataHelper.canRSS(this.categoryId, this.subCategoryId))) {
      this.rssLayout.setVisibility(View.GONE);
    } else {
      this.rssLayout.setVisibility(View.VISIBLE);
      Vector subscriptions = SubscriberTable.getSubscribers(this.mContext, 1);
      if ((subscriptions != null) && (subscriptions.size() > 0)) {
        this.rssEnabledView.setVisibility(View.GONE);
        this.rssDisabledView.setVisibility(View.VISIBLE);
      } else {
        this.rssEnabledView.setVisibility(View.VISIBLE);
        this.rssDisabledView.setVisibility(View.GONE);
      }

    }

    // The subscription option row is the counterpart: it needs the global flag, the subscription
    // flow, a fromSource other than 3, and a supported category pair.
    this.rssOptionLayout.setVisibility((!GJApplication.rssEnabled) || (!this.fromRss) || (this.fromSource == 3) || (!RssDataHelper.canRSS(this.categoryId, this.subCategoryId)) ? View.GONE : View.VISIBLE);

    findViewById(IdRes.category_tip).setVisibility((this.categoryId != 6) || (this.subCategoryId != 9) ? View.GONE : View.VISIBLE);

    this.keywordEdit = ((EditText)findViewById(IdRes.keyword_edit));
    this.keywordEdit.setHint(this.fromRss ? "输入订阅关键字" : "输入关键字搜索");
    // The keyword is prefilled from the loader's params, else from the edited subscription, and
    // the cursor is placed at its end.
    if (this.postLoader != null)
      this.keywordEdit.setText(this.postLoader.getParams().keyword);
    else if ((this.subscriber != null) && (this.subscriber.keyword != null))
      this.keywordEdit.setText(this.subscriber.keyword);
    this.keywordEdit.setSelection(this.keywordEdit.getText().length());

    View clearButton = findViewById(IdRes.clear_btn);
    // The clear button starts visible only when text was prefilled; the watcher and the click
    // listener both receive it.
    clearButton.setVisibility(this.keywordEdit.getText().length() > 0 ? View.VISIBLE : View.GONE);
    this.keywordEdit.addTextChangedListener(new KeywordTextWatcher(this, clearButton));
    clearButton.setOnClickListener(new ClearTextClickListener(this, clearButton));

    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    // Without filter definitions, the loading view shows and they are fetched. Otherwise the panel
    // is bound at once with the applied options.
    if ((this.filters == null) || (this.filters.size() == 0)) {
      showLoadingView();
      loadFilterData();
    } else {
      this.filterPanel.bindFilters(this.filters, this.appliedFilters);
    }
  }

  /**
   * Category 14 needs an extra JSON argument built from extra_tag_id; for example, tag "abc" gives
   * {"SecondmarketFilter":{"categoryId":14,"url":"abc"}}, and other categories pass null. A
   * definition FilterMgr already has binds the panel right away; otherwise requestFilter fetches
   * it and reports to a FilterLoadCallback holding this activity.
   */
  private void loadFilterData() {
    String filterArgs = null;
    if (this.categoryId == 14)
      filterArgs = String.format("{\"SecondmarketFilter\":{\"categoryId\":14,\"url\":\"%s\"}}", new Object[] { getIntent().getStringExtra("extra_tag_id") });
    VersionedFilter versionedFilter = FilterMgr.loadFilter(this.categoryId, this.subCategoryId, filterArgs);
    if (versionedFilter == null)
      FilterMgr.requestFilter(this.categoryId, this.subCategoryId, filterArgs, new FilterLoadCallback(this));
    else {
      this.filters = versionedFilter.filters;
      showResultPanel();
      this.filterPanel.bindFilters(versionedFilter.filters, this.appliedFilters);
    }
  }

  final void showResultPanel() {
    this.filterHeader.setVisibility(View.GONE);
    this.resultPanel.setVisibility(View.VISIBLE);
  }

  /**
   * Runs only when the panel is valid; the keyword comes from the PostLoader params when a loader
   * exists, else from the edit box.
   */
  final void subscribe() {
    if (this.filterPanel.isValid()) {
      Subscriber newSubscriber = buildSubscriber(this, this.subscriber, this.categoryId, this.subCategoryId, this.categoryName, this.filters, this.filterPanel.collectParams(), this.postLoader != null ? this.postLoader.getParams().keyword : this.keywordEdit.getText().toString());

      boolean bool = false;
      if (newSubscriber != null) {
        Uri uri = RssDataHelper.insertOrUpdateSubscriber(getBaseContext(), newSubscriber);
        // A null Uri is reported as a duplicate. On success, the saved row is reread by Uri, and
        // the broadcast uses its stored action and Uri with type 0.
        if (uri != null) {
          ClientApplication.getEventManager().track(109);
          bool = true;
          getBaseContext();
          Subscriber savedSubscriber = SubscriberTable.getSubscriber(getBaseContext(), uri);

          Intent broadcastIntent = new Intent(savedSubscriber.broadcastAction);
          broadcastIntent.putExtra("extra_rss_uri", savedSubscriber.getUri());
          broadcastIntent.putExtra("extra_rss_type", 0);
          sendBroadcast(broadcastIntent);

          AppDataCache.toast(getApplicationContext(), "订阅完成");
          // The three subscription screens and this one close; in the subscription flow, the main
          // subscription screen is then opened again.
          RssSubCategroyActivity.finishInstance();
          RssCategoryActivity.finishInstance();
          RssMainActivity.finishInstance();
          finish();

          if (this.fromRss)
            startActivity(new Intent(this, RssMainActivity.class));
        }
        else {
          DataUtils.toast(this, "不能重复添加或修改相同的订阅");
        }

      }

      // The server is told only after a successful local save. The second argument to
      // getRssJsonArgs is true when no Subscriber was being edited, meaning a new subscription.
      if (bool) {
        ParamTask paramTask = new ParamTask();
        paramTask.baseUrl = ApiRequests.pushUrl;
        paramTask.apiPath = "PostSubscribe";
        paramTask.addParam("act", "1");
        paramTask.addParam("loginId", LoginManager.getLoginId());
        paramTask.addParam("jsonArgs", RssDataHelper.getRssJsonArgs(newSubscriber, this.subscriber == null));
        RequestQueue.getInstance().add(paramTask);
      }
    }
  }

  private void showSubscribeDialog()
  {
    // Asks the user to add conditions; the button labels are set after the dialog is shown, and a
    // FilterCancelListener is passed in as its last argument.
    showConfirmDialog("提示", getString(StringRes.subscribe_condition_tip),  null, new FilterCancelListener(this));
    setDialogRightButtonText("补充条件");
    setDialogLeftButtonText("完成");
  }

  /**
   * Returns target unchanged, possibly null, when there are no filter definitions. Otherwise it
   * fills target, creating it if null, from the current city, keyword and serialized options; a
   * given target is modified in place.
   */
  private static Subscriber buildSubscriber(Context context, Subscriber target, int categoryId, int subCategoryId, String categoryName, ArrayList<FilterGroup3> filterList, HashMap<String, FilterOption2> params, String keyword)
  {
    if ((filterList != null) && (filterList.size() > 0)) {
      City city = AppDataCache.getCurrentCity(context);
      if (target == null) {
        target = new Subscriber();
        target.model = DensityUtil2.serialize(filterList);

        // A new subscription keeps a copy of the stored city data.
        try {
          File file = context.getDir("cityInfor", Context.MODE_PRIVATE);
          // The file name joins the city code with fixed parts: city code 12 gives
          // 12_cityInfor_data in the private cityInfor directory. Any read failure leaves
          // selectDistrict unset.
          String path = file.getAbsolutePath() + File.separator + city.cityCode + "_" + "cityInfor" +"_"+"data";
          FileInputStream inputStream = new FileInputStream(path);
          ByteArrayOutputStream bos = new ByteArrayOutputStream();
          StreamUtils.copy(inputStream, bos);
          byte[] bytecitysInfor = bos.toByteArray();
          target.selectDistrict = bytecitysInfor;
          StreamUtils.closeQuietly((Closeable) inputStream);
        } catch (Exception e) {
        }
      }
      target.categoryID = categoryId;
      target.majorCategoryID = subCategoryId;
      target.majorCategoryName = categoryName;
      target.keyword = keyword;
      target.content = DensityUtil2.serialize((Object) params);
      // City fields are overwritten from the current city each time, so an edited subscription
      // takes on the city now selected.
      target.provinceID = city.groupId;
      target.provinceScriptID = city.regionCode;
      target.provinceName = "";
      target.cityID = ("" + city.cityCode);
      target.cityScriptID = city.scriptIndex;
      target.cityName = city.cityName;

      FilterOption2 districtOption = params.get("district_id");
      // District and street ids are kept only when chosen (not "-1"). Names are resolved through
      // keys of the form cityCode-district; for example, city code 12 and district "5" give
      // "12-5", and the street is looked up under that key. Unchosen levels are stored as empty
      // strings.
      if ((districtOption != null) && (districtOption.value != null) && (!districtOption.value.equals("-1"))) {
        String districtKey = districtOption.value;
        if (districtKey != null) {
          target.districtID = districtKey;

          districtKey = city.cityCode + "-" + districtKey;

          target.districtName = city.getDistrictByKey(districtKey).cityCode;

          FilterOption2 streetOption = params.get("street_id");
          if ((streetOption != null) && (streetOption.value != null) && (!streetOption.value.equals("-1"))) {
            target.streetID = streetOption.value;
            target.streetName = city.findItem(districtKey, target.streetID).cityId;
          } else {
            target.streetID = "";
            target.streetName = "";
          }
        } else {
          target.districtID = "";
          target.districtName = "";
          target.streetID = "";
          target.streetName = "";
        }
      } else {
        target.districtID = "";
        target.districtName = "";
        target.streetID = "";
        target.streetName = "";
      }
    }

    return target;
  }

  public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
  {

    // Back while the progress dialog is showing records an event before the default back handling
    // runs.
    if (keyCode == KeyEvent.KEYCODE_BACK &&
        progressDialog != null && progressDialog.isShowing()) {
      GJApplication.getEventManager().track(38,"10");
    }
    return super.onKeyDown(keyCode, keyEvent);
  }
}
