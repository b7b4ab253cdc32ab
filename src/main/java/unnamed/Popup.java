package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Short-lived pictures over the scene: a frame, or a frame and a number beside it. Each lasts
 * about 2 s (20 frames); a rising one drifts up as it goes.
 */
public final class Popup {

	private static final int LIFETIME = 20;
	private static Vector live = new Vector();

	private int x;
	private int y;
	private int kind;
	private int value;
	private Image img;
	private short[] frame;
	private int rising;
	private int anchor;
	private int age;

	private Popup() {
	}

	/** kind 1 is the frame alone, kind 0 the frame and value beside it; rising 1 drifts up. */
	public static void show(int x, int y, int kind, int value, Image img, short[] frame, int rising, int anchor) {
		Popup p = new Popup();
		p.x = x;
		p.y = y;
		p.kind = kind;
		p.value = value;
		p.img = img;
		p.frame = frame;
		p.rising = rising;
		p.anchor = anchor;
		live.addElement(p);
	}

	/** Draws every live popup and ages it one frame. */
	public static void paint(Graphics g) {
		// Backwards, so a popup shown meanwhile (it is appended) does not shift the ones to come.
		for (int i = live.size() - 1; i >= 0; i--) {
			Popup p = (Popup) live.elementAt(i);
			Screen.drawSprite(g, p.x, p.y, p.frame, p.img, p.anchor);
			if (p.kind == 0) {
				int w = p.frame == null ? 0 : p.frame[2];
				int left = p.x;
				if ((p.anchor & Graphics.HCENTER) != 0) {
					left -= w / 2;
				} else if ((p.anchor & Graphics.RIGHT) != 0) {
					left -= w;
				}
				int v = (p.anchor & Graphics.BOTTOM) != 0 ? Graphics.BOTTOM : Graphics.TOP;
				Screen.drawNumber(g, p.value, left + w + 2, p.y, 2, v | Graphics.LEFT);
			}
			if (p.rising == 1) {
				p.y -= 2;
			}
			if (++p.age >= LIFETIME) {
				live.removeElementAt(i);
			}
		}
	}
}
