package mybroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import common.MySharedPreferences;

public class SocketReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("lbw.push.action")) {
            Toast.makeText(context, "lbw.push.action", Toast.LENGTH_SHORT).show();
        }
        if (intent.getAction().equals("lbw.clean.action")) {
            //清空新消息标记
            SharedPreferences mySharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            MySharedPreferences.setPushNews(mySharedPreferences, "pushMsg", false);
            //修改count=0
            MySharedPreferences.setMsgCount(mySharedPreferences, "msgCount", 0);
        }
    }

}
