/*
 * Shows a list of news items and opens a tapped item's url in CacheWebViewActivity. On create it
 * first tries a list handed over through MsgUtils.takeTempObject under the key from the intent
 * extra, and requests from the network only when none is found. A network load shows a progress
 * dialog and hides the empty view; HouseNewsRequestListener then fills the adapter or calls
 * showLoadFailed, whose retry button runs loadNews again. A new intent on a running instance
 * always reloads from the network.
 */
package com.oblalor.android.garield.housenews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.request.ConsultListRequest;
import com.oblalor.android.garield.response.NewsListTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.im.activity.BaseActivity;
import com.oblalor.im.activity.CacheWebViewActivity;

import java.util.ArrayList;

public class HouseNewsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    View noDataContainer;
    TextView noDataText;
    TextView noDataTipText;
    TextView noDataBtnText;
    ImageView noDataBtnIcon;
    View noDataBtnPanel;
    HouseNewsAdapter adapter;
    private ListView newsListView;
    private View noDataBtn;

    /**
     * Reuses the empty-state container as an error screen: shows it with the retry panel and sets
     * its texts and refresh icon; the list keeps whatever it already shows.
     */
    void showLoadFailed() {
        noDataContainer.setVisibility(View.VISIBLE);
        noDataBtnPanel.setVisibility(View.VISIBLE);
        noDataText.setText("诶呀！没有相关信息！");
        noDataTipText.setText("可能当前的网络不好，\n点击重试，再加载一次试试！");
        noDataBtnText.setText("重试");
        noDataBtnIcon.setImageResource(R.drawable.ic_refresh_pressed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_news);
        setTitleText("资讯");
        noDataContainer = findViewById(R.id.nodata_container);
        noDataText = (TextView) noDataContainer.findViewById(R.id.nodata_txt);
        noDataTipText = (TextView) noDataContainer.findViewById(R.id.nodata_tip_txt);
        noDataBtnPanel = noDataContainer.findViewById(R.id.no_data_btn_panel);
        noDataBtn = noDataContainer.findViewById(R.id.nodata_btn);
        // The retry button calls loadNews, which hides this container again before requesting.
        noDataBtn.setOnClickListener(new RetryClickListener(this));
        noDataBtnText = (TextView) noDataContainer.findViewById(R.id.nodata_btn_txt);
        noDataBtnIcon = (ImageView) noDataContainer.findViewById(R.id.nodata_btn_icon);
        newsListView = (ListView) findViewById(R.id.house_news_listview);
        adapter = new HouseNewsAdapter(this);
        newsListView.setAdapter(adapter);
        newsListView.setOnItemClickListener(this);
        // 加载数据
        Intent intent = getIntent();
        String houseNewsKey = intent.getStringExtra("key_house_news_list");
        Object houseNewsList = MsgUtils.takeTempObject(houseNewsKey, true);
        // Only an ArrayList is accepted; a missing key or any other type falls back to a network
        // request. Its items must be HouseNews, since getView and onItemClick cast them.
        if (houseNewsList != null && houseNewsList instanceof ArrayList) {
            adapter.setNewsList((ArrayList) houseNewsList);
        } else {
            loadNews();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intent extras are not checked here; a relaunch always fetches from the network.
        loadNews();
    }

    final void loadNews() {
        // The dialog is dismissed in HouseNewsRequestListener.onProcessed on both success and
        // failure.
        showProgressDialog("加载中...", false);
        noDataContainer.setVisibility(View.GONE);
        ConsultListRequest request = new ConsultListRequest();
        // NewsListTask.class is the handler's default response class, which onProcessed relies on
        // when it casts the response.
        request.listener = new HouseNewsRequestListener(this, NewsListTask.class);
        RequestQueue.getInstance().enqueue(request);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HouseNews item = (HouseNews) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The page to show is the item's url, sent with a fixed detail title.
        intent.putExtra("URL", item.url);
        intent.putExtra("title", "资讯详情");
        intent.setClass(this, CacheWebViewActivity.class);
        startActivity(intent);
        // Logs the news_detail event after the detail screen has been started.
        DensityUtil2.onEvent("news_detail");
    }
}
