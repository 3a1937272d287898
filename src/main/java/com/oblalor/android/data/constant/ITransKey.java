package com.oblalor.android.data.constant;

/**
 * Keys of the values that screens pass to each other.
 */
public interface ITransKey {
}
