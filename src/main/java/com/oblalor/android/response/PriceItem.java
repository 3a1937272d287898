/*
 * Holds one price line: its title and its price text with the unit appended.
 */
package com.oblalor.android.response;

public final class PriceItem {
    public String title;
    public String price;
}
