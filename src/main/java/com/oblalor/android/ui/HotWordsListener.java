/*
 * Callback through which HotWordLoader hands over a loaded hot word vector.
 */
package com.oblalor.android.ui;

import java.util.Vector;

public abstract interface HotWordsListener {
    public abstract void onHotWordsLoaded(Vector words);
}
