package com.oblalor.android.garield.searchroom.filterview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.ui.DistrictQuickFilterView;

public class ExDistrictQuickFilterView extends DistrictQuickFilterView {

    private String content = "1";

    public ExDistrictQuickFilterView(Context context, View rootView, TextView lableView) {
        super(context);
        mAnchor = rootView;
        mLabelView = lableView;
    }

    @Override
    protected void inflate() {
        removeAllViews();
        mAnchor.setOnClickListener(this);
        mLabelView.setText(content);
    }

    @Override
    protected void updateLabelView(String source) {
        if (source.startsWith("全部")) {
            source = source.substring(2);
        } else if (source.startsWith("全")) {
            source = source.substring(1);
        } else if (source.equals("不限")) {
            source = mFilter.label;
        }
        mLabelView.setText(source);
    }

    /**
     * Stores the text so a later inflate shows it again.
     */
    public void setTextContent(String content) {
        this.content = content;
        mLabelView.setText(content);
    }
}
