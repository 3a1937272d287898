package com.oblalor.android.lib.ui.waterfall;

import android.view.View;

/** Told when an item of a waterfall list is tapped; position counts the header views too. */
public interface WaterfallItemClickListener {
    void onItemClick(View parent, int position, long id);
}
