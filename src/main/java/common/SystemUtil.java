/*
 * Device helpers: MD5 hex of a string, the telephony device id, a per-install random UUID stored
 * under "uuid" in the "data" preferences, and the model name.
 */
package common;

import java.security.MessageDigest;
import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

public class SystemUtil {

	// 32位小写MD5
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns each signed byte into 0–255, so -1 prints as "ff" and every byte
				// prints as two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, including a null str, comes out as an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	// 无权限或无电话模块时返回null，调用方改用getUUID
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	// 首次生成后保存，登录与退出使用同一设备号
	public static String getUUID(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", "");
		if (uuid.length() < 1) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so a second call reads back the same id.
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	public static String GetPhoneModel() {
		return Build.MODEL;
	}
}
