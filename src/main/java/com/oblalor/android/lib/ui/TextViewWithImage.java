/*
 * TextView that turns text containing img tags into a Spannable with an ImageSpan in place of each
 * tag, sized to the height of the text's ascent. Web sources come from the ImageLoader cache, or
 * on a miss are requested with a TextImageCallback bound to this view while a transparent
 * placeholder holds the spot. Any other source is looked up as a drawable resource by name.
 * computeImageSize gives the scaled size for both paths.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.oblalor.android.lib.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewWithImage extends TextView {

    /**
     * Matches a trailing /width*height; a url ending in /300*200 splits into the part before it,
     * 300 and 200.
     */
    private Pattern sizePattern = Pattern.compile("^(.*?)/(\\d+)\\*(\\d+)$");
    private Pattern imgTagPattern;
    private com.oblalor.android.data.ImageCallback imageListener;

    public TextViewWithImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DOTALL lets a tag span line breaks; the lazy groups stop at the first closing quote and
        // the first > after it.
        imgTagPattern = Pattern.compile("<img.+?src=\"(.*?)\".*?>", Pattern.DOTALL | Pattern.COMMENTS);
        imageListener = new TextImageCallback(this);
    }

    String text;

    public final void setTextWithImages(String text) {
        this.text = text;

        SpannableStringBuilder textBld = new SpannableStringBuilder();
        // text must not be null.
        Matcher m = imgTagPattern.matcher(text);

        int nextPos = 0;
        while (m.find()) {
            Drawable drawable;
            String url = m.group(1);
            if (url.startsWith("http://") || url.startsWith("https://")) {
                int iconWidth = 0;
                int iconHeight = 0;
                // If pattern: "一些文字/宽*高"
                Matcher sizeM = sizePattern.matcher(url);
                if (sizeM.find()) {
                    // Digits beyond int range throw NumberFormatException, which is not caught
                    // here.
                    int width = Integer.valueOf(sizeM.group(2));
                    int height = Integer.valueOf(sizeM.group(3));
                    int[] resultSize = computeImageSize(width, height);
                    iconWidth = resultSize[0];
                    iconHeight = resultSize[1];
                    // The url is rewritten with the scaled size, so the cache lookup and the
                    // download both use that size.
                    url = StringUtils.getSizedImageUrl(sizeM.group(1), iconWidth, iconHeight, true);
                }

                com.oblalor.android.data.ImageRequest request = new com.oblalor.android.data.ImageRequest();
                request.url = url;

                request.callback = imageListener;
                Bitmap iconBitmap = com.oblalor.android.data.ImageLoader.getInstance().getBitmapFromCache(request);
                if (iconBitmap != null) {
                    drawable = new BitmapDrawable(getResources(), iconBitmap);
                    // Only without a size suffix is the size taken from the cached bitmap.
                    if (!(iconWidth != 0 && iconHeight != 0)) {
                        int[] resultSize = computeImageSize(iconBitmap.getWidth(),
                                iconBitmap.getHeight());
                        iconWidth = resultSize[0];
                        iconHeight = resultSize[1];
                    }
                } else {
                    com.oblalor.android.data.ImageLoader.getInstance().loadBitmap(request);
                    // On a miss without a size suffix the placeholder's bounds stay 0 by 0; with a
                    // suffix it already has its final size.
                    drawable = new ColorDrawable(Color.TRANSPARENT);
                }
                drawable.setBounds(0, 0, iconWidth, iconHeight);
            } else {
                drawable = resolveDrawable(url);
            }

            // Copies the text between the previous tag and this one; nextPos then skips past the
            // tag.
            textBld.append(text.substring(nextPos, m.start()));
            nextPos = m.end();

            int spanStart = textBld.length();
            textBld.append("\ufffc"); // a replacement char for span
            // ALIGN_BASELINE sits the image on the text baseline, matching a height equal to the
            // ascent.
            textBld.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), spanStart,
                    textBld.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (text.length() > nextPos) {
            textBld.append(text.substring(nextPos));
        }

        this.setText(textBld);
    }

    // Load a image from drawable resource
    private Drawable resolveDrawable(String url) {
        int drawableId = 0;
        Drawable drawable = null;
        try {
            // getIdentifier returns 0 for an unknown name and getDrawable(0) throws, so a missing
            // resource also ends in the transparent fallback.
            drawableId = this.getResources().getIdentifier(url, "drawable",
                    this.getContext().getPackageName());
            drawable = this.getResources().getDrawable(drawableId);
        } catch (Exception e) {
            drawable = new ColorDrawable(Color.TRANSPARENT);
        }
        // The fallback ColorDrawable reports -1 for both intrinsic sizes, which computeImageSize
        // turns into a square whose side is the ascent.
        int[] resultSize = computeImageSize(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.setBounds(0, 0, resultSize[0], resultSize[1]);
        return drawable;
    }

    /**
     * Height is the absolute paint ascent and width keeps the aspect ratio, in integer arithmetic.
     * Example: ascent 30 and a 300 by 200 image give 45 by 30. A height of 0 throws
     * ArithmeticException.
     */
    private int[] computeImageSize(int width, int height) {
        // 字高
        int imgHeight = (int) Math.abs(getPaint().ascent());
        // 指定宽度
        int imgWidth = width * imgHeight / height;

        return new int[]{imgWidth, imgHeight};
    }
}
