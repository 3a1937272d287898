package com.oblalor.android.garield;

/**
 * Holder for a mutable boolean flag.
 */
public final class ToggleFlagHolder {
    /**
     * Public and mutable so a callback can flip it; defaults to false.
     */
    public boolean enabled;
}
