/*
 * Wraps two JPush calls that both use the stored Context. setTag sends a set that holds only the
 * one given tag, and setAlias passes a single alias string straight through.
 */
package jpush;

import android.app.Activity;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.HashSet;
import java.util.Set;

//登录后向推送服务注册设备(tag)和帐号(alias)
public class InitJpush {

	Activity activity;
	Context context;

	public InitJpush(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public void setTag(String tag) {
		Set<String> tags = new HashSet<String>();
		tags.add(tag);
		JPushInterface.setTags(context, tags);
	}

	public void setAlias(String alias) {
		JPushInterface.setAlias(context, alias);
	}
}
