package com.oblalor.android.lib.util;

/** Other name under which part of the code calls DensityUtil2. */
public final class Utils extends DensityUtil2 {
}
