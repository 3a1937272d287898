/*
 * Plain data holder with public title, count, width and height fields and no logic.
 */
package com.oblalor.android.ui;

public class BaseItem
{

    public int count;
    public int height;
    public String title;
    public int width;

    public BaseItem()
    {
    }
}
