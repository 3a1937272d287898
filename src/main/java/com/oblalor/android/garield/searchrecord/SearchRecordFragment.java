/*
 * Shows the saved room records with an edit button in the title bar. onActivityCreated builds the
 * adapter, registers this fragment as its callback and as the item-click listener, and attaches
 * EditToggleListener. onResume reloads the records from RoomRecordTable every time and switches
 * between the list and the empty view. Tapping a row opens PostDetailActivity; post data and
 * remarks are passed as DataUtils keys rather than placed in the intent directly.
 */
package com.oblalor.android.garield.searchrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.data.DataUtils;
import com.oblalor.android.garield.R;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.garield.database.RoomRecordTable;
import com.oblalor.android.garield.details.control.PostDetailActivity;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.List;

public class SearchRecordFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Starts true. EditToggleListener turns editing on when the flag is true and flips it after
     * each toggle, so the flag says what the next tap does.
     */
    boolean editMode = true;
    SearchRecordAdapter adapter;
    private Activity activity;
    private ListView listView;
    private View noDataView;
    TextView editButton;
    private TextView titleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();

        return inflater.inflate(R.layout.fragment_search_record, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here because getView() only returns the layout after onCreateView
        // has finished.
        this.noDataView = getView().findViewById(R.id.noDataView);
        this.listView = (ListView) getView().findViewById(R.id.seeingroom__listview);
        this.listView.setDivider(null);
        this.adapter = new SearchRecordAdapter(activity);
        adapter.setCallback(this);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(this);
        this.titleText = (TextView) getView().findViewById(R.id.center_text);
        this.titleText.setText(getResources().getString(R.string.main_tab_search_record));

        // 编辑
        this.editButton = (TextView) getView().findViewById(R.id.right_text_btn);
        this.editButton.setBackgroundResource(R.drawable.right_title_bg);
        // Fixes the button width at 50dp, converted to pixels.
        this.editButton.getLayoutParams().width = DensityUtil2.dipToPx(50.0F);
        this.editButton.setVisibility(View.VISIBLE);
        this.editButton.setText(getResources().getString(R.string.edit));
        this.editButton.setOnClickListener(new EditToggleListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing first means only records now in the database are shown. If none are found, the
        // list is hidden and the cleared adapter is not refreshed.
        adapter.clear();
        List<CollectRecord> datas = RoomRecordTable.loadRecords(getActivity());

        if (datas != null && datas.size() > 0) {
            this.listView.setVisibility(View.VISIBLE);
            this.noDataView.setVisibility(View.GONE);
            adapter.setItems(datas);
        } else {
            this.listView.setVisibility(View.GONE);
            this.noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by FavoriteDeleteListener after the last record is deleted. At that point editing is
     * on and editMode is false, so flipping it back to true makes the next tap turn editing on
     * again.
     */
    public final void exitEditMode() {
        this.noDataView.setVisibility(View.VISIBLE);
        adapter.setEditing(false);
        this.editButton.setText(getResources().getString(R.string.edit));
        this.editMode = !this.editMode;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String remarkKey;

        Intent intent = new Intent(getActivity(), PostDetailActivity.class);

        CollectRecord item = (CollectRecord) adapter.getItem(position);

        if (item == null) {
            return;
        }

        // Without postData only the puid is sent. Otherwise the post data is stored in DataUtils
        // under a new key, and that key is sent as extra_post.
        if (item.postData == null) {
            intent.putExtra("puid", item.puid);
        } else {
            remarkKey = DataUtils.creatKey();
            DataUtils.putData(remarkKey, item.postData);
            intent.putExtra("extra_post", remarkKey);
        }

        // A remarks key is always created and sent, so RemarkActivity can later write under it.
        // When remarks are null, nothing is stored under the key.
        remarkKey = DataUtils.creatKey();
        if(item.remarks != null){
            DataUtils.putData(remarkKey, item.remarks);
        }

        intent.putExtra("remarks_key", remarkKey);

        startActivity(intent);
        DensityUtil2.onEvent("bn_house_detail");
    }
}
