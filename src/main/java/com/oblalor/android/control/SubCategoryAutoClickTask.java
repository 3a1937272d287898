/*
 * Runnable that simulates a tap on the subcategory screen's leftTab, running whatever click
 * listener that view has.
 */
package com.oblalor.android.control;

final class SubCategoryAutoClickTask implements Runnable {
    final SubCategoryListActivity activity;

    SubCategoryAutoClickTask(SubCategoryListActivity subCategoryListActivity) {
        this.activity = subCategoryListActivity;
    }

    @Override
    public final void run() {
        this.activity.leftTab.performClick();
    }
}
