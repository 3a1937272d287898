/*
 * Lists the posts saved for one RSS subscriber, combining index rows from PostTable with
 * serialized message files kept in the app's private "rss" directory. onCreate decodes the
 * subscriber from the intent JSON and queries its records. It attaches each record's message file,
 * discards records whose file is unusable, and shows the rest in a PostAdapter with paging and
 * pull refresh turned off. updatePosts is then called for the subscriber. openPost maps a tapped
 * row back to its record and opens the matching detail screen with the post passed through
 * AppDataCache.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.pullrefresh.PullMode;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.rss.db.PostRecord;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.rss.data.Subscriber;
import com.oblalor.android.rss.db.PostTable;
import com.oblalor.android.ui.PostAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RssPostListActivity extends PostListBaseActivity {
    /**
     * Stays null when the subscriber has no stored records; onResume checks for this before
     * refreshing.
     */
    private PostAdapter savedPostAdapter;

    /**
     * Set in initTitleAndFetcher; onCreate uses it when attaching the adapter, so it must already
     * be assigned at that point.
     */
    private GJCustomListView currentListView;

    private Subscriber subscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableHardwareAcceleration();

        super.onCreate(savedInstanceState);

        if (isFinishing()) {
            return;
        }

        // Without the subscriber JSON, the screen stays as the base class built it and updatePosts
        // is never reached.
        final String jsonString = getIntent().getStringExtra("extra_subscriber");
        if (jsonString == null) {
            return;
        }

        subscriber = (Subscriber) DataUtils.get(jsonString, true);
        final List postList = PostTable.queryBySubscriber(mContext, subscriber.identifier, PostTable.buildOrderBy(1).toString());
        if (postList != null && !postList.isEmpty()) {
            setViewState(1);

            final int postCount = postList.size();
            final ArrayList postItemList1 = new ArrayList();
            for (int i = 0; i < postCount; i++) {
                final PostRecord postItem = (PostRecord) postList.get(i);

                String postId = postItem.postID;
                String dirName = subscriber.identifier;
                Context context = mContext;
                final String rootDirName = "rss";
                // Each message lives at <private rss dir>/<subscriber identifier>/<postID>. For
                // example, post "p1" of subscriber "s1" is read from .../s1/p1.
                File file = new File(context.getDir(rootDirName, Context.MODE_PRIVATE).getAbsolutePath() + File.separator
                        + dirName + File.separator + postId);
                GJMessagePost msg = (GJMessagePost) DensityUtil2.readObject(file.getAbsolutePath());
                // A record whose file cannot be read, or whose message has no puid, is deleted
                // from the store and left out of the list.
                if (msg == null || TextUtils.isEmpty(msg.getPuid())) {
                    RssDataHelper.deletePost(mContext, postItem.identifier);
                    continue;
                }

                postItem.setMessage(msg);
                postItemList1.add(postItem);
            }

            savedPostAdapter = new PostAdapter(this);
            savedPostAdapter.addExtraItems(postItemList1);
            currentListView.setAdapter(savedPostAdapter);
            currentListView.setSelection(0);
            // The whole saved list is shown at once, so the load-more footer and pull refresh are
            // both turned off.
            currentListView.removeMoreView();
            pullListView.setMode(PullMode.DISABLED);

        } else {
            setViewState(22);
        }
        // Runs in both branches, after the list has been built.
        RssDataHelper.updatePosts(mContext, subscriber.identifier, false);
    }

    @Override
    protected final void initTitleAndFetcher() {
        super.initTitleAndFetcher();
        currentListView = (GJCustomListView) getCurrentListView();
    }

    @Override
    public final void openPost(int position) {
        // List positions count header views; with one header, tap position 3 maps to adapter item
        // 2.
        final int adapterPosition = position - currentListView.getHeaderViewsCount();
        PostRecord postItem = (PostRecord) savedPostAdapter.getItem(adapterPosition);
        if (postItem != null) {
            GJMessagePost post = postItem.getMessage();
            if (post != null) {
                AppDataCache.markFlag(post.getPuid());

                // 打开详情页
                final int cateId = post.getCategoryId();
                Intent intent;
                // Categories 2 and 3 open the jobs detail screen and all other categories open the
                // general one. The post is stored with putTempData, and the returned key travels
                // as "extra_post".
                if ((cateId == 2) || (cateId == 3)) {
                    intent = new Intent(this, JobsPostDetailActivity.class);
                } else {
                    intent = new Intent(this, PostDetailActivity.class);
                }
                intent.putExtra("extra_post", AppDataCache.putTempData(post));
                startActivity(intent);

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (savedPostAdapter != null) {
            // Rebinds the item views when the user comes back from a detail screen.
            savedPostAdapter.notifyDataSetChanged();
        }
    }

}
