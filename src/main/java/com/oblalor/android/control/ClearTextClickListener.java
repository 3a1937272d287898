package com.oblalor.android.control;

import android.view.View;

final class ClearTextClickListener
  implements View.OnClickListener
{
  final MoreFilterActivity activity;
  final View clearButton;

  ClearTextClickListener(MoreFilterActivity activity, View clearButton)
  {
    this.activity = activity;
    this.clearButton = clearButton;
  }

  @Override
  public final void onClick(View view)
  {
    // Empties the keyword and hides the clear button (8 is GONE).
    this.activity.keywordEdit.setText("");
    this.clearButton.setVisibility(8);
  }
}
