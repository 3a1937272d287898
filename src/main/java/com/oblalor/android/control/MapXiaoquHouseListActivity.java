/*
 * Lists housing posts for a map area. Each load copies the bounding corners, the xiaoqu id, and
 * the price, huxingshi and area values from the launching intent into a MapHousingInfoRequest,
 * then runs it through a PostFetcher.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;

import com.oblalor.android.data.post.PostFetcher;
import com.oblalor.android.publishtask.MapHousingInfoRequest;

public class MapXiaoquHouseListActivity extends PostListBaseActivity {

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // Loads only if base setup did not already finish the activity.
        if (!isFinishing()) {
            reloadData(true);
        }
    }

    @Override
    protected final void reloadData(boolean pShowLoadingHints) {
        clearPrefetchCache();

        Intent intent = getIntent();
        MapHousingInfoRequest req = new MapHousingInfoRequest();
        req.northWest = intent.getStringExtra("extra_latlng_northwest");
        req.southEast = intent.getStringExtra("extra_latlng_southeast");
        // A missing xiaoqu id is sent as 0, and missing string extras are sent as null.
        req.locationId = intent.getIntExtra("extra_xiaoqu_id", 0);
        req.price = intent.getStringExtra("extra_price");
        req.huxingShi = intent.getStringExtra("extra_huxingshi");
        req.area = intent.getStringExtra("extra_area");
        PostFetcher fetcher = new PostFetcher();
        fetcher.request = req;
        req.listener = fetcher;
        setDataLoader(fetcher);
        fetcher.load();

        if (pShowLoadingHints) {
            setViewState(11);
        }
    }
}
