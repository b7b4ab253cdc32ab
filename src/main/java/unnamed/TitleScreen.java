package unnamed;

import com.hf.base.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * The first screen: a hint on black (the title art is a blank placeholder); any key opens the main menu.
 */
public final class TitleScreen implements GameScreen {

	private GameCanvas canvas;

	public TitleScreen(GameCanvas canvas) {
		this.canvas = canvas;
	}

	public void reset() {
	}

	public void update() {
		if (KeyInput.pressed != 0) {
			this.canvas.setScreen(GameCanvas.SCREEN_MENU);
		}
	}

	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, Screen.width, Screen.height);
		g.setColor(0xFFFFFF);
		g.drawString("Nh\u1ea5n ph\u00edm b\u1ea5t k\u1ef3", Screen.width / 2, Screen.height * 2 / 3, Graphics.TOP | Graphics.HCENTER);
	}

	public void onTimer(long time) {
	}
}
