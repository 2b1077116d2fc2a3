/*
 * Checks that rows made by ShowAbility rate on their own. Two rows are built from one Ability
 * scored 4. Moving the first row's seek bar to 1 changes only that row's level label. The second
 * row keeps the label it had for score 4.
 */
package com.belledor.lbwcompany.bang;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import entity.Ability;

@RunWith(RobolectricTestRunner.class)
public class ShowAbilityTest {
	static String level(View row) {
		return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
	}

	@Test
	public void draggingARowRatesThatRow() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ShowAbility sa = new ShowAbility(a, a, 0);
		Ability ability = new Ability();
		ability.setScore(4);
		// Both rows share one Ability object, so the differing labels show that each label follows
		// its own row's bar, not the shared score.
		View first = sa.show(ability, true, false), last = sa.show(ability, true, false);
		((SeekBar) first.findViewById(R.id.seekbar_ability)).setProgress(1);
		assertEquals("了解", level(first));
		assertEquals("精通", level(last));
	}
}
