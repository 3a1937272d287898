/*
 * Mutable pair of an integer id and a name, with public fields and no behavior.
 */
package com.oblalor.android.control;

public final class IdNamePair {
	public int id;
	public String name;
}
