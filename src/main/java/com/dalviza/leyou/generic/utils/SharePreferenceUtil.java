/*
 * Static wrapper around the "config" SharedPreferences file in MODE_PRIVATE. Every method except
 * clearData opens the file lazily into one shared static field on first use. Later calls reuse it
 * and ignore the Context they are given. Writes use commit, which saves synchronously on the
 * calling thread. Lists are stored as one comma-joined string and split back on read.
 */
package com.dalviza.leyou.generic.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedList;
import java.util.List;

public class SharePreferenceUtil {
	/**
	 * Shared by every method; it stays null until the first call that has a Context.
	 */
	private static SharedPreferences mSharePreference;

	public static final String SP_NAME = "config";

	public static void saveBoolean(Context context, String key, boolean value) {

		if (mSharePreference == null) {
			mSharePreference = context.getSharedPreferences(SP_NAME,
					Context.MODE_PRIVATE);
		}
		// commit writes to disk before returning, unlike apply, so calling it on the main thread
		// blocks until the write completes.
		mSharePreference.edit().putBoolean(key, value).commit();
	}

	public static void saveInt(Context context, String key, int value) {
		if (mSharePreference == null) {
			mSharePreference = context.getSharedPreferences(SP_NAME,
					Context.MODE_PRIVATE);
		}
		mSharePreference.edit().putInt(key, value).commit();

	}

	public static int getInt(Context context, String key, int defValue) {
		if (mSharePreference == null) {
			mSharePreference = context.getSharedPreferences(SP_NAME,
					Context.MODE_PRIVATE);
		}
		return mSharePreference.getInt(key, defValue);
	}

	public static void saveString(Context context, String key, String value) {
		if (mSharePreference == null) {
			mSharePreference = context.getSharedPreferences(SP_NAME,
					Context.MODE_PRIVATE);
		}
		mSharePreference.edit().putString(key, value).commit();

	}

	public static String getString(Context context, String key, String defValue) {
		if (mSharePreference == null) {
			mSharePreference = context.getSharedPreferences(SP_NAME,
					Context.MODE_PRIVATE);
		}
		return mSharePreference.getString(key, defValue);
	}

	public static long getLong(Context context, String key, long defValue) {
		if (mSharePreference == null) {
			mSharePreference = context.getSharedPreferences(SP_NAME,
					Context.MODE_PRIVATE);
		}
		return mSharePreference.getLong(key, defValue);
	}

	public static void saveLong(Context context, String key, long value) {

		if (mSharePreference == null) {
			mSharePreference = context.getSharedPreferences(SP_NAME,
					Context.MODE_PRIVATE);
		}
		mSharePreference.edit().putLong(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key,
			boolean defValue) {

		if (mSharePreference == null) {
			mSharePreference = context.getSharedPreferences(SP_NAME,
					Context.MODE_PRIVATE);
		}
		return mSharePreference.getBoolean(key, defValue);
	}

	/**
	 * 往SharePreference里按,号分开,存入List
	 */
	public static void saveList(Context context, String key, List<String> list) {
		// Example: ["a","b","c"] is stored as "a,b,c" and an empty list as "". Items must not
		// contain commas, or they split into separate items when read back.
		String str = "";
		for (int i = 0; i < list.size(); i++) {
			if (i != list.size() - 1) {
				str += list.get(i) + ",";
			} else {
				str += list.get(i);
			}
		}
		if (mSharePreference == null) {
			mSharePreference = context.getSharedPreferences(SP_NAME,
					Context.MODE_PRIVATE);
		}
		mSharePreference.edit().putString(key, str).commit();
	}

	public static LinkedList<String> getList(Context context, String key,
			String def) {
		if (mSharePreference == null) {
			mSharePreference = context.getSharedPreferences(SP_NAME,
					Context.MODE_PRIVATE);
		}
		// A missing key yields "", which splits into [""]; that blank element is skipped, so the
		// result is an empty list.
		String str = mSharePreference.getString(key, "");
		LinkedList<String> mList = new LinkedList<String>();
		// String.split drops trailing empty strings, and the check below removes any remaining
		// blank items, so empty list items are lost on a round trip.
		String[] split = str.split(",");
		for (int i = 0; i < split.length; i++) {
			if (!split[i].equals("")) {
				mList.add(split[i]);
			}
		}
		return mList;
	}

	public static void clearData() {
		// Uses the field directly, so at least one other method must have run first; otherwise
		// mSharePreference is null and this throws NullPointerException.
		mSharePreference.edit().clear().commit();
	}
}
