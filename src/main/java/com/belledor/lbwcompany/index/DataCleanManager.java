/*
 * Empties the app's cache and files directories, deletes every database, then clears each
 * SharedPreferences file through the framework before deleting the shared_prefs contents.
 */
package com.belledor.lbwcompany.index;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的缓存、文件、数据库和SharedPreferences
 */
public class DataCleanManager {

	public static void cleanApplicationData(Context context) {
		deleteFiles(context.getCacheDir());
		deleteFiles(context.getFilesDir());
		for (String db : context.databaseList())
			context.deleteDatabase(db);
		// shared_prefs is located as a sibling of the files directory.
		File prefs = new File(context.getFilesDir().getParentFile(), "shared_prefs");
		String[] names = prefs.list();
		if (names != null)
			for (String name : names)
				if (name.endsWith(".xml"))// 已加载的SharedPreferences也要清空
					context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE).edit().clear().commit();
		deleteFiles(prefs);
	}

	/**
	 * Children are deleted depth-first because File.delete fails on non-empty folders; dir itself
	 * is kept, and a null listFiles result is skipped.
	 */
	private static void deleteFiles(File dir) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.isDirectory())
				deleteFiles(file);
			file.delete();
		}
	}
}
