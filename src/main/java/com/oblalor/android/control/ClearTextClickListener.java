/*
 * Click handler for the filter screen's keyword clear button, holding the activity whose keyword
 * field it resets and the button view it hides.
 */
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
    // Empties the keyword and hides the clear button.
    this.activity.keywordEdit.setText("");
    // GONE also takes the button out of the layout instead of leaving an empty gap.
    this.clearButton.setVisibility(View.GONE);
  }
}
