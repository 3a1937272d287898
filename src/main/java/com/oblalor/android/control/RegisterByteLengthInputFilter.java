/*
 * Input filter for the register screen that caps a field at 20 bytes in GB18030 encoding.
 */
package com.oblalor.android.control;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

final class RegisterByteLengthInputFilter implements InputFilter {
	final GJLifeRegisterActivity activity;

	RegisterByteLengthInputFilter(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	public final CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int destStart, final int destEnd) {
		CharSequence result;
		try {
			// The whole current text and the whole source are counted, not just the replaced
			// range. For example, 8 Chinese characters (16 bytes) plus 3 more (6 bytes) makes 22,
			// so the insert is dropped.
			if (dest.toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length > 20) {
				result = "";
			} else if (source.length() <= 0 && destEnd - destStart > 0) {
				result = "";
			} else {
				result = source;
			}
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
			// If the charset is unavailable, every edit is rejected.
			result = "";
		}
		return result;
	}
}
