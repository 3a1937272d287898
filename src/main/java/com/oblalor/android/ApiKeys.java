package com.oblalor.android;

/**
 * Keys of the app: its package name (prefix of broadcast actions and provider authorities) and the
 * map/location SDK key.
 */
public final class ApiKeys {

    public static final String packageName = "com.oblalor.android.garield";

    public static final String apiKey = "oblalor-map-key";
}
