/*
 * Drives the shop through simulated key presses and checks what it draws and what each purchase
 * does to gold, the bag, potion counts and player stats. drawn() paints through a Graphics
 * subclass that keeps only the drawn strings and the colour of the last one, so the tests can
 * compare plain text. openShop reaches the shop by playing through the village with the StageTest
 * helpers. The later tests call Item.purchase, setKind and upgrade directly on a game from
 * StageTest.ready, and first clear the bag or set gold, because game state is static and carries
 * over between tests.
 */
package com.hf.base;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;
import java.util.function.Consumer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.*;

public class ShopTest {

	/** The colour of the last string drawn. */
	static int textColor;

	/** The strings a paint call draws, each followed by '|'. */
	static String drawn(Consumer<Graphics> painter) {
		final StringBuilder sb = new StringBuilder();
		// The colour sits in a one-element array so that the anonymous Graphics can update it.
		// setColor writes it, and drawString copies it to textColor.
		final int[] color = {0};
		// Reset to -1 so that a paint that draws no string does not leave the colour from an
		// earlier call.
		textColor = -1;
		painter.accept(new Graphics() {
			public void setColor(int c) {
				color[0] = c;
			}

			public void fillRect(int x, int y, int w, int h) {
			}

			public void drawRect(int x, int y, int w, int h) {
			}

			public void setClip(int x, int y, int w, int h) {
			}

			public void drawRegion(Image i, int sx, int sy, int w, int h, int t, int x, int y, int a) {
			}

			public void drawString(String s, int x, int y, int a) {
				sb.append(s).append('|');
				textColor = color[0];
			}
		});
		return sb.toString();
	}

	static String shop() {
		return drawn(Game.dialog::paint);
	}

	static String title(int kind) {
		// The expected text of a selected row is "> " plus the item's title and the '|' separator.
		// Unselected rows start with two spaces instead, as the assertion after the page turn
		// shows.
		return "> " + new Item((byte) kind).title + "|";
	}

	/** The village, then FIRE at the shop. */
	static void openShop() {
		StageTest.village();
		// go stops within 12 pixels of x, which is close enough for FIRE to open the shop here.
		StageTest.go(340);
		Phone.press(Phone.FIRE);
		assertTrue(Game.dialog.isOpen());
	}

	static void keys(int... codes) {
		for (int c : codes) {
			Phone.press(c);
		}
	}

	static short[] lastPopup() throws Exception {
		// Reads Popup's private static list of live popups by reflection. The frame array of the
		// newest popup shows which message image appeared.
		Vector live = (Vector) StageTest.field(Popup.class, "live").get(null);
		return (short[]) StageTest.field(Popup.class, "frame").get(live.lastElement());
	}

	static String bag() {
		StringBuilder sb = new StringBuilder();
		// Each entry prints as kind, 'x', quantity and a space, e.g. "0x2 17x1 ", so the order of
		// entries and separate stacks stay visible.
		for (int i = 0; i < Game.itemList4.items.size(); i++) {
			Item it = (Item) Game.itemList4.items.elementAt(i);
			sb.append(it.kind).append('x').append(it.quantity).append(' ');
		}
		return sb.toString();
	}

	@Test
	public void shopTurnsPagesPicksBuysAndCloses() {
		openShop();
		int x = Game.player.x;
		int gold = Game.player.getGold();
		String s = shop();
		assertTrue(s, s.startsWith("C\u1eeda h\u00e0ng 1/6|" + title(0) + "50|"));
		assertTrue(s, s.contains("V\u00e0ng: " + gold + "|"));
		// RIGHT turns to page 2 and DOWN selects its second row, kind 7 at 260, which FIRE then
		// buys.
		keys(Phone.RIGHT, Phone.DOWN);
		s = shop();
		assertTrue(s, s.startsWith("C\u1eeda h\u00e0ng 2/6|  " + new Item((byte) 6).title + "|150|" + title(7) + "260|"));
		Phone.press(Phone.FIRE);
		assertEquals(gold - 260, Game.player.getGold());
		assertTrue(shop().contains("V\u00e0ng: " + (gold - 260) + "|"));
		// Two LEFT presses from page 2 reach page 6, so page turning wraps past page 1.
		keys(Phone.LEFT, Phone.LEFT);
		assertTrue(shop().startsWith("C\u1eeda h\u00e0ng 6/6|" + title(22)));
		// UP from the top row of page 6, whose first item is kind 22, selects kind 25, so the
		// cursor wraps within the page.
		keys(Phone.UP);
		assertTrue(shop().contains(title(25)));
		Phone.press(Phone.SOFT_RIGHT);
		assertFalse(Game.dialog.isOpen());
		// Closing the shop must leave the player where it stood and return to the game screen.
		assertEquals(x, Game.player.x);
		assertEquals(GameCanvas.SCREEN_GAME, GameCanvas.screenType);
	}

	@Test
	public void buyingFillsTheBagRaisesStatsAndIsSaved() throws Exception {
		openShop();
		Game.player.gold = 5000;
		String before = bag();
		short[] stats = Game.player.stats.clone();
		// Two FIRE presses on kind 0 buy one each at 50. They stack into a single entry of
		// quantity 2, potions[0] follows that count, and popup frame 27 marks a successful buy.
		keys(Phone.FIRE, Phone.FIRE);
		assertSame(Resources.itemFrames[27], lastPopup());
		assertEquals(before + "0x2 ", bag());
		assertEquals(2, GameMidlet.gameCanvas.game.potions[0]);
		keys(Phone.RIGHT, Phone.RIGHT, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		// 100 is the two buys of kind 0. The 1399 item raises stats[1] and stats[6] at once and
		// adds nothing to the bag.
		assertEquals(5000 - 100 - 1399, Game.player.gold);
		assertEquals(stats[1] + 10, Game.player.stats[1]);
		assertEquals(stats[6] + 2, Game.player.stats[6]);
		assertEquals(before + "0x2 ", bag());
		keys(Phone.RIGHT, Phone.RIGHT, Phone.DOWN, Phone.FIRE, Phone.FIRE);
		assertEquals(before + "0x2 17x1 17x1 ", bag());
		assertSame(Resources.itemFrames[27], lastPopup());
		// Two buys of kind 17 took 3501 - 1101 = 2400, i.e. 1200 each, and each buy made its own
		// entry.
		assertEquals(1101, Game.player.gold);
		// With 1101 gold a third kind 17 at 1200 cannot be paid for: popup frame 38 shows, and
		// gold and bag stay as they were.
		Phone.press(Phone.FIRE);
		assertSame(Resources.itemFrames[38], lastPopup());
		assertEquals(1101, Game.player.gold);
		assertEquals(before + "0x2 17x1 17x1 ", bag());
		Phone.press(Phone.SOFT_RIGHT);
		stats = Game.player.stats.clone();
		// After the save and the reload, the bag, gold, stats and potion count must match what
		// they were before.
		StageTest.saveAndContinue();
		assertEquals(before + "0x2 17x1 17x1 ", bag());
		assertEquals(1101, Game.player.gold);
		assertArrayEquals(stats, Game.player.stats);
		assertEquals(2, GameMidlet.gameCanvas.game.potions[0]);
	}

	@Test
	public void potionsStackOrStartAStackAndFailWithoutGold() {
		Game g = StageTest.ready();
		Game.itemList4.items.removeAllElements();
		Game.player.gold = 200;
		// Two of kind 3 cost 140, so 200 drops to 60 and potions[1] counts 2.
		Item.purchase(3, 2);
		assertEquals("3x2 ", bag());
		assertEquals(60, Game.player.gold);
		assertEquals(2, g.potions[1]);
		// With 60 gold both buys fail completely: nothing is added and nothing is charged.
		Item.purchase(3, 1);
		Item.purchase(4, 1);
		assertEquals("3x2 ", bag());
		assertEquals(60, Game.player.gold);
		Game.player.gold = 1000;
		// Three more of kind 3 (210) join the existing stack to make 3x5, and kind 16 costs 130,
		// so 1000 - 340 = 660 is left.
		Item.purchase(3, 3);
		Item.purchase(16, 1);
		assertEquals("3x5 16x1 ", bag());
		assertEquals(1000 - 210 - 130, Game.player.gold);
		assertEquals(5, g.potions[1]);
	}

	@Test
	public void equipmentComesOneItemEachAndOtherKindsAreIgnored() {
		StageTest.ready();
		Game.itemList4.items.removeAllElements();
		Game.player.gold = 2100;
		// Asking for two of kind 22 gives two entries of quantity 1 at 1000 each, leaving 100.
		// Kind -1 and the kinds in the loop add nothing and cost nothing.
		Item.purchase(22, 2);
		Item.purchase(-1, 1);
		for (int k : new int[]{-5, -4, -126, -127, 26}) {
			Item.purchase(k, 1);
		}
		assertEquals("22x1 22x1 ", bag());
		assertEquals(100, Game.player.gold);
	}

	@Test
	public void strengthPotionsRaiseStatsAtOnce() {
		StageTest.ready();
		Game.itemList4.items.removeAllElements();
		// The gold covers exactly one 13, one 14 and three 15. The second purchase of 13 then
		// finds 0 gold and fails, so the expected stats add up only the successful buys.
		Game.player.gold = 1399 + 1599 + 3 * 4199;
		short[] s = Game.player.stats.clone();
		Item.purchase(13, 1);
		Item.purchase(14, 1);
		Item.purchase(15, 3);
		Item.purchase(13, 1);
		s[1] += 10;
		s[4] += 10;
		s[6] += 4;
		s[2] += 30;
		s[5] += 30;
		s[8] += 15;
		assertArrayEquals(s, Game.player.stats);
		assertEquals(0, Game.player.gold);
		// None of these kinds is placed in the bag.
		assertEquals("", bag());
	}

	@Test
	public void setKindAndUpgradeGiveEachKindItsStats() {
		StageTest.ready();
		// Each row gives the kind and the level passed to upgrade, then the expected results.
		// Kinds -1 and 20 ask for 12 and 15 and stop at 10.
		int[][] expected = {
			// kind, level asked, level, power, bonusPower, critChance, attackBonus, manaBonus, speed
			{-1, 12, 10, 70, 0, 0, 70, 0, 0},
			{17, 2, 2, 90, 135, 15, 110, 20, 0},
			{18, 3, 3, 150, 300, 0, 56, 25, 70},
			{19, 3, 3, 480, 144, 0, 194, 3, 110},
			{20, 15, 10, 110, 0, 0, 30, 0, 0},
			{21, 1, 1, 160, 320, 60, 55, 15, 0},
		};
		for (int[] e : expected) {
			Item it = new Item((byte) e[0]);
			it.upgrade(e[1]);
			int[] got = {e[0], e[1], it.level, it.power, it.bonusPower, it.critChance, it.attackBonus, it.manaBonus, it.speed};
			assertArrayEquals(Arrays.toString(e), e, got);
		}
		Item p = new Item((byte) 0);
		assertEquals(50, p.lifeBonus);
		p.upgrade(4);
		// Setting kind 0 again after upgrade(4) leaves level 1, while setting kind 22 again after
		// upgrade(4), below, keeps level 4.
		p.setKind((byte) 0);
		assertEquals(1, p.level);
		p.setKind((byte) 22);
		assertEquals(10, p.defense);
		assertEquals(1000, p.price);
		p.upgrade(4);
		p.setKind((byte) 22);
		assertEquals(4, p.level);
		p.setKind((byte) 12);
		assertEquals(20, p.manaBonus);
		assertEquals(-1L, p.duration);
		// A kind that is not known gets the fallback title asserted below and a price of 260.
		p.setKind((byte) 99);
		assertEquals("Kho\u1ea3n kh\u00f4ng t\u1ed3n t\u1ea1i", p.title);
		assertEquals(260, p.price);
	}
}
