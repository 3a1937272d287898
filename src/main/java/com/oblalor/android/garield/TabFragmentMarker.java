/*
 * Marker interface with no members; onTabChanged checks whether the fragment it shows implements
 * it.
 */
package com.oblalor.android.garield;

public interface TabFragmentMarker {
}
