package com.oblalor.android.lib.ui;

/**
 * Filters which item positions may be selected and reports each selection.
 */
public interface PositionController {
  /**
   * 确定是否可以选择该位置的Item
   * 
   * @param position 目标Item的位置
   *
   * @return 是否可以选择该Item
   */
  public boolean canSelect(int position);
  
  /**
   * 当Item被选择了的时候，将回调这个方法
   * 
   * @param position 被选择Item的位置
   */
  public void onPositionSelected(int position);
}
