/*
 * Activity that collects photos from a camera preview and from an album picker into a capped list,
 * shows them as thumbnails in a sliding-drawer gallery, and returns the list as an OK result.
 * Capture is driven by callbacks: a shutter event schedules a delayed handler message, a hidden
 * preview starts takePicture, and the save reports back through onSaveStart and onSaveFinished,
 * where a successful save turns pendingUri into a thumbnail. createThumbnail is the only place
 * that adds to photoUris, and it also raises photoCount, so the gallery, the count and the button
 * states change together. updateButtons and the touch and click handlers enforce the cap, which is
 * 8 for photoType 1 and maxCount otherwise.
 */
package com.oblalor.android.camera;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.oblalor.android.AnimConstants;
import com.oblalor.android.AppSettings;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdRes;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.album.GJAlbumActivity;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.ImageLoader;
import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.lib.camera.CameraCallback;
import com.oblalor.android.lib.camera.CameraWrapper;
import com.oblalor.android.lib.camera.ShutterListener;
import com.oblalor.android.lib.util.CacheUtil;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StorageType;
import com.oblalor.android.publish.model.PhotoAttachment;
import com.oblalor.android.ui.GalleryLayout;
import com.oblalor.android.ui.PublishImageAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class CameraPicker extends GJLifeActivity implements View.OnClickListener, View.OnTouchListener,
      CameraCallback, ShutterListener {

   private SlidingDrawer drawer;

   /**
    * Allowance passed in the photoRemain extra when the activity opens; it feeds maxCount and
    * appears in the photoType 1 limit message.
    */
   private int            remainCount        = 0;

   /**
    * Uris of the photos shown in the gallery, in insertion order; the list goes back to the caller
    * as a Serializable extra, so it is held as an ArrayList.
    */
   ArrayList              photoUris;

   /**
    * Photos counted against the cap: it starts at the caller's photoCount extra, rises for each
    * new capture or album pick and falls on removal, so it can be larger than photoUris.size().
    */
   private int            photoCount         = 0;

   /**
    * Total allowed, photoRemain plus photoCount; e.g. extras 6 and 3 give 9, and every non-type-1
    * cap check is maxCount - photoCount <= 0.
    */
   private int            maxCount           = 0;

   /**
    * Set once onPreviewStateChanged starts a capture, so a later hidden-preview event does not
    * start a second one.
    */
   boolean                busy               = false;

   boolean                destroyed          = false;

   private ImageButton    cameraButton;

   CameraPreviewer        previewer;

   private Button         albumButton;

   GalleryLayout          gallery;

   private Dialog         progressDialog;

   private LinearLayout   bottomLayout;

   /**
    * Uri of the photo being saved or added; the camera side sets it through setPendingUri, the
    * album result loop sets it per Uri, and onSaveFinished reads it.
    */
   private Uri            pendingUri;

   ImageView              photoPreview;

   /**
    * Message code posted to the handler 500 ms after a shutter event.
    */
   private static final int TAKE_PHOTO               = 555;

   private static final int DIALOG_PROGRESS          = 0;

   private static final int ALBUM_REQUEST_CODE       = 2;

   private static final int PHOTO_VIEWER_REQUEST_CODE = 99;

   private ImageView cancelButton;

   private Button          doneButton;

   HorizontalScrollView    scrollView;

   private CameraWrapper   camera = new CameraWrapper();

   /**
    * A value of 1 selects a fixed cap of 8 photos instead of maxCount in every limit check.
    */
   int                     photoType = 0;

   /**
    * Handler built around this activity; it receives the delayed TAKE_PHOTO messages.
    */
   private Handler     handler      = new CameraHandler(this);

   // position of the photo with the same path, or 0 when none matches
   int indexOfPhoto(Uri uri) {
      // Uris are compared by getPath() only, so two Uris with different schemes but the same path
      // match.
      if (uri != null) {
         for (int i = 0; i < photoUris.size(); i++) {
            if (uri.getPath().equals(((Uri) photoUris.get(i)).getPath())) {
               return i;
            }
         }
      }
      return 0;
   }

   /**
    * A capture starts when the preview reports hidden, and only while busy is still false.
    */
   @Override
   public final void onPreviewStateChanged(boolean isShown) {
      if (!isShown && !busy) {
         takePicture();
         busy = true;
      }
   }

   @Override
   public final int getDisplayWidth() {
      // Size of the default display in pixels, reported to the camera side through the callback
      // interface.
      return getWindowManager().getDefaultDisplay().getWidth();
   }

   @Override
   public final int getDisplayHeight() {
      return getWindowManager().getDefaultDisplay().getHeight();
   }

   @Override
   public final int getPickedCount() {
      // Zero until onCreate creates the list.
      return photoUris != null ? photoUris.size() : 0;
   }

   @Override
   public final int getRemainCount() {
      // E.g. maxCount 9 with photoCount 7 leaves 2; the result is zero once the cap is reached.
      return maxCount - photoCount;
   }

   @Override
   public final void setPendingUri(Uri uri) {
      this.pendingUri = uri;
   }

   @Override
   public final String getSaveDirectory() {
      // The app cache directory is used unless external storage reports mounted, in which case the
      // SD card directory is used.
      StorageType location = !"mounted".equals(Environment.getExternalStorageState())
            ? StorageType.CACHE : StorageType.SDCARD;
      return CacheUtil.getDirectory(getApplicationContext(), location);
   }

   @Override
   public final void onSaveStart() {
      cameraButton.setEnabled(false);
      preShowDialog(0);
   }

   @Override
   public final void onShutterHeld() {
      // Both shutter events only schedule TAKE_PHOTO after 500 ms; the handler decides what
      // follows.
      handler.sendEmptyMessageDelayed(TAKE_PHOTO, 500);
   }

   @Override
   public final void onShutterPressed() {
      handler.sendEmptyMessageDelayed(TAKE_PHOTO, 500);
   }

   @Override
   public final void onError(Exception e) {
      e.printStackTrace();
   }

   @Override
   public final void onSaveFinished(boolean success) {
      // The first dismissal is guarded so that a dialog failure cannot skip the finally block,
      // which restarts the preview and then either adds the thumbnail or reports the failure.
      try {
         if ((progressDialog != null) && progressDialog.isShowing()) {
            preDismissDialog(DIALOG_PROGRESS);
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         previewer.startPreview();
         if (success) {
            if ((progressDialog != null) && progressDialog.isShowing()) {
               preDismissDialog(DIALOG_PROGRESS);
            }
            // pendingUri becomes the next thumbnail and counts as a new photo.
            onPhotoTaken();
         } else {
            Toast.makeText(getApplicationContext(), StringRes.camera_msg_save_fail, Toast.LENGTH_LONG).show();
            if ((progressDialog != null) && progressDialog.isShowing()) {
               preDismissDialog(DIALOG_PROGRESS);
            }
            // removePhoto also lowers photoCount by one, so it only runs for a Uri that was added.
            if (photoUris.contains(pendingUri)) {
               removePhoto(pendingUri);
            }
         }
      }
   }

   /**
    * Runs after a successful save. createThumbnail has already added pendingUri to photoUris
    * before the size checks below run, so the fifth photo already sees a size of 5.
    */
   private void onPhotoTaken() {
      previewer.startPreview();
      cameraButton.setEnabled(true);
      View thumbView = createThumbnail(pendingUri, true);
      // A null thumbnail means the bitmap could not be loaded; nothing was added, so the gallery
      // and the counts stay as they were.
      if (thumbView != null) {
         if (photoUris.size() > 4) {
            // a blank placeholder at the end of the gallery is removed before adding
            View lastChild = gallery.getChildAt(gallery.getChildCount() - 1);
            if (lastChild.getTag() != null && lastChild.getTag().equals("placeView")) {
               gallery.removeItem(lastChild);
            }
         }
         gallery.addView(thumbView);
         doneButton.setEnabled(true);
         // Beyond four photos the gallery scrolls, and below eight an invisible spacer fills the
         // rest; e.g. six photos get a spacer two item widths wide.
         if (photoUris.size() > 4) {
            if (photoUris.size() < 8) {
               View v = new View(this); // placeholder
               v.setTag("placeView");
               v.setLayoutParams(new LinearLayout.LayoutParams(gallery.itemWidth * (8 - photoUris.size()),
                  LinearLayout.LayoutParams.WRAP_CONTENT));
               gallery.addView(v);
               v.setVisibility(View.INVISIBLE);
            }
            // The scroll is posted so that it runs after the views just added have been laid out.
            scrollView.post(new CaptureScrollRunnable(this));
         }
         if (!drawer.isOpened()) {
            drawer.open();
         }
      }
   }

   @Override
   public final void onCreate(Bundle savedInstance) {
      super.onCreate(savedInstance);
      // When the inherited mApplicationStopedUnexpectedly flag is set, no layout, listener or
      // service is set up.
      if (mApplicationStopedUnexpectedly) {
         return;
      }
      GJApplication.getEventManager().trackEvent(31);
      setContentView(LayoutIds.cameraviewer);
      photoUris = new ArrayList();
      Intent intent = getIntent();
      remainCount = intent.getIntExtra("photoRemain", 0);
      photoCount = intent.getIntExtra("photoCount", 0);
      // E.g. photoRemain 6 and photoCount 3 give a maxCount of 9.
      maxCount = remainCount + photoCount;
      photoType = intent.getIntExtra("photoType", 0);
      previewer = (CameraPreviewer) findViewById(IdRes.cameraPreviewer);
      previewer.setCallback(this);
      cancelButton = (ImageView) findViewById(IdRes.camera_cancel);
      cancelButton.setOnClickListener(this);
      albumButton = (Button) findViewById(IdRes.albumButton);
      albumButton.setOnClickListener(this);
      cameraButton = (ImageButton) findViewById(IdRes.cameraButton);
      // The shutter takes touch events rather than clicks so that camera.handleTouch receives each
      // event of the press.
      cameraButton.setOnTouchListener(this);
      doneButton = (Button) findViewById(IdRes.doneButton);
      if (!photoUris.isEmpty()) {
         doneButton.setEnabled(true);
      } else {
         doneButton.setEnabled(false);
      }
      doneButton.setOnClickListener(this);
      gallery = (GalleryLayout) findViewById(IdRes.main_gallery);
      photoPreview = (ImageView) findViewById(IdRes.photo_preview);
      bottomLayout = (LinearLayout) findViewById(IdRes.bottom_container);
      android.view.ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
      // The bottom bar is one thumbnail tall plus 10 pixels.
      params.height = gallery.itemWidth + 10;
      bottomLayout.setLayoutParams(params);
      drawer = (SlidingDrawer) findViewById(IdRes.drawer);
      drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
      drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
      scrollView = (HorizontalScrollView) findViewById(IdRes.scrollwrapper);
      // 800 is passed to the camera wrapper as its delay, and this activity receives the wrapper's
      // shutter callbacks.
      camera.setDelay(800);
      camera.setListener(this);
      // Started here and stopped in onDestroy with the same package-bound action.
      startService(new Intent(AppSettings.PACKAGE_NAME + ".camera.action.CameraService").setPackage(getPackageName()));
   }

   @Override
   protected final void onResume() {
      // The preview runs only while the activity is in the foreground; onPause stops it.
      super.onResume();
      System.gc();
      previewer.startPreview();
   }

   @Override
   protected final void onPause() {
      super.onPause();
      System.gc();
      previewer.stopPreview();
   }

   /**
    * Synchronized on the activity so that capture requests reach previewer.takePicture one at a
    * time.
    */
   private synchronized void takePicture() {
      previewer.takePicture();
   }

   @Override
   protected final Dialog onCreateDialog(int id) {
      Dialog dialog;
      switch (id) {
      // The dialog is kept in progressDialog so that onSaveFinished can check whether it is
      // showing before dismissing it.
      case DIALOG_PROGRESS:
         ProgressDialog loading = new ProgressDialog(this);
         dialog = loading;
         loading.setMessage(getString(StringRes.camera_process_label));
         loading.setCancelable(true);
         progressDialog = loading;
         break;
      default:
         dialog = super.onCreateDialog(id);
         break;
      }
      return dialog;
   }

   /**
    * Updates only the list, the count, the done button and the spacer; the thumbnail view is not
    * touched here. A trailing spacer is dropped while four or more photos remain.
    */
   public final void removePhoto(Uri uri) {
      if (uri != null) {
         photoUris.remove(uri);
         photoCount--;
         if (photoUris.size() == 0) {
            doneButton.setEnabled(false);
         }
         if (photoUris.size() >= 4) {
            // drop the blank placeholder at the end of the gallery
            View lastChild = gallery.getChildAt(gallery.getChildCount() - 1);
            if ("placeView".equals(lastChild.getTag())) {
               gallery.removeItem(lastChild);
            }
         }
      }
      System.gc();
   }

   /**
    * The cap is checked on every touch. When the cap is reached, both add buttons are disabled and
    * true consumes the event, so the camera never sees it. Otherwise the wrapper is started lazily
    * and handed the event, and false lets the button handle the touch as usual.
    */
   @Override
   public final boolean onTouch(View v, MotionEvent e) {
      int id = v.getId();
      if (id == IdRes.cameraButton) {
         ClientApplication.getEventManager().trackEvent(540);
         // block the action when the count reaches its limit
         if (this.photoType == 1) {
            if (8 - photoCount <= 0) {
               toast("照片数量已达上限，最多" + remainCount + "张");
               albumButton.setEnabled(false);
               cameraButton.setEnabled(false);
               return true;
            }
         } else {
            if (maxCount - photoCount <= 0) {
               toast("照片数量已达上限，最多" + maxCount + "张");
               albumButton.setEnabled(false);
               cameraButton.setEnabled(false);
               return true;
            }
         }
         if (!camera.isRunning()) {
            camera.start();
         }
         camera.handleTouch(e);
      }
      return false;
   }

   @Override
   public final void onClick(View v) {
      int id = v.getId();
      // The album button repeats the cap check, then requires mounted external storage before it
      // opens the album with the remaining allowance.
      if (id == IdRes.albumButton) {
         ClientApplication.getEventManager().trackEvent(541);
         DensityUtil2.onEvent(GJApplication.getInstance(), "bn_albums");
         if (photoType == 1) {
            if (8 - photoCount <= 0) {
               toast("照片数量已达上限，最多" + remainCount + "张");
               albumButton.setEnabled(false);
               cameraButton.setEnabled(false);
               return;
            }
         } else {
            if (maxCount - photoCount <= 0) {
               albumButton.setEnabled(false);
               cameraButton.setEnabled(false);
               toast("照片数量已达上限，最多" + maxCount + "张");
               return;
            }
         }
         boolean status = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
         if (!status) {
            toast(getResources().getString(StringRes.camera_open_album_failed));
         } else {
            Intent intent = new Intent(this, GJAlbumActivity.class);
            if (photoType == 1) {
               // photoType 1 offers what is left of its fixed cap of 8.
               intent.putExtra("photoRemain", 8 - photoCount);               
            } else {
               intent.putExtra("photoRemain", maxCount - photoCount);
            }
            intent.putExtra("photoCount", photoCount);
            intent.putExtra("extra_open_anim_in", AnimConstants.openIn);
            try {
               startActivityForResult(intent, ALBUM_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
               Logger.logError("ganji", e.getMessage());
               toast("未找到系统相册");
            }
         }
      } else if (id == IdRes.doneButton) {
         ClientApplication.getEventManager().trackEvent(542);
         if (photoUris != null) {
            // The launching intent is reused, so its extras go back together with the list under
            // photoUrisList.
            Intent ret = getIntent();
            if (ret == null) {
               ret = new Intent();
            }
            Bundle args = new Bundle();
            args.putSerializable("photoUrisList", photoUris);
            ret.putExtras(args);
            setResult(Activity.RESULT_OK, ret);
            finish();
         }
      } else if (id == IdRes.camera_cancel) {
         confirmDiscard();
      }
   }

   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
         // The event is consumed here, so the dialog decides whether to leave.
         confirmDiscard();
         return true;
      }
      return super.onKeyDown(keyCode, event);
   }

   @Override
   protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Every result restarts the preview first, because onPause stopped it when the other screen
      // opened.
      super.onActivityResult(requestCode, resultCode, data);
      previewer.startPreview();
      if (PHOTO_VIEWER_REQUEST_CODE == requestCode) {
         // existing photos after delete
         if (data != null) {
            String jsonString = data.getStringExtra("image_data");
            if (jsonString != null) {
               Vector<PhotoAttachment> photos = (Vector<PhotoAttachment>) DataUtils.get(jsonString, true);
               if (photos != null) {
                  // Photos removed in the viewer come off the count; e.g. 5 shown and 3 returned
                  // give a delta of 2, so a photoCount of 7 becomes 5.
                  int delta = photoUris.size() - photos.size();
                  photoCount -= delta;
                  photoUris.clear();
                  // The gallery is rebuilt from scratch. isNew is false so that createThumbnail
                  // refills photoUris without counting these photos again.
                  gallery.removeAllViews();
                  Iterator<PhotoAttachment> iter = photos.iterator();
                  while (iter.hasNext()) {
                     PhotoAttachment photo = iter.next();
                     gallery.addView(createThumbnail(photo.imageUri, false));
                  }
                  drawer.open();
               }
               updateButtons();
            }
         }
      } else {
         if (data != null) {
            List<Uri> uriList = new ArrayList<Uri>();
            // Album results carry a JSON list of file paths under image_data; other request codes
            // carry a single Uri in getData.
            if (ALBUM_REQUEST_CODE == requestCode) {
               String string = data.getStringExtra("image_data");
               if (string == null) {
                  return;
               }
               List<String> retPhotos = (List<String>) DataUtils.get(string, true);
               if (retPhotos != null) {
                  for (int i = 0; i < retPhotos.size(); i++) {
                     String url = retPhotos.get(i);
                     if (url != null && !url.startsWith("file://")) {
                        url = "file://" + url;
                        Uri uri = Uri.parse(url);
                        uriList.add(uri);
                     }
                  }
               }
            } else {
               Uri uri = data.getData();
               if (uri == null) {
                  return;
               }
               uriList.add(uri);
            }
            if (uriList.size() == 0) {
               return;
            }
            Iterator<Uri> iter = uriList.iterator();
            while (iter.hasNext()) {
               // Each Uri passes through pendingUri and counts as new. A failed thumbnail ends the
               // method, so the rest of the list, the spacer and the drawer are skipped.
               pendingUri = iter.next();
               View thumbView = createThumbnail(pendingUri, true);
               if (thumbView == null) {
                  return;
               }
               if (photoUris.size() > 4) { // current photo view count has exceeded 4
                  View lastChild = gallery.getChildAt(gallery.getChildCount() - 1);
                  if (lastChild.getTag() != null && lastChild.getTag().equals("placeView")) {
                     // a blank placeholder view shall be removed in such case
                     gallery.removeItem(lastChild);
                  }
               }
               gallery.addView(thumbView);
            }
            if (photoUris.size() > 4) { // gallery scrollable
               if (photoUris.size() < 8) { // not fully filled the screen
                  View v = new View(this); // placeholder
                  v.setTag("placeView");
                  v.setLayoutParams(new LinearLayout.LayoutParams((8 - photoUris.size()) * gallery.itemWidth,
                     LinearLayout.LayoutParams.WRAP_CONTENT));
                  gallery.addView(v);
                  v.setVisibility(View.INVISIBLE);
               }
               scrollView.post(new AlbumScrollRunnable(this));
            }
            if (!drawer.isOpened()) {
               drawer.open();
            }
         }
      }
   }

   /**
    * Loads a square bitmap gallery.itemWidth wide and registers the Uri only after that succeeds.
    * A missing bitmap or an OutOfMemoryError returns null and leaves photoUris and photoCount
    * untouched.
    */
   private View createThumbnail(Uri uri, boolean isNew) {
      View thumbView;
      LayoutInflater inflater = LayoutInflater.from(this);
      thumbView = inflater.inflate(LayoutIds.cameragalleryitem, null, false);
      ImageView photo = (ImageView) thumbView.findViewById(IdRes.photo);
      ImageView mCancelPhoto = (ImageView) thumbView.findViewById(IdRes.cancelPhoto);
      ImageRequest imReq = new ImageRequest();
      imReq.setFilePath(getPathFromUri(uri));
      imReq.width = gallery.itemWidth;
      imReq.height = gallery.itemWidth;
      try {
         Bitmap bp = ImageLoader.getInstance().getBitmap(imReq);
         // A recycled cached bitmap cannot be drawn, so it is loaded again.
         if (bp != null && bp.isRecycled()) {
            bp = ImageLoader.getInstance().loadBitmap(imReq);
         }
         if (bp == null) {
            return null;
         }
         // roundBitmap receives a copy rather than the loader's bitmap, with 5 as its second
         // argument.
         bp = PublishImageAdapter.roundBitmap(bp.copy(Bitmap.Config.ARGB_8888, false), 5);
         photo.setImageBitmap(bp);
      } catch (OutOfMemoryError e) {
         e.printStackTrace();
         return null;
      }
      // Files whose Uri does not contain /cache/, checked case-insensitively, are sent to the
      // media scanner so the system indexes them.
      if (!uri.toString().toLowerCase().contains("/cache/")) {
         Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
         intent.setData(uri);
         sendBroadcast(intent);
      }
      if (photoUris == null) {
         photoUris = new ArrayList();
      }
      photoUris.add(uri);
      if (isNew) {
         photoCount++;
      }
      // Each thumbnail's listeners capture its own Uri, so removing or viewing acts on that photo.
      mCancelPhoto.setOnClickListener(new RemovePhotoClickListener(this, thumbView, uri));
      thumbView.setLayoutParams(new ViewGroup.LayoutParams(gallery.itemWidth, gallery.itemWidth));
      thumbView.setOnClickListener(new PhotoClickListener(this, uri));
      // The button states follow the new count at once.
      updateButtons();
      return thumbView;
   }

   /**
    * Queries the content resolver for the MediaStore DATA column. A null cursor, an empty result
    * or any exception falls back to the Uri's own path, and a cursor that is still open is closed
    * in finally.
    */
   final String getPathFromUri(Uri uri) {
      String path;
      Cursor c = null;
      try {
         String[] columns = { MediaStore.Images.Media.DATA };
         c = getContentResolver().query(uri, columns, null, null, null);
         if (c != null) {
            c.moveToFirst();
            path = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
         } else {
            path = uri.getPath();
         }
      } catch (Exception e) {
         path = uri.getPath();
      } finally {
         if (c != null && !c.isClosed()) {
            c.close();
         }
      }
      return path;
   }

   /**
    * The cap is 8 for photoType 1 and maxCount otherwise. At the cap, album and camera are
    * disabled, and below it they are enabled; in both cases done is enabled exactly when photoUris
    * is non-empty.
    */
   final void updateButtons() {

      if (this.photoType == 1) {
         if (8 - photoCount <= 0) {
            albumButton.setEnabled(false);
            cameraButton.setEnabled(false);
            if (photoUris.size() > 0) {
               doneButton.setEnabled(true);
            } else {
               doneButton.setEnabled(false);
            }
         } else {
            albumButton.setEnabled(true);
            cameraButton.setEnabled(true);
            if (photoUris.size() > 0) {
               doneButton.setEnabled(true);
            } else {
               doneButton.setEnabled(false);
            }
         }
         return;
      }

      if (maxCount - photoCount <= 0) {
         albumButton.setEnabled(false);
         cameraButton.setEnabled(false);
         if (photoUris.size() > 0) {
            doneButton.setEnabled(true);
         } else {
            doneButton.setEnabled(false);
         }
      } else {
         albumButton.setEnabled(true);
         cameraButton.setEnabled(true);
         if (photoUris.size() > 0) {
            doneButton.setEnabled(true);
         } else {
            doneButton.setEnabled(false);
         }
      }
   }

   @Override
   protected final void onDestroy() {
      super.onDestroy();
      destroyed = true;
      camera.release();
      if (previewer != null) {
         previewer.release();
      }
      progressDialog = null;
      previewer = null;
      cameraButton = null;
      albumButton = null;
      doneButton = null;
      pendingUri = null;
      stopService(new Intent(AppSettings.PACKAGE_NAME + ".camera.action.CameraService").setPackage(getPackageName()));
      System.gc();
   }

   /**
    * Shows a confirmation whose answer is handled by the listener built here; the last argument is
    * null.
    */
   private void confirmDiscard() {
      showConfirmDialog("提示", "确定放弃拍照吗?", new DiscardConfirmListener(this), null);
   }

   @Override
   public final void onLowMemory() {
      super.onLowMemory();
      System.gc();
   }
}
