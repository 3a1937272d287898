/*
 * Callback that receives a TreeNode through onSelect; BasePopupWindow holds one of these.
 */
package com.oblalor.android.ui;

import com.oblalor.android.lib.ui.TreeNode;

public interface ItemSelectListener
{

    public abstract void onSelect(TreeNode treenode);
}
