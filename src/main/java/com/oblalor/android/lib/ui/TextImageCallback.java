package com.oblalor.android.lib.ui;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

/** When an image of a TextViewWithImage has loaded, sets the text again so the image shows. */
final class TextImageCallback implements ImageCallback {
    private final TextViewWithImage view;

    TextImageCallback(TextViewWithImage view) {
        this.view = view;
    }

    @Override
    public void onSuccess(Bitmap bmp, ImageRequest task) {
        if (view.text != null) {
            view.setTextWithImages(view.text);
        }
    }

    @Override
    public void onError() {
    }
}
