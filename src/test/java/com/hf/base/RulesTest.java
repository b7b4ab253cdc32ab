/*
 * Checks the rules under the game scene by calling QuestLog, Npc and RecordStoreSaver directly
 * rather than through keys. Before each test, the main menu is reached, then the game's player,
 * stage, dialog and NPC grid are put aside and replaced with new objects, and the quest and talked
 * lists are cleared. After each test the originals return. Save and load are checked by writing to
 * a byte buffer and reading it back, either whole or cut short.
 */
package com.hf.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unnamed.Dialog;
import unnamed.Game;
import unnamed.Npc;
import unnamed.Player;
import unnamed.QuestLog;
import unnamed.StageData;

/** Issue 3's rules under the jobs: the quest journal, the NPCs heard, the record store's slots. */
public class RulesTest {
	/**
	 * Hold the game's own objects while each test runs on new ones; restore puts them back.
	 */
	private Player player;
	private StageData stage;
	private Dialog dialog;
	private Npc[][] grid;

	/** The game scene must not run while its statics stand in for a test. */
	@Before
	public void standIn() {
		SceneTest.mainMenu();
		player = Game.player;
		stage = Game.stageData;
		dialog = Game.dialog;
		grid = Npc.npcGrid;
		// The replacements start a blank hero at the village (map 0) with a closed dialog.
		Game.player = new Player();
		Game.stageData = new StageData(0);
		Game.dialog = new Dialog();
		forget();
	}

	@After
	public void restore() {
		Game.player = player;
		Game.stageData = stage;
		Game.dialog = dialog;
		Npc.npcGrid = grid;
		Npc.current = null;
		forget();
	}

	/** Quests and NPCs heard as a new game finds them. */
	private static void forget() {
		// A null journal and a null talked list are what a new game has; lastCompleted -1 means no
		// quest has been completed.
		QuestLog.quests = null;
		QuestLog.lastCompleted = -1;
		Npc.talkedIds = null;
		Npc.talkedCount = 0;
	}

	/**
	 * The length lets a test hand load a save that is cut short, for example size - 4 to drop the
	 * last int.
	 */
	private static DataInputStream reread(ByteArrayOutputStream bytes, int length) {
		return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray(), 0, length));
	}

	@Test
	public void addQuestTakesKnownIdsAndFillsFreedSlotsFirst() {
		// Ids -1 and 12 are refused without creating the journal, so only ids 0..11 are taken. A
		// row whose id is set to -1 is free and is reused before the array grows: quest 7 takes
		// row 0 as {7, 0, 0} and the length stays 2.
		assertFalse(QuestLog.addQuest(-1));
		assertFalse(QuestLog.addQuest(12));
		assertNull(QuestLog.quests);
		assertTrue(QuestLog.addQuest(0));
		assertTrue(QuestLog.addQuest(5));
		assertEquals(2, QuestLog.quests.length);
		QuestLog.quests[0][0] = -1;
		assertTrue(QuestLog.addQuest(7));
		assertEquals(2, QuestLog.quests.length);
		assertArrayEquals(new int[]{7, 0, 0}, QuestLog.quests[0]);
		assertEquals(5, QuestLog.quests[1][0]);
	}

	@Test
	public void onEventAdvancesOnceTheQuestOfTheStageWhoseBossFell() {
		// With no journal, the event changes nothing and does not throw. Neither event type 2 nor
		// map 0 advances a quest. The type-1 event on stage q's map (STAGE_MAPS[q + 1]) sets row q
		// to {q, 1, 1}. A second identical event leaves it there, and later stages' rows stay {r,
		// 0, 0}.
		QuestLog.onEvent(0, 1, 1);
		for (int q = 0; q < 12; q++) {
			QuestLog.addQuest(q);
		}
		QuestLog.onEvent(0, 2, 1);
		QuestLog.onEvent(0, 1, 0);
		for (int q = 0; q < 12; q++) {
			QuestLog.onEvent(0, 1, StageData.STAGE_MAPS[q + 1]);
			QuestLog.onEvent(0, 1, StageData.STAGE_MAPS[q + 1]);
			for (int r = 0; r < 12; r++) {
				int done = r <= q ? 1 : 0;
				assertArrayEquals(new int[]{r, done, done}, QuestLog.quests[r]);
			}
		}
	}

	@Test
	public void completeQuestPaysTheRewardAndKeepsTheHighestId() {
		// Quest 3 pays 1600 gold and 180 experience, and quest 0 then adds 200 and 40.
		// lastCompleted keeps 3 because 0 is lower.
		int gold = Game.player.gold;
		QuestLog.completeQuest(3);
		assertEquals(gold + 1600, Game.player.gold);
		assertEquals(180, Game.player.experience);
		assertEquals(3, QuestLog.lastCompleted);
		QuestLog.completeQuest(0);
		assertEquals(gold + 1800, Game.player.gold);
		assertEquals(220, Game.player.experience);
		assertEquals(3, QuestLog.lastCompleted);
	}

	@Test
	public void questsComeBackFromASaveWithoutFreedSlots() {
		// After the round trip only the row still in use, {4, 1, 1}, comes back, as row 0. A
		// buffer four bytes short leaves the journal null, but lastCompleted 3 still loads, since
		// it is read ahead of the rows.
		QuestLog.addQuest(1);
		QuestLog.addQuest(4);
		QuestLog.onEvent(0, 1, 4);
		QuestLog.quests[0][0] = -1;
		QuestLog.lastCompleted = 3;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		QuestLog.save(new DataOutputStream(bytes));
		forget();
		QuestLog.load(reread(bytes, bytes.size()));
		assertEquals(3, QuestLog.lastCompleted);
		assertEquals(1, QuestLog.quests.length);
		assertArrayEquals(new int[]{4, 1, 1}, QuestLog.quests[0]);
		forget();
		QuestLog.load(reread(bytes, bytes.size() - 4));
		assertNull(QuestLog.quests);
		assertEquals(3, QuestLog.lastCompleted);
	}

	@Test
	public void onceOnlyNpcSpeaksOnceWithinItsRangeAndIsRecordedByKind() {
		// Kind 50 stands at x 100. At x 161 it is out of range and answers 0; at 160 it speaks,
		// returns its kind and is recorded once. Later calls with 16384 return 0. Kind 6 answers 0
		// to argument 0 but answers 6 to 32 and to 16384 every time, and it never adds to the
		// talked list.
		Npc npc = new Npc(50, 100, 240);
		Game.player.x = 161;
		Game.player.y = 240;
		assertEquals(0, npc.interact(0));
		Game.player.x = 160;
		assertEquals(50, npc.interact(0));
		assertTrue(Game.dialog.isOpen());
		assertEquals(1, Npc.talkedCount);
		assertEquals(50, Npc.talkedIds[0]);
		assertEquals(0, npc.interact(16384));
		Npc shop = new Npc(6, 160, 240);
		assertEquals(0, shop.interact(0));
		assertEquals(6, shop.interact(32));
		assertEquals(6, shop.interact(16384));
		assertEquals(1, Npc.talkedCount);
	}

	@Test
	public void kindsHeardComeBackFromASaveAndSilenceEveryNpcOfThem() {
		// Five kinds are preset and hearing kind 50 appends a sixth. Reloading into a grid
		// restores all six in order and sets visitCount 1 on NPCs of heard kinds. The second
		// kind-50 NPC, at x 340, stays silent, while kind 51 keeps 0.
		Npc.talkedIds = new int[]{19, 60, 1, 18, 52};
		Npc.talkedCount = 5;
		Game.player.x = 100;
		Game.player.y = 240;
		new Npc(50, 100, 240).interact(0);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Npc.saveTalked(new DataOutputStream(bytes));
		forget();
		Npc.npcGrid = new Npc[14][];
		Npc.npcGrid[0] = new Npc[]{new Npc(50, 100, 240), new Npc(51, 220, 240), new Npc(50, 340, 240)};
		Npc.loadTalked(reread(bytes, bytes.size()));
		assertEquals(6, Npc.talkedCount);
		assertArrayEquals(new int[]{19, 60, 1, 18, 52, 50}, java.util.Arrays.copyOf(Npc.talkedIds, 6));
		assertEquals(1, Npc.npcGrid[0][0].visitCount);
		assertEquals(0, Npc.npcGrid[0][1].visitCount);
		Game.player.x = 340;
		assertEquals(0, Npc.npcGrid[0][2].interact(0));
	}

	@Test
	public void saverSkipsTheTutorialAndMakesBothSlotsOnTheFirstSave() {
		// A save on the tutorial map 13 writes no record. The first village save, through slot 2,
		// creates two records, and a later save through slot 1 keeps the count at 2. delete
		// returns 0 and empties the store.
		RecordStoreSaver.open(1).delete();
		Game.stageData = new StageData(13);
		RecordStoreSaver.open(1).save(GameMidlet.gameCanvas);
		assertEquals(0, RecordStoreSaver.open(1).getRecordCount());
		Game.stageData = new StageData(0);
		RecordStoreSaver.open(2).save(GameMidlet.gameCanvas);
		assertEquals(2, RecordStoreSaver.open(2).getRecordCount());
		RecordStoreSaver.open(1).save(GameMidlet.gameCanvas);
		assertEquals(2, RecordStoreSaver.open(1).getRecordCount());
		assertEquals(0, RecordStoreSaver.open(1).delete());
		assertEquals(0, RecordStoreSaver.open(1).getRecordCount());
	}
}
