/*
 * Public fields for one located point: id, title, house count, latitude and longitude.
 */
package com.oblalor.android.data.datamodel;

public class GJOverlayInfo {
	public int id;
	public String title;
	public int houseCount;
	public double latitude;
	public double longitude;
}
