package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen the canvas runs: update and onTimer once a frame, paint on every repaint.
 */
public interface GameScreen {

	void reset();

	void update();

	void paint(Graphics g);

	void onTimer(long time);
}
