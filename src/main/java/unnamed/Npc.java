/*
 * Builds map objects whose kind, fixed at construction, selects a trigger rule, a reach radius and
 * optional dialogue lines, a text page or a drop table. interact takes the current key bits and
 * checks them against the key mask. It also checks visitCount for zero-mask kinds and the squared
 * distance to Game.player, then dispatches on type to open dialogs, swap equipment or run the
 * quest-giver flow. Kinds that take over the screen set the static current; handleKeys then clears
 * it on two key codes, drawDialog paints their panel, and onDialogEnd applies quest completion or
 * the hard mode unlock. Zero-mask kinds that have fired are appended to talkedIds, which
 * saveTalked and loadTalked persist and refreshTalked replays onto npcGrid so those objects stay
 * spent after a reload.
 */
package unnamed;

import com.hf.base.GameCanvas;
import com.hf.base.GameMidlet;
import com.hf.base.Resources;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

/**
 * type, visitCount, x and y are not declared here and come from the superclass chain. Every method
 * below branches on type, so one class serves all kinds and a kind with no case anywhere simply
 * does nothing beyond the default dialog path in interact.
 */
public final class Npc extends BaseItem
{
	/**
	 * Set by interact for kinds 2, 11, 14, 17, 31 and 70, and cleared by handleKeys on its close
	 * keys and by onDialogEnd for kind 70. Being static, only one object can hold it at a time; a
	 * second interaction simply replaces it.
	 */
	public static Npc current;
	/**
	 * Growable list of the types recorded by recordTalked; only the first talkedCount slots are
	 * meaningful and the rest are zero padding.
	 */
	public static int[] talkedIds;
	/**
	 * Number of used slots in talkedIds, and also the count written first by saveTalked.
	 */
	public static int talkedCount;
	/**
	 * Scanned by refreshTalked; a whole row may be null, but every cell inside a non-null row is
	 * dereferenced there.
	 */
	public static Npc[][] npcGrid;

	/**
	 * Dialogue passed to Game.dialog.showLines; null for kinds that have none, which makes the
	 * default branch of interact return 0.
	 */
	private String[] lines = null;
	/**
	 * Parallel to lines, one style per line, so each constructor case gives it exactly as many
	 * entries as lines; may stay null.
	 */
	private short[] lineStyles = null;
	/**
	 * Parallel to lines as RGB values, set only for kinds whose styles include -1, and passed
	 * through to showLines as is (null otherwise).
	 */
	private int[] lineColors = null;

	// key bits that start the talk; 0 means it starts on approach, only once
	private long triggerMask = 16416L;

	/**
	 * Reach in pixels; interact compares squares, so the default 60 allows a squared distance of
	 * up to 3600.
	 */
	private short range = 60;
	/**
	 * For kinds 2 and 31 a title at index 0 followed by wrapped body lines; for drop-table kinds
	 * 11, 14 and 17 the wrapped heading only.
	 */
	private String[] textLines;
	/**
	 * For text-page kinds the wrap width; for drop-table kinds the pixel width of the heading's
	 * first line, used as the text box width.
	 */
	private int textWidth;

	/**
	 * Static, so every kind 70 object advances the same counter; with two such objects drawn each
	 * frame the bob runs twice as fast.
	 */
	private static int animFrame = 0;
	/**
	 * Left x of each drop-table row, computed in drawDialog.
	 */
	private int columnX = 0;
	/**
	 * Source of the drop table, created only for kinds 11, 14 and 17.
	 */
	private BattleState drops;
	/**
	 * Rows of the drop table; drawDialog uses column 0 as an Item kind and column 2 as the number
	 * printed beside it, and skips rows whose column 0 is -126.
	 */
	private int[][] entries;
	/**
	 * One Item reused for every row: it is created on the first draw and re-kinded per row instead
	 * of allocating one Item per entry.
	 */
	private Item rowItem;
	/**
	 * Kind 7 only; counts 0 to 3 and wraps, choosing which player action interact triggers.
	 */
	private int cycle;
	/**
	 * Slot in QuestLog.quests whose completion text is on screen, or -1.
	 */
	private int questIndex = -1;
	/**
	 * Quest id offered by the last kind 70 interaction, added to QuestLog by onDialogEnd; -1 when
	 * nothing is pending.
	 */
	private int pendingQuest = -1;

	/**
	 * kind becomes type before the switch, and visitCount starts at 0 so zero-mask kinds can fire
	 * once. Kinds with no case here, such as 4, 6 and 70, keep the default mask and a range of 60
	 * and get no lines.
	 */
	public Npc(int kind, int x, int y)
	{
		this.type = kind;
		this.visitCount = 0;
		switch (kind)
		{
			case 0:
				this.type = 0;
				break;
			case 1:
				// Range 30 means the player must be within a squared distance of 900, a quarter of
				// the default area.
				this.range = 30;
				this.triggerMask = 0L;
				break;
			case 2:
				this.triggerMask = 0L;

				// Wrapped at textWidth and then given a title line in front, producing the
				// two-part page that drawTextPages expects.
				String body = "V\u00ec v\u1eady, tuy\u1ec7t v\u1eddi m\u00e0 b\u1ea1n th\u1ef1c s\u1ef1 th\u00f4ng qua c\u00e1c th\u1eed nghi\u1ec7m c\u00f9ng m\u1ed9t ch\u1ebf \u0111\u1ed9 c\u1ee9ng \n th\u1eddi gian C\u1ea3m \u01a1n b\u1ea1n \u0111\u00e3 h\u1ed7 tr\u1ee3 b\u1ea1n trong game n\u00e0y h\u1ed7 tr\u1ee3 c\u1ee7a b\u1ea1n l\u00e0 \u0111\u1ed9ng l\u1ef1c c\u1ee7a ch\u00fang t\u00f4i \u0111\u1ec3 ph\u00e1t tri\u1ec3n ho\u1ea1t \u0111\u1ed9ng t\u1ed1t h\u01a1n ch\u00fang t\u00f4i s\u1ebd y\u00eau th\u01b0\u01a1ng \u0111\u1ec3 c\u1ea3m \u01a1n!";
				// Example: a 240-pixel-wide screen gives 240 * 3 / 4 - 20 = 160, which keeps the
				// text 20 pixels narrower than the 180-pixel panel drawn around it.
				this.textWidth = Screen.width * 3 / 4 - 20;

				this.textLines = TextUtil.wrap(Screen.font, body, this.textWidth);

				// One slot larger than the wrapped body so the title can sit at index 0 and the
				// body can shift to indexes 1 onward; drawTextPages relies on this layout.
				String[] page = new String[this.textLines.length + 1];
				page[0] = "Xin ch\u00fac m\u1eebng gi\u1ea3i ph\u00f3ng m\u1eb7t b\u1eb1ng";
				System.arraycopy(this.textLines, 0, page, 1, this.textLines.length);
				this.textLines = page;
				break;
			case 7:
				this.triggerMask = 0L;
				break;
			case 8:
				// This kind keeps the default key mask, so it needs a key press rather than firing
				// on approach.
				this.lines = new String[]{
					"Tr\u1ea3 v\u1ec1 cho d\u00f9 c\u00e1c l\u00e0ng"
				};
				this.lineStyles = null;
				break;
			case 9:
				this.triggerMask = 0L;
				this.range = 100;
				this.lines = new String[]{
					"Samael: Messiah, l\u00e0 b\u1ea1n \u0111ang l\u00e0m g\u00ec?",
					"Guess ... ...",
					"Samael: ... ... ... ...",
					"Samael: V\u00e2ng, ch\u1eafc ch\u1eafn th\u1ea7n c\u1ee7a b\u00f3ng t\u1ed1i m\u00e0 ch\u00e0ng d\u00e0nh cho b\u1ea1n \u0111\u1ec3 gi\u1ebft t\u00f4i!",
					"Oh \n B\u00e2y gi\u1edd b\u1ea1n bi\u1ebft, t\u00f4i s\u1ebd cung c\u1ea5p cho b\u1ea1n hai l\u1ef1a ch\u1ecdn, m\u1ed9t l\u00e0 b\u1ea1n t\u1ef1 t\u1eed, v\u00e0 c\u00e1c kh\u00e1c, ng\u00e2n nga, l\u00e0 nh\u1eefng g\u00ec t\u00f4i gi\u1ebft ch\u1ebft b\u1ea3n th\u00e2n m\u00ecnh\r\n\r\n",
					"Samael: ch\u00f3 c\u00e1i, t\u00f4i s\u1ebd n\u00f3i chuy\u1ec7n \u0111\u1ea7u ti\u00ean gi\u00e0nh chi\u1ebfn th\u1eafng"
				};
				// Six styles and six colors for six lines; indexes line up, so adding a line here
				// means adding a style and a color at the same position.
				this.lineStyles = new short[]{-1, 0, -1, -1, 0, -1};
				this.lineColors = new int[]{0xB0B0B0, 0xA7B9F1, 0xB0B0B0, 0xB0B0B0, 0xA7B9F1, 0xB0B0B0};
				break;
			case 10:
				this.range = 200;
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Aten Levy: T\u00f4i kh\u00f4ng ch\u00e0o \u0111\u00f3n c\u00e1c b\u1ea1n \u1edf \u0111\u00e2y, l\u00e0 \u0110\u1ea5ng Messia",
					"T\u00f4i th\u1ea5y c\u00e1c b\u1ea1n \u1edf \u0111\u00e2y, t\u00f4i c\u00f3 th\u1ec3 \u0111i \u0111\u00e2u?",
					"Levy Aten: V\u00e2ng, b\u1ea1n kh\u00f4ng l\u00e0m theo t\u00f4i \u0111i\u1ec1u n\u00e0y, t\u00f4i nghe b\u1ea1n b\u1eaft g\u1eb7p Samael h\u1eadu cung c\u1ee7a b\u1ea1n, 7 ng\u00e0y 7 \u0111\u00eam tra t\u1ea5n tr\u01b0\u1edbc khi gi\u1ebft anh\r\n\r\n",
					"Oh, Oh, k\u1ec3 t\u1eeb khi b\u1ea1n \u0111\u00e3 bi\u1ebft, v\u00e0 sau \u0111\u00f3 ch\u1edd \u0111\u1ee3i \u0111\u1ec3 h\u00f4n m\u1eaft c\u00e1 ch\u00e2n cao qu\u00fd c\u1ee7a t\u00f4i n\u00f3 \n \n",
					"Levy Aten: Chuy\u1ec3n \u0111\u1ebfn \u0111\u1ecba ng\u1ee5c, ch\u00f3 c\u00e1i"
				};
				this.lineStyles = new short[]{-1, 0, -1, 0, -1};
				this.lineColors = new int[]{0xB0B0B0, 0xA7B9F1, 0xB0B0B0, 0xA7B9F1, 0xB0B0B0};
				break;
			case 11:
				this.range = 300;
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Beru tr\u00f2 ch\u01a1i, b\u1ea1n bay m\u1ed9t con l\u1ee3n ho\u1eb7c thay \u0111\u1ed5i \u0111\u01b0\u1ee3c th\u1ef1c hi\u1ec7n, t\u00f4i th\u1ea5y r\u1eb1ng b\u1ea1n c\u1ea3m th\u1ea5y b\u1ecb b\u1ec7nh!",
					"[Xiu Xiu] T\u00f4i kh\u00f4ng ng\u1eedi \u0111\u01b0\u1ee3c m\u00f9i ah, ch\u1ec9 c\u00f3 m\u00f9i th\u01a1m c\u1ee7a th\u1ee9c \u0103n, ah, tuy\u1ec7t v\u1eddi",
					"V\u00ec v\u1eady, b\u1ea1n l\u00e0 ng\u01b0\u1eddi c\u1ee7a th\u1ebf gi\u1edbi sinh v\u1eadt kinh t\u1edfm nh\u1ea5t, trong m\u1eaft c\u1ee7a b\u1ea1n, m\u00f9i x\u00e1c ch\u1ebft th\u1ed1i r\u1eefa v\u00e0 ph\u00e2n b\u1eb1ng m\u00f9i v\u1ecb c\u1ee7a th\u1ee9c \u0103n ng\u1ecdt\r\n",
					"\u0110i \u0111\u1ebfn \u0111\u1ecba ng\u1ee5c, b\u1ea1n \u0111ang l\u00e0 ng\u01b0\u1eddi b\u1ecb b\u1ec7nh, t\u00f4i mu\u1ed1n ghi s\u1ea1ch v\u00e0 \u0111\u1ec3 c\u00e1c",
					"B\u1ea1n mu\u1ed1n ghi th\u1ef1c ph\u1ea9m c\u1ee7a t\u00f4i, t\u00f4i gi\u1ebft ch\u1ebft b\u1ea1n!"
				};
				this.lineStyles = new short[]{0, 1, 0, 0, 1};
				// Drop-table heading wrapped at three quarters of the screen width, the same width
				// as the panel drawDialog draws.
				this.textLines = TextUtil.wrap(Screen.font, "C\u00e1c danh s\u00e1ch th\u1ea3 Boss", Screen.width * 3 / 4);
				// BattleState is built only to supply the table. In hard mode setMode(2) runs
				// before entries is read, so any change setMode makes to entries is the version
				// this object keeps.
				this.drops = new BattleState(9);
				if (BattleState.hardMode > 0)
				{
					this.drops.setMode(2);
				}
				this.entries = this.drops.entries;
				// textWidth is the width of the first heading line, which drawDialog uses both for
				// centring and as the text box width.
				this.textWidth = Screen.font.stringWidth(this.textLines[0]);
				break;
			case 12:
				this.range = 100;
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Phyllis, b\u1ea1n s\u1ebd vi\u1ebft \u0111\u00f3?",
					"Phyllis: \u0110\u1ea5ng M\u00ea-si, h\u00e3y \u0111\u1ec3 t\u00f4i h\u1ecfi b\u1ea1n, t\u00f4i c\u00f3 th\u1ec3 \u0111\u01b0\u1ee3c t\u1ed1i \u0111\u1ea7y t\u1edb trung th\u00e0nh nh\u1ea5t c\u1ee7a Thi\u00ean Ch\u00faa",
					"L\u00e0m th\u1ebf n\u00e0o \u0111\u1ec3 b\u1ea1n kh\u00f4ng trung th\u00e0nh v\u1edbi c\u00e1c th\u1ea7n c\u1ee7a \u00e1nh s\u00e1ng? Nh\u01b0ng suy ngh\u0129 v\u1ec1 vi\u1ec7c ch\u1ea1y t\u1edbi th\u1ea7n c\u1ee7a b\u00f3ng t\u1ed1i",
					"Phyllis: \u0110\u1ea5ng C\u1ee9u th\u1ebf, b\u1ea1n c\u00f3 nghe t\u00f4i ... ... ... ...",
					"V\u00e2ng, kh\u00f4ng c\u1ea7n thi\u1ebft ph\u1ea3i n\u00f3i, b\u1edfi \u0111i ch\u1ebft"
				};
				this.lineStyles = new short[]{0, -1, 0, -1, 0};
				this.lineColors = new int[]{0xA7B9F1, 0xB0B0B0, 0xA7B9F1, 0xB0B0B0, 0xA7B9F1};
				break;
			case 13:
				this.range = 200;
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Mammon, l\u00e0m th\u1ebf n\u00e0o b\u1ea1n r\u1ea5t h\u00f4i th\u1ed1i \u1edf \u0111\u00e2y",
					"Mammon: Messiah, Hoa h\u1eadu, b\u1ea1n th\u1ef1c s\u1ef1 n\u00f3i \u0111\u00f9a, l\u00e0m th\u1ebf n\u00e0o c\u00f3 th\u1ec3 n\u00f3",
					"T\u00f4i n\u00f3i c\u1ea3 hai phong ph\u00fa v\u00e0 xem b\u1ea1n nh\u01b0 th\u1ebf n\u00e0y, b\u1ea1n s\u1ebd c\u00f3 m\u1ed9t th\u1ebf gi\u1edbi m\u1edbi c\u1ee7a nh\u1eefng ng\u01b0\u1eddi gi\u00e0u nh\u1ea5t c\u1ee7a thanh",
					"Mammon: d\u00e1m, d\u00e1m ah, n\u1ebfu b\u1ea1n gi\u00fap t\u00f4i tho\u00e1t kh\u1ecfi \u0111i\u1ec1u \u00e1c n\u00e0y, t\u00f4i s\u1eb5n s\u00e0ng ch\u1ea5p nh\u1eadn m\u1ed9t ph\u1ea7n n\u0103m c\u1ee7a c\u1ea3i",
					"B\u1ea1n c\u00f3 c\u00e1c ngu\u1ed3n l\u1ef1c n\u00e0y, s\u1ebd ph\u1ea3i thu\u1ed9c v\u1ec1 t\u00f4i, v\u00ec v\u1eady ... ..."
				};
				this.lineStyles = new short[]{0, -1, 0, -1, 0};
				this.lineColors = new int[]{0xA7B9F1, 0xB0B0B0, 0xA7B9F1, 0xB0B0B0, 0xA7B9F1};
				break;
			case 14:
				this.range = 32;
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Montis, t\u00f4i \u0111\u1ebfn v\u1edbi b\u1ea1n Wanla",
					"Iron Phoenix v\u1edbi ... ...",
					"B\u1ea1n \u0111\u00e3 n\u00f3i g\u00ec?",
					"Kh\u00f4ng ... kh\u00f4ng ...",
					"T\u00f4i kh\u00f4ng bi\u1ebft c\u00e1c ch\u1ecb em Messiah \u0111\u1ebfn \u0111\u00e2y ... ... G\u1ea7n \u0111\u00e2y t\u00f4i \u0111\u00e3 b\u1eaft g\u1eb7p nh\u1eefng chi\u1ebfc m\u00e1y bay m\u1edbi \u0111\u1ebfn m\u1ed9t v\u00e0i m\u1ea1nh Thi\u00ean Ch\u00faa, Calvary h\u00f9ng m\u1ea1nh, t\u00f4i kh\u00f4ng bi\u1ebft ... ...",
					"Kh\u00f4ng t\u00e2ng b\u1ed1c, b\u1ea1n \u0111\u01b0a t\u00f4i cho ai? Levy tr\u1edf l\u1ea1i v\u1edbi \u0110\u1ee9c Ch\u00faa Tr\u1eddi Aten v\u00e0 Samael l\u00e0 nh\u1eefng c\u00e1nh tay, \u0111i\u1ec1u ti\u1ebfp theo, t\u1ef1 nhi\u00ean \u0111\u1ebfn l\u01b0\u1ee3t c\u1ee7a b\u1ea1n m\u1ed9t ch\u00fat",
					"H\u00e0ng ng\u00e0n n\u0103m tu\u1ed5i c\u1ee7a ng\u01b0\u1eddi ph\u1ee5 n\u1eef, v\u00e0 c\u0169ng c\u00f3 th\u1ec3 gi\u1ea3 v\u1edd l\u00e0 c\u00f4 g\u00e1i v\u00f4 t\u1ed9i (l\u1ea9m b\u1ea9m l\u1eb7ng l\u1ebd)",
					"V\u00e2ng, b\u1ea1n c\u00f3 d\u00e1m n\u00f3i v\u1edbi h\u1ecd m\u1ed9t l\u1ea7n n\u1eefa?",
					"\u0110\u1ea5ng C\u1ee9u th\u1ebf, b\u1ea1n kh\u00f4ng ngh\u0129 r\u1eb1ng t\u00f4i gi\u1ed1ng nh\u01b0 hai k\u1ebb ngu, h\u1ecd s\u1ee3 c\u00e1c b\u1ea1n, t\u00f4i c\u00f3 th\u1ec3 kh\u00f4ng s\u1ee3 b\u1ea1n",
					"Hum \n kh\u00f4ng h\u1ec1 s\u1ee3 h\u00e3i kh\u00e1ng l\u00e0 v\u00f4 ngh\u0129a!"
				};
				// Ten styles for the ten lines above; this kind passes no colors, so showLines
				// receives null for them.
				this.lineStyles = new short[]{0, 2, 0, 2, 2, 0, 2, 0, 2, 0};
				this.textLines = TextUtil.wrap(Screen.font, "C\u00e1c danh s\u00e1ch th\u1ea3 Boss", Screen.width * 3 / 4);
				// Same drop-table setup as the earlier boss kind, with its own table id; hard mode
				// is checked once here, so a later mode change does not rebuild this table.
				this.drops = new BattleState(10);
				if (BattleState.hardMode > 0)
				{
					this.drops.setMode(2);
				}
				this.entries = this.drops.entries;
				this.textWidth = Screen.font.stringWidth(this.textLines[0]);
				break;
			case 15:
				this.range = 200;
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Gianni, t\u1ea1i sao m\u1ed7i khi t\u00f4i nh\u00ecn th\u1ea5y b\u1ea1n c\u00f3 c\u00e1c lo\u1ea1i t\u00e2m kh\u00f4ng th\u1ec3 che gi\u1ea5u c\u1ea3m gi\u00e1c c\u1ee7a \u00f4ng v\u1ec1 s\u1ef1 l\u00e2y b\u1ec7nh?",
					"Gianni: Messiah, \u0111i\u1ec1u n\u00e0y c\u1ea7n \u0111\u01b0\u1ee3c s\u00e2u trong ti\u1ec1m th\u1ee9c c\u1ee7a b\u1ea1n mu\u1ed1n tham gia ch\u00fang ta, nh\u01b0ng l\u01a1 l\u1eedng trong nh\u1eefng m\u00e2u thu\u1eabn v\u00e0 \u0111\u1ea5u tranh. Nh\u1eefng th\u1ee9 \u0111\u1ea1o \u0111\u1ee9c gi\u1ea3 xu\u1ed1ng n\u00f3, ch\u00fang t\u00f4i c\u00f3 nhi\u1ec1u ng\u01b0\u1eddi h\u1ea7u g\u00e1i m\u1ea1nh m\u1ebd v\u00e0 \u0111\u1eb9p Thi\u00ean Ch\u00faa, h\u1ecd l\u00e0m cho cu\u1ed9c s\u1ed1ng c\u1ee7a b\u1ea1n r\u1ea5t ho\u00e0n th\u00e0nh",
					"B\u1ea1n r\u00f5 r\u00e0ng l\u00e0 Thi\u00ean Ch\u00faa c\u1ee7a b\u00f3ng t\u1ed1i \n Kinky gi\u00e1o d\u1ee5c d\u00e0nh cho ng\u01b0\u1eddi l\u1edbn s\u1ebd tr\u1eebng ph\u1ea1t b\u1ea1n",
					"Gianni: V\u00e2ng, b\u1ea1n l\u00e0 m\u1ed9t con ch\u00f3 th\u1ea7n c\u1ee7a b\u00f3ng t\u1ed1i!"
				};
				this.lineStyles = new short[]{0, -1, 0, -1};
				this.lineColors = new int[]{0xA7B9F1, 0xB0B0B0, 0xA7B9F1, 0xB0B0B0};
				break;
			case 16:
				this.range = 100;
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Arnold: Messiah, b\u1ea1n l\u00e0 ng\u01b0\u1eddi duy nh\u1ea5t \u0111\u1ec3 Mody",
					"T\u00f4i c\u00f3 m\u1ed9t \u0111\u1ea7y \u0111\u1ee7",
					"Arnold: B\u1ea1n c\u00f3 ngh\u0129 r\u1eb1ng b\u1ea1n l\u00e0 m\u1ed9t trong nh\u1eefng \u0111\u1ed9i qu\u00e2n kh\u00e1ng chi\u1ebfn c\u1ee7a t\u00f4i trong h\u00e0ng tri\u1ec7u linh h\u1ed3n kh\u00f4ng? B\u1ea1n ngh\u0129 r\u1eb1ng b\u1ea1n c\u1ee7a thanh qu\u00e1 cao.\r\n\r\n",
					"Qu\u00e2n \u0111\u1ed9i c\u1ee7a h\u00e0ng tri\u1ec7u linh h\u1ed3n m\u00e0 t\u00f4i kh\u00f4ng th\u1ec3 ch\u1ed1ng l\u1ea1i m\u1ed9t ng\u01b0\u1eddi \u0111\u00e0n \u00f4ng, nh\u01b0ng n\u1ebfu h\u1ecd b\u1ecb m\u1ea5t \u0111\u1ea7u, m\u00e0 c\u00f3 th\u1ec3 g\u00e2y ra m\u1ed9t m\u1ed1i \u0111e d\u1ecda \u0111\u1ed1i v\u1edbi t\u00f4i, n\u00f3?",
					"Arnold: ah ha ha ha ha, tr\u00f2 \u0111\u00f9a! C\u00f3 v\u1ebb nh\u01b0 b\u1ea1n th\u1ef1c s\u1ef1 kh\u00f4ng bi\u1ebft l\u00e0m th\u1ebf n\u00e0o \u0111\u1ec3 vi\u1ebft ch\u1eef c\u00e1i ch\u1ebft.",
					"Khi b\u1ea1n xu\u1ed1ng \u1edf b\u00e0n ch\u00e2n c\u1ee7a t\u00f4i trong khi b\u1ea1n s\u1ebd tr\u1ea3i nghi\u1ec7m c\u1ea3m gi\u00e1c c\u1ee7a c\u00e1i ch\u1ebft"
				};
				this.lineStyles = new short[]{-1, 0, -1, 0, -1, 0};
				this.lineColors = new int[]{0xB0B0B0, 0xA7B9F1, 0xB0B0B0, 0xA7B9F1, 0xB0B0B0, 0xA7B9F1};
				break;
			case 17:
				this.range = 300;
				this.triggerMask = 0L;
				this.lines = new String[]{
					"\u0110\u1ea5ng M\u00ea-si, b\u1ea1n cu\u1ed1i c\u00f9ng ra tr\u01b0\u1edbc m\u1eb7t t\u00f4i",
					"\u0110\u1ea7u h\u00e0ng, t\u00f4i c\u00f3 th\u1ec3 \u0111\u01b0a b\u1ea1n tr\u1edf l\u1ea1i \n",
					"Phyllis l\u00e0 b\u1ea1n ngh\u0129 t\u00f4i ngu ng\u1ed1c? T\u00f4i s\u1ebd r\u1ea5t d\u1ec5 d\u00e0ng \u0111\u1ec3 tin r\u1eb1ng b\u1ea1n?",
					"Oh? C\u00f3 v\u1ebb nh\u01b0 b\u1ea1n \u0111\u00e3 x\u00e1c \u0111\u1ecbnh ch\u1ebft ra?",
					"H\u00f4m nay l\u00e0 kh\u00f4ng ch\u1ebft! c\u00e1i ch\u1ebft c\u1ee7a t\u00f4i",
					"Ho\u1eb7c b\u1ea1n ch\u1ebft ngay b\u00e2y gi\u1edd! !"
				};
				// Six styles for six lines, with no color array.
				this.lineStyles = new short[]{3, 0, 3, 0, 3, 0};
				this.textLines = TextUtil.wrap(Screen.font, "C\u00e1c danh s\u00e1ch th\u1ea3 Boss", Screen.width * 3 / 4);
				// Drop table built like the other boss kinds; the mode is read at construction
				// time only.
				this.drops = new BattleState(11);
				if (BattleState.hardMode > 0)
				{
					this.drops.setMode(2);
				}
				this.entries = this.drops.entries;
				this.textWidth = Screen.font.stringWidth(this.textLines[0]);
				this.textWidth = Screen.font.stringWidth(this.textLines[0]);
				break;
			case 18:
				this.range = 100;
				this.triggerMask = 0L;
				this.lines = new String[]{
					"B\u1ea5m \"7\" ch\u00eca kh\u00f3a \u0111\u1ec3 m\u1edf l\u00e1 ch\u1eafn (b\u00e1o ch\u00ed l\u1ea1i off), c\u00f3 th\u1ec3 \u0111\u01b0\u1ee3c mi\u1ec5n h\u1ea7u h\u1ebft c\u00e1c thi\u1ec7t h\u1ea1i!"
				};
				break;
			case 19:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Chris gi\u00e0, nhanh ch\u00f3ng, t\u1ea1i sao b\u1ea1n l\u00e0m cho t\u00f4i m\u1ed9t l\u1ea7n n\u1eefa, t\u00f4i ch\u1ec9 \u0111\u1ec3 l\u1ea1i m\u1ed9t v\u00e0i ng\u00e0y!",
					"N\u1eef ho\u00e0ng c\u1ee7a \u0110\u1ea5ng M\u00ea-si, tr\u01b0\u1edbc ti\u00ean b\u1ea1n kh\u00f4ng th\u1ec3 t\u1ee9c gi\u1eadn, \u0111\u00e2y l\u00e0 v\u1ecb th\u1ea7n c\u1ee7a b\u00f3ng t\u1ed1i ah l\u1ec7nh ng\u01b0\u1eddi l\u1edbn?",
					"\u0110\u00f3 l\u00e0 \u0111\u00e1nh l\u1eeba mu\u1ed1n l\u00e0m g\u00ec?",
					"C\u00e1c v\u1ea5n \u0111\u1ec1 r\u1ea5t kh\u00e1c nhau, th\u1ea7n c\u1ee7a ng\u01b0\u1eddi s\u00e1ng nh\u1eefng ng\u01b0\u1eddi cu\u1ed1i c\u00f9ng th\u1ea5t b\u1ea1i trong vi\u1ec7c di\u1ec7t tr\u1eeb b\u00f3ng t\u1ed1i m\u00e0 ch\u00fang ta tin, \u0111i\u1ec1u n\u00e0y m\u1ed9t l\u1ea7n n\u1eefa \u0111\u00e3 tr\u1edf l\u1ea1i t\u1eeb v\u1ef1c th\u1eb3m c\u1ee7a \u0111\u1ecba ng\u1ee5c b\u1ecb b\u1eaft ch\u00faa t\u1ec3 th\u1ebf gi\u1edbi, ph\u00e2n c\u1ea5p, nh\u00e2n lo\u1ea1i s\u1ebd m\u1edf ra thi\u00ean tai m\u1ed9t ... ...",
					"C\u00e1c v\u1ecb th\u1ea7n c\u1ee7a \u00e1nh s\u00e1ng \u0111\u1ec3 ch\u01a1i anh ch\u00e0ng n\u00e0y r\u1ea5t nhi\u1ec1u, c\u00f3 v\u1ebb nh\u01b0 theo r\u1ea5t nhi\u1ec1u quy\u1ebft t\u00e2m ah",
					"C\u00f3 ah, th\u1eddi gian n\u00e0y \u0111\u1ec3 t\u00f4i h\u1ecfi b\u1ea1n ... ... \u0111\u1ec3 con ng\u01b0\u1eddi \u0111\u01b0\u1ee3c gi\u1ea3i ph\u00f3ng t\u1eeb Oliver",
					"\u0110\u01b0\u1eddng d\u00e2y c\u1ee7a \u0111\u01b0\u1eddng th\u1eb3ng, nh\u1eefng g\u00ec \u0111\u1ec3 n\u00f3i? Ch\u00e1n ch\u1ebft!",
					"T\u00f4i s\u1ebd \u0111\u01b0a m\u1ed9t s\u1ed1 lo\u1ea1i thu\u1ed1c c\u1ea7n thi\u1ebft trong ba l\u00f4 c\u1ee7a b\u1ea1n, v\u00e0 h\u1ecd s\u1ebd gi\u00fap b\u1ea1n",
					"OK, OK, c\u00f3 n\u00f3, cho m\u1ed9t \u0111i\u1ec1u \u0111\u00f3 kh\u00f4ng th\u1ec3 d\u1ea1y t\u00f4i ... ...",
					"\u0110\u00e2y l\u00e0 v\u1ecb th\u1ea7n c\u1ee7a b\u00f3ng t\u1ed1i \u0111\u1ec3 t\u1ea5n c\u00f4ng ch\u00faa v\u00e0 ng\u01b0\u1eddi l\u1edbn c\u1ee7a b\u1ea1n \u0111\u1ec3 thi\u1ebft l\u1eadp m\u1ed9t cu\u1ed9c giao tranh, c\u00f3 th\u1ec3 \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng \u0111\u1ec3 kh\u00f4i ph\u1ee5c l\u1ea1i c\u00e1c \u0111\u00e0i phun n\u01b0\u1edbc c\u1ee7a cu\u1ed9c s\u1ed1ng v\u00e0 d\u1eabn \u0111\u1ebfn c\u00e1c Ch\u00faa n\u01a1i c\u1ed5ng th\u00f4ng tin, c\u1ed5ng th\u00f4ng tin \u0111\u00f2i h\u1ecfi ph\u1ea3i c\u00f3 m\u1ed9t l\u1edbp m\u1edf.",
					"OK, OK, kh\u00f4ng ph\u1ea3i v\u00f4 l\u00fd, l\u00e0m th\u1ebf n\u00e0o \u0111\u1ec3 gi\u1ebft m\u1ed9t c\u00e1ch nhanh ch\u00f3ng, cho bi\u1ebft trong qu\u00e1 kh\u1ee9!",
					"N\u1ebfu b\u1ea1n \u0111i \u0111\u1ebfn b\u00ean ph\u1ea3i c\u1ee7a c\u1ed5ng l\u00e0ng, ch\u1ecdn n\u01a1i \u0111\u1ec3 g\u1eedi m\u1ed9t 5 tr\u00ean n\u00f3",
					"\u0110\u01b0\u1eddng d\u00e2y c\u1ee7a \u0111\u01b0\u1eddng th\u1eb3ng, b\u1ea1n bi\u1ebft, b\u1ea1n l\u00ean trong c\u00e1ch th\u1ee9c m\u00e0 n\u00f3",
					"N\u1ebfu b\u1ea1n mu\u1ed1n \n",
					"Ch\u00faa t\u1ec3 c\u1ee7a \u0111\u1ecba ng\u1ee5c Samael * t\u1ee9c gi\u1eadn * \u0111\u00e3 \u0111\u01b0\u1ee3c m\u1edf! Hang \u1ed5 c\u1ee7a Samael trong m\u1ed9t hang \u0111\u1ed9ng b\u00ed \u1ea9n \u0111en t\u1ed1i!"
				};
				// Fifteen styles for the fifteen lines above, alternating 0 and 4 and ending with
				// two 4s.
				this.lineStyles = new short[]{0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 4};
				break;
			case 20:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Ch\u00faa t\u1ec3 c\u1ee7a nh\u1eefng Levy \u0111\u1ebfn \u0111\u1ecba ng\u1ee5c Aten * \u00e1c * \u0111\u00e3 \u0111\u01b0\u1ee3c m\u1edf! Levy Aten \u1ea9n m\u00ecnh trong m\u1ed9t c\u1ed1ng tho\u00e1t n\u01b0\u1edbc m\u01b0a \u0111en t\u1ed1i!"
				};
				// Single-line kinds from here to 42 all use style 4 with no colors, and each fires
				// once on approach.
				this.lineStyles = new short[]{4};
				break;
			case 21:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Ch\u00faa t\u1ec3 c\u1ee7a \u0111\u1ecba ng\u1ee5c Montes * ki\u1ec3m so\u00e1t Eros * \u0111\u00e3 m\u1edf ra! Montis \u0111o\u00e0n t\u00f9y t\u00f9ng \u0111\u00e3 \u0111\u01b0\u1ee3c t\u1ea5t c\u1ea3 \u1ea9n trong nh\u00e0 th\u1edd!"
				};
				this.lineStyles = new short[]{4};
				break;
			case 22:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Ch\u00faa c\u1ee7a ph\u00eda tr\u01b0\u1edbc l\u00e0 m\u1ed9t tr\u00f2 ch\u01a1i \u0111\u1ecba ng\u1ee5c * Beru * Xin h\u00e3y c\u1ea9n th\u1eadn! Beru \u1edf ph\u00eda tr\u01b0\u1edbc c\u1ee7a cu\u1ed9c \u0111ua, h\u00e3y c\u1ea9n th\u1eadn!"
				};
				this.lineStyles = new short[]{4};
				break;
			case 23:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Ch\u00faa t\u1ec3 c\u1ee7a nh\u1eefng Phyllis v\u00e0o \u0111\u1ecba ng\u1ee5c \u0111\u00e3 \u0111\u01b0\u1ee3c m\u1edf * ph\u1ea3n b\u1ed9i *! Phyllis d\u1eabn \u00f4ng nh\u1ea7m l\u1eabn ng\u01b0\u1eddi b\u1edfi l\u1ed1i v\u00e0o \u0111\u1ecba ng\u1ee5c!"
				};
				this.lineStyles = new short[]{4};
				break;
			case 24:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Ch\u00faa t\u1ec3 c\u1ee7a Thi\u00ean Ch\u00faa v\u00e0 v\u00e0o \u0111\u1ecba ng\u1ee5c * * l\u00f2ng tham \u0111\u00e3 m\u1edf ra! Mammon l\u00e0 nh\u00e0 th\u1edd v\u00e0 nh\u1eefng ng\u01b0\u1eddi theo m\u00ecnh \u0111\u1ec3 kh\u1eafc l\u00ean c\u01b0\u1edbp t\u00e0i s\u1ea3n!"
				};
				this.lineStyles = new short[]{4};
				break;
			case 25:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Ch\u00faa t\u1ec3 c\u1ee7a \u0111\u1ecba ng\u1ee5c \u0103n qu\u00e1 nhi\u1ec1u * Beru * ch\u1ee7ng t\u1ed9c ki\u1ec3m so\u00e1t \u0111\u00e3 m\u1edf ra! M\u1eb7c d\u00f9 Beru ch\u1ee7ng t\u1ed9c \u0111\u00e3 ch\u1ebft, nh\u01b0ng theo \u00f4ng v\u1eabn c\u00f2n b\u00e1m v\u00edu v\u00e0o v\u1ecb tr\u00ed c\u1ee7a h\u1ecd!"
				};
				this.lineStyles = new short[]{4};
				break;
			case 26:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Ti\u1ebfp theo l\u00e0 ch\u00faa t\u1ec3 c\u1ee7a \u0111\u1ecba ng\u1ee5c * Montis * Xin h\u00e3y c\u1ea9n th\u1eadn! theo Montis \u0111\u00e3 gi\u1ebft ch\u1ebft h\u01a1n m\u1ed9t n\u1eeda, nh\u01b0ng c\u00f4 v\u1eabn d\u1eabn theo m\u00ecnh \u0111\u1ec3 l\u00e0m cu\u1ed9c kh\u00e1ng chi\u1ebfn cu\u1ed1i c\u00f9ng tuy\u1ec7t v\u1ecdng!"
				};
				this.lineStyles = new short[]{4};
				break;
			case 27:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Ch\u00faa t\u1ec3 c\u1ee7a \u0111\u1ecba ng\u1ee5c * * Gianni \u0111\u00e3 m\u1edf c\u00e1c k\u1ebb ngo\u1ea1i \u0111\u1ea1o! Gianni v\u00e0 t\u1ed1t \u0111\u1eb9p trong nh\u00e0 th\u1edd \u0111\u1ec3 nh\u1ea7m l\u1eabn con ng\u01b0\u1eddi, l\u00e0m cho n\u00f3 v\u00e0o con \u0111\u01b0\u1eddng t\u1ed9i l\u1ed7i!"
				};
				this.lineStyles = new short[]{4};
				break;
			case 28:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Ch\u00faa t\u1ec3 c\u1ee7a \u0111\u1ecba ng\u1ee5c * * Arnold b\u1ea1o l\u1ef1c \u0111\u00e3 \u0111\u01b0\u1ee3c m\u1edf! Tr\u00ean chi\u1ebfn tr\u01b0\u1eddng ch\u1eafc ch\u1eafn \u0111\u1ec3 t\u00ecm Arnold, mi\u1ec5n l\u00e0 chi\u1ebfn tranh s\u1ebd c\u00f3 m\u1ed9t \u0111\u1ecba \u0111i\u1ec3m c\u1ee7a h\u00ecnh b\u1ea1o l\u1ef1c Arnold!"
				};
				this.lineStyles = new short[]{4};
				break;
			case 29:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Ch\u00faa t\u1ec3 c\u1ee7a nh\u1eefng Minoan \u0111\u1ec3 ki\u1ec3m so\u00e1t * * \u0111\u1ecba ng\u1ee5c \u0111\u00e3 m\u1edf ph\u00eda b\u00ean trong nh\u00e0 t\u00f9! B\u00ean c\u1ee7a l\u1ed1i v\u00e0o ph\u00eda tr\u01b0\u1edbc c\u1ee7a nh\u00e0 t\u00f9 l\u00e0 \u0111\u1ecba ng\u1ee5c, v\u00e0 th\u00f4ng qua anh ta, b\u1ea1n s\u1ebd th\u1ea5y cu\u1ed1i c\u00f9ng qu\u1ef7 d\u1eef\r\n\r\n"
				};
				this.lineStyles = new short[]{4};
				break;
			case 30:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Ch\u00faa t\u1ec3 c\u1ee7a m\u1eb7t tr\u01b0\u1edbc l\u00e0 \u0111\u1ecba ng\u1ee5c * Minos * Xin h\u00e3y c\u1ea9n th\u1eadn! Trong \u0111\u1ecba ng\u1ee5c b\u1ea1n s\u1ebd t\u00ecm th\u1ea5y l\u1ed1i v\u00e0o c\u1ee7a Minos qu\u1ef7!"
				};
				this.lineStyles = new short[]{4};
				break;
			case 31:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"K\u00ednh g\u1eedi b\u1ec7 h\u1ea1, b\u1ea1n \u0111\u00e3 ho\u00e0n th\u00e0nh c\u00e1c th\u1ea7n c\u1ee7a b\u00f3ng t\u1ed1i v\u1edbi nhi\u1ec7m v\u1ee5 c\u1ee7a cu\u1ed9c \u0111\u1eddi m\u1ed9t con ng\u01b0\u1eddi c\u1ee7a ng\u01b0\u1eddi l\u1edbn \u0111\u00e3 \u0111\u01b0\u1ee3c y\u00ean t\u0129nh tr\u1edf l\u1ea1i\r\n",
					"Hard Mode ** ** b\u00e2y gi\u1edd c\u00f3 th\u1ec3 tr\u1edf th\u00e0nh C\u1ed5ng Th\u00f4ng tin ch\u1ebf \u0111\u1ed9 c\u1ee9ng",
					"D\u1eabn \u0111\u1ebfn \u0111\u1ecba ng\u1ee5c * Hard Mode * * ch\u00faa * t\u1ee9c gi\u1eadn c\u1ee7a Samael \u0111\u00e3 \u0111\u01b0\u1ee3c m\u1edf! Hang \u1ed5 c\u1ee7a Samael trong m\u1ed9t hang \u0111\u1ed9ng b\u00ed \u1ea9n \u0111en t\u1ed1i!\r\n\r\n"
				};
				// Three lines and three styles; the same object also carries a text page that
				// drawDialog shows while it is current.
				this.lineStyles = new short[]{4, 4, 4};
				// Built with the same title-plus-wrapped-body layout as kind 2, so drawTextPages
				// can draw both.
				String hardBody = "Tr\u00f2 ch\u01a1i \u0111\u01b0\u1ee3c xa h\u01a1n, c\u00f3 l\u1ebd ch\u1ec9 l\u00e0 m\u1ed9t kh\u1edfi \u0111\u1ea7u m\u1edbi. V\u00e0o ch\u1ebf \u0111\u1ed9 kh\u00f3 kh\u0103n \u0111\u1ec3 n\u00e2ng cao h\u01a1n n\u1eefa kh\u1ea3 n\u0103ng c\u1ee7a h\u1ecd \u0111\u1ec3 \u0111\u00e1p \u1ee9ng c\u00e1c th\u00e1ch th\u1ee9c l\u1edbn h\u01a1n!";
				// Same width rule as kind 2: three quarters of the screen minus 20 pixels.
				this.textWidth = Screen.width * 3 / 4 - 20;
				this.textLines = TextUtil.wrap(Screen.font, hardBody, this.textWidth);
				// Title goes at index 0 and the wrapped body at indexes 1 onward.
				String[] hardPage = new String[this.textLines.length + 1];
				hardPage[0] = "Hard ch\u1ebf \u0111\u1ed9 l\u00e0";
				System.arraycopy(this.textLines, 0, hardPage, 1, this.textLines.length);
				this.textLines = hardPage;
				break;
			case 32:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"* Hard Mode * d\u1eabn \u0111\u1ebfn ch\u00faa t\u1ec3 \u0111\u1ecba ng\u1ee5c c\u1ee7a Levy Aten * \u00e1c * \u0111\u00e3 \u0111\u01b0\u1ee3c m\u1edf! Levy Aten \u1ea9n m\u00ecnh trong m\u1ed9t c\u1ed1ng tho\u00e1t n\u01b0\u1edbc m\u01b0a \u0111en t\u1ed1i!"
				};
				this.lineStyles = new short[]{4};
				break;
			case 33:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"* Hard Mode * d\u1eabn \u0111\u1ebfn ch\u00faa t\u1ec3 \u0111\u1ecba ng\u1ee5c c\u1ee7a Montes * ki\u1ec3m so\u00e1t Eros * \u0111\u00e3 m\u1edf ra! Montis \u0111o\u00e0n t\u00f9y t\u00f9ng \u0111\u00e3 \u0111\u01b0\u1ee3c t\u1ea5t c\u1ea3 \u1ea9n trong nh\u00e0 th\u1edd!"
				};
				this.lineStyles = new short[]{4};
				break;
			case 34:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"L\u00e0 kh\u00f3 kh\u0103n \u0111\u1ec3 m\u00f4 h\u00ecnh \u1edf ph\u00eda tr\u01b0\u1edbc * Ch\u00faa * Beru * \u0111\u1ecba ng\u1ee5c * Xin h\u00e3y c\u1ea9n th\u1eadn tr\u00f2 ch\u01a1i! Beru \u1edf ph\u00eda tr\u01b0\u1edbc c\u1ee7a cu\u1ed9c \u0111ua, h\u00e3y c\u1ea9n th\u1eadn\r\n\r\n"
				};
				this.lineStyles = new short[]{4};
				break;
			case 35:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"D\u1eabn \u0111\u1ebfn \u0111\u1ecba ng\u1ee5c * Hard Mode * * ph\u1ea3n b\u1ed9i * Ch\u00faa t\u1ec3 c\u1ee7a nh\u1eefng Phyllis \u0111\u00e3 \u0111\u01b0\u1ee3c m\u1edf! Phyllis d\u1eabn \u00f4ng nh\u1ea7m l\u1eabn ng\u01b0\u1eddi b\u1edfi l\u1ed1i v\u00e0o \u0111\u1ecba ng\u1ee5c!"
				};
				this.lineStyles = new short[]{4};
				break;
			case 36:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"* Hard Mode * d\u1eabn \u0111\u1ebfn ch\u00faa t\u1ec3 \u0111\u1ecba ng\u1ee5c c\u1ee7a Mammon * l\u00f2ng tham * \u0111\u00e3 m\u1edf ra! Mammon l\u00e0 nh\u00e0 th\u1edd v\u00e0 nh\u1eefng ng\u01b0\u1eddi theo m\u00ecnh \u0111\u1ec3 kh\u1eafc l\u00ean c\u01b0\u1edbp t\u00e0i s\u1ea3n!"
				};
				this.lineStyles = new short[]{4};
				break;
			case 37:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"* Hard Mode * d\u1eabn \u0111\u1ebfn ch\u00faa t\u1ec3 \u0111\u1ecba ng\u1ee5c c\u1ee7a \u0103n qu\u00e1 nhi\u1ec1u * Beru * ch\u1ee7ng t\u1ed9c ki\u1ec3m so\u00e1t \u0111\u00e3 m\u1edf ra! M\u1eb7c d\u00f9 Beru ch\u1ee7ng t\u1ed9c \u0111\u00e3 ch\u1ebft, nh\u01b0ng theo \u00f4ng v\u1eabn c\u00f2n b\u00e1m v\u00edu v\u00e0o v\u1ecb tr\u00ed c\u1ee7a h\u1ecd!"
				};
				this.lineStyles = new short[]{4};
				break;
			case 38:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Ti\u1ebfp theo l\u00e0 ch\u00faa t\u1ec3 c\u1ee7a \u0111\u1ecba ng\u1ee5c * * Hard Mode * Montis * Xin h\u00e3y c\u1ea9n th\u1eadn! theo Montis \u0111\u00e3 gi\u1ebft ch\u1ebft h\u01a1n m\u1ed9t n\u1eeda, nh\u01b0ng c\u00f4 v\u1eabn d\u1eabn theo m\u00ecnh \u0111\u1ec3 l\u00e0m cu\u1ed9c kh\u00e1ng chi\u1ebfn cu\u1ed1i c\u00f9ng tuy\u1ec7t v\u1ecdng!"
				};
				this.lineStyles = new short[]{4};
				break;
			case 39:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"D\u1eabn \u0111\u1ebfn \u0111\u1ecba ng\u1ee5c * Hard Mode * * d\u1ecb gi\u00e1o * Ch\u00faa t\u1ec3 c\u1ee7a nh\u1eefng Gianni \u0111\u00e3 m\u1edf ra! Gianni v\u00e0 t\u1ed1t \u0111\u1eb9p trong nh\u00e0 th\u1edd \u0111\u1ec3 nh\u1ea7m l\u1eabn con ng\u01b0\u1eddi, l\u00e0m cho n\u00f3 v\u00e0o con \u0111\u01b0\u1eddng t\u1ed9i l\u1ed7i!"
				};
				this.lineStyles = new short[]{4};
				break;
			case 40:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"D\u1eabn \u0111\u1ebfn kh\u00f3 kh\u0103n trong Ch\u00faa * m\u00f4 h\u00ecnh c\u1ee7a \u0111\u1ecba ng\u1ee5c Arnold * * * b\u1ea1o l\u1ef1c \u0111\u00e3 \u0111\u01b0\u1ee3c m\u1edf! Tr\u00ean chi\u1ebfn tr\u01b0\u1eddng ch\u1eafc ch\u1eafn \u0111\u1ec3 t\u00ecm Arnold, mi\u1ec5n l\u00e0 chi\u1ebfn tranh s\u1ebd c\u00f3 m\u1ed9t \u0111\u1ecba \u0111i\u1ec3m c\u1ee7a h\u00ecnh b\u1ea1o l\u1ef1c Arnold!"
				};
				this.lineStyles = new short[]{4};
				break;
			case 41:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"D\u1eabn \u0111\u1ebfn \u0111\u1ecba ng\u1ee5c * Hard Mode * * Ch\u00faa t\u1ec3 c\u1ee7a nh\u1eefng ph\u1ee5 Minoan ki\u1ec3m so\u00e1t c\u1ee7a nh\u00e0 t\u00f9 \u0111\u00e3 \u0111\u01b0\u1ee3c m\u1edf *! B\u00ean c\u1ee7a l\u1ed1i v\u00e0o ph\u00eda tr\u01b0\u1edbc c\u1ee7a nh\u00e0 t\u00f9 l\u00e0 \u0111\u1ecba ng\u1ee5c, v\u00e0 th\u00f4ng qua anh ta, b\u1ea1n s\u1ebd th\u1ea5y qu\u1ef7 cu\u1ed1i c\u00f9ng!"
				};
				this.lineStyles = new short[]{4};
				break;
			case 42:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"* Kh\u00f3 kh\u0103n trong m\u00f4 h\u00ecnh tr\u01b0\u1edbc \u0111\u00e2y l\u00e0 ch\u00faa t\u1ec3 c\u1ee7a \u0111\u1ecba ng\u1ee5c * * * Minos Xin h\u00e3y c\u1ea9n th\u1eadn! Trong \u0111\u1ecba ng\u1ee5c b\u1ea1n s\u1ebd t\u00ecm th\u1ea5y l\u1ed1i v\u00e0o c\u1ee7a Minos qu\u1ef7!\r\n"
				};
				this.lineStyles = new short[]{4};
				break;
			case 50:
				this.triggerMask = 0L;
				// Info kinds from here on have lines but no styles, so showLines gets null for
				// both styles and colors.
				this.lines = new String[]{
					"\u0110\u1ee9ng trong \u0111\u00e0i phun n\u01b0\u1edbc c\u1ee7a cu\u1ed9c s\u1ed1ng c\u00f3 th\u1ec3 ti\u1ebfp t\u1ee5c kh\u00f4i ph\u1ee5c l\u1ea1i gi\u00e1 tr\u1ecb c\u1ee7a cu\u1ed9c s\u1ed1ng v\u00e0 mana"
				};
				break;
			case 51:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"\u0110\u00e2y l\u00e0 l\u1ed1i v\u00e0o \u0111\u1ec3 mua \u0111\u1ed3 t\u1ea1o t\u00e1c, nh\u1ea5p ph\u00edm 5 \u0111\u1ec3 nh\u1eadp"
				};
				break;
			case 52:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Th\u00f4ng qua n\u00f3, b\u1ea1n c\u00f3 th\u1ec3 g\u1eedi cho b\u1ea1n mu\u1ed1n \u0111i, b\u1ea5m v\u00e0o ph\u00edm 5 \u0111\u1ec3 v\u00e0o giao di\u1ec7n l\u1ef1a ch\u1ecdn"
				};
				break;
			case 53:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"B\u1ea5m 0 ch\u00eca kh\u00f3a \u0111\u1ec3 m\u1edf b\u1ea3n \u0111\u1ed3 nh\u1ecf (l\u1ea1i-b\u00e1o ch\u00ed t\u1eaft)"
				};
				break;
			case 54:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Hard Mode, s\u1ef1 c\u1ea7n thi\u1ebft ph\u1ea3i gi\u1ebft t\u1ea5t c\u1ea3 nh\u1eefng con qu\u00e1i v\u1eadt tr\u01b0\u1edbc khi ch\u00fang c\u00f3 th\u1ec3 chuy\u1ec3n \u0111\u1ed5i b\u1ea3n \u0111\u1ed3 nh\u1ecf"
				};
				break;
			case 60:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Chris, l\u00e0m th\u1ebf n\u00e0o b\u1ea1n n\u00e0y, ph\u1ea7n c\u1ee7a con r\u1eafn \u0111\u00e3 \u0111i ra \u0111i?",
					"T\u00f4i \u0111\u00e3 n\u00f3i v\u1edbi b\u1ea1n \u0111i\u1ec1u n\u00e0y, c\u00e1c m\u1ea3nh c\u1ee7a Yao b\u1ea3n ch\u1ea5t x\u1ea3o quy\u1ec7t C\u00f4, nh\u01b0 \u1ea9n trong c\u1ecf ... ...",
					"\n T\u00f4i s\u1ee3 c\u00f4 c\u1eaft",
					"Ngo\u00e0i ra, h\u00e3y c\u1ea9n th\u1eadn, n\u1ebfu anh \u1ea5y \u0111\u1ed9t nhi\u00ean bi\u1ebfn m\u1ea5t trong tr\u1eadn chi\u1ebfn, nh\u00ecn xung quanh b\u1ea1n s\u1ebd t\u00ecm th\u1ea5y d\u1ea5u v\u1ebft c\u1ee7a m\u00ecnh"
				};
				// Four styles for the four lines above.
				this.lineStyles = new short[]{0, 4, 0, 4};
				break;
			case 58:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"V\u1eadt thu\u1ed9c t\u00ednh v\u00f4 song t\u0103ng tr\u01b0\u1edfng v\u00e0 k\u1ef9 n\u0103ng th\u1ef1c tuy\u1ec7t \u0111\u1eb9p, l\u00e0 s\u1ef1 l\u1ef1a ch\u1ecdn c\u1ee7a b\u1ea1n \u0111\u1ec3 n\u00e2ng c\u1ea5p Daguai"
				};
				break;
			case 55:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Babble? , N\u00f3 kh\u00f4ng ph\u1ea3i l\u00e0 Montis",
					"Eros t\u00edn: T\u00f4i l\u00e0 ng\u01b0\u1eddi theo Thi\u00ean Ch\u00faa trung th\u00e0nh nh\u1ea5t, t\u00f4i \u0111\u00e3 ra l\u1ec7nh \u0111\u00f3ng qu\u00e2n \u1edf \u0111\u00e2y",
					"\u0110\u1ee9c Ch\u00faa Tr\u1eddi? Ah ha ha ha, th\u1eadt s\u1ef1 vui, m\u00e0 con r\u1eafn th\u1eadm ch\u00ed m\u00ecnh l\u00e0 Thi\u00ean Ch\u00faa!",
					"Eros t\u00edn: th\u1ea7n t\u1ed1i cao c\u1ea5m b\u1ea1n n\u00f3i x\u1ea5u, b\u1ea1n ph\u1ea3i tr\u1ea3 gi\u00e1 cho c\u00e1c t\u1eeb c\u1ee7a b\u1ea1n!",
					"T\u1ef1 ph\u1ee5 c\u1ee7a nh\u1eefng k\u1ebb \u00edt, h\u00f4m nay t\u00f4i cho b\u1ea1n bi\u1ebft, b\u1ea1n \u0111\u1ebfn v\u1edbi th\u1ebf gi\u1edbi n\u00e0y l\u00e0 m\u1ed9t th\u1ea3m k\u1ecbch"
				};
				// Five styles for five lines and no colors.
				this.lineStyles = new short[]{0, -1, 0, -1, 0};
				break;
			case 56:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"Th\u1eeba c\u00e2n tr\u1ebb em, ng\u01b0\u1eddi ch\u1ecb t\u1ed1t v\u1edbi qu\u00e1 kh\u1ee9 \n",
					"T\u00ednh m\u00ea \u0103n u\u1ed1ng t\u00edn h\u1eefu: Kh\u00f4ng kh\u00f4ng, Beru n\u00f3i ng\u01b0\u1eddi l\u1edbn kh\u00f4ng th\u1ec3 l\u00e0m cho m\u1ed9t cu\u1ed9c ch\u1ea1y \u0111ua nh\u01b0 ng\u01b0\u1eddi ph\u1ee5 n\u1eef c\u1ed5 t\u00edch trong qu\u00e1 kh\u1ee9",
					"Nh\u01b0ng Beru ch\u1ee7ng t\u1ed9c \u0111\u00e3 ch\u1ebft, ah ... ...",
					"T\u00ednh m\u00ea \u0103n u\u1ed1ng t\u00edn h\u1eefu: Kh\u00f4ng! Kh\u00f4ng th\u1ec3, Beru cu\u1ed9c \u0111ua d\u00e0nh cho ng\u01b0\u1eddi l\u1edbn l\u00e0 b\u1ea5t kh\u1ea3 chi\u1ebfn b\u1ea1i",
					"Tuy nhi\u00ean, \u00f4ng qua \u0111\u1eddi, t\u00f4i b\u1ecb gi\u1ebft. \u00d4ng qua \u0111\u1eddi v\u1edbi m\u1ed9t con l\u1ee3n khi n\u00f3i \u0111\u1ebfn",
					"T\u00ednh m\u00ea \u0103n u\u1ed1ng t\u00edn h\u1eefu: Anh ... ... b\u1ea1n gi\u1ebft ng\u01b0\u1eddi l\u1edbn tr\u00f2 ch\u01a1i Beru, t\u00f4i \u0111\u00e3 \u0111\u01b0\u1ee3c h\u1ecfi \u0111\u1ec3 tr\u1ea3 th\u00f9 cho c\u00e1i ch\u1ebft c\u1ee7a m\u00ecnh!"
				};
				this.lineStyles = new short[]{0, -1, 0, -1, 0, -1};
				break;
			case 57:
				this.triggerMask = 0L;
				this.lines = new String[]{
					"M\u1ed9t hi\u1ec7n m\u1ed9t trong c\u00e1c c\u00e1ch l\u00e0m th\u1ebf n\u00e0o?",
					"Side tinh th\u1ea7n t\u00f9 \u00e1c: Messiah Hoa h\u1eadu, xin vui l\u00f2ng tr\u1ea3 l\u1ea1i n\u00f3, t\u00f4i s\u1ebd kh\u00f4ng cho b\u1ea1n trong qu\u00e1 kh\u1ee9",
					"Trong s\u1ed1 c\u00e1c c\u00e1ch, n\u1ebfu kh\u00f4ng ph\u1ea3i ch\u1ebft d\u01b0\u1edbi ch\u00e2n t\u00f4i",
					"Side tinh th\u1ea7n t\u00f9 \u00e1c: Messiah Hoa h\u1eadu, n\u00f3 x\u00fac ph\u1ea1m.",
					"Nhanh l\u00ean, t\u1ef1 m\u00e3n nh\u1eefng g\u00ec, d\u00f9 sao, b\u1ea1n \u0111ang ch\u1ebft!"
				};
				// Last case, so no break is needed; any kind not matched above keeps the field
				// defaults.
				this.lineStyles = new short[]{0, -1, 0, -1, 0};
		}
		// A negative x or y leaves the position fields at whatever the superclass holds, while the
		// kind setup above still applies.
		if ((x < 0) || (y < 0))
		{
			return;
		}
		this.x = x;
		this.y = y;
	}

	/**
	 * Only kinds 2, 31, 11, 17 and 14 react. Because the switch compares the whole pressed value,
	 * current is cleared only when exactly one of the two codes is reported, not when it arrives
	 * combined with other bits.
	 */
	public final void handleKeys()
	{
		switch (this.type)
		{
			case 2:
			case 31:
				switch (KeyInput.pressed)
				{
					// The first code falls through to the second, so both clear current; no other
					// key has any effect here.
					case 65536:
					case 32768:
						current = null;
				}
				break;
			case 11:
			case 17:
				switch (KeyInput.pressed)
				{
					case 65536:
					case 32768:
						current = null;
				}
				break;
			case 14:
				switch (KeyInput.pressed)
				{
					case 65536:
					case 32768:
						current = null;
				}
				break;
		}
	}

	/**
	 * Kinds 11, 14 and 17 get the drop table and kinds 2 and 31 get the text page; any other type
	 * draws nothing.
	 */
	public final void drawDialog(Graphics g)
	{
		int startY;
		switch (this.type)
		{
			case 11:
			case 14:
			case 17:
				// boss drop list: one row per entry with its drop percentage
				// The panel is centred and covers three quarters of the screen, e.g. 240x320 gives
				// x 30, y 40, w 180, h 240.
				Screen.drawPanel(g, Screen.width / 8, Screen.height / 8, Screen.width * 3 / 4, Screen.height * 3 / 4);
				if (this.columnX == 0)
				{
					this.columnX = (Screen.font.stringWidth(this.entries[0][2] + "%") + Resources.rowFrames[1][2] + Resources.itemFrames[11][2] + 4);
				}
				// Rows start 10 pixels inside the panel's left edge; a 240-wide screen gives 30 +
				// 10 = 40.
				this.columnX = (Screen.width / 8 + 10);
				// Counts every entry, including rows that are later skipped. Example: one heading
				// line at font height 16 and five rows of height 20 give 16 + 100 = 116.
				int totalHeight = Screen.font.getHeight() * this.textLines.length + Resources.rowFrames[1][3] * this.entries.length;
				// Centres the block inside the panel; with the 320-high example, 40 + (240 - 116)
				// / 2 = 102.
				startY = Screen.height / 8 + (Screen.height * 3 / 4 - totalHeight) / 2;

				// Vertical offset that centres an icon inside a row, e.g. row 20 and icon 12 give
				// 4.
				int yOffset = (Resources.rowFrames[1][3] - Resources.iconFrames[6][3]) / 2;
				// Same centring for the digit strip, using the digit image height.
				int textOffset = (Resources.rowFrames[1][3] - Resources.digitImage.getHeight()) / 2;

				// The heading is centred on the width of its first line only, so any later wrapped
				// lines share that left edge.
				Screen.drawText(g, this.textLines, (Screen.width - Screen.font.stringWidth(this.textLines[0])) / 2, startY, this.textWidth, Screen.font.getHeight() * this.textLines.length, 0);

				// Restores a full-screen clip before the sprites that follow.
				g.setClip(0, 0, Screen.width, Screen.height);

				// Moves below the heading, where a divider made of two halves meets at the screen
				// centre.
				startY += Screen.font.getHeight() * this.textLines.length;
				Screen.drawSprite(g, Screen.width / 2, startY, Resources.lineFrames[27], Resources.lineImage, Graphics.BOTTOM | Graphics.RIGHT);
				Screen.drawSprite(g, Screen.width / 2, startY, Resources.lineFrames[28], Resources.lineImage, Graphics.BOTTOM | Graphics.LEFT);
				// Two pixels of spacing between the divider and the first row.
				startY += 2;
				if (this.rowItem == null)
				{
					this.rowItem = new Item((byte)-127);
				}
				for (int j = 0; (this.entries != null) && (j < this.entries.length); j++)
				{
					// A skipped row also skips the startY advance, so the rows that remain close
					// up.
					if (this.entries[j][0] != -126)
					{
						// Re-kinding the shared Item supplies the background and icon frames used
						// by the next three draws.
						this.rowItem.setKind((byte)this.entries[j][0]);
						Screen.drawSprite(g, this.columnX, startY, this.rowItem.backgroundFrames, this.rowItem.background, 0);

						Screen.drawSprite(g, this.columnX + this.rowItem.backgroundFrames[2] + 2, startY + yOffset, this.rowItem.iconFrames, this.rowItem.icon, 0);

						// drawNumber returns the pixel width it used, which places the glyph that
						// follows immediately after the digits.
						int w = Screen.drawNumber(g, this.entries[j][2], this.columnX + this.rowItem.backgroundFrames[2] + Resources.iconFrames[1][2] + 4, startY + textOffset, 5, 0);

						Screen.drawGlyph(g, this.columnX + this.rowItem.backgroundFrames[2] + Resources.iconFrames[1][2] + 4 + w, startY + textOffset, 10, 0);

						// Advances by the row background height, so row spacing follows the item
						// art rather than a fixed value.
						startY += this.rowItem.backgroundFrames[3];
					}
				}
				// Five pixels of spacing before the closing divider.
				startY += 5;
				Screen.drawSprite(g, Screen.width / 2, startY, Resources.lineFrames[27], Resources.lineImage, Graphics.BOTTOM | Graphics.RIGHT);
				Screen.drawSprite(g, Screen.width / 2, startY, Resources.lineFrames[28], Resources.lineImage, Graphics.BOTTOM | Graphics.LEFT);

				// Soft key sprites sit 5 pixels inside the bottom-left and bottom-right corners of
				// the panel.
				Screen.drawSprite(g, Screen.width / 8 + 5, Screen.height / 8 + Screen.height * 3 / 4 - 5, Resources.softKeyFrames[9], Resources.softKeyImage, Graphics.BOTTOM | Graphics.LEFT);
				Screen.drawSprite(g, Screen.width / 8 + Screen.width * 3 / 4 - 5, Screen.height / 8 + Screen.height * 3 / 4 - 5, Resources.softKeyFrames[10], Resources.softKeyImage, Graphics.BOTTOM | Graphics.RIGHT);
				break;
			case 2:
			case 31:
				drawTextPages(g);
		}
	}

	/**
	 * Only kind 70 draws anything here, and it advances the shared animFrame once per call.
	 */
	public final void drawMarker(Graphics g)
	{
		switch (this.type)
		{
			case 70:
				// bobbing quest mark above the quest giver
				// animFrame cycles 0 to 5, so dy is 0, 0, 2, 2, 4, 4. The mark rises 0, 2 or 4
				// pixels, holding each height for two frames.
				animFrame = ((animFrame + 1) % 6);
				int dy = animFrame / 2 << 1;
				// Stage offsets convert map coordinates to screen coordinates.
				int drawX = this.x + Game.stageData.offsetX;
				// The mark sits 60 pixels above the object's y, minus the 0, 2 or 4 pixel bob.
				int drawY = this.y + Game.stageData.offsetY - 60 - dy;
				// No mark is drawn once lastCompleted reaches descriptions.length - 1.
				if (QuestLog.lastCompleted < QuestLog.descriptions.length - 1)
				{
					// Slot 0 holds a live quest when its id is non-negative; its column 2 then
					// chooses frame 1 (nonzero) or frame 0.
					if ((QuestLog.quests != null) && (QuestLog.quests[0][0] >= 0))
					{
						if (QuestLog.quests[0][2] != 0)
						{
							Screen.drawSprite(g, drawX, drawY, Resources.questMarkFrames[1], Resources.questMarkImage, Graphics.BOTTOM | Graphics.HCENTER);
						}
						else
						{
							Screen.drawSprite(g, drawX, drawY, Resources.questMarkFrames[0], Resources.questMarkImage, Graphics.BOTTOM | Graphics.HCENTER);
						}
					}
					else if (QuestLog.lastCompleted < QuestLog.descriptions.length)
					{
						// With no live quest in slot 0, frame 2 is shown instead.
						Screen.drawSprite(g, drawX, drawY, Resources.questMarkFrames[2], Resources.questMarkImage, Graphics.BOTTOM | Graphics.HCENTER);
					}
				}
				break;
		}
	}

	/**
	 * Expects textLines to hold a title at index 0 and body lines after it, as the constructor
	 * builds for kinds 2 and 31.
	 */
	private void drawTextPages(Graphics g)
	{
		Screen.drawPanel(g, Screen.width / 8, Screen.height / 8, Screen.width * 3 / 4, Screen.height * 3 / 4);
		// The divider line sits 30 pixels below the panel top; for a 320-high screen that is 40 +
		// 30 = 70.
		int y = Screen.height / 8 + 30;
		// Title and body share this color, since nothing changes it inside the loop.
		g.setColor(0xA7B9F1);
		// The title ends 2 pixels above the divider.
		g.drawString(this.textLines[0], Screen.width / 2, y - 2, Graphics.BOTTOM | Graphics.HCENTER);
		Screen.drawSprite(g, Screen.width / 2, y, Resources.lineFrames[27], Resources.lineImage, Graphics.BOTTOM | Graphics.RIGHT);
		Screen.drawSprite(g, Screen.width / 2, y, Resources.lineFrames[28], Resources.lineImage, Graphics.BOTTOM | Graphics.LEFT);
		// Starts at 1 to skip the title; line i is drawn at y plus font height times (i - 1).
		for (int i = 1; i < this.textLines.length; i++)
		{
			// The first body line starts at the divider's y.
			g.drawString(this.textLines[i], (Screen.width - Screen.font.stringWidth(this.textLines[1])) / 2, y + Screen.font.getHeight() * (i - 1), Graphics.TOP | Graphics.LEFT);
		}
		// Same soft key corners as the drop-table panel.
		Screen.drawSprite(g, Screen.width / 8 + 5, Screen.height / 8 + Screen.height * 3 / 4 - 5, Resources.softKeyFrames[9], Resources.softKeyImage, Graphics.BOTTOM | Graphics.LEFT);
		Screen.drawSprite(g, Screen.width / 8 + Screen.width * 3 / 4 - 5, Screen.height / 8 + Screen.height * 3 / 4 - 5, Resources.softKeyFrames[10], Resources.softKeyImage, Graphics.BOTTOM | Graphics.RIGHT);
	}

	/**
	 * Kinds 4 and 14 return at once; any type with no case here does nothing.
	 */
	public final void onDialogEnd()
	{
		switch (this.type)
		{
			case 4:
			case 14:
				return;
			case 31:
				// Hard mode is unlocked only when it is not already on, so closing this dialog a
				// second time does not unlock it again.
				if (BattleState.hardMode == 0)
				{
					Game.unlockHardMode();
					return;
				}
				break;
			case 70:
				// Clears the current object first, and then applies at most one quest change.
				current = null;
				// A completed quest shown by interact takes priority over a pending offer; both
				// markers are reset to -1, so a repeated call changes nothing.
				if (this.questIndex >= 0)
				{
					// The id is read before the slot is blanked, so this call must stay ahead of
					// the three resets.
					QuestLog.completeQuest(QuestLog.quests[this.questIndex][0]);
					QuestLog.quests[this.questIndex][0] = -1;
					QuestLog.quests[this.questIndex][1] = -1;
					QuestLog.quests[this.questIndex][2] = -1;
					this.questIndex = -1;
				}
				else if (this.pendingQuest >= 0)
				{
					QuestLog.addQuest(this.pendingQuest);
					this.pendingQuest = -1;
				}
				break;
		}
	}

	/**
	 * keys is the key-bit state. Returns the NPC's type when the interaction ran and 0 otherwise, so
	 * for kind 0 both outcomes return 0.
	 */
	public final int interact(int keys)
	{
		// With a nonzero mask, keys must share at least one bit with it. The default 16416 has two
		// bits set (0x4000 and 0x20), and keys holding either one passes.
		if (((keys & this.triggerMask) == 0L) && (this.triggerMask != 0L))
		{
			return 0;
		}
		// A zero-mask object fires only while visitCount is 0; after its first success every later
		// call returns 0 here.
		if ((this.triggerMask == 0L) && (this.visitCount > 0))
		{
			return 0;
		}
		// Squared distance avoids a square root. Example: the player 30 pixels right and 40 below
		// gives 900 + 1600 = 2500, which passes the default 3600 but fails range 30 (900).
		if (((this.x - Game.player.x) * (this.x - Game.player.x) + (this.y - Game.player.y) * (this.y - Game.player.y)) > this.range * this.range)
		{
			return 0;
		}
		// Counted before dispatch, so the default branch that returns 0 for null lines still
		// leaves visitCount raised.
		this.visitCount += 1;
		switch (this.type)
		{
			case 4:
				// Switches the canvas to the menu screen and sets its state to -1 instead of
				// opening a dialog.
				GameMidlet.gameCanvas.setScreen(GameCanvas.SCREEN_MENU);
				GameMidlet.gameCanvas.menu.setState((byte)-1);
				break;
			case 6:
				Game.dialog.show((byte)-1, 0);
				break;
			case 8:
				Game.dialog.show((byte)14, 0);
				break;
			// These kinds show their lines and also become current, so drawDialog paints their
			// drop table or page while the lines run.
			case 11:
			case 14:
			case 17:
			case 31:
				current = this;
				Game.dialog.showLines(this.lines, this.lineStyles, this.lineColors);
				break;
			// Kind 2 shows no lines; it only becomes current so drawDialog can draw its text page.
			case 2:
				current = this;
				break;
			case 70:
				// show the text of a finished quest, else offer the next one
				current = this;
				int idx = 0;
				// The next quest to offer is the one after the last completed one.
				int nextQuest = QuestLog.getLastCompleted() + 1;
				while ((QuestLog.quests != null) && (idx < QuestLog.quests.length))
				{
					// If that quest is already held in any slot scanned so far, it is not offered
					// again.
					if (nextQuest == QuestLog.quests[idx][0])
					{
						nextQuest = -1;
					}
					// A positive column 2 marks a slot whose completion text is shown; questIndex
					// remembers it for onDialogEnd.
					if (QuestLog.quests[idx][2] > 0)
					{
						this.lines = new String[]{
							QuestLog.completionTexts[QuestLog.quests[idx][0]]
						};

						System.out.println("C\u00f3 nhi\u1ec7m v\u1ee5 th\u1ef1c hi\u1ec7n c\u00e1c ID:" + QuestLog.quests[idx][0]);
						Game.dialog.showLines(this.lines, new short[]{5}, null);
						this.questIndex = idx;
						break;
					}
					idx++;
				}
				// idx reaches the array length only when no slot was ready, so an offer is made
				// only when nothing is waiting to be handed in.
				if (((QuestLog.quests == null) || (idx == QuestLog.quests.length)))
				{
					// Example: with 10 descriptions and lastCompleted 9, nextQuest is 10, so the
					// fixed line is shown and nothing is left pending.
					if (nextQuest >= QuestLog.descriptions.length)
					{
						this.lines = new String[]{
							"Kh\u00f4ng c\u00f3 nhi\u1ec7m v\u1ee5 g\u00ec \u0111\u1ec3 cung c\u1ea5p cho b\u1ea1n m\u1ed9t"
						};
						this.pendingQuest = -1;
						Game.dialog.showLines(this.lines, new short[]{5}, null);
					}
					else if (nextQuest >= 0)
					{
						// A new quest is offered; it is only added to QuestLog later, when
						// onDialogEnd sees pendingQuest.
						this.lines = new String[]{
							QuestLog.descriptions[nextQuest]
						};

						Game.dialog.showLines(this.lines, new short[]{5}, null);
						this.pendingQuest = nextQuest;
					}
					else
					{
						// nextQuest is -1 here, so the next quest is already held; the description
						// of slot 0's quest is shown again.
						this.lines = new String[]{
							QuestLog.descriptions[QuestLog.quests[0][0]]
						};

						Game.dialog.showLines(this.lines, new short[]{5}, null);
					}
				}
				break;
			case 1:
				// The item in equipped slot 0 moves to itemList4 before slot 0 receives a new kind
				// 21 item; it then stops stageData.
				Game.itemList4.addItem(Item.equippedItems[0]);
				Item.equippedItems[0] = new Item((byte)21);
				Game.stageData.active = false;
				break;
			case 7:
				// cycle 0 and 1 run doAction(4), and 2 and 3 run useSkill(6), so the pattern
				// repeats every four interactions.
				if (this.cycle < 2)
				{
					Game.player.doAction(4);
				}
				else
				{
					Game.player.useSkill(6);
				}
				this.cycle = ((this.cycle + 1) % 4);
				// Undoes the earlier increment, so the zero-mask gate never closes for this kind
				// and the record step below does not log it.
				this.visitCount -= 1;
				break;
			default:
				// No lines means nothing ran, so 0 is returned.
				if (this.lines == null)
				{
					return 0;
				}
				Game.dialog.showLines(this.lines, this.lineStyles, this.lineColors);
		}
		// Zero-mask kinds that fired are logged. Example: kind 9 on first success has visitCount
		// 1, so 9 is appended to talkedIds.
		if ((this.triggerMask == 0L) && (this.visitCount > 0))
		{
			recordTalked(this.type);
		}
		// The caller gets the type on success; kind 0 cannot be told apart from a failure.
		return this.type;
	}

	/**
	 * Appends without checking for duplicates; capacity starts at 5 and grows by 5 when full, so
	 * the sixth entry moves the list to an array of 10.
	 */
	private static void recordTalked(int type)
	{
		if (talkedIds == null)
		{
			talkedIds = new int[5];
		}
		if (talkedCount == talkedIds.length)
		{
			int[] tmp = new int[talkedCount + 5];
			// Copies only the used slots into the larger array before swapping it in.
			System.arraycopy(talkedIds, 0, tmp, 0, talkedCount);
			talkedIds = tmp;
		}
		talkedIds[talkedCount] = type;
		talkedCount++;
	}

	/**
	 * For each grid object whose type is in talkedIds, raises visitCount once (the break stops at
	 * the first match). That closes the zero-mask gate so the object does not fire again. Calling
	 * it twice raises the count again, which keeps it above 0.
	 */
	public static void refreshTalked()
	{
		for (int i = 0; (npcGrid != null) && (i < npcGrid.length); i++)
		{
			for (int j = 0; (npcGrid[i] != null) && (j < npcGrid[i].length); j++)
			{
				for (int k = 0; k < talkedCount; k++)
				{
					if (npcGrid[i][j].type == talkedIds[k])
					{
						npcGrid[i][j].visitCount += 1;
						break;
					}
				}
			}
		}
	}

	public static void saveTalked(DataOutputStream o)
	{
		try
		{
			// Writes the count as an int, followed by that many ints; loadTalked reads the same
			// layout.
			o.writeInt(talkedCount);
			for (int i = 0; i < talkedCount; i++)
			{
				o.writeInt(talkedIds[i]);
			}
			System.out.println("NPC th\u00f4ng tin l\u01b0u th\u00e0nh c\u00f4ng" + talkedCount);
		}
		catch (Exception e)
		{
			System.out.println("L\u01b0u th\u00f4ng tin sai NPC" + e);
		}
	}

	/**
	 * Appends through recordTalked rather than replacing, so entries already in talkedIds are kept
	 * alongside the loaded ones.
	 */
	public static void loadTalked(DataInputStream in)
	{
		try
		{
			// A count the stream cannot satisfy ends in the catch below, keeping whatever ids were
			// read before it.
			int count = in.readInt();
			for (int i = 0; i < count; i++)
			{
				recordTalked(in.readInt());
			}
			System.out.println("NPC \u0111\u1ecdc h\u1ed3 s\u01a1 th\u00e0nh c\u00f4ng" + count);
		}
		catch (Exception e)
		{
			System.out.println("NPC ghi l\u1ea1i l\u1ed7i \u0111\u1ecdc" + e);
		}
		// Runs whether or not the read failed, so any ids loaded so far are applied to npcGrid.
		refreshTalked();
	}
}
