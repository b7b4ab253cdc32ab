/*
 * Drives the title screen and the title menu through key presses on the emulated phone, checking
 * the menu's state and cursor after each step. The helpers build on each other: open reaches the
 * main menu through SceneTest.mainMenu and steps the cursor down, relaunch quits through the quit
 * panel and boots a new phone, and playing polls the sound manager until the first player has
 * started. All tests share one running MIDlet and its statics, so each begins by returning to the
 * main menu, and the quit test relaunches so later tests still find a live MIDlet. State 12 is the
 * main menu throughout, and opening an entry sets the state to that entry's index.
 */
package com.hf.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Game;
import unnamed.MenuScreen;
import unnamed.StageData;

/** Issue 2: the title screen and the title menu's jobs, each from the phone's keys. */
public class MenuTest {

	/**
	 * Read fresh on each call, because relaunch replaces the canvas and the menu stays null until
	 * the title is left.
	 */
	private static MenuScreen menu() {
		return GameMidlet.gameCanvas.menu;
	}

	/** From the main menu, moves the cursor down to the entry and opens it with the key. */
	private static void open(int entry, int key) {
		SceneTest.mainMenu();
		// Six DOWN presses are enough to reach any of the six entries (cursor 0..5). The loop
		// stops as soon as the cursor is on the entry.
		for (int i = 0; i < 6 && menu().cursor != entry; i++) {
			Phone.press(Phone.DOWN);
		}
		Phone.press(key);
	}

	/** Ends the running MIDlet, if any, through the quit panel, and starts the game in a new phone. */
	private static void relaunch() {
		// The quit panel is used only while MicroEmulator still has a context for the MIDlet.
		// After the quit test, that context is null and the panel is skipped. Entry 5 is quit, and
		// the nine frames let its panel come up before SOFT_LEFT confirms.
		if (GameMidlet.instance != null && MIDletBridge.getMIDletContext(GameMidlet.instance) != null) {
			open(5, Phone.FIRE);
			Phone.frames(9);
			Phone.press(Phone.SOFT_LEFT);
		}
		// Clearing both statics makes Phone.boot start a new Headless phone instead of returning
		// the old canvas.
		GameMidlet.gameCanvas = null;
		GameMidlet.instance = null;
		Phone.boot();
	}

	/** Waits until the menu track's player runs and returns it. */
	private static Player playing() {
		// Polls once a frame for up to 5 seconds and fails with "timed out" if the first player
		// never reaches STARTED.
		Phone.waitFor(new Phone.Check() {
			public boolean ok() {
				Player[] p = Game.soundManager.players;
				return p.length > 0 && p[0] != null && p[0].getState() == Player.STARTED;
			}
		}, 5000);
		return Game.soundManager.players[0];
	}

	@Test
	public void launchShowsTheTitleAndAKeyOpensTheMenu() {
		relaunch();
		// The launch lands on the title with no menu built yet. Any key, here the digit 7, opens
		// the main menu at cursor 0.
		assertEquals(GameCanvas.SCREEN_TITLE, GameCanvas.screenType);
		assertNull(GameMidlet.gameCanvas.menu);
		Phone.press('7');
		assertEquals(GameCanvas.SCREEN_MENU, GameCanvas.screenType);
		assertEquals(12, menu().state);
		assertEquals(0, menu().cursor);
	}

	@Test
	public void mainMenuWrapsAndOpensTheEntryUnderTheCursor() {
		SceneTest.mainMenu();
		// UP from 0 wraps to 5 and the digit 8 moves down, wrapping back to 0. Three DOWN presses
		// and FIRE open entry 3. SOFT_RIGHT returns to state 12 with the cursor left on the entry
		// it came from. The digit 2 moves up, and both SOFT_LEFT and the digit 5 open the entry
		// under the cursor.
		while (menu().cursor != 0) {
			Phone.press(Phone.UP);
		}
		Phone.press(Phone.UP);
		assertEquals(5, menu().cursor);
		Phone.press('8');
		assertEquals(0, menu().cursor);
		for (int i = 0; i < 3; i++) {
			Phone.press(Phone.DOWN);
		}
		Phone.press(Phone.FIRE);
		assertEquals(3, menu().state);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(12, menu().state);
		assertEquals(3, menu().cursor);
		Phone.press('2');
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(2, menu().state);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(2, menu().cursor);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press('5');
		assertEquals(4, menu().state);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(4, menu().cursor);
	}

	@Test
	public void settingsSetVolumeSoundAndVibration() {
		// Row 0 is the volume. Five LEFT presses floor it at 0, which also turns sound off, and
		// one RIGHT gives 1 and turns it on. Volume caps at 4, so 1 plus four RIGHT presses is
		// still 4. UP from row 0 wraps to the vibration row and the next UP reaches the sound row.
		// A LEFT or RIGHT press on either row flips its setting, and two DOWN presses wrap back to
		// row 0.
		open(2, Phone.FIRE);
		assertEquals(2, menu().state);
		assertEquals(0, menu().cursor);
		for (int i = 0; i < 5; i++) {
			Phone.press(Phone.LEFT);
		}
		assertEquals(0, Game.soundManager.volume);
		assertFalse(SoundManager.enable);
		Phone.press(Phone.RIGHT);
		assertEquals(1, Game.soundManager.volume);
		assertTrue(SoundManager.enable);
		for (int i = 0; i < 4; i++) {
			Phone.press(Phone.RIGHT);
		}
		assertEquals(4, Game.soundManager.volume);
		for (int i = 0; i < 4; i++) {
			Phone.press(Phone.LEFT);
		}
		assertEquals(0, Game.soundManager.volume);
		assertFalse(SoundManager.enable);
		Phone.press(Phone.UP);
		boolean vibration = StageData.vibrationOn;
		Phone.press(Phone.RIGHT);
		assertEquals(!vibration, StageData.vibrationOn);
		Phone.press(Phone.LEFT);
		assertEquals(vibration, StageData.vibrationOn);
		Phone.press(Phone.UP);
		Phone.press(Phone.LEFT);
		assertTrue(SoundManager.enable);
		Phone.press(Phone.RIGHT);
		assertFalse(SoundManager.enable);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		assertEquals(0, menu().cursor);
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(12, menu().state);
		assertEquals(2, menu().cursor);
	}

	@Test
	public void helpAndAboutScrollBetweenTheirEndsAndGoBack() throws Exception {
		// scrollOffset is private, so it is read by reflection. In help, UP at the top keeps 0,
		// while DOWN and RIGHT each move -10 and LEFT moves +10. The loop presses DOWN until the
		// offset stops changing; last starts at 1 so the first pass always runs. This shows a
		// bottom end below -20. About, opened from entry 4, keeps 0 on DOWN.
		Field f = MenuScreen.class.getDeclaredField("scrollOffset");
		f.setAccessible(true);
		open(3, Phone.FIRE);
		assertEquals(3, menu().state);
		Phone.press(Phone.UP);
		assertEquals(0, f.getInt(menu()));
		Phone.press(Phone.DOWN);
		assertEquals(-10, f.getInt(menu()));
		Phone.press(Phone.RIGHT);
		assertEquals(-20, f.getInt(menu()));
		Phone.press(Phone.LEFT);
		assertEquals(-10, f.getInt(menu()));
		int last = 1;
		for (int i = 0; i < 100 && f.getInt(menu()) != last; i++) {
			last = f.getInt(menu());
			Phone.press(Phone.DOWN);
		}
		assertTrue(last < -20);
		assertEquals(last, f.getInt(menu()));
		for (int i = 0; i < 100 && f.getInt(menu()) < 0; i++) {
			Phone.press(Phone.UP);
		}
		Phone.press(Phone.UP);
		assertEquals(0, f.getInt(menu()));
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(12, menu().state);
		assertEquals(3, menu().cursor);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		assertEquals(4, menu().state);
		Phone.press(Phone.DOWN);
		assertEquals(0, f.getInt(menu()));
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(12, menu().state);
		assertEquals(4, menu().cursor);
	}

	@Test
	public void newGameTellsTheStoryOrFirstAsksToOverwriteTheSave() {
		// With the save deleted, new game goes straight to the story (state -3), and each FIRE
		// turns a page, cursor 1..4. The fifth FIRE starts loading (state -127), which ends on the
		// tutorial map 13. Once the village has been saved through pause entry 1, new game first
		// asks to overwrite (state 125). SOFT_RIGHT declines back to the menu, SOFT_LEFT deletes
		// the records and shows the story, and SOFT_RIGHT then skips to loading.
		SceneTest.mainMenu();
		RecordStoreSaver.open(1).delete();
		open(0, Phone.FIRE);
		assertEquals(-3, menu().state);
		for (int page = 1; page < 5; page++) {
			Phone.press(Phone.FIRE);
			assertEquals(-3, menu().state);
			assertEquals(page, menu().cursor);
		}
		Phone.press(Phone.FIRE);
		assertEquals(-127, menu().state);
		Phone.waitFor(SceneTest.PLAYING, 20000);
		assertEquals(13, Game.stageData.id);

		SceneTest.signToVillage();
		SceneTest.pause(1);
		open(0, Phone.FIRE);
		assertEquals(125, menu().state);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(12, menu().state);
		open(0, Phone.FIRE);
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(0, RecordStoreSaver.open(1).getRecordCount());
		assertEquals(-3, menu().state);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(-127, menu().state);
		Phone.waitFor(SceneTest.PLAYING, 20000);
		assertEquals(13, Game.stageData.id);
	}

	@Test
	public void quitAsksThenSavesAndEndsTheMidlet() {
		// Cancelling the quit panel with SOFT_RIGHT keeps the cursor on entry 5.
		open(5, Phone.FIRE);
		assertEquals(5, menu().state);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(12, menu().state);
		assertEquals(5, menu().cursor);
		RecordStoreSaver.open(1).delete();
		// as on a phone that has played no game yet: a game standing on the tutorial map saves nothing
		Game.stageData = null;
		// FIRE reopens the quit panel; confirming it writes two records and ends the MIDlet. The
		// finally block boots a new phone so later tests have one.
		Phone.press(Phone.FIRE);
		Phone.frames(9);
		try {
			assertNotNull(MIDletBridge.getMIDletContext(GameMidlet.instance));
			Phone.press(Phone.SOFT_LEFT);
			assertEquals(2, RecordStoreSaver.open(2).getRecordCount());
			assertNull(MIDletBridge.getMIDletContext(GameMidlet.instance));
		} finally {
			relaunch();
		}
	}

	@Test
	public void musicPlaysTheMenuTrackUntilSoundOrVolumeGoesOff() {
		// Volume 0 and then 1 turns sound on, which starts the menu track "3.mid". On the sound
		// row, RIGHT flips sound off, leaving the player PREFETCHED; another RIGHT starts it
		// again. Back on the volume row, LEFT drops the volume to 0, which stops the player and
		// turns sound off.
		open(2, Phone.FIRE);
		for (int i = 0; i < 5; i++) {
			Phone.press(Phone.LEFT);
		}
		Phone.press(Phone.RIGHT);
		Player player = playing();
		assertEquals("3.mid", Game.soundManager.trackNames[0]);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.RIGHT);
		assertEquals(Player.PREFETCHED, player.getState());
		Phone.press(Phone.RIGHT);
		player = playing();
		Phone.press(Phone.UP);
		Phone.press(Phone.LEFT);
		assertEquals(Player.PREFETCHED, player.getState());
		assertFalse(SoundManager.enable);
		Phone.press(Phone.SOFT_RIGHT);
	}
}
