package com.oblalor.android;

/**
 * Gives other code layout ids from R through this class.
 */
public final class LayoutIds2 {
    public static final int layout = R.layout.function_base_title_bar;

    public static final int official_account = R.layout.official_account;
}
