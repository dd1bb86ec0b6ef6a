/*
 * Input filter for the login id field. It accepts an edit only if every inserted character is an
 * ASCII letter, digit, @, underscore, dot or hyphen, and otherwise drops the whole insertion.
 */
package com.selrefen.android.oc2.old_login;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class LoginIdFilter implements InputFilter {
	
	final AppLoginActivity activity;
	
	LoginIdFilter(AppLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		
		// The whole source is matched. Returning null keeps the edit as typed and "" discards it,
		// so pasting "ab.c" goes through while "ab#" inserts nothing.
		Pattern ps = Pattern.compile("^[a-zA-Z0-9@_\\.-]*$");
		Matcher ms = ps.matcher(source);
		if(ms.matches()){
			return null;
		}
		else {
			return "";
		}
	}
}
