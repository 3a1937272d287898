/*
 * Lists the current user's saved requests from user_request, each enriched from talk_request with
 * its answer count and summed receive_room_nums. The list is loaded in onCreate and reloaded in
 * onRestart, while a receiver for the UPDATE_DATA action is registered only between onStart and
 * onStop. onCreate also records analytics events about the loaded list. Subscriptions are fetched
 * through SubscribeManager when the screen was opened from a push or a refresh is due, both at
 * creation and on each new intent.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.android.garield.request.SendUserRequestParams;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.database.DatabaseHelper;
import com.oblalor.android.garield.database.TalkRequestTable;
import com.oblalor.android.garield.database.UserRequestTable;
import com.oblalor.android.garield.request.SendUserRequestRequest;
import com.oblalor.android.garield.searchroom.model.ResponseRequest;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.im.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求单历史
 *
 */
public class IntentHistoryActivity extends BaseActivity
{

    private ListView listView;
    HistoryAdapter adapter;
    private HistoryUpdateReceiver updateReceiver;
    private View emptyView;
    /**
     * This one list is shared by reference with the adapter; reloadRequests clears and refills it
     * in place so the adapter sees the changes.
     */
    private List requests;
    private String fromSource;

    protected void onCreate(Bundle savedInstanceState)
    {
        GJApplication.cachedObject = new Object();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intent_history);
        // Created once here and paired with register in onStart and unregister in onStop.
        updateReceiver = new HistoryUpdateReceiver(this, (byte)0);
        Intent intent = getIntent();
        if (intent != null)
        {
            fromSource = intent.getStringExtra("extra_from");
        }
        if ("extra_from_push".equals(fromSource))
        {
            DensityUtil2.onEvent("subscribe_push_detail");
        }
        requests = new ArrayList();
        ((TextView)findViewById(R.id.center_text)).setText(R.string.intent_detail);
        listView = (ListView)findViewById(R.id.all_request);
        emptyView = findViewById(R.id.v_no_intent_history);
        adapter = new HistoryAdapter(this, requests);
        listView.setAdapter(adapter);
        reloadRequests();
        // These events are sent after reloadRequests, so the counts reflect the list just loaded.
        DensityUtil2.onEvent("subscribe_list_count", "RequestCount", String.valueOf(requests.size()));
        int newSubscribe = 0;
        int i = 0;
        for (int len = requests.size(); i < len; i++)
        {
            ResponseRequest request = (ResponseRequest)requests.get(i);
            // A request counts when its subscribe id is positive and its subscribe_new value is
            // nonzero; infoId 5 with subscribed 1 counts, while infoId 0 never does.
            if ((request.infoId > 0) && (request.subscribed != 0))
            {
                newSubscribe++;
            }
        }

        DensityUtil2.onEvent("subscribe_list_new_count", "SubscribeNewCount", String.valueOf(newSubscribe));
        listView.setOnItemLongClickListener(new HistoryLongClickListener(this));
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        requestSubscribeIfNeeded();
    }

    protected void onStart()
    {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.oblalor.android.garield.searchroom.IntentHistoryActivity.UPDATE_DATA");
        // Registering in onStart and unregistering in onStop keeps updates flowing only while the
        // activity is started.
        registerReceiver(updateReceiver, filter);
    }

    protected void onRestart()
    {
        super.onRestart();
        // Reloading here picks up rows written while the activity was stopped.
        reloadRequests();
    }

    protected void onStop()
    {
        super.onStop();
        unregisterReceiver(updateReceiver);
    }

    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // fromSource is not reassigned from the new intent, so the push check still uses the extra
        // read in onCreate.
        requestSubscribeIfNeeded();
    }

    /**
     * Rebuilds requests from the user's user_request rows. For each row it runs a second query on
     * talk_request to fill the answer fields, then updates the empty state.
     */
    public final void reloadRequests()
    {
        String userId = UserRequestTable.useridWhere(MsgUtils.getUserId(this)).toString();
        if (userId != null)
        {
            String temp[] = new String[11];
            temp[0] = "id";
            temp[1] = "area";
            temp[2] = "huxing";
            temp[3] = "voice_local_src";
            temp[4] = "price";
            temp[5] = "time";
            temp[6] = "params";
            temp[7] = "category";
            temp[8] = "subscribe_id";
            temp[9] = "subscribe_new";
            temp[10] = "matched_broker_count";
            Cursor cursor = DatabaseHelper.getInstance(this).query("user_request", temp, userId, null);
            // The list is cleared before refilling, so a query with no rows leaves it empty and
            // refreshEmptyState shows the empty view.
            requests.clear();
            if (cursor != null && cursor.getCount() > 0)
            {
                // Column indices are resolved once per cursor rather than per row.
                int indexId = cursor.getColumnIndex("id");
                int area = cursor.getColumnIndex("area");
                int houseType = cursor.getColumnIndex("huxing");
                int district = cursor.getColumnIndex("voice_local_src");
                int price = cursor.getColumnIndex("price");
                int time = cursor.getColumnIndex("time");
                int params = cursor.getColumnIndex("params");
                int category = cursor.getColumnIndex("category");
                int subscribeId = cursor.getColumnIndex("subscribe_id");
                int subscribeNew = cursor.getColumnIndex("subscribe_new");
                int matchedBrokerCount = cursor.getColumnIndex("matched_broker_count");
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                {
                    ResponseRequest request = new ResponseRequest();
                    request.requestId = cursor.getString(indexId);
                    request.location = cursor.getString(area);
                    request.houseType = cursor.getString(houseType);
                    request.price = cursor.getString(price);
                    request.district = cursor.getString(district);
                    request.timestamp = cursor.getLong(time);
                    request.params = (SendUserRequestParams)UserRequestTable.deserialize(cursor.getBlob(params));
                    request.params.copyOldData();
                    request.requestType = cursor.getInt(category);
                    request.infoId = cursor.getInt(subscribeId);
                    request.subscribed = cursor.getInt(subscribeNew);
                    // The matched_broker_count column is stored in status.
                    request.status = cursor.getInt(matchedBrokerCount);
                    StringBuilder builder = TalkRequestTable.requestIdClause(request.requestId);
                    String sql = builder.toString();
                    DatabaseHelper instance = DatabaseHelper.getInstance(this);
                    String temp2[] = new String[3];
                    temp2[0] = "id";
                    temp2[1] = "talkid";
                    temp2[2] = "receive_room_nums";
                    // responseCount is the number of matching talk_request rows, and count adds
                    // each row's receive_room_nums; two rows with 3 and 4 add 7.
                    Cursor c = instance.query("talk_request", temp2, sql, null);
                    if (c != null)
                    {
                        request.responseCount = c.getCount();
                    }
                    if (c != null && c.getCount() > 0)
                    {
                        int index = c.getColumnIndex("receive_room_nums");
                        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
                        {
                            int responseNum = c.getInt(index);
                            request.count = request.count + responseNum;
                        }
                    }
                    if (c != null)
                    {
                        c.close();
                    }
                    // Inserting at index 0 reverses cursor order, so the last row read is listed
                    // first.
                    requests.add(0, request);
                }

            }
            if (cursor != null)
            {
                cursor.close();
            }
        }
        refreshEmptyState();
    }

    /**
     * Shows the list and notifies the adapter when there are requests; otherwise it shows the
     * empty view and hides the list without notifying the adapter.
     */
    final void refreshEmptyState()
    {
        if (requests.size() > 0)
        {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else
        {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    private void requestSubscribeIfNeeded()
    {
        // A push origin forces the fetch; otherwise SubscribeManager.isRefreshDue decides, and the
        // result is delivered through ActivityRefreshCallback.
        if ("extra_from_push".equals(fromSource) || SubscribeManager.isRefreshDue(this))
        {
            SubscribeManager.fetchSubscriptions(this, new ActivityRefreshCallback(this));
        }
    }

}
