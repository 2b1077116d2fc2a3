/*
 * Sends broadcasts through the application and checks what the app's receivers leave behind: the
 * heartbeat alarm set on boot, and the counters reset by the clean action. send runs the main
 * looper once after sending, so the receivers for the action have run before the asserts.
 */
package mybroadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import support.App;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	Application app = RuntimeEnvironment.getApplication();

	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	void send(String action) {
		app.sendBroadcast(new Intent(action));
		// The condition is already true, so this only idles the main looper once and returns.
		App.waitFor(() -> true);
	}

	@Test
	public void bootSetsTheHeartbeatAlarmOnlyWithAutoUpdate() throws Exception {
		send(Intent.ACTION_BOOT_COMPLETED);
		// Without the autoUpdate pref, boot sets no alarm.
		assertNull(alarms().getNextScheduledAlarm());
		App.prefs().edit().putString("autoUpdate", "autoUpdate").commit();
		send(Intent.ACTION_BOOT_COMPLETED);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		// A repeating alarm every 30000 ms, counted in elapsed time and waking the device.
		assertEquals(30000, alarm.getIntervalMs());
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		// Fires the alarm's PendingIntent as the alarm manager would; the wait passes once the
		// action lbw.push.action shows up as a toast.
		alarm.operation.send();
		App.waitFor(() -> "lbw.push.action".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void socketReceiverCleansTheCounters() {
		// The stored values are the opposite of the expected ones, and the defaults below are
		// opposite again, so a key left unchanged or removed fails the test.
		App.prefs().edit().putBoolean("pushMsg", true).putInt("msgCount", 5).commit();
		send("lbw.clean.action");
		assertFalse(App.prefs().getBoolean("pushMsg", true));
		assertEquals(0, App.prefs().getInt("msgCount", -1));
	}
}
