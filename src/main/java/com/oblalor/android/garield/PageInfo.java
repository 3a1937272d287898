/*
 * Plain holder that pairs a page index with its title in public fields.
 */
package com.oblalor.android.garield;

public final class PageInfo {
	public int pageIndex;
	public String pageTitle;
}
