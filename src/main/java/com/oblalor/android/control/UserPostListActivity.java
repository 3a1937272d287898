/*
 * Lists the posts tied to one phone number, optionally limited to a category. A new
 * UserPostListSource is built on each reload.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.data.post.UserPostListSource;

public class UserPostListActivity extends PostListBaseActivity {

    /**
     * 用户电话号码
     */
    private String phoneNumber;
    private int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        phoneNumber = getIntent().getStringExtra("extra_phone_number");
        // The value -1 means the category extra is absent, and it is passed on to the source
        // unchanged.
        categoryId = getIntent().getIntExtra("extra_category_id", -1);
        // Without a phone number there is nothing to query, so the screen shows a toast and closes
        // before any load starts.
        if (TextUtils.isEmpty(phoneNumber)) {
            toast("用户电话号码为空，无法查询");
            finish();
            return;
        }
        // Only category 7 logs event 2008. Its payload is the subcategory id as text, or "-1" when
        // that extra is absent.
        if (categoryId == 7) {
            GJApplication.getEventManager().addEvent(2008,
                    String.valueOf(getIntent().getIntExtra(
                            "extra_subcategory_id", -1)));
        }
        reloadData(true);
    }

    /**
     * 重新加载数据
     */
    @Override
    protected final void reloadData(boolean newStart) {
        // Each reload starts from a fresh source: prefetched data is cleared, the source gets its
        // fields before prepare(), and posts cached under the source's key are deleted.
        clearPrefetchCache();

        final UserPostListSource source = new UserPostListSource();
        source.phoneNumber = phoneNumber;
        source.categoryId = categoryId;
        setDataLoader(source);
        source.prepare();

        final PostCache cacheMgr = PostCache.getInstance();
        cacheMgr.deletePostByCacheKey(source.getCacheKey());

        // Only a new start changes the view state.
        if (newStart) {
            setViewState(11);
        }
    }
}
