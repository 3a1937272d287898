/*
 * Text watcher for the filter screen's keyword field that keeps a clear button's visibility in
 * step with whether the field holds any text. Only the after-change callback does any work.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class KeywordTextWatcher
  implements TextWatcher
{
  final MoreFilterActivity activity;
  final View clearButton;

  KeywordTextWatcher(MoreFilterActivity activity, View clearButton)
  {
    this.activity = activity;
    this.clearButton = clearButton;
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
    // The button shows only while there is text.
    this.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
  }

  /**
   * TextWatcher requires the before-change and on-change callbacks; both are left empty here.
   */
  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
