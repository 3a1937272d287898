/*
 * A PostLoader whose search is filtered by phone number. Set phoneNumber and categoryId, then call
 * prepare.
 */
package com.oblalor.android.data.post;

import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.publishtask.SearchPostsRequest;

import java.util.HashMap;

/**
 * Pages through the posts published under one phone number, optionally within one category.
 */
public class UserPostListSource extends PostLoader {
    public String phoneNumber;
    public int categoryId;

    public UserPostListSource() {
        super(new SearchPostsRequest());
    }

    /** 按电话号码和类目设好查询条件并开始加载 */
    public void prepare() {
        SearchPostsRequest request = getRequest();
        request.categoryId = categoryId;
        // A fresh map replaces any earlier filters, so only the phone filter applies.
        request.filters = new HashMap();
        request.filters.put("phone", new FilterOption2(phoneNumber, phoneNumber, "phone"));
        start();
    }

    @Override
    public String getCacheKey() {
        // The key depends only on the phone, so every category for that number shares it.
        return PostCache.CACHE_KEY_PREFIX_GENERIC + "user_" + phoneNumber;
    }
}
