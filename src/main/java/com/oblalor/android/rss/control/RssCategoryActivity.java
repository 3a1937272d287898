/*
 * Lists the subscribable category names from RssDataHelper and, on a tap, hands the chosen
 * GJCategroyVersion to RssSubCategroyActivity through DataCore under a fresh key, since the intent
 * carries only that key. A static instance reference lets other screens end this one through close
 * or finishInstance.
 */
package com.oblalor.android.rss.control;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblalor.android.DataCore;
import com.oblalor.android.control.BuiltLook;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.rss.data.RssDataHelper;

import java.util.ArrayList;
import java.util.Vector;

/**
 * First step of a new subscription: the categories that can be subscribed to.
 */
public class RssCategoryActivity extends ListActivity {
    /**
     * Set in onCreate and cleared by close and onDestroy; it points to the most recently created
     * screen.
     */
    private static RssCategoryActivity instance;
    private Vector<GJCategroyVersion> categories;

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
        categories = RssDataHelper.getRssCategoryVersion(this);
        ArrayList<String> names = new ArrayList<String>();
        // A null category list gives an empty list screen instead of an exception.
        if (categories != null) {
            for (GJCategroyVersion category : categories) {
                names.add(category.getCatagroyName());
            }
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        BuiltLook.addTitle(this, "选择类别");
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // position indexes categories directly; this holds because names were added in the same
        // order with none skipped.
        String key = DataCore.creatKey();
        DataCore.put(key, categories.get(position));
        startActivity(new Intent(this, RssSubCategroyActivity.class).putExtra("extra_category", key));
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points to this activity, so a newer screen's reference is not
        // lost when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
