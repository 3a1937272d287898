package com.oblalor.android.ui;

import com.oblalor.android.lib.ui.TreeNode;

/**
 * Told which node of a filter tree was picked in a TreeFilterDialog.
 */
public interface TreeSelectListener {
    void onFilterSelected(TreeNode node);
}
