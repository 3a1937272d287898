package com.oblalor.android.module;

import android.util.SparseArray;

import com.oblalor.android.garield.post.ImageDisplayLauncher;

/** Finds the app's modules by id; 2 (image viewer) and 103 (picture viewer) open images full screen. */
public final class ModuleManager {
    private static final ModuleManager instance = new ModuleManager();
    private final SparseArray<Object> modules = new SparseArray<Object>();

    private ModuleManager() {
        PictureModule pictures = new PictureModule(new ImageDisplayLauncher());
        modules.put(2, pictures);
        modules.put(103, pictures);
    }

    public static ModuleManager getInstance() {
        return instance;
    }

    public Object getModule(int id) {
        return modules.get(id);
    }
}
