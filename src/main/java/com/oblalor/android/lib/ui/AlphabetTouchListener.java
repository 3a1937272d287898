/*
 * On the first ACTION_DOWN while the layout isn't indexing, sets its indexing flag, gives the
 * index bar the index background and consumes the touch; later downs and every other action return
 * false.
 */
package com.oblalor.android.lib.ui;

import android.view.MotionEvent;
import android.view.View;

final class AlphabetTouchListener implements View.OnTouchListener {
  final AlphabetIndexLayout layout;

  AlphabetTouchListener(AlphabetIndexLayout layout) {
    this.layout = layout;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        // 触摸到"字母索引"区域时，索引栏变色
        if (!layout.indexing) {
          layout.indexing = true;
          layout.indexBar.setBackgroundDrawable(layout.indexBackground);
          return true;
        }
        return false;
      }
    }
    return false;
  }
}
