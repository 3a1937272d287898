/*
 * Shows the saved subscriptions in a list under an add button, and reloads the rows and their
 * new-post counts on every resume. A static instance field lets close() finish the screen from
 * elsewhere: onCreate sets it, and onDestroy clears it only while it still points at this
 * activity. Editing hands the subscriber to a filter screen through DataUtils. deleteSubscriber
 * reruns onResume after a successful delete so the list reloads.
 */
package com.oblalor.android.rss.control;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.oblalor.android.control.BuiltLook;
import com.oblalor.android.control.FilterActivity;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.MoreFilterActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.rss.data.Post;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.rss.data.Subscriber;
import com.oblalor.android.rss.data.SubscriberTable;
import com.oblalor.android.rss.ui.SubscriberListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * "My subscriptions": the saved subscriptions, newest first, each editable or deletable; the
 * button adds one through RssCategoryActivity.
 */
public class RssMainActivity extends GJLifeActivity {
    /**
     * Static so that close() can finish the screen without holding a reference to it; close() and
     * onDestroy clear it.
     */
    private static RssMainActivity instance;
    private SubscriberListAdapter adapter;

    /** Closes the open subscription list, if any. */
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
        // A later instance replaces an earlier one here, so close() reaches the newest screen.
        instance = this;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button add = BuiltLook.button(new Button(this));
        add.setText("添加订阅");
        add.setOnClickListener(new RssAddClickListener(this));
        root.addView(add);
        ListView list = new ListView(this);
        adapter = new SubscriberListAdapter(this, this);
        adapter.setListView(list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new RssItemClickListener(this));
        // A height of 0 with weight 1 lets the list fill all the space left under the add button.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        BuiltLook.addTitle(this, "我的订阅");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Vector<Subscriber> subscribers = SubscriberTable.getSubscribers(this, 1);
        // A null result becomes an empty vector, so the adapter still gets a list and shows no
        // rows.
        if (subscribers == null) {
            subscribers = new Vector<Subscriber>();
        }
        // Each row's count of new posts: its stored posts still new (reading its list marks them not new).
        for (Subscriber s : subscribers) {
            List<Post> posts = RssDataHelper.getPosts(this, s.identifier, 0);
            // A null post list is skipped; for example, stored posts new, old, new add 2 to that
            // row's count.
            for (int i = 0; posts != null && i < posts.size(); i++) {
                s.mNewCount += posts.get(i).isNew ? 1 : 0;
            }
        }
        adapter.setContent(subscribers);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the filter screen that saved the subscription (extra_from 6: edit): MoreFilterActivity
     * stores its model as a list of filter groups, FilterActivity as a filter version.
     */
    public void editSubscriber(Subscriber subscriber) {
        // Only the key goes into the intent; the subscriber itself is kept in DataUtils under that
        // fresh key.
        String key = DataUtils.creatKey();
        DataUtils.putData(key, subscriber);
        // The stored model is deserialized only to choose the screen: an ArrayList opens
        // MoreFilterActivity, and anything else opens FilterActivity.
        boolean more = DensityUtil2.deserialize(subscriber.model) instanceof ArrayList;
        Intent intent = new Intent(this, more ? MoreFilterActivity.class : FilterActivity.class);
        intent.putExtra("extra_from", 6);
        intent.putExtra("extra_from_rss", true);
        intent.putExtra(FilterActivity.EXTRA_SUBSCRIBER, key);
        startActivity(intent);
    }

    public void showDeleteDialog(Subscriber subscriber) {
        showConfirmDialog("确定删除该订阅吗？", new RssDeleteConfirmListener(this, subscriber));
    }

    final void deleteSubscriber(Subscriber subscriber) {
        // On success, onResume reloads the subscriptions and their counts; on failure the list
        // stays as it was and a toast is shown.
        if (RssDataHelper.deleteSubscriber(this, subscriber)) {
            onResume();
        } else {
            toast("删除失败");
        }
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only while it still refers to this activity, so a newer instance
        // registered in onCreate is kept.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
