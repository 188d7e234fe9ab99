/*
 * Converts between hex color strings and packed ARGB ints through android.graphics.Color,
 * accepting input without a leading '#' and producing zero-padded lowercase hex.
 */
package app.util;

import android.graphics.Color;

public class ColorUtil {

	/**
	 * A missing '#' is added, so "ff0000" parses like "#ff0000"; Color.parseColor still throws
	 * IllegalArgumentException for text it can't read, and a null string fails at startsWith.
	 */
	public static int parseColor(String colorString)
			throws IllegalArgumentException {
		if (!colorString.startsWith("#")) {
			colorString = "#" + colorString;
		}
		return Color.parseColor(colorString);
	}
	public static String toRgbHex(int color) {
		String r = Integer.toHexString(Color.red(color));
		String g = Integer.toHexString(Color.green(color));
		String b = Integer.toHexString(Color.blue(color));
		// Integer.toHexString drops leading zeros, so a channel of 10 gives "a"; padding turns it
		// into "0a" and keeps every channel at two digits. Alpha is left out: 0x800A0B0C gives
		// "#0a0b0c".
		r = r.length() == 1 ? "0" + r : r;
		g = g.length() == 1 ? "0" + g : g;
		b = b.length() == 1 ? "0" + b : b;
		return "#" + r + g + b;
	}
	/**
	 * Same steps as toRgbHex with alpha first, so 0x800A0B0C gives "#800a0b0c".
	 */
	public static String toArgbHex(int color) {
		String a = Integer.toHexString(Color.alpha(color));
		String r = Integer.toHexString(Color.red(color));
		String g = Integer.toHexString(Color.green(color));
		String b = Integer.toHexString(Color.blue(color));
		a = a.length() == 1 ? "0" + a : a;
		r = r.length() == 1 ? "0" + r : r;
		g = g.length() == 1 ? "0" + g : g;
		b = b.length() == 1 ? "0" + b : b;
		return "#" + a + r + g + b;
	}
}
