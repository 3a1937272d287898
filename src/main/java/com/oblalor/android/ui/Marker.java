/*
 * Declares no methods; implementing it only tags a type.
 */
package com.oblalor.android.ui;

public interface Marker
{
}
