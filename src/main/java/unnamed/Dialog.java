/*
 * Runs the modal panels of the game scene: speech shown one line per key press, a six-page shop, a
 * three-entry pause menu and a yes/no alert. The id field picks which panel update and paint act
 * on, with 0 meaning none, and Game hands the keys here before anything else while isOpen holds.
 * Ids 14 and 23 passed to show open no panel and act at once on the menu screen instead. When the
 * last speech line is passed, the current NPC is told through onDialogEnd.
 */
package unnamed;

import com.hf.base.GameCanvas;
import com.hf.base.GameMidlet;
import com.hf.base.Resources;
import com.hf.base.SoundManager;

import javax.microedition.lcdui.Graphics;

/**
 * The game scene's panels: speech lines, the shop (-1), the pause menu (16) and the yes/no alert
 * (17). While one is open it takes the keys.
 */
public final class Dialog {
	private static final int LINES = 1;
	/** 0 closed, LINES speech, or the id passed to show. */
	private byte id = 0;
	private String[] lines;
	/**
	 * Per-line style and colour; either may be null or shorter than lines, and paint then falls
	 * back to defaults.
	 */
	private short[] styles;
	private int[] colors;
	private int line;
	/**
	 * The current line broken to the screen width minus 20, recomputed at every advance.
	 */
	private String[] wrapped;
	/**
	 * Shared by the shop rows and the pause entries; show resets it to 0.
	 */
	private int cursor;
	private int page;
	/**
	 * The order matters: update saves on entry 1, returns to the menu on entry 2, and only closes
	 * on entry 0.
	 */
	private final String[] pauseItems = {"Ti\u1ebfp t\u1ee5c", "L\u01b0u tr\u00f2 ch\u01a1i", "Menu ch\u00ednh"};

	public final boolean isOpen() {
		return this.id != 0;
	}

	/** Shows the lines one per key press; after the last one the current NPC hears the end. */
	public final void showLines(String[] lines, short[] styles, int[] colors) {
		this.lines = lines;
		this.styles = styles;
		this.colors = colors;
		this.line = 0;
		this.id = LINES;
		// At least one line is needed, since lines[0] is wrapped at once.
		this.wrapped = TextUtil.wrap(Screen.font, lines[0], Screen.width - 20);
	}

	public final void show(byte id, int arg) {
		switch (id) {
			case 14:
				// Id 14 switches to the menu screen in state -2 and leaves this panel's id
				// unchanged.
				GameMidlet.gameCanvas.setScreen(GameCanvas.SCREEN_MENU);
				GameMidlet.gameCanvas.menu.setState((byte) -2);
				return;
			case 23:
				GameMidlet.gameCanvas.menu.loadMap();
				return;
			default:
				// Any other id becomes the open panel, starting on cursor 0 and page 0.
				this.id = id;
				this.cursor = 0;
				this.page = 0;
		}
	}

	private ItemList shopPage() {
		// Page index 0..5 maps to lists 0, 1, 2, 3, 5 and 6, skipping the bag; the array is
		// rebuilt on each call, so it sees the current static lists.
		ItemList[] pages = {Game.itemList0, Game.itemList1, Game.itemList2, Game.itemList3, Game.itemList5, Game.itemList6};
		return pages[this.page];
	}

	public final void update() {
		// A frame with no new key leaves every panel as it is.
		if (KeyInput.pressed == 0) {
			return;
		}
		switch (this.id) {
			case LINES:
				this.line++;
				if (this.line < this.lines.length) {
					this.wrapped = TextUtil.wrap(Screen.font, this.lines[this.line], Screen.width - 20);
					return;
				}
				this.id = 0;
				if (Npc.current != null) {
					Npc.current.onDialogEnd();
				}
				return;
			case -1: {
				// Up and down wrap modulo this size.
				int size = shopPage().items.size();
				if (Game.isCancel()) {
					this.id = 0;
				} else if (Game.isPageUp()) {
					// Adding 5 steps back with wrap: page 0 goes to 5.
					this.page = (this.page + 5) % 6;
					this.cursor = 0;
				} else if (Game.isPageDown()) {
					this.page = (this.page + 1) % 6;
					this.cursor = 0;
				} else if (Game.isUp()) {
					// Adding size - 1 moves up with wrap: cursor 0 with 4 items goes to 3.
					this.cursor = (this.cursor + size - 1) % size;
				} else if (Game.isDown()) {
					this.cursor = (this.cursor + 1) % size;
				} else if (Game.isSelect()) {
					// Buys one of the highlighted kind, and the shop stays open.
					Item.purchase(((Item) shopPage().items.elementAt(this.cursor)).kind, 1);
				}
				return;
			}
			case 16:
				if (Game.isUp()) {
					// Adding 2 modulo 3 moves up with wrap: 0 goes to 2.
					this.cursor = (this.cursor + 2) % 3;
				} else if (Game.isDown()) {
					this.cursor = (this.cursor + 1) % 3;
				} else if (Game.isCancel()) {
					this.id = 0;
				} else if (Game.isSelect()) {
					// The panel closes before the chosen action, so it is shut even when the menu
					// screen takes over.
					this.id = 0;
					if (this.cursor == 1) {
						MenuScreen.saveGame();
					} else if (this.cursor == 2) {
						GameMidlet.gameCanvas.setScreen(GameCanvas.SCREEN_MENU);
						SoundManager.resumeMusic();
					}
				}
				return;
			case 17:
				if (Game.isSelect()) {
					this.id = 0;
					GameMidlet.gameCanvas.menu.loadMap();
				} else if (Game.isCancel()) {
					this.id = 0;
				}
				return;
			default:
				return;
		}
	}

	public final void paint(Graphics g) {
		int w = Screen.width - 10;
		int fh = Screen.font.getHeight();
		switch (this.id) {
			case LINES: {
				// Wrapped lines plus one line of padding. Example: 2 lines at font height 14 give
				// h = 42, and the panel top sits at height - 47, 5 px above the bottom.
				int h = (this.wrapped.length + 1) * fh;
				int y = Screen.height - h - 5;
				Screen.drawPanel(g, 5, y, w, h);
				// style 0 is the hero, 4 and 5 narration or quest text, the others the speaker
				int style = this.styles != null && this.line < this.styles.length ? this.styles[this.line] : -1;
				int color = style == 0 ? 0xA7B9F1 : style == 4 || style == 5 ? 0xFFE080 : 0xB0B0B0;
				if (this.colors != null && this.line < this.colors.length) {
					color = this.colors[this.line];
				}
				// Hero lines are left aligned at x 10, and all others are centred.
				Screen.drawTextColored(g, this.wrapped, style == 0 ? 10 : Screen.width / 2, y + fh / 2, w - 10, h, 0, color,
						style == 0 ? Graphics.TOP | Graphics.LEFT : Graphics.TOP | Graphics.HCENTER);
				return;
			}
			case -1: {
				ItemList list = shopPage();
				// One row per item plus the title row, the gold row and a spare row.
				int h = (list.items.size() + 3) * fh;
				int y = (Screen.height - h) / 2;
				Screen.drawPanel(g, 5, y, w, h);
				g.setColor(0xFFE080);
				g.drawString("C\u1eeda h\u00e0ng " + (this.page + 1) + "/6", Screen.width / 2, y + 2, Graphics.TOP | Graphics.HCENTER);
				for (int i = 0; i < list.items.size(); i++) {
					Item item = (Item) list.items.elementAt(i);
					int rowY = y + (i + 1) * fh + 2;
					g.setColor(i == this.cursor ? 0xFFFFFF : 0xB0B0B0);
					// kinds 13..15 carry no title, their description names them
					String name = item.title != null ? item.title : item.description;
					g.drawString((i == this.cursor ? "> " : "  ") + name, 10, rowY, Graphics.TOP | Graphics.LEFT);
					g.drawString(String.valueOf(item.price), Screen.width - 10, rowY, Graphics.TOP | Graphics.RIGHT);
				}
				g.setColor(0xFFE080);
				g.drawString("V\u00e0ng: " + Game.player.getGold(), 10, y + h - fh - 2, Graphics.TOP | Graphics.LEFT);
				g.drawString("\u0110\u00f3ng", Screen.width - 10, y + h - fh - 2, Graphics.TOP | Graphics.RIGHT);
				return;
			}
			case 16: {
				int h = 4 * fh;
				int y = (Screen.height - h) / 2;
				Screen.drawPanel(g, Screen.width / 4, y, Screen.width / 2, h);
				for (int i = 0; i < 3; i++) {
					g.setColor(i == this.cursor ? 0xFFFFFF : 0xB0B0B0);
					g.drawString(this.pauseItems[i], Screen.width / 2, y + fh / 2 + i * fh, Graphics.TOP | Graphics.HCENTER);
				}
				return;
			}
			case 17: {
				int h = 3 * fh;
				int y = (Screen.height - h) / 2;
				Screen.drawPanel(g, 5, y, w, h);
				// Frame 17 of the popup titles serves as the alert's heading.
				Screen.drawSprite(g, Screen.width / 2, y + 2, Resources.popupTitles[17], Resources.popupTitle, Graphics.TOP | Graphics.HCENTER);
				g.setColor(0xFFFFFF);
				g.drawString("C\u00f3", 10, y + h - 2, Graphics.BOTTOM | Graphics.LEFT);
				g.drawString("Kh\u00f4ng", Screen.width - 10, y + h - 2, Graphics.BOTTOM | Graphics.RIGHT);
				return;
			}
			default:
				return;
		}
	}
}
