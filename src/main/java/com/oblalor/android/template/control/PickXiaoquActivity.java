/*
 * Lets the user pick a xiaoqu from a letter-sectioned list for a city, district and optional
 * street given by the launching intent, and returns the picked name and id as the result. Data
 * comes from a per-area cache file in the app's private directory when that file parses. Otherwise
 * a network request writes the reply into the file, and the file is then parsed again.
 * onXiaoquReady builds the pinned-header list, the section indexer and the adapter. The activity
 * also serves as the adapter's item creator, where the indexer decides which rows show a letter
 * header.
 */
package com.oblalor.android.template.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.datamodel.XiaoquResponse;
import com.oblalor.android.lib.net.RequestEntry;
import com.oblalor.android.lib.net.RequestHandler;
import com.oblalor.android.lib.ui.AlphabetIndexLayout;
import com.oblalor.android.lib.ui.BaseListAdapter;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.pinned.MySectionIndexer;
import com.oblalor.android.pinned.PinnedHeaderListView;
import com.oblalor.android.serviceclient.ServiceClientLife;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 选择小区界面
 */
public class PickXiaoquActivity extends GJLifeActivity
        implements BaseListAdapter.ListItemCreator {

    /**
     * City and district script indexes are required, and either being absent (-1) finishes the
     * screen at once; the street index may stay -1.
     */
    public static final String EXTRA_CITY_SCRIPT_INDEX = "extra_city_script_index";
    public static final String EXTRA_DISTRICT_SCRIPT_INDEX = "extra_district_script_index";
    public static final String EXTRA_STREET_SCRIPT_INDEX = "extra_street_script_index";

    /**
     * Result extras holding the picked item's name and id.
     */
    public static final String EXTRA_PICKED_XIAOQU = "extra_picked_xiaoqu";
    public static final String EXTRA_PICKED_XIAOQU_ID = "extra_picked_xiaoqu_id";

    private int mCityScriptIndex;
    private int mDistrictScriptIndex;
    private int mStreetScriptIndex;

    private XiaoquResponse mXiaoquResponse;
    private MySectionIndexer mIndexer;
    private BaseListAdapter mAdapter;
    private PinnedHeaderListView mPinnedListView;
    private AlphabetIndexLayout mAlphabetList;

    private View mLoadingContainer;
    private View mLoadFailContainer;
    private File mLocalFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!mApplicationStopedUnexpectedly) {

            // 接收上个界面传入的城市、区域、街道参数
            mCityScriptIndex = getIntent().getIntExtra(EXTRA_CITY_SCRIPT_INDEX, -1);
            mDistrictScriptIndex = getIntent().getIntExtra(EXTRA_DISTRICT_SCRIPT_INDEX, -1);
            mStreetScriptIndex = getIntent().getIntExtra(EXTRA_STREET_SCRIPT_INDEX, -1);
            if (mCityScriptIndex == -1 || mDistrictScriptIndex == -1) {
                finish();
                return;
            }

            // Cache file named from the three indexes. For example, city 12, district 3 and no
            // street gives "12-3--1", so each area keeps its own cached list.
            mLocalFile = new File(getDir("xiaoqu", MODE_PRIVATE),
                    mCityScriptIndex + "-" + mDistrictScriptIndex + "-" + mStreetScriptIndex);

            setContentView(R.layout.activity_publish_pick_xiaoqu_);

            // 各控件初始化
            mLoadingContainer = findViewById(R.id.progressbar);
            mLoadFailContainer = findViewById(R.id.load_fail);
            mAlphabetList = (AlphabetIndexLayout) findViewById(R.id.alphabet_list);
            // 上下文标题栏标题
            TextView tv = (TextView) findViewById(R.id.center_text);
            tv.setText("选择小区");

            // The network is only asked when the cache file is missing, empty or unparsable; a
            // readable cache is shown directly.
            XiaoquResponse rsp = getXiaoquFromFile();
            if (rsp != null) {
                onXiaoquReady(rsp);
            } else {
                loadXiaoquFromNetwork();
            }
        }
    }

    private void onXiaoquReady(XiaoquResponse xiaoquResponse) {
        // An empty list shows the fail view with a message asking to choose another area. No
        // adapter is built, and the fields stay unset.
        if (xiaoquResponse.xiaoqus.size() == 0) {
            mAlphabetList.setVisibility(View.GONE);
            mLoadingContainer.setVisibility(View.GONE);
            mLoadFailContainer.setVisibility(View.VISIBLE);
            TextView tv = (TextView) mLoadFailContainer.findViewById(R.id.load_fail_txt);
            tv.setText("您当前所选的区域还没有小区数据，请选择其他区域继续发帖");
            return;
        }

        mXiaoquResponse = xiaoquResponse;

        // 大列表，即PinnedHeaderListView控件生成
        View view = LayoutInflater.from(this).inflate(R.layout.item_pinned_header_list_view, null);
        mPinnedListView = (PinnedHeaderListView) view.findViewById(R.id.pinned_header_list_view);
        mAlphabetList.initView(this, view, mPinnedListView);
        mAlphabetList.setPinnedEntitis(mXiaoquResponse.pinnedEntities);
        mIndexer = new MySectionIndexer(mXiaoquResponse.pinnedEntities);
        mAlphabetList.setMySectionIndexer(mIndexer);
        // 悬停标题栏初始化
        view = getLayoutInflater().inflate(
                R.layout.activity_city_title,
                mPinnedListView,
                false);
        TextView leftTextView = (TextView) view.findViewById(R.id.activity_city_title_letter);
        mPinnedListView.setPinnedHeaderView(view, leftTextView);
        // 在AlphabetIndexLayout初始化完毕的前提下，监听PinnedHeaderListView的滑动
        mPinnedListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Every scroll updates the pinned header for the first visible row.
                mPinnedListView.configureHeaderView(firstVisibleItem);
            }
        });
        mPinnedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mAdapter is assigned later in this method, before any click can be delivered. A
                // null item is ignored and the screen stays open.
                XiaoquResponse.Xiaoqu item = (XiaoquResponse.Xiaoqu) mAdapter.getItem(position);
                if (item != null) {
                    Intent result = new Intent();
                    result.putExtra(EXTRA_PICKED_XIAOQU, item.name);
                    result.putExtra(EXTRA_PICKED_XIAOQU_ID, item.id);
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        });
        // 混合listAdapter
        mAdapter = new BaseListAdapter(this,
                mXiaoquResponse.xiaoqus,
                this);
        mAlphabetList.setAdapter(mAdapter);
    }

    /**
     * Returns null, and never throws, when the file is missing or empty or fails to read or parse,
     * which makes onCreate fall back to the network.
     */
    private XiaoquResponse getXiaoquFromFile() {
        try {
            if (mLocalFile.exists()) {
                String json = StreamUtil.getStringFromInputStream(new FileInputStream(
                        mLocalFile));
                if (!TextUtils.isEmpty(json)) {
                    return new XiaoquResponse(json);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    private void loadXiaoquFromNetwork() {
        // 进度条显示
        mAlphabetList.setVisibility(View.GONE);
        mLoadingContainer.setVisibility(View.VISIBLE);

        // Arguments are passed positionally to the service client. The listener saves the reply to
        // the cache in onHttpComplete and builds the list in onComplete.
        ServiceClientLife.getInstance().issueGetBiotopeRequest(
                mCityScriptIndex,
                mDistrictScriptIndex,
                true,
                mStreetScriptIndex,
                true,
                -1,
                null,
                false,
                new RequestHandler() {

                    @Override
                    public void onHttpComplete(RequestEntry requestEntry) {
                        if (requestEntry.statusCode == 0) {
                            try {
                                // The reply stream is written to the cache file before the base
                                // handler runs. A failed write is ignored here and surfaces in
                                // onComplete as an unreadable file.
                                StreamUtil.saveStreamToFile((InputStream) requestEntry.userData,
                                        mLocalFile.getAbsolutePath());
                            } catch (IOException e) {
                            }
                        }

                        super.onHttpComplete(requestEntry);
                    }

                    @Override
                    public void onComplete(RequestEntry requestEntry) {
                        if (requestEntry.statusCode == 0) {
                            // The list is rebuilt from the file rather than from the stream, so on
                            // success the cache and the shown list hold the same data.
                            XiaoquResponse rsp = getXiaoquFromFile();
                            if (rsp != null) {
                                // The index list is made visible again because
                                // loadXiaoquFromNetwork hid it; the cached path in onCreate never
                                // hides it.
                                mAlphabetList.setVisibility(View.VISIBLE);
                                mLoadingContainer.setVisibility(View.GONE);

                                onXiaoquReady(rsp);
                            } else {
                                mLoadingContainer.setVisibility(View.GONE);
                                mLoadFailContainer.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Any non-zero status shows the fail view with its layout text and
                            // offers no retry.
                            mLoadingContainer.setVisibility(View.GONE);
                            mLoadFailContainer.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public View onCreateItemView(int position, ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(
                R.layout.item_pick_xiaoqu,
                parent,
                false);

        // The holder stored as the view's tag is what onBindItemView reads back, so both methods
        // rely on the same view ids.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.titleContainer = view.findViewById(R.id.title);
        viewHolder.titleLetter = (TextView) view.findViewById(R.id.title_letter);
        viewHolder.name = (TextView) view.findViewById(R.id.name);
        viewHolder.divider = (ImageView) view.findViewById(R.id.divider);

        view.setTag(viewHolder);

        return view;
    }

    @Override
    public void onBindItemView(int position, Object item, View currentView) {
        ViewHolder viewHolder = (ViewHolder) currentView.getTag();
        XiaoquResponse.Xiaoqu xiaoqu = (XiaoquResponse.Xiaoqu) item;
        if (xiaoqu != null) {
            // A row shows its letter header only when it is the first position of its section. For
            // example, with A at rows 0 to 2 and B from row 3, row 3 shows "B" and row 4 hides the
            // header.
            int section = mIndexer.getSectionForPosition(position);
            int fPosition = mIndexer.getPositionForSection(section);
            // 根据fPosition是否等于当前位置，也就是当前位置是否为某个section的第一个item，
            // 利用一个标志位来控制不同section第一个item的title显示
            if (fPosition == position) {
                viewHolder.titleLetter.setText(xiaoqu.firstLetter);
                viewHolder.titleContainer.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleContainer.setVisibility(View.GONE);
            }

            viewHolder.name.setText(xiaoqu.name);
            // The divider visibility comes per item from the parsed data.
            viewHolder.divider.setVisibility(xiaoqu.showDivider ? View.VISIBLE : View.GONE);
        }
    }

    private static class ViewHolder {
        View titleContainer;
        TextView titleLetter;
        TextView name;
        ImageView divider;
    }
}
