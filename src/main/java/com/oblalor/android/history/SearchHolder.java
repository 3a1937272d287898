/*
 * Holds one search-history row's keyword and category views for reuse.
 */
package com.oblalor.android.history;

import android.widget.TextView;

final class SearchHolder {

    SearchHolder() {
        
    }
    
    // 搜索关键字
    TextView titleView;

    // 分类名称
    TextView categoryView;
}
