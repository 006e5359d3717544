/*
 * Robolectric tests that play GridLayoutActivity through taps on its two 12-hole GridViews and
 * then read back hole counts, drawables, text colours, the last sound, messages, dialogs and
 * started intents. Each test gets a fresh activity from setUp. The helpers read each hole through
 * the HoleAdapter.ViewHolder tag its view carries. On each board the first tap picks its jelo and
 * later taps sow, so most tests start with one tap on hole 0.
 */
package org.fendevo.dubep.morabaraba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GridLayoutActivityTest {

	private ActivityController<GridLayoutActivity> controller;
	private GridLayoutActivity game;
	private GridView grid1, grid2;
	private TextView messages;

	@Before
	public void setUp() {
		// Gives the shadow media player default media info for any data source, so the game can
		// load and play its sound resources without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		// setup() runs the activity through create, start and resume, so the grids have laid-out
		// children for getChildAt to find.
		controller = Robolectric.buildActivity(GridLayoutActivity.class).setup();
		game = controller.get();
		grid1 = game.findViewById(R.id.grid_view1);
		grid2 = game.findViewById(R.id.grid_view2);
		messages = game.findViewById(R.id.instructions);
	}

	private void tap(GridView grid, int position) {
		// The id passed equals the position, which matches what HoleAdapter.getItemId returns.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private HoleAdapter.ViewHolder hole(GridView grid, int position) {
		// getChildAt returns only laid-out children, so a position with no child view fails here.
		return (HoleAdapter.ViewHolder) grid.getChildAt(position).getTag();
	}

	/** The counts of holes 0 to 11. */
	private String counts(GridView grid) {
		StringBuilder counts = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			// Puts a comma before every count but the first, so a fresh board reads
			// "3,3,3,3,3,3,3,3,3,3,3,3".
			counts.append(i == 0 ? "" : ",").append(hole(grid, i).number.getText());
		}
		return counts.toString();
	}

	private int lastSound() {
		// Reads the raw resource id that the game's player was last loaded with, which shows which
		// sound the last move chose.
		return shadowOf(game.mp).getSourceResId();
	}

	@Test
	public void screenShowsTwoBoardsOfTwelveHolesWithThreeSeeds() {
		assertEquals("Tlhopha Jelo", messages.getText().toString());
		assertEquals(6, grid1.getNumColumns());
		assertEquals("3,3,3,3,3,3,3,3,3,3,3,3", counts(grid1));
		assertEquals("3,3,3,3,3,3,3,3,3,3,3,3", counts(grid2));
	}

	@Test
	public void adBannerLoadsARequestAndFollowsTheLifecycle() {
		PublisherAdView adView = game.getFragmentManager().findFragmentById(R.id.ad_fragment)
				.getView().findViewById(R.id.adView);
		assertNotNull(adView.getRequest());
		// This passes if no lifecycle step throws while the activity forwards it to the ad view.
		controller.pause().resume().pause().stop().destroy();
	}

	@Test
	public void firstTapOnEachBoardPicksItsOwnJelo() {
		tap(grid1, 2);
		assertEquals(R.raw.tabola, lastSound());
		assertEquals("Tlhopha lehuti go simolola motshameko ", messages.getText().toString());
		assertEquals(R.drawable.holejelo, shadowOf(hole(grid1, 2).lehuti.getDrawable()).getCreatedFromResId());
		assertEquals(Color.BLUE, hole(grid1, 2).number.getCurrentTextColor());
		// The other board's hole 2 keeps its plain drawable, so each board picks its jelo on its
		// own.
		assertEquals(R.drawable.hole, shadowOf(hole(grid2, 2).lehuti.getDrawable()).getCreatedFromResId());

		tap(grid2, 7);
		assertEquals(R.drawable.holejelo, shadowOf(hole(grid2, 7).lehuti.getDrawable()).getCreatedFromResId());
		assertEquals("3,3,3,3,3,3,3,3,3,3,3,3", counts(grid1));
		assertEquals("3,3,3,3,3,3,3,3,3,3,3,3", counts(grid2));
	}

	@Test
	public void tapOnTheJeloChangesNothing() {
		tap(grid1, 0);
		tap(grid1, 0);
		assertEquals("Tlhopha lehuti go simolola motshameko ", messages.getText().toString());
		assertEquals("3,3,3,3,3,3,3,3,3,3,3,3", counts(grid1));
		assertTrue(grid1.isEnabled());
	}

	/** Hole 4's seeds go 5, 11, 10 (ring wrap 5 to 11), relay from 10 to 6, from 6 round to 0..3 (wrap 6 to 0), then from 3 on to 10, empty by then. */
	@Test
	public void sowingRelaysRoundTheRingAndALastSeedInAnEmptyHolePassesTheTurn() {
		tap(grid1, 0);
		tap(grid1, 4);
		// The total is still 36, so sowing only moves seeds between holes.
		assertEquals("4,4,4,0,1,5,0,4,4,4,1,5", counts(grid1));
		assertEquals(R.raw.robala, lastSound());
		assertEquals("Monyetla wa motshameki yo mongwe!!!", messages.getText().toString());
		// A passed turn shows as this board being disabled and the other being enabled.
		assertFalse(grid1.isEnabled());
		assertTrue(grid2.isEnabled());

		// The second board picks its own jelo at 0 and then repeats the same sowing, which hands
		// the turn back.
		tap(grid2, 0);
		tap(grid2, 4);
		assertTrue(grid1.isEnabled());
		assertFalse(grid2.isEnabled());
	}

	/** Hole 5's seeds go 11, 10, 9, relay from 9 to 8, 7, 6 and 0, the jelo; then empty hole 9 sows nothing. */
	@Test
	public void lastSeedInTheJeloOrATapOnAnEmptyHoleKeepsTheTurn() {
		tap(grid2, 0);
		tap(grid2, 5);
		// Hole 0, the jelo, gained one seed and the total is still 36.
		assertEquals("4,3,3,3,3,0,4,4,4,0,4,4", counts(grid2));
		assertEquals(R.raw.robalajelo, lastSound());
		assertEquals("Tshameka gape!!! ", messages.getText().toString());
		assertTrue(grid2.isEnabled());

		tap(grid2, 9);
		assertEquals("4,3,3,3,3,0,4,4,4,0,4,4", counts(grid2));
		assertTrue(grid2.isEnabled());
	}

	@Test
	public void allSeedsInTheJeloEndTheGameWithRestartOrEnd() {
		tap(grid1, 0);
		// The check before each tap proves no dialog appears until the final tap.
		for (int position : new int[] {2, 11, 2, 11, 2, 6, 8, 2, 4, 1, 3, 6, 5, 11, 6, 9, 6, 7, 6}) {
			assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
			tap(grid1, position);
		}
		// All 36 seeds are in hole 0, the jelo picked at the start.
		assertEquals("36,0,0,0,0,0,0,0,0,0,0,0", counts(grid1));
		AlertDialog over = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GAME OVER! O FENTSE!!!", shadowOf(over).getMessage().toString());

		over.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the button click queued before the test checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
		assertEquals(GridLayoutActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

		over.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The intent checked here is the one after the intent already read for the positive
		// button.
		assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backFinishesTheGameAndOpensMain() {
		// Back both finishes the game and starts MainActivity.
		game.onBackPressed();
		assertTrue(game.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}
}
