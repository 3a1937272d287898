/*
 * Dialog button handler that runs when the user agrees to stop an active upload in order to
 * preview a photo. It stops the upload, then opens the full-image screen at the tapped position.
 * The photo list goes through DataUtils under a fresh key, because only the key is placed in the
 * intent.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.data.DataUtils;
import com.oblalor.android.template.control.FullImageActivity;

final class ConfirmPreviewListener
  implements DialogInterface.OnClickListener
{
  final PhotoGridItemClickListener owner;
  final int position;

  ConfirmPreviewListener(PhotoGridItemClickListener owner, int position)
  {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.owner.activity.cancelToast();
    // The button state is reset only when an upload was actually running.
    if (this.owner.activity.uploader.active)
    {
      this.owner.activity.uploader.active = false;
      this.owner.activity.setButtonState(0);
    }
    Intent localIntent = new Intent(this.owner.activity, FullImageActivity.class);
    String str = DataUtils.creatKey();
    DataUtils.putData(str, this.owner.activity.photos);
    localIntent.putExtra("image_data", str);
    localIntent.putExtra("image_position", this.position);
    // Request code 99 is the same one PhotoGridItemClickListener uses for its direct preview.
    this.owner.activity.startActivityForResult(localIntent, 99);
  }
}
