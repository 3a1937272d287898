package com.oblalor.android.control;

/** Sets the xiaoqu map up once its map fragment, added in the same pass, has its view. */
final class MapSetUpRunnable implements Runnable {
    private final XiaoquMapFragment fragment;

    MapSetUpRunnable(XiaoquMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setUpMap();
    }
}
