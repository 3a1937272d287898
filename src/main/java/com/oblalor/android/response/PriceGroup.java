/*
 * Holds one titled group of PriceItem entries and its remarks, as built by PriceGroupResult.
 */
package com.oblalor.android.response;

import java.util.ArrayList;

public final class PriceGroup {
    public String title;
    /**
     * Left null when the reply has no items array for the group.
     */
    public ArrayList items;
    public String remarks;
}
