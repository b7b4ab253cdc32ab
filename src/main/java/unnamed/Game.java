/*
 * Runs the play scene: each update walks the hero, picks up placed items, lets NPCs take the key
 * press and lands attacks on the stage boss, and paint draws the ground, entities, HUD and panels
 * in that order. Keys go in layers: an open Dialog, then the current NPC, then the weapon level-up
 * panel take them before walking does. Static fields hold the run's shared state (hero, stage,
 * item lists, boss), which Player, Dialog and the other classes read and change directly.
 * saveState and loadState write and read one record in the same field order, and reset builds a
 * fresh hero and then loads the save over it.
 */
package unnamed;

import com.hf.base.GameCanvas;
import com.hf.base.RecordStoreSaver;
import com.hf.base.SoundManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

/**
 * The game scene: the hero walks the current map, the NPCs of the layout table talk and open their
 * panels, the boss of a stage map falls to the weapon, and the scene saves and loads the run.
 */
public final class Game implements GameScreen {
	public static SoundManager soundManager;
	public static StageData stageData;
	public static Player player;
	public static Dialog dialog;
	/** Lists 0, 1, 2, 3, 5 and 6 are the shop's pages, list 4 is the bag. */
	public static ItemList itemList0;
	public static ItemList itemList1;
	public static ItemList itemList2;
	public static ItemList itemList3;
	public static ItemList itemList4;
	public static ItemList itemList5;
	public static ItemList itemList6;
	/** Weapon before its level-up: level, power, attack; level 0 means no snapshot. */
	public static int[] upgradeStats = new int[3];
	/**
	 * The state taken when the level-up panel closes; a -4 queued while the panel is open is
	 * turned into 0.
	 */
	public static byte nextState;
	/**
	 * When true, the next update clears it and recounts the potions.
	 */
	public static boolean redraw;
	public static int frameCount;
	/** Bosses down and bosses on this map. */
	public static int currentIndex;
	public static int totalCount;
	public static byte[] mapData;
	public static byte[] roleData;
	public static byte[] bossSprite1;
	public static byte[] bossSprite2;
	public static byte[] bossSprite3;
	public static byte[] explosionSprite;
	public static byte[] bombSprite;
	public static byte[] enemySprite1;
	public static byte[] enemySprite2;
	public static byte[] enemySprite3;
	public static byte[] enemySprite4;
	public static byte[] enemySprite5;
	public static byte[] enemySprite6;
	public static byte[] enemySprite7;
	/** The stage's boss NPC and its life; life 0 means no boss standing. */
	public static Npc boss;
	public static int bossLife;
	public static int bossMaxLife;

	/**
	 * Pixels per frame sideways; up and down move half as far, 6.
	 */
	private static final int SPEED = 12;

	private GameCanvas canvas;
	/** 0 playing, -4 the weapon's level-up panel. */
	public byte state = 0;
	/** HUD counts: 0 life potions, 1 mana potions. */
	public int[] potions = new int[2];

	public Game(GameCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * Each test accepts a digit key or its direction: 4 is digit 2 with UP, 256 is digit 8 with
	 * DOWN, 16 is digit 4 with LEFT, and 64 is digit 6 with RIGHT. isSelect adds FIRE and the left
	 * soft key to digit 5, and isCancel is the right soft key.
	 */
	public static boolean isUp() {
		return (KeyInput.pressed & (4 | 1024)) != 0;
	}

	public static boolean isDown() {
		return (KeyInput.pressed & (256 | 2048)) != 0;
	}

	public static boolean isPageUp() {
		return (KeyInput.pressed & (16 | 4096)) != 0;
	}

	public static boolean isPageDown() {
		return (KeyInput.pressed & (64 | 8192)) != 0;
	}

	public static boolean isSelect() {
		return (KeyInput.pressed & (32 | 16384 | 32768)) != 0;
	}

	public static boolean isCancel() {
		return (KeyInput.pressed & 65536) != 0;
	}

	/** Hard mode changes the layout, so every map's NPCs are built anew on its next visit. */
	public static void unlockHardMode() {
		BattleState.hardMode = 1;
		Npc.npcGrid = null;
	}

	public final void setState(byte state) {
		this.state = state;
	}

	/** Recounts the HUD's potion stacks from the bag: slot 0 kinds 0..2, slot 1 kinds 3..5, -1 both. */
	public final void refresh(int slot) {
		// Slot -1 runs both passes, while 0 or 1 recounts only its own. Example: a bag holding
		// kind 1 x3 and kind 4 x2 gives potions {3, 2}.
		for (int s = 0; s < 2; s++) {
			if (slot != -1 && slot != s) {
				continue;
			}
			this.potions[s] = 0;
			for (int i = 0; i < itemList4.items.size(); i++) {
				Item item = (Item) itemList4.items.elementAt(i);
				if (item.kind >= s * 3 && item.kind <= s * 3 + 2) {
					this.potions[s] += item.quantity;
				}
			}
		}
	}

	public final void reset() {
		player = new Player();
		// The equipped slots start with these kinds, and loadState may overwrite them.
		Item.equippedItems[0] = new Item((byte) -1);
		Item.equippedItems[1] = new Item((byte) -4);
		Item.equippedItems[2] = new Item((byte) -5);
		if (dialog == null) {
			dialog = new Dialog();
		}
		// A stage is entered before the load, so a map is set even with no save; loadState may
		// then enter another stage.
		StageData.enterStage(stageData);
		// Continue reads the saved game back; a new game finds no save and keeps this start.
		RecordStoreSaver.open(1).load(this.canvas);
		// Counted after the load, so the HUD matches the restored bag.
		refresh(-1);
	}

	public final void update() {
		if (redraw) {
			redraw = false;
			refresh(-1);
		}
		// The swing timer runs down even while a panel is open, so the swing shows for at most its
		// 3 frames.
		if (player.actionTimer > 0) {
			player.actionTimer--;
		}
		// Order of precedence: an open panel, then a talking NPC, then the level-up panel each end
		// the frame here.
		if (dialog.isOpen()) {
			dialog.update();
			return;
		}
		if (Npc.current != null) {
			Npc.current.handleKeys();
			return;
		}
		if (this.state == -4) {
			// Any key dismisses the panel and clears the snapshot.
			if (KeyInput.pressed != 0) {
				upgradeStats[0] = 0;
				// a level gained while the panel stood open is already on it
				if (nextState == -4) {
					nextState = 0;
				}
				this.state = nextState;
				nextState = 0;
			}
			return;
		}
		// Held keys, not presses, so walking continues while a key stays down; two directions
		// combine into a diagonal.
		int held = KeyInput.held;
		if ((held & (16 | 4096)) != 0) {
			player.x -= SPEED;
		}
		if ((held & (64 | 8192)) != 0) {
			player.x += SPEED;
		}
		if ((held & (4 | 1024)) != 0) {
			player.y -= SPEED / 2;
		}
		if ((held & (256 | 2048)) != 0) {
			player.y += SPEED / 2;
		}
		// a standing boss bars the way
		int right = bossLife > 0 ? boss.x - 30 : stageData.width;
		// Example: a standing boss at x 500 stops the hero at 470.
		player.x = Math.max(0, Math.min(player.x, right));
		// The hero stays within 40 px above or below the ground line.
		player.y = Math.max(StageData.GROUND - 40, Math.min(player.y, StageData.GROUND + 40));
		// Walked backwards so that removeElementAt does not skip the next item.
		for (int i = Item.placedItems.size() - 1; i >= 0; i--) {
			Item item = (Item) Item.placedItems.elementAt(i);
			// Pickup box: within 16 px sideways and 40 px up or down.
			if (Math.abs(item.posX - player.x) < 16 && Math.abs(item.posY - player.y) < 40) {
				// Kind 11 adds its lifeBonus to stat 0 and kind 12 its manaBonus to stat 3; other
				// kinds are only recorded and removed.
				if (item.kind == 11) {
					player.addStat((byte) 0, (short) item.lifeBonus);
				} else if (item.kind == 12) {
					player.addStat((byte) 3, (short) item.manaBonus);
				}
				Item.addSavedRecord(stageData.id, item.layer, item.posX, item.posY, item.kind);
				Item.placedItems.removeElementAt(i);
			}
		}
		int pressed = KeyInput.pressed;
		int taken = 0;
		Npc[] row = stageData.npcs;
		// The first NPC returning nonzero takes the press, and the ones after it never see it.
		for (int i = 0; taken == 0 && i < row.length; i++) {
			taken = row[i].interact(pressed);
		}
		// Digit 5 or FIRE attacks only when no NPC took the press; the left soft key does not
		// attack here.
		if (taken == 0 && (pressed & (32 | 16384)) != 0) {
			player.doAction(4);
		}
		// Digit 9 uses the weapon's skill, whether or not an NPC took the press.
		if ((pressed & 512) != 0) {
			player.useSkill(6);
		}
		// The right soft key opens the pause menu, even in a frame that also attacked.
		if ((pressed & 65536) != 0) {
			dialog.show((byte) 16, 0);
		}
		// The camera centres the hero, clamped so the map's edges stay on screen. Example: with a
		// screen of 240 and a map of 1000, a hero at 100 gives 20, clamped to 0; a hero at 950
		// gives -830, clamped to -760.
		stageData.offsetX = Math.max(Screen.width - stageData.width, Math.min(0, Screen.width / 2 - player.x));
	}

	public final void paint(Graphics g) {
		int ox = stageData.offsetX;
		int oy = stageData.offsetY;
		g.setColor(0x202838);
		g.fillRect(0, 0, Screen.width, Screen.height);
		g.setColor(0x384828);
		g.fillRect(0, StageData.GROUND - 40 + oy, Screen.width, Screen.height);
		Npc[] row = stageData.npcs;
		for (int i = 0; i < row.length; i++) {
			// The boss is drawn only while its life is above 0, with a bar 40 * life / max wide;
			// 30 of 120 life gives 10 px.
			if (row[i] != boss) {
				row[i].render(g);
				row[i].drawMarker(g);
			} else if (bossLife > 0) {
				g.setColor(0x902020);
				g.fillRect(boss.x + ox - 20, boss.y + oy - 60, 40, 60);
				g.setColor(0x303030);
				g.fillRect(boss.x + ox - 20, boss.y + oy - 68, 40, 4);
				g.setColor(0xE03030);
				g.fillRect(boss.x + ox - 20, boss.y + oy - 68, 40 * bossLife / bossMaxLife, 4);
			}
		}
		for (int i = 0; i < Item.placedItems.size(); i++) {
			Item item = (Item) Item.placedItems.elementAt(i);
			Screen.drawSprite(g, item.posX + ox, item.posY + oy, item.iconFrames, item.icon, Graphics.BOTTOM | Graphics.HCENTER);
		}
		g.setColor(0x4060E0);
		g.fillRect(player.x + ox - 8, player.y + oy - 36, 16, 36);
		if (player.actionTimer > 0) {
			// the swing of an attack (4) or a skill, shown for a few frames
			g.setColor(player.action == 4 ? 0xFFFFFF : 0x80E0FF);
			g.fillRect(player.x + ox + 8, player.y + oy - 24, player.action == 4 ? 24 : 48, 6);
		}
		Item weapon = Item.equippedItems[0];
		g.setColor(0xFFFFFF);
		g.drawString("V" + player.getGold() + " KN" + player.experience + " Lv" + weapon.level + " " + weapon.progress + "/"
				+ weapon.progressNeeded + " M" + this.potions[0] + " P" + this.potions[1], 2, 2, Graphics.TOP | Graphics.LEFT);
		// Layers from bottom to top: NPC talk, Dialog panels, popups, then the level-up panel.
		if (Npc.current != null) {
			Npc.current.drawDialog(g);
		}
		dialog.paint(g);
		Popup.paint(g);
		if (this.state == -4) {
			int fh = Screen.font.getHeight();
			int y = Screen.height / 3;
			Screen.drawPanel(g, Screen.width / 8, y, Screen.width * 3 / 4, fh * 5);
			g.setColor(0xFFE080);
			g.drawString("V\u0169 kh\u00ed l\u00ean c\u1ea5p!", Screen.width / 2, y + fh / 2, Graphics.TOP | Graphics.HCENTER);
			g.setColor(0xFFFFFF);
			// Each row shows the snapshot value beside the weapon's current one.
			g.drawString("C\u1ea5p " + upgradeStats[0] + " > " + weapon.level, Screen.width / 2, y + fh * 3 / 2, Graphics.TOP | Graphics.HCENTER);
			g.drawString("S\u1ee9c m\u1ea1nh " + upgradeStats[1] + " > " + weapon.power, Screen.width / 2, y + fh * 5 / 2, Graphics.TOP | Graphics.HCENTER);
			g.drawString("T\u1ea5n c\u00f4ng " + upgradeStats[2] + " > " + weapon.attackBonus, Screen.width / 2, y + fh * 7 / 2, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public final void onTimer(long time) {
	}

	private static void writeItem(DataOutputStream out, Item item) throws java.io.IOException {
		// A kind of -128 marks an empty slot, and readItem turns it back into null. Otherwise the
		// kind is followed by quantity as a short, then level and progress as ints.
		out.writeByte(item == null ? -128 : item.kind);
		if (item != null) {
			out.writeShort(item.quantity);
			out.writeInt(item.level);
			out.writeInt(item.progress);
		}
	}

	private static Item readItem(DataInputStream in) throws java.io.IOException {
		byte kind = in.readByte();
		if (kind == -128) {
			return null;
		}
		Item item = new Item(kind);
		item.quantity = in.readShort();
		// The level goes through upgrade rather than a plain store; progress is set after it, so
		// the saved value is the one kept.
		item.upgrade(in.readInt());
		item.progress = in.readInt();
		return item;
	}

	/**
	 * Stage id, hero (x, y, gold, experience, stats), equipped items and bag, stage cleared, hard
	 * mode, then the quests, the NPCs heard and the crystals taken.
	 */
	public final void saveState(DataOutputStream out) {
		// Only these fields are inside the try, so the quest, NPC and record sections are still
		// written after a failed write.
		try {
			out.writeInt(stageData.id);
			out.writeInt(player.x);
			out.writeInt(player.y);
			out.writeInt(player.gold);
			out.writeInt(player.experience);
			for (int i = 0; i < player.stats.length; i++) {
				out.writeShort(player.stats[i]);
			}
			for (int i = 0; i < Item.equippedItems.length; i++) {
				writeItem(out, Item.equippedItems[i]);
			}
			out.writeInt(itemList4.items.size());
			for (int i = 0; i < itemList4.items.size(); i++) {
				writeItem(out, (Item) itemList4.items.elementAt(i));
			}
			out.writeInt(StageData.currentStage);
			out.writeInt(BattleState.hardMode);
			System.out.println("L\u01b0u tr\u00f2 ch\u01a1i th\u00e0nh c\u00f4ng");
		} catch (Exception e) {
			System.out.println("L\u01b0u tr\u00f2 ch\u01a1i l\u1ed7i" + e);
		}
		QuestLog.save(out);
		Npc.saveTalked(out);
		Item.saveRecords(out);
	}

	public final void loadState(DataInputStream in) {
		try {
			int id = in.readInt();
			int x = in.readInt();
			int y = in.readInt();
			player.gold = in.readInt();
			player.experience = in.readInt();
			for (int i = 0; i < player.stats.length; i++) {
				player.stats[i] = in.readShort();
			}
			for (int i = 0; i < Item.equippedItems.length; i++) {
				Item.equippedItems[i] = readItem(in);
			}
			// The bag is emptied first, so loaded items replace its contents instead of adding to
			// them.
			itemList4.items.removeAllElements();
			for (int i = in.readInt(); i > 0; i--) {
				itemList4.addItem(readItem(in));
			}
			StageData.currentStage = in.readInt();
			BattleState.hardMode = in.readInt();
			// Read in the same order saveState wrote these three sections.
			QuestLog.load(in);
			Npc.loadTalked(in);
			Item.loadRecords(in);
			// unlockHardMode also clears the NPC grid, so maps rebuild with the hard layout.
			if (BattleState.hardMode > 0) {
				unlockHardMode();
			}
			// The current StageData is reused when the id matches; x and y are assigned after
			// entering, so the saved position is where the hero ends up.
			StageData.enterStage(id == stageData.id ? stageData : new StageData(id));
			player.x = x;
			player.y = y;
		} catch (Exception e) {
			// A failure partway through leaves every field read so far already changed.
			System.out.println("\u0110\u1ecdc tr\u00f2 ch\u01a1i l\u1ed7i" + e);
		}
	}
}
