// Stand-in for the QR scanner's result type.
package com.oblalor.zxing.client.android;

import android.graphics.Bitmap;

/** A scanned code: its text and the image of the barcode. */
public class CustomerResult {
    private final String text;
    private final Bitmap barcodeBitmap;

    public CustomerResult(String text, Bitmap barcodeBitmap) {
        this.text = text;
        this.barcodeBitmap = barcodeBitmap;
    }

    public String getText() {
        return text;
    }

    public Bitmap getBarcodeBitmap() {
        return barcodeBitmap;
    }
}
