/*
 * Caps an input field at 20 bytes as measured in GB18030, rejecting any edit that would go over
 * and, if the charset lookup fails, rejecting the edit as well.
 */
package com.oblalor.android.control;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

final class ByteLengthInputFilter implements InputFilter {
	
	final RegisterActivity activity;
	
	ByteLengthInputFilter(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		CharSequence temp = source;// 用于最终返回
		try {
			// The whole current text is counted, not just the kept part, plus the new text; for
			// example 18 bytes plus one common Chinese character (2 bytes) makes 20 and is kept.
			if (dest.toString().getBytes("GB18030").length
					+ source.toString().getBytes("GB18030").length > 20) {// 超过长度限制
				temp = "";
			} else if (source.length() <= 0 && (dend - dstart) > 0) {// 处理删除操作
				temp = "";
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			temp = "";
		}
		return temp;
	}

}
