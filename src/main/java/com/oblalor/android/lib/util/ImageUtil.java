/*
 * Loads image files into bitmaps at reduced resolution, rescales bitmaps, and writes a compressed
 * JPEG copy. Each loader decodes twice: a bounds-only pass fills outWidth and outHeight without
 * allocating pixels, a sample-size helper turns those sizes and the wanted size into inSampleSize,
 * and a second pass decodes the pixels. getBitpMap and getSoftReferenceBitpMap rewind one stream
 * with mark and reset and use computeSampleSize, while decodeSampledBitmapFromResource opens the
 * file twice and uses calculateInSampleSize. Failures, including OutOfMemoryError, are caught and
 * yield null, or a SoftReference holding null, instead of an exception.
 */
package com.oblalor.android.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.net.Uri;

import com.oblalor.android.GJApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;

/**
 * 
 * 图片工具类
 * 
 */
public class ImageUtil {

    /**
     * 
     * @param context 上下文对象
     * @param imagePath 图片路径
     * @param width 需要的宽
     * @param height 需要的高
     * @return
     */

    public static Bitmap getImageFromStream(Context context, String imagePath, int width, int height) {

        // 加载图片
        InputStream inputStream;
        // The stream from StreamUtil goes straight to getBitpMap, which rewinds it with reset
        // after the bounds pass, so it must support mark and reset; any exception, a missing file
        // included, gives null.
        try {
            inputStream = StreamUtil.loadStreamFromFile(imagePath);
            inputStream = StreamUtil.flushInputStream(inputStream);
            return getBitpMap(context, inputStream, width, height);
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
        }
        return null;
    }

    public static Bitmap getBitpMap(Context context, InputStream inputStream, int width, int height) {
        Bitmap bitmap = null;
        try {
            Options options = new Options();
            options.inSampleSize = 1;
            // Bounds-only decode: no bitmap is returned, and only the header is read into outWidth
            // and outHeight for computeSampleSize.
            options.inJustDecodeBounds = true;
            inputStream.mark(0);
            BitmapFactory.decodeStream(inputStream, null, options);
            // Calculate inSampleSize
            options.inSampleSize = computeSampleSize(options, width, height);
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // Rewinds to the mark set before the bounds pass, so the full decode starts from the
            // first byte; a stream that cannot reset throws, which is caught and gives null.
            inputStream.reset();
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError this asks for a collection and returns null; the decode is not
            // retried.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    // 按每边比例计算采样率，最小返回1
    public static int computeSampleSize(BitmapFactory.Options options, int canvasWidth, int canvasHeight) {
        int outWidth = options.outWidth; // 获取图片的宽度
        int outHeight = options.outHeight;// 获取图片的高度
        // Per-side ratio, rounded down, taken from the side that needs less reduction, so the
        // decoded image is not smaller than the canvas. For an 800×600 image and a 400×300 canvas
        // this gives 2. A zero canvas side throws ArithmeticException.
        int inSampleSize = Math.min(outWidth / canvasWidth, outHeight / canvasHeight);
        // Reached when the image is smaller than the canvas on a side.
        if (inSampleSize == 0) {
            return 1;
        }
        return inSampleSize;
    }

    /**
     * Bitmap缩放
     * 
     * @param bitmap
     * @param resizedWidth
     * @param resizedHeight
     * @param isenlarge:true,表示图片会放大，false表示不会放大，小于等于原图
     * @param isScale:表示是否等比缩放
     * @return
     */
    public static Bitmap getScaleImage(Bitmap bitmap, int resizedWidth, int resizedHeight, boolean isenlarge,
            boolean isScale) {
        Bitmap BitmapOrg = bitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = resizedWidth;
        int newHeight = resizedHeight;
        // No new bitmap is made, and the same one is returned, only when enlarging is off and the
        // target is larger than the bitmap on both sides; with isenlarge set, every call builds a
        // new bitmap.
        if (isenlarge || newWidth <= width || newHeight <= height) {
            // 计算缩放比例
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // Example for a 400×200 bitmap and a 200×200 target: the ratios are 0.5 and 1.0. With
            // isScale and no enlarging both become 0.5, giving 200×100; with isScale and enlarging
            // both become 1.0; without isScale each side keeps its own ratio, giving 200×200.
            if (!isenlarge) {
                if (isScale) {
                    // 选取比例小的缩放
                    if (scaleWidth > scaleHeight) {
                        scaleWidth = scaleHeight;
                    } else {
                        scaleHeight = scaleWidth;
                    }
                }
            } else {
                if (isScale) {
                    // 选取比例大的缩放
                    if (scaleWidth > scaleHeight) {
                    } else {
                        scaleWidth = scaleHeight;
                    }
                    // Both branches above reach this line, so after it both sides use the larger
                    // ratio.
                    scaleHeight = scaleWidth;
                }
            }
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            bitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);
            return bitmap;
        } else {
            return bitmap;
        }
    }

    /**
     *
     * 获取软引用Bitmap
     *
     * @param context 上下文对象
     * @param imagePath 图片路径
     * @param width 需要的宽
     * @param height 需要的高
     * @return
     */

    public static SoftReference<Bitmap> getSoftReferenceImageFromStream(Context context, String imagePath, int width,
            int height) {

        // 加载图片
        InputStream inputStream;
        try {
            // Same path as getImageFromStream, but failures are printed and still return a
            // reference, so callers must test get() for null rather than the reference itself.
            inputStream = StreamUtil.loadStreamFromFile(imagePath);
            inputStream = StreamUtil.flushInputStream(inputStream);
            return getSoftReferenceBitpMap(context, inputStream, width, height);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SoftReference<Bitmap>(null);
    }

    private static SoftReference<Bitmap> getSoftReferenceBitpMap(Context context, InputStream inputStream, int width,
            int height) {
        Bitmap bitmap = null;
        try {
            Options options = new Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = true;
            inputStream.mark(0);
            BitmapFactory.decodeStream(inputStream, null, options);
            // Calculate inSampleSize
            options.inSampleSize = computeSampleSize(options, width, height);
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            inputStream.reset();
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The bitmap is wrapped even when it is null, after an out-of-memory error or a failed
        // decode.
        return new SoftReference<Bitmap>(bitmap);
    }

    /**
     * 获取软引用的bitMap的Scaled 版本
     * 
     * @param bitmap
     * @param resizedWidth
     * @param resizedHeight
     * @param isenlarge:true,表示图片会放大，false表示不会放大，小于等于原图
     * @param isScale:表示是否等比缩放
     * @return
     */
    public static SoftReference<Bitmap> getSoftReferenceScaleImage(Bitmap bitmap, int resizedWidth, int resizedHeight,
            boolean isenlarge, boolean isScale) {
        Bitmap BitmapOrg = bitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = resizedWidth;
        int newHeight = resizedHeight;
        // Same rules as getScaleImage: the bitmap is left as it is only when enlarging is off and
        // the target exceeds it on both sides, and in that case the original is wrapped.
        if (isenlarge || newWidth <= width || newHeight <= height) {
            // 计算缩放比例
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            if (!isenlarge) {
                if (isScale) {
                    // 选取比例小的缩放
                    if (scaleWidth > scaleHeight) {
                        scaleWidth = scaleHeight;
                    } else {
                        scaleHeight = scaleWidth;
                    }
                }
            } else {
                if (isScale) {
                    // 选取比例大的缩放
                    if (scaleWidth > scaleHeight) {
                    } else {
                        scaleWidth = scaleHeight;
                    }
                    scaleHeight = scaleWidth;
                }
            }
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            return new SoftReference<Bitmap>(Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true));

        } else {
            return new SoftReference<Bitmap>(bitmap);
        }
    }

    /**
     * @param context
     *            上下文对象
     * @param imagePath
     *            图片路径
     * @param width
     *            需要的宽
     * @param height
     *            需要的高
     * @param quality
     *            图片质量
     * @return
     */
    public static File compressImage(Context context, String imagePath, int width, int height, int quality) {

        try {
            // The bounds pass consumes this stream, so it is closed and the file is opened a
            // second time for the pixel decode.
            InputStream inputStream = context.getContentResolver().openInputStream(
                    Uri.fromFile(new File(imagePath)));

            Options option = new Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, option);
            // Sample factor from the longer side: a 3000×2000 image with a 1000-pixel width gives
            // 3. It is 0 when the image is smaller than the target, which the decoder treats like
            // 1.
            int simple = 0;
            if (option.outHeight > option.outWidth) {
                simple = option.outHeight / height;
            } else {
                simple = option.outWidth / width;
            }
            inputStream.close();

            InputStream decodeInput = context.getContentResolver().openInputStream(
                    Uri.fromFile(new File(imagePath)));

            Options decodeOptions = new Options();
            // The decoder rounds the factor down to a power of two, so 3 becomes 2 and the
            // 3000×2000 image decodes at 1500×1000; the matrix below does the rest.
            decodeOptions.inSampleSize = simple;
            Bitmap cursor = BitmapFactory.decodeStream(decodeInput, null, decodeOptions);
            float scale = 0;
            if (option.outHeight > option.outWidth) {
                // Scale that brings the longer side exactly to the target: 1000 / 1500 gives about
                // 0.667, so the result is 1000×667. Images smaller than the target are enlarged
                // here.
                scale = height / (float) cursor.getHeight();
            } else {
                scale = width / (float) cursor.getWidth();
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            cursor = Bitmap.createBitmap(cursor, 0, 0, cursor.getWidth(), cursor.getHeight(), matrix, true);
            decodeInput.close();

            // Every call writes to the same file name in the cache directory and deletes the
            // previous file first, so a returned File is overwritten by the next call.
            File file = new File(context.getCacheDir(), "compressed.jpg");

            if (file.exists()) {
                file.delete();
            }
            OutputStream os = new FileOutputStream(file);
            cursor.compress(Bitmap.CompressFormat.JPEG, quality, os);
            os.close();
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }

        return null;
    }

    public static Bitmap decodeSampledBitmapFromResource(String itemId, String path, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        try {
            final Options options = new Options();
            options.inJustDecodeBounds = true;
            // Each pass opens its own FileInputStream on path, so no mark or reset is needed.
            BitmapFactory.decodeStream(new FileInputStream(path), null, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeStream(new FileInputStream(path), null, options);
        } catch (OutOfMemoryError e) {
            // When itemId is non-empty, the out-of-memory failure is recorded through the
            // application's user tracer before null is returned; itemId plays no other part in
            // decoding.
            if (itemId != null && itemId.length() > 0) {
                // 添加统计
                GJApplication.getUserTracer().add(609, itemId);
            }
            System.gc();
        } catch (Exception e) {
        }
        // Any other exception, such as a missing file, also ends here with null and no trace.
        return null;
    }

    public static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Downsampling happens only when the image exceeds the request on either side, and the
        // factor comes from the shorter side, rounded. For a 2000×1000 image and a 500×500
        // request, the height gives round(1000 / 500) = 2, so the image decodes at 1000×500.
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

}
