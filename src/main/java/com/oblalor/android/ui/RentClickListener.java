/*
 * Attached to the rentLayout row. On a tap it logs event 789 and opens HouseListActivity with the
 * post's city and pinyin, subcategory 1, a fixed title and source 25 as extras.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.HouseListActivity;

final class RentClickListener
    implements View.OnClickListener
{
    final EstateDetailView detailView;

    RentClickListener(EstateDetailView detailView)
    {
        this.detailView = detailView;
    }

    @Override
    public final void onClick(View view)
    {
        GJApplication.getEventManager().logEvent(789);
        Intent intent = new Intent(detailView.activity, HouseListActivity.class);
        // City and pinyin are read from the post at click time, so they follow the latest bind.
        intent.putExtra("extra_citydomain", detailView.post.getValueByName("city"));
        intent.putExtra("extra_xiaoqu_pinyin", detailView.post.getValueByName("pinyin"));
        intent.putExtra("extra_subcategoryid", 1);
        intent.putExtra("extra_title", "出租房");
        intent.putExtra("extra_from", 25);
        detailView.activity.startActivity(intent);
    }
}
