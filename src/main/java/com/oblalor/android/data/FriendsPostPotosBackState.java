package com.oblalor.android.data;

/**
 * Outcome of changing the photos of a post.
 */
public class FriendsPostPotosBackState extends FriendsBackState {
}
