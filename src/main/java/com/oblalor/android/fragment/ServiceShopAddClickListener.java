/*
 * Opens SubCategoryListActivity from the fragment's open-shop button, passing category id -2 with
 * the publish and open-service-shop flags set.
 */
package com.oblalor.android.fragment;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.control.SubCategoryListActivity;

final class ServiceShopAddClickListener implements View.OnClickListener {
    final ServiceShopManageFragment fragment;

    ServiceShopAddClickListener(ServiceShopManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The intent's context comes from getActivity(), but the intent is started through the
        // stored activity field.
        Intent intent = new Intent(this.fragment.getActivity(), SubCategoryListActivity.class);
        intent.putExtra("extra_category_id", -2);
        intent.putExtra("extra_from_publish", true);
        intent.putExtra("open_service_shop", true);
        this.fragment.activity.startActivity(intent);
    }
}
