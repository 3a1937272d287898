/*
 * Shows a car-series picker for the brand id passed in the "BrandId" extra. onCreate builds an
 * alphabet-indexed, pinned-header list behind a loading view and requests that brand's series
 * list; a successful response is parsed into mCarSeriesListData and initData binds it to the
 * adapter, section indexer and pinned header. Tapping a series stores its id and name in DataCore
 * and opens the car-type list with request code 500. When that screen returns RESULT_OK this one
 * returns RESULT_OK and finishes too, so the caller finds both selections in DataCore; pressing
 * back clears this screen's keys.
 */
package com.oblalor.android.template.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestHandler;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.ui.AlphabetIndexLayout;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.pinned.MySectionIndexer;
import com.oblalor.android.pinned.PinnedEntity;
import com.oblalor.android.pinned.PinnedHeaderListView;
import com.oblalor.android.serviceclient.GJParser4Json;
import com.oblalor.android.serviceclient.ServiceClientLife;
import com.oblalor.android.template.data.OptionDataSecondhandCarList;
import com.oblalor.android.template.data.OptionDataSecondhandCarListItem;
import com.oblalor.android.template.ui.OptionSecondhandCarListAdapter;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class OptionActivitySecondhandCarSeriesList extends GJLifeActivity
{
    /**
     * DataCore keys for the chosen series id and name; they are set on tap and removed again in
     * onBackPressed.
     */
    public static final String KEY_CAR_SERIES_ID = "car_series_id";
    public static final String KEY_CAR_SERIES_NAME = "car_series_name";
    /**
     * List type code given to both the adapter and the JSON parser; it is not final, so any
     * assignment changes it for every later adapter and parse.
     */
    public static int TYPE_CAR_SERIES_LIST = 2;
    private AlphabetIndexLayout mCarSeriesIndexListView;
    private LinearLayout selectOptionNameLayout;
    private OptionSecondhandCarListAdapter mCarSeriesListAdapter;
    private OptionDataSecondhandCarList mCarSeriesListData = null;
    private ArrayList<PinnedEntity> mPinnedEntities;
    private LinearLayout mLoadingContainer;
    private LinearLayout mNodataLayout;
    /**
     * Stays -1 when the intent carries no "BrandId" extra, and is passed unchanged to the series
     * request.
     */
    private int mCurBrandId = -1;
    private PinnedHeaderListView mPinnedHeaderListView; // 有标题的Listview

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When mApplicationStopedUnexpectedly is set, onCreate returns before setContentView, so
        // no view field is assigned and no request is issued.
        if (mApplicationStopedUnexpectedly)
        {
            return;
        }
        setContentView(R.layout.ganjilife_post_activity_car_series_list);

        // 设置中间View
        TextView tv = (TextView) findViewById(R.id.center_text);
        tv.setText("车系选择");

        Intent activityIntent = getIntent();
        if (null != activityIntent)
        {
            mCurBrandId = activityIntent.getIntExtra("BrandId", -1);
        }

        mCarSeriesIndexListView = (AlphabetIndexLayout) findViewById(R.id.activity_secondhandcar_option_list);
        mLoadingContainer = (LinearLayout) findViewById(R.id.item_progress_large);
        mLoadingContainer.setVisibility(View.VISIBLE);
        mNodataLayout = (LinearLayout) findViewById(R.id.mNoContentLayout);

        // Inflated without a parent; initView receives both this layout and the
        // PinnedHeaderListView found inside it.
        selectOptionNameLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_pinned_header_list_view, null);
        // Must run after selectOptionNameLayout and the other views exist, because it changes
        // their visibility.
        showProgressBar();

        mPinnedHeaderListView = (PinnedHeaderListView) selectOptionNameLayout.findViewById(R.id.pinned_header_list_view);
        mCarSeriesIndexListView.initView(this, selectOptionNameLayout, mPinnedHeaderListView);

        mCarSeriesListAdapter = new OptionSecondhandCarListAdapter(this, TYPE_CAR_SERIES_LIST);
        mCarSeriesIndexListView.setAdapter(mCarSeriesListAdapter);

        mCarSeriesIndexListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The tapped position indexes mCarOptionList directly, so the adapter must show
                // that same list in the same order; this relies on mCarSeriesListData having been
                // set by a successful download.
                OptionDataSecondhandCarListItem curItem = mCarSeriesListData.mCarOptionList.elementAt(position);
                if (curItem != null)
                {
                    // Stored before the type screen opens, so the series id and name are already
                    // in DataCore when that screen finishes with a result.
                    DataCore.put(KEY_CAR_SERIES_ID, curItem.Id);
                    DataCore.put(KEY_CAR_SERIES_NAME, curItem.mName);

                    int tagId = curItem.Id;
                    Intent intent = new Intent(OptionActivitySecondhandCarSeriesList.this,
                            OptionActivitySecondhandCarTypeList.class);
                    intent.putExtra("TagId", tagId);
                    // Request code 500 is matched in onActivityResult, which chains this screen's
                    // result to the type list's.
                    startActivityForResult(intent, 500);
                }
                else
                {
                    // A null element at the tapped position only shows an alert and leaves this
                    // screen open for another choice.
                    showAlertDialog("车系Id不正确，请重新选择！");
                }
            }
        });

        // Issued last, after the views, adapter and click listener exist, because the response
        // callback reveals the list and fills it through initData.
        downloadCarSeriesOptionListData(mCurBrandId);
    }

    /**
     * Runs only after a successful parse. One MySectionIndexer built from the pinned entities is
     * shared by the index layout and the adapter, so both map sections to the same positions. The
     * pinned header and scroll listener are set up even when mCarSeriesListData is null.
     */
    private void initData()
    {
        if (mCarSeriesListData != null)
        {
            if (mCarSeriesListData.mCarOptionList != null)
            {
                mCarSeriesListAdapter.setContents(mCarSeriesListData.mCarOptionList);
            }

            mPinnedEntities = mCarSeriesListData.mPinnedEntities;

            mCarSeriesIndexListView.setPinnedEntitis(mPinnedEntities);

            MySectionIndexer indexer = new MySectionIndexer(mPinnedEntities);
            mCarSeriesIndexListView.setMySectionIndexer(indexer);
            mCarSeriesListAdapter.setMySectionIndexer(indexer);
        }

        LayoutInflater inflater = this.getLayoutInflater();
        // Passing the list as parent with attachToRoot false gives the header layout params
        // without adding it as a row; the list then draws it as the pinned header.
        View headerView = inflater.inflate(R.layout.activity_city_title, mPinnedHeaderListView, false);
        TextView mHeaderText = (TextView)headerView.findViewById(R.id.activity_city_title_letter);
        mPinnedHeaderListView.setPinnedHeaderView(headerView, mHeaderText);
        mPinnedHeaderListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount)
            {
                // Each scroll passes the first visible position so the list can update its pinned
                // header for that section.
                mPinnedHeaderListView.configureHeaderView(firstVisibleItem);
            }
        });
    }

    /**
     * 获取车系结果集
     *
     * @param brandId
     */
    private void downloadCarSeriesOptionListData(int brandId)
    {
        ServiceClientLife serviceClient = ServiceClientLife.getInstance();
        // Does nothing once the activity is finishing. Status 0 is treated as success, -2 or -3 as
        // a network failure, and anything else, including a null entry, as a server failure.
        RequestListener downloadListener = new RequestHandler()
        {
            @Override
            public void onComplete(RequestEntry requestEntry)
            {
                if (!isFinishing())
                {
                    if (requestEntry != null && requestEntry.statusCode == 0)
                    {
                        // The list is shown before parsing, so a failed parse leaves an empty list
                        // visible rather than the loading view.
                        closeProgressBarNormal();
                        InputStream is = (InputStream) requestEntry.userData;
                        // The body is read into a string only to check for a "Code" field;
                        // is.reset() then rewinds the stream so the parser reads the same bytes,
                        // which needs a stream that supports reset.
                        String tempData = StreamUtil.getStringFromInputStream(is);
                        try
                        {
                            JSONObject jsonObject = new JSONObject(tempData);
                            // A missing or null "Code" marks a normal list payload; otherwise the
                            // "Message" text is toasted and mCarSeriesListData stays unset.
                            if (jsonObject.isNull("Code"))
                            {
                                is.reset();
                                mCarSeriesListData = GJParser4Json.parserOptionDataSecondhandCarList(is, TYPE_CAR_SERIES_LIST);
                                initData();
                            }
                            else
                            {
                                String descriptionMessage = jsonObject.getString("Message");
                                toast(descriptionMessage);
                            }
                        }
                        catch (Exception e)
                        {
                            // JSON, reset or parse errors are only printed; the list stays empty
                            // and no alert is shown.
                            e.printStackTrace();
                        }
                    }
                    else if (requestEntry != null && (requestEntry.statusCode == -2
                            || requestEntry.statusCode == -3))
                    {
                        closeProgressBar();
                        if (!isFinishing())
                            showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                    }
                    else
                    {
                        closeProgressBar();
                        if (!isFinishing())
                            showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                    }
                }
            }
        };

        serviceClient.issueGetCarSeriesOptionListDataRequset(this, downloadListener, brandId);
    }

    /**
     * Leaves only the loading view showing; mNodataLayout is hidden here and not touched by the
     * two close methods.
     */
    private void showProgressBar()
    {
        mLoadingContainer.setVisibility(View.VISIBLE);
        selectOptionNameLayout.setVisibility(View.GONE);
        mCarSeriesIndexListView.setVisibility(View.GONE);
        mNodataLayout.setVisibility(View.GONE);
    }

    private void closeProgressBarNormal()
    {
        mLoadingContainer.setVisibility(View.GONE);
        selectOptionNameLayout.setVisibility(View.VISIBLE);
        mCarSeriesIndexListView.setVisibility(View.VISIBLE);
    }

    /**
     * Used on failure: hides the loading view and the list, leaving only the alert dialog.
     */
    private void closeProgressBar()
    {
        mLoadingContainer.setVisibility(View.GONE);
        selectOptionNameLayout.setVisibility(View.GONE);
        mCarSeriesIndexListView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed()
    {
        // Removes only this screen's keys, so backing out leaves no stale series selection in
        // DataCore.
        if (DataCore.isContainsKey(KEY_CAR_SERIES_ID))
            DataCore.deleteObjectByKey(KEY_CAR_SERIES_ID);
        if (DataCore.isContainsKey(KEY_CAR_SERIES_NAME))
            DataCore.deleteObjectByKey(KEY_CAR_SERIES_NAME);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode) {
            case 500:
                // Any other result, such as backing out of the type list, keeps this screen open
                // so another series can be picked.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
