/*
 * Opens the company map the way the Me screen's location row does. It checks that the map is
 * centred on the company's stored point and carries exactly one marker there. Coordinates are
 * compared as latitude and longitude with a tolerance of 1e-9.
 */
package com.belledor.lbwcompany.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.belledor.lbwcompany.R;
import com.belledor.lbwcompany.me.MeActivity;

import map.MapView;
import support.App;

@RunWith(RobolectricTestRunner.class)
public class LocationModeSourceActivityTest {
	@Before
	public void setUp() throws Exception {
		App.startServer();
		App.loggedIn();
	}

	@Test
	public void showsTheCompanyPointFromTheMeScreen() {
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
		me.findViewById(R.id.ll_location).performClick();
		// The map screen is built from the intent the Me screen started, so it sees the same
		// coordinates the row passed.
		Intent i = App.started(me, LocationModeSourceActivity.class);
		MapView map = (MapView) Robolectric.buildActivity(LocationModeSourceActivity.class, i).setup().get().findViewById(R.id.map);
		assertEquals(22.935526, map.centerLat, 1e-9);
		assertEquals(113.385467, map.centerLng, 1e-9);
		assertEquals(1, map.markers.size());
		// Each marker is held as a pair in latitude, longitude order.
		assertArrayEquals(new double[] { 22.935526, 113.385467 }, map.markers.get(0), 1e-9);
	}
}
