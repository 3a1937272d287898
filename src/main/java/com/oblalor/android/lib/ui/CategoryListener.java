/*
 * Callbacks fired when a tree node is picked and when a selection step ends.
 */
package com.oblalor.android.lib.ui;

public interface CategoryListener {

  /**
   * 用户选中某个节点的时候
   * 
   * @param node
   */
  public void onItemSelected(TreeNode node);

  public void onSelectionDone();

}
