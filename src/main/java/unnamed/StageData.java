package unnamed;

import com.hf.base.SoundManager;

/**
 * One map of the game and the stage records. Map 0 is the village, 13 the tutorial and 1..12 the
 * stages; STAGE_MAPS lists the stage maps in the order the stage picker shows them.
 */
public final class StageData {
	/** Index n is stage n's map id; index 0 is the village. */
	public static final int[] STAGE_MAPS = {0, 1, 2, 3, 10, 4, 5, 6, 11, 7, 8, 9, 12};
	/** Boss NPC kind of each stage, by stage number. */
	private static final int[] BOSSES = {0, 9, 10, 55, 11, 12, 13, 56, 14, 15, 16, 57, 17};
	private static final int[] TUTORIAL = {19, 60, 1, 7, 18, 8};
	private static final int[] VILLAGE = {50, 51, 6, 52, 4, 53, 58, 70};
	private static final int[] VILLAGE_HARD = {50, 51, 6, 52, 4, 53, 58, 70, 54};
	/** NPCs stand this far apart, from x 100, on the ground line. */
	public static final int SPACING = 120;
	public static final int GROUND = 240;

	/** Highest stage cleared, 0..12. */
	public static int currentStage = 0;
	public static boolean vibrationOn = true;
	public static Sprite shadowSprite;
	public static Sprite cursorSprite;
	public static int stageOffset;

	public int id;
	/** Camera offset, added to map positions to draw them. */
	public int offsetX;
	public int offsetY;
	public boolean active = true;
	public int width;
	/** The map's NPCs, kept while it is current even when hard mode rebuilds the table. */
	public Npc[] npcs;

	public StageData(int mapId) {
		this.id = mapId;
	}

	/** The stage number 1..12 of a map, or 0 for the village and the tutorial. */
	public static int stageOf(int mapId) {
		for (int i = 1; i < STAGE_MAPS.length; i++) {
			if (STAGE_MAPS[i] == mapId) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Makes the stage current: builds its NPCs from the layout table when its row is empty, places
	 * its crystal unless it was taken, marks the NPCs already heard, sets up its boss, puts the hero
	 * at the map's left and picks the map's music.
	 */
	public static void enterStage(StageData stage) {
		Game.stageData = stage;
		int stageNo = stageOf(stage.id);
		if (Npc.npcGrid == null) {
			Npc.npcGrid = new Npc[14][];
		}
		if (Npc.npcGrid[stage.id] == null) {
			int[] kinds;
			if (stage.id == 13) {
				kinds = TUTORIAL;
			} else if (stage.id == 0) {
				kinds = BattleState.hardMode > 0 ? VILLAGE_HARD : VILLAGE;
			} else {
				// a sign at the left, the boss, then the announcement of the next stage
				int next = stageNo == 12 ? 31 : 19 + stageNo;
				if (BattleState.hardMode > 0) {
					next = stageNo == 12 ? 2 : 31 + stageNo;
				}
				kinds = new int[]{8, BOSSES[stageNo], next};
			}
			Npc.npcGrid[stage.id] = new Npc[kinds.length];
			for (int i = 0; i < kinds.length; i++) {
				Npc.npcGrid[stage.id][i] = new Npc(kinds[i], 100 + i * SPACING, GROUND);
			}
		}
		Npc[] row = Npc.npcGrid[stage.id];
		stage.npcs = row;
		stage.width = row[row.length - 1].x + 100;
		Item.placedItems.removeAllElements();
		Game.boss = null;
		Game.bossLife = 0;
		Game.currentIndex = 0;
		Game.totalCount = 0;
		if (stageNo > 0) {
			Item.spawn((byte) (stageNo % 2 == 1 ? 11 : 12), 100 + SPACING / 2, GROUND, 0);
			Item.removeSaved();
			Game.boss = row[1];
			Game.bossLife = 400 * stageNo * (1 + 2 * BattleState.hardMode);
			Game.bossMaxLife = Game.bossLife;
			Game.totalCount = 1;
		}
		Npc.refreshTalked();
		Game.player.x = 20;
		Game.player.y = GROUND;
		SoundManager.resumeMusic();
	}
}
