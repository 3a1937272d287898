/*
 * Click handler for the photo grid on the upload screen. The cell just past the last photo, while
 * under the limit, opens the camera picker; other cells open a full-image preview. While an upload
 * is running, either action first asks for confirmation. ConfirmStopUploadListener or
 * ConfirmPreviewListener then stops the upload and does the same thing.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.camera.CameraPicker;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.template.control.FullImageActivity;

final class PhotoGridItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PhoneUploadPhotoActivity activity;

  PhotoGridItemClickListener(PhoneUploadPhotoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // the cell after the last photo adds a new one
    if ((this.activity.photos != null) && (this.activity.photos.size() < this.activity.photoLimit) && (position == this.activity.photos.size()))
    {
      // Picking a new photo during an upload needs the user to agree to stop it first.
      if (this.activity.uploader.active)
      {
        this.activity.showConfirmDialog("提示", "确定停止上传吗?", new ConfirmStopUploadListener(this), null);
        return;
      }
      this.activity.cancelToast();
      Intent pickerIntent = new Intent(this.activity, CameraPicker.class);
      pickerIntent.putExtra("photoRemain", this.activity.photoLimit);
      pickerIntent.putExtra("photoCount", this.activity.photos.size());
      this.activity.startActivityForResult(pickerIntent, 1);
      return;
    }
    // With no photo list, any tap opens the picker without the photoCount extra.
    if (this.activity.photos == null)
    {
      Intent pickerIntent = new Intent(this.activity, CameraPicker.class);
      pickerIntent.putExtra("photoRemain", this.activity.photoLimit);
      this.activity.startActivityForResult(pickerIntent, 1);
      return;
    }
    // With limit 3 and two photos, position 2 took the picker path above, while positions 0 and 1
    // reach this preview path.
    if (this.activity.uploader.active)
    {
      this.activity.showConfirmDialog("提示", "确定停止上传吗?", new ConfirmPreviewListener(this, position), null);
      return;
    }
    this.activity.cancelToast();
    Intent previewIntent = new Intent(this.activity, FullImageActivity.class);
    // Only the key goes in the intent; the photo list itself is stored in DataUtils under it for
    // the preview screen.
    String dataKey = DataUtils.creatKey();
    DataUtils.putData(dataKey, this.activity.photos);
    previewIntent.putExtra("image_data", dataKey);
    previewIntent.putExtra("image_position", position);
    this.activity.startActivityForResult(previewIntent, 99);
  }
}
