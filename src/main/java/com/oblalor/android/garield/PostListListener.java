/*
 * Empty marker interface; PostListAdapter takes one as its listener.
 */
package com.oblalor.android.garield;

public interface PostListListener {
}
