// Stand-in for the JPush push SDK's JPushInterface: keeps the stopped state, alias and tags in memory.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

	public static boolean stopped;
	public static String alias;
	public static Set<String> tags = new HashSet<String>();

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	/**
	 * JPush also stops its push service; here only a flag changes.
	 */
	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void setAlias(Context context, String alias) {
		JPushInterface.alias = alias;
	}

	public static void setTags(Context context, Set<String> tags) {
		JPushInterface.tags = tags;
	}
}
