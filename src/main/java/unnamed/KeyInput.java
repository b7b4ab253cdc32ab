package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Key bits: digit n is 1 << n, then UP 1024, DOWN 2048, LEFT 4096, RIGHT 8192, FIRE 16384 and
 * the soft keys 32768 (left) and 65536 (right). The canvas reports presses and releases; the game
 * loop calls update once a frame.
 */
public final class KeyInput {

	/** Keys that went down since the last frame. */
	public static int pressed;
	/** Keys held down now. */
	public static int held;
	/** Keys that went down since the last update, so a tap between two frames is not lost. */
	private static int latch;

	public static synchronized void press(int k) {
		if (k != 0) {
			latch |= k;
			held |= k;
		}
	}

	public static synchronized void release(int k) {
		held &= ~k;
	}

	public static synchronized void update() {
		pressed = latch;
		latch = 0;
	}

	public static int mapKey(Canvas c, int keyCode) {
		if (keyCode == -6) {
			return 32768;
		}
		if (keyCode == -7) {
			return 65536;
		}
		if (keyCode >= 48 && keyCode <= 57) {
			return 1 << (keyCode - 48);
		}
		int action = 0;
		try {
			action = c.getGameAction(keyCode);
		} catch (Exception e) {
			// MicroEmulator throws for codes it does not know.
		}
		switch (action) {
		case Canvas.UP:
			return 1024;
		case Canvas.DOWN:
			return 2048;
		case Canvas.LEFT:
			return 4096;
		case Canvas.RIGHT:
			return 8192;
		case Canvas.FIRE:
			return 16384;
		default:
			return 0;
		}
	}
}
