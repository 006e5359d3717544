/*
 * Follows the launch path: it resolves the package's launch intent, builds MainActivity from it,
 * clicks start, and builds the game from the intent that click recorded.
 */
package org.fendevo.dubep.morabaraba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The app as a user starts it: the launcher opens MainActivity, whose button opens the game. */
	@Test
	public void launcherOpensMainAndItsButtonOpensTheGame() {
		// The launch intent resolves to the activity that the manifest declares as the launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("org.fendevo.dubep.morabaraba");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		main.findViewById(R.id.start).performClick();
		// Robolectric records the started intent rather than opening the activity, so the test
		// builds the game from that intent itself.
		Intent next = shadowOf(main).getNextStartedActivity();
		GridLayoutActivity game = Robolectric.buildActivity(GridLayoutActivity.class, next).setup().get();
		// The opening instruction text shows that the game screen was set up.
		assertEquals("Tlhopha Jelo", ((TextView) game.findViewById(R.id.instructions)).getText().toString());
	}
}
