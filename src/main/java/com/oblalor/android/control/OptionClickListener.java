/*
 * Handles a pick from a list dialog of phone numbers on a detail screen. Mode 0 calls the chosen
 * number; any other mode sends it a text built from two string resources around the post title.
 * Either way the dialog is then dismissed.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.StringRes;

final class OptionClickListener
  implements AdapterView.OnItemClickListener
{
  final BaseDetailActivity activity;
  final String[] options;
  final int mode;
  final Dialog dialog;

  OptionClickListener(BaseDetailActivity activity, String[] options, int mode, Dialog dialog)
  {
    this.activity = activity;
    this.options = options;
    this.mode = mode;
    this.dialog = dialog;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // position indexes options directly, so the dialog's list must show this same array in the
    // same order.
    String str = this.options[position];
    if (this.mode == 0)
    {
      this.activity.makeCall(str);
      this.dialog.dismiss();
      return;
    }
    BaseDetailActivity localBaseDetailActivity = this.activity;
    // For a title T the message is the prefix resource, then T, then the suffix resource, with no
    // added spaces.
    localBaseDetailActivity.sendSms(str, localBaseDetailActivity.getString(StringRes.smsContentPrefix) + this.activity.post.getValueByName("title") + this.activity.getString(StringRes.smsContentSuffix));
    this.dialog.dismiss();
  }
}
