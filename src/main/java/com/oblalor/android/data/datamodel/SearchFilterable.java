/*
 * Lets a class store and return the GJFilterVersion its search filters use.
 */
package com.oblalor.android.data.datamodel;

public interface SearchFilterable {

    public void setGJFilterVersion(GJFilterVersion filterVersion);

    public GJFilterVersion getGJFilterVersion();
}
