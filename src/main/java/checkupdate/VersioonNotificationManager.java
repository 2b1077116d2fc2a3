/*
 * Posts a status-bar notice that a new version exists. Tapping it opens VersionCheckActivity with
 * the entity's download URL as the "url" extra. The pending intent always uses request code 0 with
 * FLAG_UPDATE_CURRENT, and the notification always uses id 0. Repeated calls therefore replace the
 * same notice and update its URL.
 */
package checkupdate;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belledor.lbwcompany.R;

//版本更新的通知提示
public class VersioonNotificationManager {
	// 显示通知栏
	public void showNotification(final Activity activity,final Context context,final VersionEntity versionEntity) {

		NotificationManager myNotiManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notifyIntent = new Intent(context, VersionCheckActivity.class);

		notifyIntent.putExtra("url", versionEntity.getDownloadUrl());
		// NEW_TASK allows the activity to start even when the context passed in is not an
		// activity.
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent appIntent = PendingIntent.getActivity(context, 0,
				notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		/**
		 * 创建通知
		 */
		Notification myNoti = new Notification();
		myNoti.icon = R.drawable.ic_launcher;
		myNoti.tickerText = context.getResources().getString(R.string.app_name)+	"有新版本了,马上点击下载！"; 
		// DEFAULT_ALL turns on the default sound, vibration and lights.
		myNoti.defaults = Notification.DEFAULT_ALL;
		/**
		 * 设置通知的事件消息
		 */
		CharSequence contentTitle = context.getResources().getString(
				R.string.app_name).trim(); // 通知栏标题
		CharSequence contentText = versionEntity.getVersionInfo(); // 通知栏内容
		myNoti.setLatestEventInfo(context, contentTitle, contentText,
				appIntent); // 设置该通知的内容

		// The fixed id 0 means a later call overwrites the earlier notice instead of adding a
		// second one.
		myNotiManager.notify(0, myNoti);
	}
}
