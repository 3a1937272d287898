/*
 * Adds rank, score and a subtitle to the BaseItem fields.
 */
package com.oblalor.android.ui;

public final class ExtendedItem extends BaseItem
{

    public int rank;
    public int score;
    public String subtitle;

    public ExtendedItem()
    {
    }
}
