package com.oblalor.android.garield.searchroom.filterview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.ui.QuickFilterView;

public class ExQuickFilterView extends QuickFilterView {
    private String content = "";

    public ExQuickFilterView(Context context,int columnCount, View rootView, TextView lableView) {
        super(context, columnCount);
        mAnchor = rootView;
        mLabelView = lableView;
    }

    @Override
    protected void inflate() {
        removeAllViews();
        mAnchor.setOnClickListener(this);
        mLabelView.setText(content);
    }

    /**
     * Keeps the text so it survives a later inflate.
     */
    public void setTextContent(String content) {
        this.content = content;
        mLabelView.setText(content);
    }
}
