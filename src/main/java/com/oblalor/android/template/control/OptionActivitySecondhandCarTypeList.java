/*
 * Lists car types for the series id passed in the "TagId" extra and records the one picked.
 * onCreate shows a loading view and requests the list; a successful response is parsed into
 * mCarTypeListData, and initData appends a fixed "其他车型" entry and binds it to the adapter. Tapping
 * a row stores its id and name in DataCore, returns RESULT_OK and finishes, which also finishes
 * the series screen that opened it. Pressing back clears these keys instead.
 */
package com.oblalor.android.template.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestHandler;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.serviceclient.GJParser4Json;
import com.oblalor.android.serviceclient.ServiceClientLife;
import com.oblalor.android.template.data.OptionDataSecondhandCarList;
import com.oblalor.android.template.data.OptionDataSecondhandCarListItem;
import com.oblalor.android.template.ui.CarTypeListAdapter;

import java.io.InputStream;

import org.json.JSONObject;

public class OptionActivitySecondhandCarTypeList extends GJLifeActivity {
    /**
     * DataCore keys for the chosen type id and name; they are set on tap and removed in
     * onBackPressed.
     */
    public static final String KEY_CAR_TYPE_ID = "car_type_id";
    public static final String KEY_CAR_TYPE_NAME = "car_type_name";
    /**
     * Type code handed to the JSON parser; not final, so an assignment affects every later parse.
     */
    public static int TYPE_CAR_TYPE_LIST = 3;
    private ListView mCarTypeIndexListView;
    private CarTypeListAdapter mCarTypeListAdapter;
    private OptionDataSecondhandCarList mCarTypeListData = null;
    private LinearLayout mLoadingContainer;
    private LinearLayout mNodataLayout;
    /**
     * Stays -1 when the intent has no "TagId" extra, and is sent unchanged in the type request.
     */
    private int mCurTagId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When mApplicationStopedUnexpectedly is set, onCreate stops before setContentView,
        // leaving view fields unassigned and sending no request.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        setContentView(R.layout.ganjilife_post_activity_car_type_optionlist);

        // 设置中间View
        TextView tv = (TextView) findViewById(R.id.center_text);
        tv.setText("车型选择");

        Intent activityIntent = getIntent();
        if (null != activityIntent) {
            mCurTagId = activityIntent.getIntExtra("TagId", -1);
        }

        mLoadingContainer = (LinearLayout) findViewById(R.id.item_progress_large);
        mLoadingContainer.setVisibility(View.VISIBLE);
        mNodataLayout = (LinearLayout) findViewById(R.id.mNoContentLayout);

        mCarTypeIndexListView = (ListView) findViewById(R.id.list_view);
        // Must follow the findViewById calls, because it changes the visibility of the views they
        // return.
        showProgressBar();

        mCarTypeListAdapter = new CarTypeListAdapter(this);
        mCarTypeIndexListView.setAdapter(mCarTypeListAdapter);

        mCarTypeIndexListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mCarOptionList, which includes the appended default entry, so
                // the last row maps to that entry.
                OptionDataSecondhandCarListItem curItem = mCarTypeListData.mCarOptionList
                        .elementAt(position);
                if (curItem != null) {
                    DataCore.put(KEY_CAR_TYPE_ID, curItem.Id);
                    DataCore.put(KEY_CAR_TYPE_NAME, curItem.mName);
                }
                // RESULT_OK is returned even for a null element, in which case no type keys are
                // stored but the caller still finishes.
                setResult(RESULT_OK);
                finish();
            }
        });

        downloadCarTypeOptionListData(mCurTagId);
    }

    /**
     * The default entry is appended after the parsed items, so it is always the last row; when
     * parsing yields no list nothing is added and the adapter stays empty.
     */
    private void initData() {
        if (mCarTypeListData != null && mCarTypeListData.mCarOptionList != null) {
            OptionDataSecondhandCarListItem defaultCarType = new OptionDataSecondhandCarListItem(
                    "其他车型", false);
            mCarTypeListData.mCarOptionList.add(defaultCarType);
            mCarTypeListAdapter.setContents(mCarTypeListData.mCarOptionList);
        }
    }

    /**
     * 获取车型结果集
     */
    private void downloadCarTypeOptionListData(int tagId) {
        ServiceClientLife serviceClient = ServiceClientLife.getInstance();
        // Skipped once the activity is finishing. Status 0 parses the body, -2 or -3 shows a
        // network alert, and any other status or a null entry shows a server alert.
        RequestListener downloadListener = new RequestHandler() {
            @Override
            public void onComplete(RequestEntry requestEntry) {
                if (!isFinishing()) {
                    if (requestEntry != null && requestEntry.statusCode == 0) {
                        // The list is revealed before parsing, so a failed parse leaves an empty
                        // list on screen.
                        closeProgressBarNormal();
                        InputStream is = (InputStream) requestEntry.userData;
                        String tempData = StreamUtil.getStringFromInputStream(is);
                        // Any exception from JSON, reset or parsing is swallowed without logging,
                        // leaving the list empty.
                        try {
                            JSONObject jsonObject = new JSONObject(tempData);
                            if (jsonObject.isNull("Code")) {
                                // Rewinds the stream already read into tempData so the parser
                                // starts from the first byte; the stream must support reset.
                                is.reset();
                                mCarTypeListData = GJParser4Json.parserOptionDataSecondhandCarList(
                                        is, TYPE_CAR_TYPE_LIST);
                                initData();
                            }
                            else {
                                // A non-null "Code" means an error payload whose "Message" is
                                // toasted; mCarTypeListData stays unset.
                                String descriptionMessage = jsonObject.getString("Message");
                                toast(descriptionMessage);
                            }
                        } catch (Exception e) {
                        }
                    }
                    else if (requestEntry != null && (requestEntry.statusCode == -2
                            || requestEntry.statusCode == -3)) {
                        closeProgressBar();
                        if (!isFinishing())
                            showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                    }
                    else {
                        closeProgressBar();
                        if (!isFinishing())
                            showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                    }
                }
            }
        };

        serviceClient.issueGetCarTypeOptionListDataRequset(this, downloadListener, tagId);
    }

    @Override
    public void onBackPressed() {
        // Clears only this screen's keys; the series keys remain until the series screen is backed
        // out of.
        if (DataCore.isContainsKey(KEY_CAR_TYPE_ID))
            DataCore.deleteObjectByKey(KEY_CAR_TYPE_ID);
        if (DataCore.isContainsKey(KEY_CAR_TYPE_NAME))
            DataCore.deleteObjectByKey(KEY_CAR_TYPE_NAME);
        super.onBackPressed();
    }

    /**
     * Shows only the loading view; mNodataLayout is hidden here and left untouched by both close
     * methods.
     */
    private void showProgressBar() {
        mLoadingContainer.setVisibility(View.VISIBLE);
        mCarTypeIndexListView.setVisibility(View.GONE);
        mNodataLayout.setVisibility(View.GONE);
    }

    private void closeProgressBarNormal() {
        mLoadingContainer.setVisibility(View.GONE);
        mCarTypeIndexListView.setVisibility(View.VISIBLE);
    }

    /**
     * Failure path: hides the loading view and the list, leaving only the alert dialog.
     */
    private void closeProgressBar() {
        mLoadingContainer.setVisibility(View.GONE);
        mCarTypeIndexListView.setVisibility(View.GONE);
    }

}
