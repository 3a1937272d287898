/*
 * Keeps the clear button and the quick filter in step with the search text. The button shows only
 * for non-empty text. Each change is submitted to the quick filter as a keyword unless
 * keywordSearchActive is set. That flag is one-shot: it skips a single change and then resets
 * itself.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索框文字输入监听器
 */
final class SearchTextWatcher implements TextWatcher
{
    final View clearButton;
    final CategoryPostListActivity activity;

    SearchTextWatcher(CategoryPostListActivity activity,
            View clearButton)
    {
        this.activity = activity;
        this.clearButton = clearButton;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        clearButton.setVisibility(s.length() > 0 ?
                View.VISIBLE : View.GONE);
        if (activity.keywordSearchActive)
        {
            activity.keywordSearchActive = false;
        }
        else
        {
            activity.quickFilterView.submitKeyword(s.toString());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count)
    {

    }

}
