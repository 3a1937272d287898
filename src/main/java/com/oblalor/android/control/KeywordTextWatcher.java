package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps the clear button's visibility in step with the keyword text.
 */
final class KeywordTextWatcher
  implements TextWatcher
{
  final MoreFilterActivity activity;
  final View clearButton;

  KeywordTextWatcher(MoreFilterActivity paramMoreFilterActivity, View paramView)
  {
    this.activity = paramMoreFilterActivity;
    this.clearButton = paramView;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    // The button shows only while there is text (0 is VISIBLE, 8 is GONE).
    this.clearButton.setVisibility(paramEditable.length() > 0 ? 0 : 8);
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
