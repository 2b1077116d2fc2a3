package mybroadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class SocketBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String intentAction = intent.getAction();
        String autoUpdate = context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("autoUpdate", null);

        if ("autoUpdate".equals(autoUpdate) && (intentAction.equals(Intent.ACTION_BOOT_COMPLETED) || intentAction.equals("heartbeat.SocketBroadcast"))) {
            Intent intentSocket = new Intent(context, SocketReceiver.class);
            intentSocket.setAction("lbw.push.action");
            PendingIntent sender = PendingIntent.getBroadcast(context,
                    0, intentSocket, 0);
            long firstime = SystemClock.elapsedRealtime();
            AlarmManager am = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            // 30秒
            int heartTime = 30000;
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime,
                    heartTime, sender);
        }
    }

}
