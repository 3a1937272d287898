/*
 * Opens MemberCenterPostContentActivity for a tapped row, copying the post's city, category, id
 * and permission fields from the adapter item into intent extras.
 */
package com.oblalor.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.myinfo.control.MemberCenterPostContentActivity;

final class ServiceShopItemClickListener implements AdapterView.OnItemClickListener {
    final ServiceShopManageFragment fragment;

    ServiceShopItemClickListener(ServiceShopManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position goes straight to the adapter; a null item makes the tap do nothing.
        GJMessagePost post = (GJMessagePost) this.fragment.adapter.getItem(position);
        if (post != null) {
            Intent intent = new Intent(this.fragment.activity, MemberCenterPostContentActivity.class);
            // Numeric fields are parsed with fallbacks. The two city values default to 0, and the
            // category and permission values default to -1, so a missing or non-numeric CanEdit
            // arrives as -1.
            intent.putExtra("cityCommonId", StringUtils.parseInt(post.getValueByName("CityId"), 0));
            intent.putExtra("cityId", StringUtils.parseInt(post.getValueByName("CityCompositeSI"), 0));
            intent.putExtra("categoryId", StringUtils.parseInt(post.getValueByName("CategoryId"), -1));
            intent.putExtra("majorCategoryId", StringUtils.parseInt(post.getValueByName("MajorCategoryId"), -1));
            intent.putExtra("majorCategoryScriptIndex", StringUtils.parseInt(post.getValueByName("MajorCategorySI"), -1));
            // PostID and Puid are passed as the raw strings getValueByName returned, without
            // parsing.
            intent.putExtra("postId", post.getValueByName("PostID"));
            intent.putExtra("puid", post.getValueByName("Puid"));
            intent.putExtra("canCard", StringUtils.parseInt(post.getValueByName("CanCard"), -1));
            intent.putExtra("canEdit", StringUtils.parseInt(post.getValueByName("CanEdit"), -1));
            intent.putExtra("canDelete", StringUtils.parseInt(post.getValueByName("CanDelete"), -1));
            // Fixed origin marker that lets the opened screen tell this launch apart.
            intent.putExtra("extra_from", "extra_from_service_shop");
            this.fragment.startActivity(intent);
        }
    }
}
