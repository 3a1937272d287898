/*
 * Offers the three request kinds plus an exit button. Buy opens category 5, rent opens category 1
 * and shared rent opens category 3, while exit finishes the host activity. openRequestPage needs
 * AddMsgStore data for the category. When filter type 7 is already cached, it starts
 * PublicRequestActivity with "extra_category" and finishes the host. When it is not cached, it
 * requests the filter and leaves the follow-up to FragmentResponseCallback.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.data.FilterMgr;
import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.garield.R;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.im.util.ToastUtil;

public class PublicRequestMainFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The buttons are looked up here because getView() returns the view inflated in
        // onCreateView.
        getView().findViewById(R.id.public_buy_room_request).setOnClickListener(this);
        getView().findViewById(R.id.public_rent_room_request).setOnClickListener(this);
        getView().findViewById(R.id.public_hezu_room_request).setOnClickListener(this);
        getView().findViewById(R.id.public_request_exit).setOnClickListener(this);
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
        return inflater.inflate(R.layout.fragment_public_request_main, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_buy_room_request:
                openRequestPage(5);
                break;
            case R.id.public_rent_room_request:
                openRequestPage(1);
                break;
            case R.id.public_hezu_room_request:
                openRequestPage(3);
                break;
            case R.id.public_request_exit:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * The cache is read before the activity check, and missing AddMsgStore data blocks the page
     * even when filters are cached. Without cached filters, a network request is made only when
     * the network is available.
     */
    private void openRequestPage(int category) {
        VersionedFilter gson = FilterMgr.loadFilter(7, category, null);
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (AddMsgStore.load(category, getActivity()) == null) {
            ToastUtil.showToast("网络似乎有问题，联网后才能帮你找房，请您检查网络设置");
            return;
        }
        if (gson == null) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtil.showToast("网络似乎有问题，联网后才能帮你找房，请您检查网络设置");
                return;
            }

            // FragmentResponseCallback receives this fragment and the category, so it can continue
            // opening the page once the filter arrives.
            FilterMgr.requestFilter(7, category, null, new FragmentResponseCallback(this, category));
        } else if (gson != null) {
            Intent intent = new Intent(getActivity(), PublicRequestActivity.class);
            intent.putExtra("extra_category", category);
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }
}
