/*
 * Helpers that play the game through simulated input (walking, dismissing dialogs, travelling
 * between stages, saving and continuing), plus tests of the stage picker, boss fights, weapon
 * level-ups, hard mode, placed crystals and saved item records. Tests either play through Phone
 * key presses, use ready() for a game whose loop sits on the title menu, or use onLoop() to run
 * code on the loop thread by swapping in a GameScreen through reflection. Game, Item, BattleState
 * and Npc hold static state, so the tests restore hard mode, upgradeStats, the game state and
 * npcGrid in finally blocks or in onLoop's cleanup.
 */
package com.hf.base;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import unnamed.*;

public class StageTest {

	/** Walks to x, reading every speech through and closing every panel met on the way. */
	static void go(int x) {
		// The loop ends within 12 pixels of x, or when a step leaves the player where it was, as
		// happens when the path is blocked. Setting last to -1 after a settle stops a pause caused
		// by a dialog from counting as blocked.
		for (int last = -1; Math.abs(Game.player.x - x) > 12 && Game.player.x != last;) {
			last = Game.player.x;
			Phone.walkTo(x);
			if (settle()) {
				last = -1;
			}
		}
	}

	static boolean settle() {
		boolean any = false;
		// FIRE advances an open dialog, and SOFT_RIGHT closes an NPC that is current without a
		// dialog. The result reports whether anything had to be dismissed.
		for (; Game.dialog.isOpen() || Npc.current != null; any = true) {
			Phone.press(Game.dialog.isOpen() ? Phone.FIRE : Phone.SOFT_RIGHT);
		}
		return any;
	}

	/** New game, the tutorial's sign, "yes": the village. */
	static void village() {
		Phone.newGame();
		go(700);
		Phone.press(Phone.FIRE);
		// '5' answers the sign's prompt, and stage id 0 is the village.
		Phone.press('5');
		assertEquals(0, Game.stageData.id);
	}

	/** From the village through the portal and the picker, which opens on the stage asked for. */
	static void travel(int stage) {
		// The picker's cursor starts at currentStage + 1 (the portal test sets 1 and sees 2), so
		// this makes it open on the requested stage for FIRE to pick.
		StageData.currentStage = stage - 1;
		go(580);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.FIRE);
		assertEquals(StageData.STAGE_MAPS[stage], Game.stageData.id);
	}

	/** Saves through the pause menu, then Continue as after a restart (no game, no crystal records in memory). */
	static void saveAndContinue() throws Exception {
		Phone.press(Phone.SOFT_RIGHT);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.toMenu();
		// Dropping the game and zeroing Item.savedCount imitates a fresh start, so Continue has to
		// rebuild everything from the save.
		GameMidlet.gameCanvas.game = null;
		field(Item.class, "savedCount").setShort(null, (short) 0);
		while (GameMidlet.gameCanvas.menu.cursor != 1) {
			Phone.press(Phone.UP);
		}
		Phone.press(Phone.FIRE);
		// Waits up to 20 seconds for loading, then lets two frames run so the loaded stage is
		// fully set up before any assertion.
		Phone.waitFor(() -> GameCanvas.screenType == GameCanvas.SCREEN_GAME, 20000);
		Phone.frames(2);
	}

	static Field field(Class c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static int[] types(int mapId) {
		Npc[] row = Npc.npcGrid[mapId];
		int[] t = new int[row.length];
		for (int i = 0; i < t.length; i++) {
			t[i] = row[i].type;
		}
		return t;
	}

	/** A game in memory, its loop on the title menu, so rule tests may touch it. */
	static Game ready() {
		// boot() keeps an existing game, so a new game is started only when none is in memory.
		if (Phone.boot().game == null) {
			Phone.newGame();
		}
		Phone.toMenu();
		return GameMidlet.gameCanvas.game;
	}

	/** Runs r on the game loop's thread, then leaves the game in the village. */
	static void onLoop(final Runnable r) throws Throwable {
		ready();
		// err carries a failure from the loop thread back to the test thread, and the latch lets
		// the test wait at most 5 seconds.
		final Throwable[] err = {null};
		final CountDownLatch done = new CountDownLatch(1);
		field(GameCanvas.class, "currentScreen").set(null, new GameScreen() {
			public void reset() {
			}

			public void paint(Graphics g) {
			}

			public void onTimer(long t) {
			}

			public void update() {
				try {
					r.run();
				} catch (Throwable t) {
					err[0] = t;
				}
				// The reset runs even if r failed. It clears hard mode, the level-up snapshot, the
				// states and the NPC grid, then loads the map for cursor 0 so the next test starts
				// in the village.
				BattleState.hardMode = 0;
				Game.upgradeStats[0] = 0;
				Game.nextState = 0;
				GameMidlet.gameCanvas.game.setState((byte) 0);
				Npc.npcGrid = null;
				GameMidlet.gameCanvas.menu.cursor = 0;
				GameMidlet.gameCanvas.menu.loadMap();
				done.countDown();
			}
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
		if (err[0] != null) {
			// Rethrown here so that an assertion failing inside r fails the test.
			throw err[0];
		}
	}

	@Test
	public void portalPickerTravelsToTheChosenStage() throws Exception {
		village();
		StageData.currentStage = 1;
		SoundManager.setEnabled(true);
		try {
			go(580);
			Phone.press(Phone.FIRE);
			MenuScreen m = GameMidlet.gameCanvas.menu;
			assertEquals(GameCanvas.SCREEN_MENU, GameCanvas.screenType);
			assertEquals(-1, m.state);
			// Starts at currentStage + 1 = 2. RIGHT cannot go past it, and LEFT stops at 1.
			assertEquals(2, m.cursor);
			Phone.press(Phone.RIGHT);
			assertEquals(2, m.cursor);
			Phone.press(Phone.LEFT);
			Phone.press(Phone.LEFT);
			assertEquals(1, m.cursor);
			String text = String.join("", (String[]) field(MenuScreen.class, "textLines").get(m));
			// The shown text is compared with whitespace removed, since it is stored as wrapped
			// lines.
			assertEquals(MenuScreen.getInfoText(5).replaceAll("\\s", ""), text.replaceAll("\\s", ""));
			// SOFT_RIGHT leaves the picker without travelling; reopening it and choosing LEFT then
			// travels to map 1.
			Phone.press(Phone.SOFT_RIGHT);
			assertEquals(GameCanvas.SCREEN_GAME, GameCanvas.screenType);
			assertEquals(0, Game.stageData.id);
			Phone.press(Phone.FIRE);
			Phone.press(Phone.LEFT);
			Phone.press(Phone.FIRE);
			assertEquals(GameCanvas.SCREEN_GAME, GameCanvas.screenType);
			assertEquals(1, Game.stageData.id);
			assertTrue(field(GameCanvas.class, "spritesActive").getBoolean(GameMidlet.gameCanvas));
			assertArrayEquals(new int[]{8, 9, 20}, types(1));
			assertEquals(20, Game.player.x);
			// Sound is enabled for this test only, so the stage's track name gets set. The finally
			// block disables it again.
			assertEquals("1.mid", Game.soundManager.trackNames[0]);
		} finally {
			SoundManager.setEnabled(false);
		}
	}

	@Test
	public void bossFallsToAttackAndSkillAndTheWeaponLevelsUp() {
		village();
		QuestLog.addQuest(0);
		travel(1);
		Item w = Item.equippedItems[0] = new Item((byte) 21);
		go(190);
		Phone.press(Phone.FIRE);
		// Kind 21 has power 160, so one attack takes 160 of the 400 boss life, and the '9' skill
		// finishes the boss.
		assertEquals(400 - 160, Game.bossLife);
		Phone.press('9');
		assertEquals(0, Game.bossLife);
		assertEquals(1, Game.currentIndex);
		assertArrayEquals(new int[]{0, 1, 1}, QuestLog.quests[0]);
		assertEquals(1, StageData.currentStage);
		Game g = GameMidlet.gameCanvas.game;
		// Killing the boss raises the weapon to level 2 and puts the game in state -4, whose paint
		// lists the before and after values.
		assertEquals(-4, g.state);
		assertEquals(2, w.level);
		assertEquals(19, w.progress);
		String panel = ShopTest.drawn(g::paint);
		assertTrue(panel, panel.contains("C\u1ea5p 1 > 2|S\u1ee9c m\u1ea1nh 160 > 180|T\u1ea5n c\u00f4ng 55 > 60|"));
		Phone.press(Phone.FIRE);
		assertEquals(0, g.state);
		assertEquals(0, Game.upgradeStats[0]);
		// Once the panel is closed the game returns to state 0 and the player can walk past the
		// boss's spot.
		go(300);
		assertTrue(Game.player.x > 280);
	}

	@Test
	public void crystalIsTakenOnceAndStaysGone() throws Exception {
		village();
		travel(6);
		assertEquals(1, Item.placedItems.size());
		// Stage 6 holds one placed item of kind 12. Walking over it adds 20 to stats[3], and it
		// must stay gone after a revisit and after a reload.
		assertEquals(12, ((Item) Item.placedItems.elementAt(0)).kind);
		int mana = Game.player.stats[3];
		go(190);
		assertEquals(mana + 20, Game.player.stats[3]);
		assertEquals(0, Item.placedItems.size());
		go(100);
		Phone.press(Phone.FIRE);
		Phone.press('5');
		travel(6);
		assertEquals(0, Item.placedItems.size());
		saveAndContinue();
		assertEquals(5, Game.stageData.id);
		assertEquals(0, Item.placedItems.size());
		assertEquals(mana + 20, Game.player.stats[3]);
	}

	@Test
	public void stage12BossAndNpc31UnlockHardMode() throws Exception {
		try {
			village();
			travel(12);
			go(190);
			// With boss life at 1, a single attack ends the fight.
			Game.bossLife = 1;
			Phone.press(Phone.FIRE);
			assertEquals(12, StageData.currentStage);
			// FIRE is pressed until the level-up panel state -4 ends.
			while (GameMidlet.gameCanvas.game.state == -4) {
				Phone.press(Phone.FIRE);
			}
			assertEquals(0, BattleState.hardMode);
			// Walking towards 340 starts an NPC's speech, each of its three lines drawn in the
			// colour checked below. Hard mode is set only once go() has read the speech through.
			Phone.walkTo(340);
			for (int line = 0; line < 3; line++) {
				ShopTest.drawn(Game.dialog::paint);
				assertEquals("line " + line, 0xFFE080, ShopTest.textColor);
				Phone.press(Phone.FIRE);
			}
			go(340);
			assertEquals(1, BattleState.hardMode);
			go(100);
			Phone.press(Phone.FIRE);
			Phone.press('5');
			assertArrayEquals(new int[]{50, 51, 6, 52, 4, 53, 58, 70, 54}, types(0));
			go(580);
			Phone.press(Phone.FIRE);
			MenuScreen m = GameMidlet.gameCanvas.menu;
			// After the unlock the picker opens on 12 and cannot go right. Eight LEFT presses
			// reach cursor 4, which loads map 10.
			assertEquals(12, m.cursor);
			Phone.press(Phone.RIGHT);
			assertEquals(12, m.cursor);
			for (int i = 0; i < 8; i++) {
				Phone.press(Phone.LEFT);
			}
			Phone.press(Phone.FIRE);
			assertEquals(10, Game.stageData.id);
			assertArrayEquals(new int[]{8, 11, 35}, types(10));
			assertEquals(400 * 4 * 3, Game.bossLife);
			// The boss on this stage uses the same entries as a BattleState(9) put in mode 2.
			BattleState hard = new BattleState(9);
			hard.setMode(2);
			assertSame(hard.entries, field(Npc.class, "entries").get(Game.boss));
		} finally {
			// Clears hard mode and returns to the menu even on failure. The grid is cleared only
			// when the game screen is no longer showing.
			BattleState.hardMode = 0;
			settle();
			Phone.toMenu();
			if (GameCanvas.screenType != GameCanvas.SCREEN_GAME) {
				Npc.npcGrid = null;
			}
		}
	}

	@Test
	public void stageOfTheUnlockGetsTheHardLayoutOnItsNextVisit() throws Throwable {
		onLoop(() -> {
			MenuScreen m = GameMidlet.gameCanvas.menu;
			// Clearing the grid before each load makes the loads below build NPC rows for the
			// current mode: map 12 is loaded before the unlock and again after a visit to map 0.
			Npc.npcGrid = null;
			m.cursor = 12;
			m.loadMap();
			Game.unlockHardMode();
			m.cursor = 0;
			m.loadMap();
			m.cursor = 12;
			m.loadMap();
			assertArrayEquals(new int[]{8, 17, 2}, types(12));
		});
	}

	@Test
	public void loadMapTurnsTheCursorIntoItsMap() throws Throwable {
		onLoop(() -> {
			// maps[c] is the map id that loadMap should load for picker cursor c.
			int[] maps = {0, 1, 2, 3, 10, 4, 5, 6, 11, 7, 8, 9, 12};
			for (int c = 12; c >= 0; c--) {
				GameMidlet.gameCanvas.menu.cursor = (byte) c;
				GameMidlet.gameCanvas.menu.loadMap();
				assertEquals(maps[c], Game.stageData.id);
			}
		});
	}

	@Test
	public void levelUpSnapshotsTheWeaponOnceAndQueuesThePanel() {
		Game g = ready();
		Item w = Item.equippedItems[0] = new Item((byte) 17);
		Game.upgradeStats[0] = 0;
		try {
			// Kind 17 needs 81 at level 1, so 80 changes neither the level nor the state.
			w.progressUpgrade(80);
			assertEquals(1, w.level);
			assertEquals(0, g.state);
			// Progress then totals 81 + 192 + 5, enough for two levels with 5 left towards the 375
			// needed next. The snapshot keeps the values from the first gain.
			w.progressUpgrade(81 + 192 + 5 - 80);
			assertEquals(3, w.level);
			assertEquals(5, w.progress);
			assertEquals(375, w.progressNeeded);
			assertArrayEquals(new int[]{1, 80, 105}, Game.upgradeStats);
			assertEquals(-4, g.state);
			Game.upgradeStats[0] = 0;
			// While the state is 2 and the snapshot is cleared, a new level-up records a fresh
			// snapshot but only queues -4 in nextState.
			g.setState((byte) 2);
			Game.nextState = 0;
			Item other = new Item((byte) 18);
			other.progressUpgrade(81);
			assertEquals(2, other.level);
			assertArrayEquals(new int[]{3, 100, 115}, Game.upgradeStats);
			assertEquals(2, g.state);
			assertEquals(-4, Game.nextState);
		} finally {
			Game.upgradeStats[0] = 0;
			g.setState((byte) 0);
			Game.nextState = 0;
		}
	}

	@Test
	public void oneKeyClosesThePanelOfATwoLevelGain() throws Throwable {
		onLoop(() -> {
			Game g = GameMidlet.gameCanvas.game;
			Item.equippedItems[0] = new Item((byte) 17);
			Game.upgradeStats[0] = 0;
			Item.equippedItems[0].progressUpgrade(81 + 192);
			assertEquals(-4, g.state);
			// With this key value set, one update closes the panel even though the weapon gained
			// two levels.
			KeyInput.pressed = 16384;
			g.update();
			assertEquals(0, g.state);
		});
	}

	@Test
	public void weaponLevelsStopAtTenOrTwentyInHardMode() {
		Game g = ready();
		Item w = Item.equippedItems[0] = new Item((byte) 17);
		try {
			// upgrade rejects levels 0 and 21, returns false and leaves the level and
			// progressNeeded unchanged.
			assertFalse(w.upgrade(0));
			assertFalse(w.upgrade(21));
			assertEquals(1, w.level);
			assertEquals(81, w.progressNeeded);
			w.upgrade(10);
			// Outside hard mode the level stops at 10. In hard mode it stops at 20, with progress
			// equal to progressNeeded.
			w.progressUpgrade(100000);
			assertEquals(10, w.level);
			assertEquals(5184, w.progress);
			BattleState.hardMode = 1;
			w.progressUpgrade(1000000);
			assertEquals(20, w.level);
			assertEquals(31944, w.progress);
			assertEquals(31944, w.progressNeeded);
			// A kind -1 item already at 10 takes more progress without gaining a level, so no
			// snapshot is taken and the state stays 0.
			Item s = Item.equippedItems[0] = new Item((byte) -1);
			s.upgrade(10);
			Game.upgradeStats[0] = 0;
			g.setState((byte) 0);
			s.progressUpgrade(100000);
			assertEquals(10, s.level);
			assertEquals(0, Game.upgradeStats[0]);
			assertEquals(0, g.state);
		} finally {
			BattleState.hardMode = 0;
			Game.upgradeStats[0] = 0;
			g.setState((byte) 0);
			Game.nextState = 0;
		}
	}

	@Test
	public void savedRecordsSurviveTheStreamAndRemoveOnlyTheirItem() throws Exception {
		ready();
		StageData prev = Game.stageData;
		Field count = field(Item.class, "savedCount");
		try {
			count.setShort(null, (short) 0);
			for (int i = 0; i < 6; i++) {
				Item.addSavedRecord(5, i, 7, 240, 12);
			}
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			Item.saveRecords(new DataOutputStream(b));
			// The stream holds 2 bytes for the count plus 20 bytes for each of the 6 records.
			assertEquals(2 + 6 * 20, b.size());
			count.setShort(null, (short) 0);
			Item.loadRecords(new DataInputStream(new ByteArrayInputStream(b.toByteArray())));
			Game.stageData = new StageData(5);
			Item.placedItems.removeAllElements();
			Item otherKind = Item.spawn((byte) 11, 7, 240, 5);
			Item.spawn((byte) 12, 7, 240, 5);
			Item.spawn((byte) 12, 7, 240, 5);
			Item otherX = Item.spawn((byte) 12, 8, 240, 0);
			Item otherLayer = Item.spawn((byte) 12, 7, 240, 6);
			// Only the two kind 12 items at 7, 240 with 5 as the last argument match a record and
			// are removed. The items that differ in kind, x or the last argument remain.
			Item.removeSaved();
			assertEquals(Arrays.asList(otherKind, otherX, otherLayer), Item.placedItems);
			Game.stageData = new StageData(4);
			Item.spawn((byte) 12, 7, 240, 0);
			// On stage 4 none of the items matches a record, so all four remain.
			Item.removeSaved();
			assertEquals(4, Item.placedItems.size());
		} finally {
			Game.stageData = prev;
			count.setShort(null, (short) 0);
			Item.placedItems.removeAllElements();
		}
	}
}
