/*
 * Checks the two static activity registries: ExitApplication's list of added activities and
 * Comm_ProgressActivity's list of loading overlays. Both lists are static and outlive a test, so
 * setUp empties them first. The first test adds empty nested activities and closes them by name;
 * the second starts the loading overlay and then closes it.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityBookkeepingTest {
	/**
	 * Empty activities whose simple names, First and Second, are the names given to the
	 * close-by-name calls.
	 */
	public static class First extends Activity {
	}

	public static class Second extends Activity {
	}

	ExitApplication exits = ExitApplication.getInstance();

	@Before
	public void setUp() {
		ExitApplication.activityLinkedList.clear();
		Comm_ProgressActivity.activityList.clear();
	}

	Activity added(Class<? extends Activity> c) {
		Activity a = Robolectric.buildActivity(c).setup().get();
		exits.addActivity(a);
		return a;
	}

	@Test
	public void closesByNameAndExitFinishesAllAdded() {
		// Added in the order First, Second, First, Second.
		Activity f1 = added(First.class), s1 = added(Second.class), f2 = added(First.class), s2 = added(Second.class);
		// Only the earliest Second is finished, even though s2 has the same class.
		exits.closActivityCurrentByName("Second");
		assertTrue(s1.isFinishing());
		assertFalse(s2.isFinishing() || f1.isFinishing());
		// Unlike the call above, this one finishes every First.
		exits.closActivityByName("First");
		assertTrue(f1.isFinishing() && f2.isFinishing());
		assertFalse(s2.isFinishing());
		Activity s3 = added(Second.class);
		// s1, f1 and f2 left the list when they were closed, so only s2 and the new s3 remain, in
		// the order they were added.
		assertEquals("finished ones leave the list", Arrays.asList(s2, s3), ExitApplication.activityLinkedList);
		exits.exit();
		assertTrue(s2.isFinishing() && s3.isFinishing());
		assertEquals(0, ExitApplication.activityLinkedList.size());
	}

	@Test
	public void loadingStartsTheOverlayAndCloseFinishesIt() {
		Activity from = Robolectric.buildActivity(First.class).setup().get();
		// Starts the overlay as an activity from 'from' with CLEAR_TOP; the next lines read this
		// back from the started intent.
		Comm_ProgressActivity.loadingActivity(from, "正在加载", false, false);
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(Comm_ProgressActivity.class.getName(), i.getComponent().getClassName());
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// Building the overlay from the captured intent registers it in activityList, which
		// close() then empties.
		Activity shown = Robolectric.buildActivity(Comm_ProgressActivity.class, i).setup().get();
		assertEquals("正在加载", ((TextView) shown.findViewById(R.id.textLoading)).getText().toString());
		assertTrue(Comm_ProgressActivity.activityList.contains(shown));
		Comm_ProgressActivity.close();
		assertTrue(shown.isFinishing());
		assertEquals(0, Comm_ProgressActivity.activityList.size());
	}
}
