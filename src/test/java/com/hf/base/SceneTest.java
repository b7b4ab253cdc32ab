/*
 * Plays the game scene from new games through key presses on the emulated phone, checking the
 * game's statics after each step. mainMenu backs out of talks and sub-states and returns to state
 * 12. walk alternates Phone.walkTo with reading every speech, and signToVillage, pause and
 * chooseContinue chain on those. The tests share the running MIDlet, its record store and statics
 * such as hardMode and currentStage, so tests that change those reset them in finally blocks. rows
 * reads the speech panel's painted pixels and music reads the first sound player. NPC positions
 * follow StageData: kind i of a map stands at x 100 + 120 * i.
 */
package com.hf.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.BattleState;
import unnamed.Game;
import unnamed.Item;
import unnamed.Npc;
import unnamed.QuestLog;
import unnamed.Screen;
import unnamed.StageData;

/** Issue 3: the game scene's jobs, played through the phone's keys from a new game. */
public class SceneTest {
	/**
	 * Used after new game or continue, while the menu sits in its loading state -127, until the
	 * game screen appears.
	 */
	static final Phone.Check PLAYING = new Phone.Check() {
		public boolean ok() {
			return GameCanvas.screenType == GameCanvas.SCREEN_GAME;
		}
	};

	/** To the main menu (state 12) from wherever an earlier test left the phone. */
	static void mainMenu() {
		Phone.boot();
		// Up to 30 SOFT_RIGHT presses close speeches, NPC talks and game sub-states, because the
		// pause menu that toMenu uses needs the plain game screen. If the menu then shows a page
		// other than 12, one SOFT_RIGHT backs out and toMenu runs again.
		for (int i = 0; i < 30 && GameCanvas.screenType == GameCanvas.SCREEN_GAME
				&& (Game.dialog.isOpen() || Npc.current != null || GameMidlet.gameCanvas.game.state != 0); i++) {
			Phone.press(Phone.SOFT_RIGHT);
		}
		Phone.toMenu();
		if (GameMidlet.gameCanvas.menu.state != 12) {
			Phone.press(Phone.SOFT_RIGHT);
			Phone.toMenu();
		}
	}

	private static void newGame() {
		mainMenu();
		Phone.newGame();
	}

	/** Walks towards x, reading every speech on the way line by line with FIRE. */
	static void walk(int x) {
		// Stops at the first NPC talk (Npc.current set), within 30 px of x, or after 20 tries.
		// walkTo returns early when the hero stops moving, as when a speech opens, and that speech
		// is then read out with FIRE.
		for (int i = 0; i < 20 && Npc.current == null && Math.abs(Game.player.x - x) > 30; i++) {
			Phone.walkTo(x);
			while (Game.dialog.isOpen()) {
				Phone.press(Phone.FIRE);
			}
		}
	}

	/** From the tutorial's start to the village through the sign's "yes". */
	static void signToVillage() {
		// The tutorial sign is kind 8, sixth in its row, at 100 + 5 * 120 = 700. FIRE opens its
		// question and SOFT_LEFT answers yes.
		walk(700);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.SOFT_LEFT);
	}

	/** Opens the pause menu with the right soft key and picks its entry. */
	static void pause(int entry) {
		Phone.press(Phone.SOFT_RIGHT);
		// Entry 1 saves and entry 2 returns to the title menu, as the tests use them.
		for (int i = 0; i < entry; i++) {
			Phone.press(Phone.DOWN);
		}
		Phone.press(Phone.FIRE);
	}

	private static void step(int key) {
		// Holding for one frame gives a single step. release also clears KeyInput.held, so the
		// move does not repeat.
		Phone.hold(key);
		Phone.frames(1);
		Phone.release(key);
	}

	/** Rows of the speech panel's inside that hold pixels of the colour. */
	private static int rows(int color) {
		// Paints the speech into a screen-sized image and counts the rows whose colour pixels
		// between x 7 and width - 7 cover under half the width. Text rows are counted, but a
		// full-width line of that colour is not.
		Image img = Image.createImage(Screen.width, Screen.height);
		Game.dialog.paint(img.getGraphics());
		int[] line = new int[Screen.width];
		int rows = 0;
		for (int y = 0; y < Screen.height; y++) {
			img.getRGB(line, 0, Screen.width, 0, y, Screen.width, 1);
			int n = 0;
			for (int x = 7; x < Screen.width - 7; x++) {
				n += (line[x] & 0xFFFFFF) == color ? 1 : 0;
			}
			rows += n > 0 && n < Screen.width / 2 ? 1 : 0;
		}
		return rows;
	}

	private static Player music() {
		Player[] p = Game.soundManager.players;
		return p.length > 0 ? p[0] : null;
	}

	/** Forgets the crystals taken, as a fresh start has none in memory. */
	private static void forgetCrystals() throws Exception {
		// savedCount is a private short in Item. Zeroing it empties the list of taken crystals, so
		// enterStage places them again.
		Field f = Item.class.getDeclaredField("savedCount");
		f.setAccessible(true);
		f.setShort(null, (short) 0);
	}

	private static void chooseContinue() {
		mainMenu();
		// Entry 1 is continue.
		while (GameMidlet.gameCanvas.menu.cursor != 1) {
			Phone.press(Phone.UP);
		}
		Phone.press(Phone.FIRE);
	}

	@Test
	public void tutorialWalkSpeechWeaponAttackAndSign() {
		// The hero starts at x 20, y 240. The digits 4 and 6 step left and right, 8 moves below
		// the ground line of 240 and 2 moves back up.
		newGame();
		int[] kinds = {19, 60, 1, 7, 18, 8};
		for (int i = 0; i < kinds.length; i++) {
			assertEquals(kinds[i], Npc.npcGrid[13][i].type);
		}
		step('4');
		assertTrue(Game.player.x < 20);
		int x = Game.player.x;
		step('6');
		assertTrue(Game.player.x > x);
		step('8');
		assertTrue(Game.player.y > 240);
		int y = Game.player.y;
		step('2');
		assertTrue(Game.player.y < y);

		// The kind-19 NPC at x 100 speaks on arrival. Its first line is drawn in 0xA7B9F1 and,
		// after FIRE, the next in 0xFFE080. lines ends at 15, so the speech closes on the
		// fifteenth FIRE.
		Phone.walkTo(100);
		assertTrue(Game.dialog.isOpen());
		assertTrue(rows(0xA7B9F1) > 0);
		assertEquals(0, rows(0xFFE080));
		Phone.press(Phone.FIRE);
		assertTrue(rows(0xFFE080) > 0);
		assertEquals(0, rows(0xA7B9F1));
		int lines = 1;
		for (; Game.dialog.isOpen() && lines < 30; lines++) {
			Phone.press(Phone.FIRE);
		}
		assertEquals(15, lines);

		// Passing the NPCs at 220 and 340 equips weapon kind 21 and appends an item of kind -1 to
		// list 4, and the first NPC is recorded as heard.
		walk(350);
		assertEquals(1, Npc.npcGrid[13][0].visitCount);
		assertEquals(21, Item.equippedItems[0].kind);
		assertEquals(-1, ((Item) Game.itemList4.items.lastElement()).kind);
		// Near kind 7 at x 460, the hero's action must show both 4 and 6 within six frames.
		walk(440);
		boolean attack = false;
		boolean skill = false;
		for (int i = 0; i < 6; i++) {
			attack |= Game.player.action == 4;
			skill |= Game.player.action == 6;
			Phone.frames(1);
		}
		assertTrue(attack && skill);

		// At the sign, FIRE opens the menu screen in state -2, and SOFT_RIGHT declines and stays
		// on map 13. FIRE and then the digit 5 accept, entering the village, map 0.
		walk(700);
		Phone.press(Phone.FIRE);
		assertEquals(GameCanvas.SCREEN_MENU, GameCanvas.screenType);
		assertEquals(-2, GameMidlet.gameCanvas.menu.state);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(GameCanvas.SCREEN_GAME, GameCanvas.screenType);
		assertEquals(13, Game.stageData.id);
		Phone.press(Phone.FIRE);
		Phone.press('5');
		assertEquals(GameCanvas.SCREEN_GAME, GameCanvas.screenType);
		assertEquals(0, Game.stageData.id);
	}

	@Test
	public void bossDropListAndTextPagesCloseWithASoftKey() {
		// With currentStage 11, the stage picker, kind 4 at x 580, opens with its cursor on 12.
		// FIRE enters stage 12, whose boss is kind 17. Once the boss's speech is read, the boss
		// stays current and SOFT_RIGHT closes it.
		newGame();
		signToVillage();
		StageData.currentStage = 11;
		try {
			walk(580);
			Phone.press(Phone.FIRE);
			assertEquals(12, GameMidlet.gameCanvas.menu.cursor);
			Phone.press(Phone.FIRE);
			assertEquals(12, Game.stageData.id);
			assertEquals(17, Game.boss.type);
			Phone.waitFor(new Phone.Check() {
				public boolean ok() {
					return Game.dialog.isOpen();
				}
			}, 2000);
			while (Game.dialog.isOpen()) {
				Phone.press(Phone.FIRE);
			}
			assertSame(Game.boss, Npc.current);
			Phone.press(Phone.SOFT_RIGHT);
			assertNull(Npc.current);

			// With 1 life left, one FIRE next to the boss at x 220 ends it. At x 340 the stage's
			// last NPC is kind 31 and hardMode reads 1, and SOFT_LEFT closes that page.
			Game.bossLife = 1;
			walk(220);
			Phone.press(Phone.FIRE);
			assertEquals(0, Game.bossLife);
			Phone.press('0');
			walk(340);
			assertEquals(31, Npc.current.type);
			assertEquals(1, BattleState.hardMode);
			Phone.press(Phone.SOFT_LEFT);
			assertNull(Npc.current);
		} finally {
			// Statics are reset here so later tests start from stage 0 in normal mode, even after
			// a failure.
			BattleState.hardMode = 0;
			StageData.currentStage = 0;
		}
	}

	@Test
	public void questGiverOffersPaysAndRunsOutOfQuests() {
		newGame();
		signToVillage();
		// The quest giver, kind 70, stands last in the village row at x 940. FIRE speaks and the
		// next FIRE accepts quest 0. After the stage-1 boss event, the first FIRE only speaks, and
		// the second pays 200 gold and 40 experience and frees the row. Two more FIREs hand out
		// quest 1 into that row. With a null journal and lastCompleted 11, the giver speaks and
		// gives nothing.
		walk(940);
		Phone.press(Phone.FIRE);
		assertTrue(Game.dialog.isOpen());
		Phone.press(Phone.FIRE);
		assertEquals(1, QuestLog.quests.length);
		assertEquals(0, QuestLog.quests[0][0]);
		assertEquals(0, QuestLog.quests[0][2]);
		assertNull(Npc.current);

		QuestLog.onEvent(0, 1, 1);
		int gold = Game.player.gold;
		int experience = Game.player.experience;
		Phone.press(Phone.FIRE);
		assertEquals(gold, Game.player.gold);
		Phone.press(Phone.FIRE);
		assertEquals(gold + 200, Game.player.gold);
		assertEquals(experience + 40, Game.player.experience);
		assertEquals(-1, QuestLog.quests[0][0]);
		assertEquals(0, QuestLog.lastCompleted);

		Phone.press(Phone.FIRE);
		Phone.press(Phone.FIRE);
		assertEquals(1, QuestLog.quests.length);
		assertEquals(1, QuestLog.quests[0][0]);

		QuestLog.quests = null;
		QuestLog.lastCompleted = 11;
		Phone.press(Phone.FIRE);
		assertTrue(Game.dialog.isOpen());
		Phone.press(Phone.FIRE);
		assertFalse(Game.dialog.isOpen());
		assertNull(QuestLog.quests);
	}

	@Test
	public void pauseMenuOnHideContinuesSavesAndLeaves() {
		newGame();
		RecordStoreSaver.open(1).delete();
		// Sound is switched on so a player exists. hideNotify pauses the music and opens a speech,
		// and showNotify restarts it. Saving from the tutorial writes nothing, while saving from
		// the village writes both records.
		SoundManager.setEnabled(true);
		try {
			Phone.waitFor(new Phone.Check() {
				public boolean ok() {
					return music() != null && music().getState() == Player.STARTED;
				}
			}, 5000);
			GameMidlet.gameCanvas.hideNotify();
			assertTrue(Game.dialog.isOpen());
			assertEquals(Player.PREFETCHED, music().getState());
			GameMidlet.gameCanvas.showNotify();
			assertEquals(Player.STARTED, music().getState());
			Phone.press(Phone.FIRE);
			assertFalse(Game.dialog.isOpen());
			assertEquals(GameCanvas.SCREEN_GAME, GameCanvas.screenType);

			pause(1);
			assertFalse(Game.dialog.isOpen());
			assertEquals(0, RecordStoreSaver.open(1).getRecordCount());
			signToVillage();
			pause(1);
			assertEquals(2, RecordStoreSaver.open(1).getRecordCount());
			pause(2);
			assertEquals(GameCanvas.SCREEN_MENU, GameCanvas.screenType);
			assertEquals(12, GameMidlet.gameCanvas.menu.state);
		} finally {
			SoundManager.setEnabled(false);
		}
	}

	@Test
	public void continueResumesLoadsTheSaveOrTellsTheStory() throws Exception {
		newGame();
		signToVillage();
		try {
			// From the picker the cursor starts on stage 1 (currentStage + 1). Walking to x 160
			// picks up the crystal placed at 100 + 60, so nothing stays placed. The values set
			// next are what the save at pause(1) has to bring back.
			walk(580);
			Phone.press(Phone.FIRE);
			Phone.press(Phone.FIRE);
			assertEquals(1, Game.stageData.id);
			walk(160);
			Phone.walkTo(160);
			assertTrue(Item.placedItems.isEmpty());
			step('8');
			Game.player.gold = 4321;
			Game.player.experience = 77;
			QuestLog.addQuest(3);
			QuestLog.lastCompleted = 2;
			StageData.currentStage = 2;
			BattleState.hardMode = 1;
			pause(1);
			int x = Game.player.x;
			int y = Game.player.y;
			short life = Game.player.stats[0];

			walk(100);
			Phone.press(Phone.FIRE);
			Phone.press(Phone.SOFT_LEFT);
			Object game = GameMidlet.gameCanvas.game;
			// With a live game, continue resumes the same game object in the village without
			// loading.
			chooseContinue();
			assertSame(game, GameMidlet.gameCanvas.game);
			assertEquals(GameCanvas.SCREEN_GAME, GameCanvas.screenType);
			assertEquals(0, Game.stageData.id);

			Phone.toMenu();
			// Clearing the game and these statics forces continue to load the save. This restores
			// the hero, quests, boss already heard and hard mode, so stage 1's last NPC is rebuilt
			// as kind 31 + 1 = 32, and the taken crystal stays gone.
			GameMidlet.gameCanvas.game = null;
			Game.stageData = null;
			Game.dialog = null;
			Npc.npcGrid = null;
			Npc.talkedIds = null;
			Npc.talkedCount = 0;
			QuestLog.quests = null;
			QuestLog.lastCompleted = -1;
			StageData.currentStage = 0;
			BattleState.hardMode = 0;
			Game.itemList4.items.removeAllElements();
			forgetCrystals();
			chooseContinue();
			assertEquals(-127, GameMidlet.gameCanvas.menu.state);
			Phone.waitFor(PLAYING, 20000);
			assertEquals(1, Game.stageData.id);
			assertEquals(x, Game.player.x);
			assertEquals(y, Game.player.y);
			assertEquals(4321, Game.player.gold);
			assertEquals(77, Game.player.experience);
			assertEquals(life, Game.player.stats[0]);
			assertEquals(21, Item.equippedItems[0].kind);
			assertEquals(-1, ((Item) Game.itemList4.items.elementAt(0)).kind);
			assertEquals(3, QuestLog.quests[0][0]);
			assertEquals(2, QuestLog.lastCompleted);
			assertEquals(1, Npc.npcGrid[1][1].visitCount);
			assertEquals(32, Npc.npcGrid[1][2].type);
			assertEquals(0, Npc.npcGrid[1][2].visitCount);
			assertTrue(Item.placedItems.isEmpty());
			assertEquals(2, StageData.currentStage);
			assertEquals(1, BattleState.hardMode);

			Phone.toMenu();
			GameMidlet.gameCanvas.game = null;
			RecordStoreSaver.open(1).delete();
			// With no game and no save, continue falls back to the story (state -3).
			chooseContinue();
			assertEquals(-3, GameMidlet.gameCanvas.menu.state);
			Phone.press(Phone.SOFT_RIGHT);
			Phone.waitFor(PLAYING, 20000);
		} finally {
			BattleState.hardMode = 0;
			StageData.currentStage = 0;
			forgetCrystals();
		}
	}

	@Test
	public void destroyAppWhilePlayingSavesTheGameAndTheMenu() throws Exception {
		newGame();
		signToVillage();
		RecordStoreSaver.open(1).delete();
		// destroyApp while in the village saves the game and leaves the menu screen. Record 1
		// starts with the int 0 followed by the hero's x, and record 2 is empty.
		GameMidlet.instance.destroyApp(true);
		assertEquals(GameCanvas.SCREEN_MENU, GameCanvas.screenType);
		RecordStore rs = RecordStore.openRecordStore("heibinnuwang", false);
		try {
			DataInputStream game = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
			assertEquals(0, game.readInt());
			assertEquals(Game.player.x, game.readInt());
			assertEquals(0, rs.getRecordSize(2));
		} finally {
			rs.closeRecordStore();
		}
	}
}
