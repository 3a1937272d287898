/*
 * Orders SpinnerData items by their integer tag as a Comparator; the constructor picks ascending
 * or descending order, and descending is made by negating the ascending result.
 */
package com.oblalor.android.template.data;

import java.util.Comparator;

public class SpinnerListSortor implements Comparator<com.oblalor.android.data.datamode.SpinnerData> {
    public static final int ORDER_DOWM = -1;
    public static final int ORDER_UP = 1;
    private int orderStyle = -1;

    public SpinnerListSortor(int orderStyle) {
        this.orderStyle = orderStyle;
    }

    @Override
    public int compare(com.oblalor.android.data.datamode.SpinnerData s1, com.oblalor.android.data.datamode.SpinnerData s2) {
        // Equal tags give 0 in either order.
        int ret = (s1.getTag() > s2.getTag() ? 1 : (s1.getTag() < s2.getTag() ? -1 : 0));

        // Only -1 reverses the order, and any other value, not just ORDER_UP, sorts ascending.
        // Example: tags 3 and 5 compare to -1, which is negated to 1.
        if (orderStyle == ORDER_DOWM) {
            return (0 - ret);
        } else {
            return ret;
        }
    }
}
