package com.oblalor.android.garield;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost run its own code: the host's default shadow adds tabs without selecting the first one. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Its tab specs likewise keep their own indicator and content. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
