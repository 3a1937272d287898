/*
 * FilterItem that also carries a serializable image string, assigned after construction.
 */
package com.oblalor.android.data.datamodel;

import java.io.Serializable;

public class CarBrandFilterItem extends FilterItem implements Serializable{
	private static final long serialVersionUID = -7577449318644218662L;
	public String image;
	public CarBrandFilterItem(String text, String value, String fieldName) {
		super(text, value, fieldName);
	}
}
