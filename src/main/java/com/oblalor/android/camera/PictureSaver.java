/*
 * Handles the JPEG bytes the camera delivers after a shot. It decodes them to a bitmap, rotates
 * the bitmap according to the camera id, the sensor values captured for the picture and the
 * landscape flag, and recompresses it into a new cache image file. All of its state is read from
 * the shared CameraPreviewer. Progress goes back through that previewer's pictureListener in
 * order: onSaveStart, then setPendingUri once the file is written (or onError in its place when an
 * exception escapes), then onSaveFinished with the result.
 */
package com.oblalor.android.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;

import com.oblalor.android.lib.util.CacheUtil;
import com.oblalor.android.lib.util.FileType;
import com.oblalor.android.lib.util.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

final class PictureSaver
        implements Camera.PictureCallback {

    /**
     * Supplies pictureListener, cameraId, pictureSensorValues, landscape and the context used to
     * create the file.
     */
    final CameraPreviewer previewer;

    PictureSaver(CameraPreviewer cameraPrevie) {
        this.previewer = cameraPrevie;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        // Result passed to onSaveFinished; it stays false when the remain count is zero or an
        // exception escapes before the file check.
        boolean b = false;
        if (previewer.pictureListener != null) {
            previewer.pictureListener.onSaveStart();
            // With no remaining count nothing is written, but onSaveFinished(false) is still
            // reported below.
            if (previewer.pictureListener.getRemainCount() > 0) {
                try {
                    File file = CacheUtil.createFile(previewer.getContext(), FileType.image, "jpg");
                    BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
                    try {
                        // decodeByteArray returns null for bytes it cannot decode; the getWidth
                        // call then throws a NullPointerException, which the outer handler reports
                        // with its own message.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        Matrix matrix = new Matrix();
                        // Each branch below either sets a rotation on the matrix or clears this
                        // flag, so an untouched matrix is never applied.
                        boolean needRotate = true;
                        matrix.reset();
                        // Pick the rotation from the camera in use and the orientation sensor values
                        if (previewer.cameraId == 1) {
                            // Without a sensor snapshot, only the landscape flag decides:
                            // landscape keeps the image as is, otherwise it turns by -90.
                            if (previewer.pictureSensorValues == null) {
                                if (previewer.landscape) {
                                    needRotate = false;
                                } else {
                                    matrix.setRotate(-90);
                                }
                            } else if (Math.abs(previewer.pictureSensorValues[1]) < 20) {
                                if (previewer.pictureSensorValues[2] > 0) {
                                    needRotate = false;
                                } else {
                                    matrix.setRotate(180);
                                }
                            } else if (Math.abs(previewer.pictureSensorValues[2]) < 20) {
                                if (previewer.pictureSensorValues[1] < 0) {
                                    if (width > height) {
                                        matrix.setRotate(-90);
                                    } else {
                                        needRotate = false;
                                    }
                                } else if (width > height) {
                                    matrix.setRotate(90);
                                } else {
                                    needRotate = false;
                                }
                            } else if (Math.abs(previewer.pictureSensorValues[1]) < Math.abs(previewer.pictureSensorValues[2])) {
                                if (previewer.pictureSensorValues[2] > 0) {
                                    needRotate = false;
                                } else {
                                    matrix.setRotate(180);
                                }
                            } else {
                                if (previewer.pictureSensorValues[1] < 0) {
                                    if (width > height) {
                                        matrix.setRotate(-90);
                                    } else {
                                        needRotate = false;
                                    }
                                } else if (width > height) {
                                    matrix.setRotate(90);
                                } else {
                                    needRotate = false;
                                }
                            }
                        } else if (previewer.pictureSensorValues != null) {
                            if (Math.abs(previewer.pictureSensorValues[1]) < 20) {
                                if (previewer.pictureSensorValues[2] > 0) {
                                    needRotate = false;
                                } else {
                                    matrix.setRotate(180);
                                }
                            } else if (Math.abs(previewer.pictureSensorValues[2]) < 20) {
                                if (previewer.pictureSensorValues[1] < 0) {
                                    if (width > height) {
                                        matrix.setRotate(90);
                                    } else {
                                        needRotate = false;
                                    }
                                } else if (bitmap.getWidth() > bitmap.getHeight()) {
                                    matrix.setRotate(-90);
                                } else {
                                    needRotate = false;
                                }
                            } else if (Math.abs(previewer.pictureSensorValues[1]) < Math.abs(previewer.pictureSensorValues[2])) {
                                if (previewer.pictureSensorValues[2] > 0) {
                                    needRotate = false;
                                } else {
                                    matrix.setRotate(180);
                                }
                            } else {
                                if (previewer.pictureSensorValues[1] < 0) {
                                    if (bitmap.getWidth() > bitmap.getHeight()) {
                                        matrix.setRotate(90);
                                    } else {
                                        needRotate = false;
                                    }
                                } else if (bitmap.getWidth() > bitmap.getHeight()) {
                                    matrix.setRotate(-90);
                                } else {
                                    needRotate = false;
                                }
                            }
                        } else if (previewer.landscape) {
                            needRotate = false;
                        } else {
                            matrix.setRotate(90);
                        }

                        if (needRotate) {
                            // The matrix is applied with filtering over the whole bitmap; a
                            // quarter turn swaps the sides, so a 4000x3000 source becomes
                            // 3000x4000.
                            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            // Quality 100 re-encodes with the least JPEG compression loss.
                            rotated.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        } else {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();
                        }

                    } catch (OutOfMemoryError e) {
                        Logger.error("ganji", e.getMessage());
                    }

                    // The file's Uri is handed over even when the file ended up empty.
                    previewer.pictureListener.setPendingUri(Uri.fromFile(file));

                    // Success means a non-empty file on disk, not that compression returned true.
                    if (file.exists() && file.length() > 0L) {
                        b = true;
                    } else {
                        b = false;
                    }

                    System.gc();
                } catch (OutOfMemoryError e) {
                    if (previewer.pictureListener != null) {
                        previewer.pictureListener.onError(new Exception("OutOfMemoryError:" + e.toString()));
                    }
                    System.gc();
                } catch (java.lang.NullPointerException e) {
                    if (previewer.pictureListener != null) {
                        previewer.pictureListener.onError(new NullPointerException("BitmapFactory can't create Bitmap using the byte[]:" + e.toString()));
                    }
                } catch (Exception e) {
                    if (previewer.pictureListener != null) {
                        previewer.pictureListener.onError(e);
                    }
                }
            }
        }

        // Reached on every path that returns normally, so a listener that received onSaveStart
        // also gets onSaveFinished.
        if (previewer.pictureListener != null) {
            previewer.pictureListener.onSaveFinished(b);
        }
    }
}
