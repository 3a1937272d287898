/*
 * Orders FilterOption2 entries by their value strings read as integers; FilterResult uses it to
 * sort filter options.
 */
package com.oblalor.android.response;

import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.util.StringUtils;

import java.util.Comparator;

final class PriceComparator implements Comparator {

    final FilterResult owner;

    PriceComparator(FilterResult owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        FilterOption2 opt1 = (FilterOption2) o1;
        FilterOption2 opt2 = (FilterOption2) o2;
        // The sign of the difference decides the order: values 3 and 10 give -7, so 3 sorts first.
        // StringUtils.parseInt is given 0 as its fallback argument.
        return StringUtils.parseInt(opt1.value, 0) - StringUtils.parseInt(opt2.value, 0);
    }
}
