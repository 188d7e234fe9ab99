/*
 * Sends debug messages to Android's verbose log, dropping them when the public enabled flag is
 * false or suppressLevel is above zero.
 */
package app.util;

import android.util.Log;

public class DebugLog {	
	public static boolean enabled = true;
	
	public static void printTag(String msg) {
		logIfEnabled("printTag", msg);
	}
	
	public static void logIfEnabled(String tag, String txt) {
		if (enabled) {
			DebugLog.writeLog(tag, txt);
		}
	}
	
	private static int suppressLevel = 0;
	
	/**
	 * Checks only suppressLevel, so direct callers bypass the enabled flag.
	 */
	public static void writeLog(String tag, String s) {
		if (suppressLevel > 0) return;
		
		Log.v(tag, s);
	}

}
