/*
 * Lists housing posts in one of two modes: a xiaoqu's own listings when city domain, xiaoqu pinyin
 * and subcategory arrive as extras, or posts related to a cached post otherwise. readIntentExtras
 * picks the mode, loadFilters provides filters only in xiaoqu mode, and reloadData builds a
 * PostFetcher with the matching request and cache key. Posts cached under the mode's key are
 * dropped before each load, and both keys are dropped on destroy.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.data.post.PostFetcher;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.publishtask.HousingRecommendRequest;
import com.oblalor.android.publishtask.HousingVarsRequest;
import com.oblalor.android.publishtask.XiaoquDetailRequest;
import com.oblalor.android.response.FilterResult;

import java.util.ArrayList;

public class HouseListActivity extends PostListBaseActivity {

    private GJMessagePost post;

    private String cityDomain;

    private String xiaoquPinyin;

    private int subCategoryId;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        enableHardwareAcceleration();

        super.onCreate(pSavedInstanceState);
        // If base setup already finished the activity, no filters or data are requested.
        if (isFinishing()) {
            return;
        }

        loadFilters();
        reloadData(true);
    }

    @Override
    protected final boolean readIntentExtras() {
        if (!super.readIntentExtras()) {
            return false;
        }

        Intent intent = getIntent();
        // The source code defaults to 25 when the caller gives none.
        from = intent.getIntExtra("extra_from", 25);
        String postKey = intent.getStringExtra("extra_post");
        if (postKey != null) {
            // When the key finds a post in AppDataCache, the xiaoqu extras are never read. Those
            // fields then stay null, which makes loadFilters return early and reloadData use the
            // related-post request.
            post = (GJMessagePost) AppDataCache.get(postKey, true);
        }

        if (post == null) {
            cityDomain = getIntent().getStringExtra("extra_citydomain");
            xiaoquPinyin = getIntent().getStringExtra("extra_xiaoqu_pinyin");
            subCategoryId = getIntent().getIntExtra("extra_subcategoryid", -1);
            // Without a post, all three xiaoqu values are required, and a subcategory of 0 or
            // below counts as missing.
            if (TextUtils.isEmpty(cityDomain)
                    || TextUtils.isEmpty(xiaoquPinyin) || subCategoryId <= 0) {
                toast("小区信息缺失！");
                finish();
                return false;
            }
        }

        return true;
    }

    @Override
    protected final void loadFilters() {
        if (TextUtils.isEmpty(cityDomain) || TextUtils.isEmpty(xiaoquPinyin)
                || subCategoryId <= 0) {
            return;
        }

        // Cached filters for this city and subcategory are used when present. Otherwise a
        // HousingVarsRequest is queued and HouseListResponseCallback receives the result.
        ArrayList filters = FilterResult.getCachedFilters(cityDomain,
                subCategoryId);
        if (filters != null) {
            setFilterGroups(filters);
        } else {
            HousingVarsRequest req = new HousingVarsRequest();
            req.priceUrlKey = cityDomain;
            req.priceType = subCategoryId;
            req.listener = new HouseListResponseCallback(this, FilterResult.class);
            RequestQueue.getInstance().enqueue(req);
        }
    }

    @Override
    protected final void reloadData(boolean pShowLoadingHints) {
        clearPrefetchCache();

        if (!TextUtils.isEmpty(cityDomain) && !TextUtils.isEmpty(xiaoquPinyin)
                && subCategoryId > 0) {
            // Posts cached under the xiaoqu key from the last load are removed first. Only filters
            // the user has selected are sent, each as its value.
            PostCache.getInstance().deletePostByCacheKey("xiaoqu_post_");
            XiaoquDetailRequest req = new XiaoquDetailRequest();
            req.city = cityDomain;
            req.pinyin = xiaoquPinyin;
            req.houseType = subCategoryId;
            if (selectedFilters.containsKey("price")) {
                req.price = selectedFilters.get("price").value;
            }
            if (selectedFilters.containsKey("huxing")) {
                req.huxingShi = selectedFilters
                        .get("huxing").value;
            }
            if (selectedFilters.containsKey("area")) {
                req.area = selectedFilters.get("area").value;
            }

            PostFetcher fetcher = new PostFetcher();
            fetcher.request = req;
            fetcher.cacheKey = "xiaoqu_post_";
            req.listener = fetcher;
            setDataLoader(fetcher);
            fetcher.load();
        } else {
            PostCache.getInstance().deletePostByCacheKey("related_post_");
            HousingRecommendRequest req = new HousingRecommendRequest();
            // Related mode sends the cached post itself as the request's subject.
            req.post = post;
            PostFetcher fetcher = new PostFetcher();
            fetcher.request = req;
            fetcher.cacheKey = "related_post_";
            req.listener = fetcher;
            setDataLoader(fetcher);
            fetcher.load();
        }

        // The view state changes only when the caller asks for loading hints.
        if (pShowLoadingHints) {
            setViewState(11);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PostCache.getInstance().deletePostByCacheKey("xiaoqu_post_");
        PostCache.getInstance().deletePostByCacheKey("related_post_");
    }
}
