/*
 * Rejects typed or pasted chunks made only of Korean jamo, Hangul syllables, quotes or whitespace;
 * a chunk with any other character passes through whole.
 */
package com.selrefen.android.oc2.old_login;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class HangulOnlyInputFilter implements InputFilter {
	final AppLoginActivity activity;

	HangulOnlyInputFilter(AppLoginActivity appLoginActivity) {
		activity = appLoginActivity;
	}

	// Drops input made up only of Hangul, quotes and whitespace.
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		Pattern ps = Pattern
				.compile("^[\u3131-\u3163\uac00-\ud7a3 \" ' \\s]*$");
		// An empty string replaces the chunk with nothing, while null keeps it as typed. Example:
		// "가" is dropped, "a가" is kept.
		return ps.matcher(source).matches() ? "" : null;
	}
}
