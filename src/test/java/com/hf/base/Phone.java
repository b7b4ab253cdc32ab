package com.hf.base;

import org.microemu.app.Headless;

import unnamed.Game;
import unnamed.KeyInput;

/**
 * Boots the MIDlet once per test run in MicroEmulator's Headless phone (record store in memory)
 * and presses its keys as a player would; the game loop runs on its own thread at 10 frames a second.
 */
public final class Phone {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	public interface Check {
		boolean ok();
	}

	private Phone() {
	}

	public static synchronized GameCanvas boot() {
		if (GameMidlet.gameCanvas == null) {
			Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", GameMidlet.class.getName()});
			waitFor(new Check() {
				public boolean ok() {
					return GameMidlet.instance != null;
				}
			}, 10000);
		}
		return GameMidlet.gameCanvas;
	}

	/** Waits for the given number of frames of the game loop. */
	public static void frames(int n) {
		try {
			Thread.sleep(110L * n);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** A key code is a digit '0'..'9' or one of the constants above. */
	public static void press(int code) {
		int key = code < 0 && code > -6 ? gameKey(code) : code;
		GameMidlet.gameCanvas.keyPressed(key);
		GameMidlet.gameCanvas.keyReleased(key);
		frames(2);
	}

	public static void hold(int code) {
		GameMidlet.gameCanvas.keyPressed(code < 0 && code > -6 ? gameKey(code) : code);
	}

	public static void release(int code) {
		GameMidlet.gameCanvas.keyReleased(code < 0 && code > -6 ? gameKey(code) : code);
		KeyInput.held = 0;
		frames(2);
	}

	private static int gameKey(int code) {
		int[] actions = {javax.microedition.lcdui.Canvas.UP, javax.microedition.lcdui.Canvas.DOWN,
				javax.microedition.lcdui.Canvas.LEFT, javax.microedition.lcdui.Canvas.RIGHT,
				javax.microedition.lcdui.Canvas.FIRE};
		return GameMidlet.gameCanvas.getKeyCode(actions[-code - 1]);
	}

	public static void waitFor(Check check, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!check.ok()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			frames(1);
		}
	}

	/** From any screen to the title menu: the title's key, or the pause menu's third entry. */
	public static void toMenu() {
		boot();
		if (GameCanvas.screenType == GameCanvas.SCREEN_TITLE) {
			press(FIRE);
		}
		if (GameCanvas.screenType == GameCanvas.SCREEN_GAME) {
			press(SOFT_RIGHT);
			press(DOWN);
			press(DOWN);
			press(FIRE);
		}
	}

	/** New game from the title menu, past the overwrite prompt and the story, until the tutorial map stands. */
	public static void newGame() {
		toMenu();
		while (GameMidlet.gameCanvas.menu.cursor != 0) {
			press(UP);
		}
		press(FIRE);
		if (GameMidlet.gameCanvas.menu.state == 125) {
			press(SOFT_LEFT);
		}
		press(SOFT_RIGHT);
		waitFor(new Check() {
			public boolean ok() {
				return GameCanvas.screenType == GameCanvas.SCREEN_GAME;
			}
		}, 20000);
		frames(2);
	}

	/** Holds left or right until the hero stands within 6 px of x, or cannot go on. */
	public static void walkTo(int x) {
		int key = Game.player.x < x ? RIGHT : LEFT;
		hold(key);
		int last = Integer.MIN_VALUE;
		for (int i = 0; i < 300 && Math.abs(Game.player.x - x) > 6; i++) {
			frames(1);
			if ((Game.player.x < x) != (key == RIGHT) || (i % 5 == 4 && Game.player.x == last)) {
				break;
			}
			if (i % 5 == 4) {
				last = Game.player.x;
			}
		}
		release(key);
	}
}
