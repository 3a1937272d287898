/*
 * Plain holder for one minor category's id and name, as filled by MinorCategoryResult.
 */
package com.oblalor.android.response;

public final class MinorCategory {
    public String id;
    public String name;
}
