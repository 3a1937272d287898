/*
 * Wraps prefix plus text into lines that fit the label and sets the result as its text. The first
 * line begins with the prefix in the given color. Every later line repeats the prefix in a
 * transparent color, so continuation text is indented by the prefix's width. The width limit is
 * the label's inner width, or getScreenShortSide() minus dipToPx(16) while the label still has
 * zero width.
 */
package com.oblalor.android.lib.ui;

import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.DensityUtil2;

final class TextWrapRunnable implements Runnable {
  final LabelTextView label;
  final String suffix;
  final String prefix;
  final int color;

  TextWrapRunnable(LabelTextView view, String suffix, String prefix, int color) {
    this.label = view;
    this.suffix = suffix;
    this.prefix = prefix;
    this.color = color;
  }

  @Override
  public final void run() {
    String text = suffix;
    String key = prefix;
    final int color = this.color;
    final int keyLength = key.length();
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append(key);
    // 0x21 is SPAN_EXCLUSIVE_EXCLUSIVE, so text appended after the prefix doesn't take its color.
    builder.setSpan(new ForegroundColorSpan(color), 0, keyLength, 0x21);
    Paint paint = label.getPaint();
    paint.setSubpixelText(true);
    final int maxWidth;
    if (label.getWidth() == 0) {
      maxWidth = GJApplication.getScreenShortSide() - DensityUtil2.dipToPx(16.0f);
    } else {
      maxWidth = label.getWidth() - label.getPaddingLeft() - label.getPaddingRight();
    }
    String source = key + text;
    int count = 0;
    while (source.length() > keyLength) {
      count++;
      int length = paint.breakText(source.toCharArray(), 0, source.length(), maxWidth, null);
      if (count == 1) {
        // 第一行：带颜色的前缀已在开头追加
        if (length < source.length()) {
          // If one more character would pass maxWidth, the line is shortened by one character.
          String left = source.substring(0, length + 1);
          if (label.getPaint().measureText(left) > maxWidth) {
            length--;
          }
        }
        builder.append(source.substring(keyLength, length)).append("\n");
      } else {
        if (length < source.length()) {
          String left = source.substring(0, length + 1);
          if (label.getPaint().measureText(left) > maxWidth) {
            length--;
          }
        }
        builder.append(source.substring(0, length)).append("\n");
        // 后续行的前缀用透明色，只用于缩进
        int w = builder.length() - length - 1;
        builder.setSpan(new ForegroundColorSpan(0), w, w + keyLength, 0x21);
      }
      // The rest is prefixed again so the next breakText measures it with the indent included.
      source = key + source.substring(length);
    }
    if (builder.charAt(builder.length() - 1) == '\n') {
      builder.delete(builder.length() - 1, builder.length());
    }
    label.setText(builder);
  }
}
