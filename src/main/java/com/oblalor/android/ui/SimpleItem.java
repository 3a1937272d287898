/*
 * Plain data holder pairing a name with a minimum and a maximum value.
 */
package com.oblalor.android.ui;

public final class SimpleItem
{

    public String name;
    public int maxValue;
    public int minValue;

    public SimpleItem()
    {
    }
}
