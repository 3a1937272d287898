/*
 * Lists the sub-categories of a category that is looked up in DataCore under the "extra_category"
 * string extra. Tapping one opens its post list, with the category id, the sub-category id and the
 * sub-category name as extras. subCategories is filled in the same order as the names shown, so a
 * list position maps straight to its entry. A static instance lets close() finish the screen;
 * onCreate sets it, and onDestroy clears it only while it still matches.
 */
package com.oblalor.android.rss.control;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.oblalor.android.DataCore;
import com.oblalor.android.R;
import com.oblalor.android.control.BuiltLook;
import com.oblalor.android.control.PostTitleListActivity;
import com.oblalor.android.data.datamodel.GJCategroyVersion;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Second step of a new subscription: the sub-categories of the chosen category; one opens its
 * post list, where the filter is set and subscribed.
 */
public class RssSubCategroyActivity extends ListActivity {
    private static RssSubCategroyActivity instance;
    private GJCategroyVersion category;
    /**
     * Parallel to the adapter's names: entry i here is row i of the list.
     */
    private final ArrayList<GJCategroyVersion> subCategories = new ArrayList<GJCategroyVersion>();

    public static void close() {
        if (instance != null) {
            instance.finish();
            instance = null;
        }
    }

    public static void finishInstance() {
        close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        category = (GJCategroyVersion) DataCore.get(getIntent().getStringExtra("extra_category"), true);
        ArrayList<String> names = new ArrayList<String>();
        // A missing category, or one with no sub-category vector, leaves both lists empty, so no
        // rows are shown.
        Vector all = category != null ? category.getSubCatagroyVector() : null;
        if (all != null) {
            for (Object o : all) {
                // Each element is cast to GJCategroyVersion, so any other element type throws a
                // ClassCastException here.
                subCategories.add((GJCategroyVersion) o);
                names.add(((GJCategroyVersion) o).getCatagroyName());
            }
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        BuiltLook.addTitle(this, "选择子类别");
        // The back icon gets the back image, is made visible and is handed to
        // RssBackClickListener.
        ImageView back = (ImageView) findViewById(R.id.back_icon);
        back.setImageResource(R.drawable.title_back_icon);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new RssBackClickListener(this));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The position indexes subCategories directly, because both lists were filled together.
        GJCategroyVersion sub = subCategories.get(position);
        Intent intent = new Intent(this, PostTitleListActivity.class);
        // category is non-null here, since rows exist only when it was found.
        intent.putExtra(PostTitleListActivity.EXTRA_CATEGORY_ID, category.getCatagroyId());
        intent.putExtra(PostTitleListActivity.EXTRA_SUBCATEGORY_ID, sub.getCatagroyId());
        intent.putExtra(PostTitleListActivity.EXTRA_SUBCATEGORY_NAME, sub.getCatagroyName());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
