/*
 * Handles the retry button. With no community it only shows a prompt toast, and only while the
 * activity is alive. Otherwise it builds the same first-page request as the fragment, shows
 * loading, stores a fresh requestToken and sends the request through the fragment's shared
 * httpCallback.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.api.ApiRequestSender;

final class RequestClickListener implements android.view.View.OnClickListener {
    final NeighborhoodFragment owner;

    RequestClickListener(NeighborhoodFragment neighborhoodFragment) {
        owner = neighborhoodFragment;
    }

    @Override
    public final void onClick(View v) {
        if (owner.community == null) {
            if( (owner.activity == null) || (owner.activity.isFinishing())) {
            } else {
                owner.activity.toast("请先选择小区！");
            }
        } else {
            LifeInfoPost dataPost = new LifeInfoPost();
            dataPost.searchType = 0;
            dataPost.cityScriptIndex = owner.community.cityId;
            dataPost.latlng = owner.community.latlng;
            dataPost.pageIndex = 0;
            dataPost.pageSize = 10;

            // lifeFragment must be non-null here, since getClass() throws on null, and showState
            // also reads it.
            owner.lifeFragment.getClass();
            owner.showState(1);

            // The new token replaces the old one, so a late response to an earlier request is
            // ignored.
            owner.requestToken = AppDataCache.creatKey();

            ApiRequestSender.getInstance();
            ApiRequestSender.sendLifeServiceRequest(owner.httpCallback, dataPost,
                    owner.requestToken);
        }
    }
}
