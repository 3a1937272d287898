/*
 * Plain holder of a place's id, name, coordinates and sort order, with no behavior.
 */
package com.oblalor.android.data.datamodel;

public final class LocationInfo {
	public int id;
	public String name;
	public double latitude;
	public double longitude;
	public int sortOrder;
}
