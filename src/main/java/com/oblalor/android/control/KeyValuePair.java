/*
 * Mutable pair of strings in public fields; either may be null.
 */
package com.oblalor.android.control;

public final class KeyValuePair
{
	public String first;
	public String second;

	public KeyValuePair(String n, String v) {
		super();
		this.first = n;
		this.second = v;
	}
}
