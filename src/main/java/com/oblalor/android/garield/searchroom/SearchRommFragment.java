/*
 * Shows the current user's saved house-search requests from the local "user_request" table in a
 * list, or a guide layout when there are none. onActivityCreated wires the views, then listeners,
 * then the first load. loadDataFromDB refills the adapter's list and is rerun on every resume and
 * on every result from the publish screen. A long click deletes an entry from both the list and
 * the table. A plain click passes the entry to ResponseActivity. The title shows the current city
 * and opens the city picker.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.android.garield.request.SendUserRequestParams;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.exwebim.IMDataHelper;
import com.oblalor.android.exwebim.MsgUtils;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.garield.CityActivity;
import com.oblalor.android.garield.MainActivity;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.database.DatabaseHelper;
import com.oblalor.android.garield.database.UserRequestTable;
import com.oblalor.android.garield.request.SendUserRequestRequest;
import com.oblalor.android.garield.searchroom.data.UserRequest;
import com.oblalor.android.garield.searchroom.model.HistoryRequest;
import com.oblalor.android.lib.util.Utils;
import com.oblalor.im.widget.OperateDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchRommFragment extends BaseFragment implements View.OnClickListener, SearchRoomBase {
    private View mGuideLayout;

    private TextView mTitleTextView;

    private ListView mAllRequests;
	private MyAdapter mAdapter;

	private ImageView mPublic;

	private MainActivity mActivity;

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // Cast without a check, so this fragment only works inside MainActivity; onResume relies
	    // on it for isChangeCity.
	    mActivity = (MainActivity) getActivity();
	    // initViews must run first, because the listener setup and the load both use the views and
	    // the adapter it creates.
	    initViews();
		setListenerForView();
		initDatas();//本地数据库载入数据
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search_room, null);
	}

	@Override
	public void initViews() {
		mPublic = (ImageView) getView().findViewById(R.id.start_public);
		mAllRequests = (ListView) getView().findViewById(R.id.all_request);
		mAdapter = new MyAdapter();
		mAllRequests.setAdapter(mAdapter);
		mGuideLayout = getView().findViewById(R.id.guide);
        initTitleBar();
	}
	
	/**
	 * Rebuilds the adapter's list from the rows for the current user id, then toggles list and
	 * guide visibility.
	 */
	private void loadDataFromDB() {
		StringBuilder selection = UserRequestTable.useridWhere(IMDataHelper.getUserID(getActivity()));
		// With a null selection no query runs and the list keeps its old contents, but
		// notifyPageChanged still runs below.
		if (selection != null) {
			Cursor cursor = DatabaseHelper.getInstance(getActivity()).query("user_request",
					new String[] { "id", "area", "huxing",
					"voice_local_src", "price", "time", "params" }, selection.toString(), null);
			// Cleared even when the cursor is empty or null, so deleted rows vanish;
			// notifyPageChanged then shows the guide.
			mAdapter.userRequests.clear();
			if (cursor != null && cursor.getCount() > 0) {
				int cid = cursor.getColumnIndex("id");
				int cAddressName = cursor.getColumnIndex("area");
				int cHuxing = cursor.getColumnIndex("huxing");
				int cVoicePath = cursor.getColumnIndex("voice_local_src");
				int cPriceName = cursor.getColumnIndex("price");
				int cUpdateTime = cursor.getColumnIndex("time");
				int cExParams = cursor.getColumnIndex("params");

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					UserRequest userRequest = new UserRequest();
					userRequest.id = cursor.getString(cid);
					userRequest.requestAddressName = cursor.getString(cAddressName);
					userRequest.requestHuxing = cursor.getString(cHuxing);
					userRequest.requestPrice = cursor.getString(cPriceName);
					userRequest.requestVoicePath = cursor.getString(cVoicePath);
					userRequest.requestUpdateTime = cursor.getLong(cUpdateTime);
					// The params column holds a serialized blob that is turned back into
					// SendUserRequestParams; the cast fails if the blob holds another type.
					userRequest.sendParams = (SendUserRequestParams) UserRequestTable.deserialize(cursor.getBlob(cExParams));
					// Inserting at index 0 reverses cursor order: rows A, B, C are listed as C, B,
					// A.
					mAdapter.userRequests.add(0, userRequest);
					cursor.moveToNext();
				}
				mAdapter.notifyDataSetChanged();
				// 统计数据
				Utils.addUmengEventForLazyHouse("history_showcount", "historycount", mAdapter.getCount() + "");
			}

			if (cursor != null) {
				cursor.close();
			}
		}
		notifyPageChanged();
	}
	
	private void notifyPageChanged() {
		// Exactly one of the list and the guide layout is visible at a time.
		if (mAdapter.getCount() == 0) {
			mAllRequests.setVisibility(View.GONE);
			mGuideLayout.setVisibility(View.VISIBLE);
		} else {
			mAllRequests.setVisibility(View.VISIBLE);
			mGuideLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for any request code and result, including a cancelled publish screen.
		loadDataFromDB();
	}

    private void initTitleBar() {
        mTitleTextView = (TextView) getView().findViewById(R.id.center_text);
        mTitleTextView.setText(this.getResources().getString(R.string.search_room_title) + " - "
                + AppDataCache.getCurrentCity(getActivity()).cityName);
        getView().findViewById(R.id.center_text_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CityActivity.class);
                // The from_where value 1 and the animation extra are read by CityActivity.
                intent.putExtra("from_where", 1);
                intent.putExtra("extra_open_anim_in", R.anim.activity_push_up_in);
                // Started without a result, so onActivityResult is not called when the picker
                // closes; onResume refreshes the city name instead.
                getActivity().startActivity(intent);
                Utils.addUmengEventForLazyHouse("bn_change_city");
            }
        });

        ImageView rightTitle = (ImageView) getView().findViewById(R.id.title_right_drawable);
        rightTitle.setVisibility(View.VISIBLE);
    }

	@Override
	public void setListenerForView() {
		mPublic.setOnClickListener(this);
		mAllRequests.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position,
                                           long id) {
                // The deletion itself runs only when the dialog's delete button is pressed.
                OperateDialog dialog = new OperateDialog(getActivity());
                View.OnClickListener delete = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at long-click time is used, so the list must not
                        // change while the dialog is open. The database row is matched by both
                        // request id and user id.
                        UserRequest msg = mAdapter.userRequests.remove(position);
                        if (msg != null){
                            String requestId = msg.id;
                            String userid = IMDataHelper.getUserID(getActivity());
                            DatabaseHelper.getInstance(getActivity()).delete("user_request",
                                    UserRequestTable.idAndUseridWhere(requestId, userid).toString());
                            mAdapter.notifyDataSetChanged();
                            notifyPageChanged();
                        }
                    }
                };
                dialog.createDeleteDialog("操作", delete);
                // Returning true consumes the long click.
                return true;
            }
		});
		mAllRequests.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is handed to ResponseActivity through MsgUtils under a key made
				// from the current time in milliseconds; only the key goes in the intent. Two
				// clicks in the same millisecond would share a key.
				String requestKey = System.currentTimeMillis() + "";
				UserRequest item = (UserRequest) mAdapter.getItem(position);
				HistoryRequest request = new HistoryRequest();
				request.requestId = item.id;
				request.location = item.requestAddressName;
				request.houseType = item.requestHuxing;
				request.price = item.requestPrice;
				request.timestamp = item.requestUpdateTime;
				// The voice path is copied into the district field as it stands.
				request.district = item.requestVoicePath;
				request.params = item.sendParams;
				// A request with no stored params gets type 0.
				request.requestType = item.sendParams != null ? item.sendParams.majorCategory : 0;
				MsgUtils.putTempObject(requestKey, request);

				Intent toResponse = new Intent(getActivity(), ResponseActivity.class);
				toResponse.putExtra("request_key", requestKey);
				toResponse.putExtra("fromType", 1);
				getActivity().startActivity(toResponse);
				// 统计历史需求点击数据
				Utils.addUmengEventForLazyHouse("bn_history_requirements");
			}
		});
	}

	@Override
	public void initDatas() {
		loadDataFromDB();
	}

    @Override
    public void onResume() {
	    super.onResume();
	    // Reloading here also picks up rows written by screens that were not started for a result.
	    loadDataFromDB();

        // Rebuilt on every resume so a city picked in CityActivity shows when this fragment
        // returns.
        mTitleTextView.setText(this.getResources().getString(R.string.search_room_title) + " - "
                + AppDataCache.getCurrentCity(getActivity()).cityName);

	    // The flag is only cleared here; a set flag causes no other action in this method.
	    if (mActivity.isChangeCity) {
		    mActivity.isChangeCity = false;
	    }
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_public:
			Intent i = new Intent(getActivity(), PublicRequestMainActivity.class);
            i.putExtra("extra_open_anim_in", R.anim.activity_push_up_in);
            // Request code 1; onActivityResult reloads the list when this screen returns.
            startActivityForResult(i, 1);
            Utils.addUmengEventForLazyHouse("bn_publish");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Backs the list with an in-memory copy of the loaded rows that the fragment fills and edits
	 * directly.
	 */
	private class MyAdapter extends BaseAdapter {
        private List<UserRequest> userRequests = new ArrayList<UserRequest>();

        /**
         * Uses getActivity() when the adapter is built, so it must be created after the fragment
         * is attached, as initViews does.
         */
        private LayoutInflater lif = getActivity().getLayoutInflater();
		private class ViewHolder {
            TextView addressTv;
			TextView huxingTv;
			TextView priceTv;
			TextView timeTv;
		}

		@Override
		public int getCount() {
            return userRequests.size();
		}

		@Override
		public Object getItem(int position) {
            return userRequests.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position stands in as the item id, so ids shift after a deletion.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the holder stored in the view tag, which avoids repeated
			// findViewById calls.
			if (convertView == null) {
				convertView = lif.inflate(R.layout.adapter_user_request_item, null);
				holder = new ViewHolder();
				holder.addressTv = (TextView) convertView.findViewById(R.id.request_area_content);
				holder.priceTv = (TextView) convertView.findViewById(R.id.request_price_huxing);
				holder.timeTv = (TextView) convertView.findViewById(R.id.request_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UserRequest data = userRequests.get(position);
			if (data != null) {
				holder.addressTv.setText(data.requestAddressName);
				// Price and layout share one view; for example price "2000" and layout "一室" show
				// as "2000/一室".
				holder.priceTv.setText(data.requestPrice + "/" + data.requestHuxing);
				holder.timeTv.setText(IMDataHelper.formatSentTime(data.requestUpdateTime));
			}
			return convertView;
		}
	}
}
