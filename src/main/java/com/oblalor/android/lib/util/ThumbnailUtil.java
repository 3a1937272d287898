package com.oblalor.android.lib.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Bitmap helpers: decode an image scaled to fit a size, cut thumbnails, compress to a stream. */
public class ThumbnailUtil {

    /**
     * The image at uri decoded to fit within maxWidth x maxHeight (keeping its shape), marked with the
     * screen density; null when it cannot be read.
     */
    public static Bitmap scaleBitmap(Uri uri, ContentResolver resolver, int maxWidth, int maxHeight, float density) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            InputStream in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, opts);
            in.close();
            int sample = 1;
            while (opts.outWidth / (sample * 2) >= maxWidth && opts.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            in = resolver.openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
            in.close();
            if (bitmap == null) {
                return null;
            }
            float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                        Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            }
            bitmap.setDensity((int) (density * 160));
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap decodeScaled(Uri uri, ContentResolver resolver, int maxWidth, int maxHeight, float density) {
        return scaleBitmap(uri, resolver, maxWidth, maxHeight, density);
    }

    /** A width x height cut from the middle of the bitmap, scaled to fill it. */
    public static Bitmap extractThumbnail(Bitmap source, int width, int height, int options) {
        return ThumbnailUtils.extractThumbnail(source, width, height, options);
    }

    public static Bitmap scaleBitmap(Bitmap source, int width, int height, int options) {
        return extractThumbnail(source, width, height, options);
    }

    /** The bitmap compressed in the format and quality given, as a stream to read. */
    public static InputStream compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    public static InputStream compress(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        return compressBitmap(bitmap, format, quality);
    }
}
