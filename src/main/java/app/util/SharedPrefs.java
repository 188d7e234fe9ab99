/*
 * Reads and writes single int, boolean and string values in one private SharedPreferences file
 * named after the app package plus "_conf". Each setter opens an editor, applies one change and
 * commits it, and each getter reads with a fixed default. getPrefs and getEditor are public and
 * take any file name, so callers can also reach other preference files through them.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedPrefs {
	
	public static void putInt(Context context,String key,int value){
		Editor editor = getEditor(context, getPrefsName(context));
		editor.putInt(key, value);
		// commit writes to storage synchronously on the calling thread before returning, so each
		// put blocks until its single change is saved.
		editor.commit();
	}
	
	public static void putBoolean(Context context,String key,boolean value){
		Editor editor = getEditor(context, getPrefsName(context));
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static void putString(Context context,String key,String value){
		Editor editor = getEditor(context, getPrefsName(context));
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * Removing an absent key changes nothing; after removal the getters return their defaults for
	 * that key.
	 */
	public static void remove(Context context,String key){
		Editor editor = getEditor(context, getPrefsName(context));
		editor.remove(key);
		editor.commit();
	}
	
	public static String getString(Context context,String key){
		SharedPreferences prefs = getPrefs(context,getPrefsName(context));
		// A missing key returns "", and getInt and getBoolean below return 0 and false, so an
		// absent key can't be told apart from a stored default.
		return prefs.getString(key, "");
	}
	
	public static int getInt(Context context,String key){
		SharedPreferences prefs = getPrefs(context,getPrefsName(context));
		return prefs.getInt(key, 0);
	}
	
	public static boolean getBoolean(Context context,String key){
		SharedPreferences prefs = getPrefs(context,getPrefsName(context));
		return prefs.getBoolean(key, false);
	}

	public static SharedPreferences getPrefs(Context ctx, String spName) {
		return ctx.getSharedPreferences(spName, Context.MODE_PRIVATE);
	}
	
	public static Editor getEditor(Context ctx, String spName) {
		SharedPreferences p = getPrefs(ctx, spName);
		return edit(p);
	}
	
	private static Editor edit(SharedPreferences p) {
		return p.edit();
	}
	
	/**
	 * For package a.b this yields "a.b_conf"; every key-based method above shares this one file.
	 */
	private static String getPrefsName(Context context) {
		return context.getPackageName() + "_conf";
	}
	
	
}
