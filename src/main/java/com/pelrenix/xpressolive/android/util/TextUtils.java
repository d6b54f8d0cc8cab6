package com.pelrenix.xpressolive.android.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;

public class TextUtils {
	/**
	 * Line breaks are dropped, so "a\nb" comes back as "ab", and the same joined text is what gets
	 * pushed back.
	 */
	public static String getString(final PushbackInputStream is) {
		StringBuilder builder = new StringBuilder();
		String result = null;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null) {
				builder.append(line);
			}
			result = builder.toString();
		} catch (IOException e) {
			/*
			 * Error on reading, can't do much else here.
			 */
			Log.e("Failed to read string", e);
			return result;
		} finally {
			// push the read text back so the stream can be read again
			if (result != null) {
				try {
					// This throws if the pushback buffer is smaller than the text's bytes; that is
					// only logged.
					is.unread(result.getBytes());
				} catch (IOException ignore) {
					Log.e(
							"Failed to unread pushback stream", ignore);
				}
			}
		}
		return result;
	}
}
