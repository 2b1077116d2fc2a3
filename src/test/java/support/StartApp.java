/*
 * The walk passes from a finishing activity to the one it started, and from a TabActivity to its
 * current tab's content; it ends at any other activity. Afterwards the looper runs for two seconds
 * so replies can land, and only the screens that did not finish are printed.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;

/**
 * The start: runs the app the way it runs here, under Robolectric as its host. It starts the server replacement,
 * launches the manifest's launcher activity, follows the activities it starts and prints the screen's texts.
 * Not part of the default test run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		App.startServer();
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		List<Activity> shown = new ArrayList<Activity>();
		for (Activity activity = open(intent); activity != null;) {
			shown.add(activity);
			// Read before the branch so the intent is taken off the queue only once. A
			// TabActivity's started intent is dropped in favour of its tab content.
			intent = shadowOf(activity).getNextStartedActivity();
			if (activity.isFinishing() && intent != null)
				activity = open(intent);
			else if (activity instanceof TabActivity)
				activity = open(shadowOf(shadowOf(((TabActivity) activity).getTabHost()).getCurrentTabSpec()).getContentAsIntent());
			else
				activity = null;
		}
		// About two seconds, inside waitFor's ten-second limit, so the condition turns true before
		// the wait can fail.
		long end = System.currentTimeMillis() + 2000;
		App.waitFor(() -> System.currentTimeMillis() > end);
		for (Activity activity : shown)
			if (!activity.isFinishing())
				System.out.print("---- " + activity.getClass().getName() + " ----\n" + App.texts(activity));
		App.server.stop();
	}

	static Activity open(Intent intent) throws Exception {
		// asSubclass throws ClassCastException if the named component is not an Activity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
