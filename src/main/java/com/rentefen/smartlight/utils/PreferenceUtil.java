package com.rentefen.smartlight.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the app settings (the chosen "language"). init must run before the other calls;
 * BaseActivity and BaseMenuActivity call it in onCreate.
 */
public class PreferenceUtil {

	private static SharedPreferences sp;

	public static void init(Context context) {
		if (sp == null) {
			sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		}
	}

	public static void commitString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public static String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

}
