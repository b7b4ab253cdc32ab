package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing helpers. Numbers and glyphs are drawn with the font, since there is no digit art.
 */
public final class Screen {

	public static int width = 240, height = 320;
	public static Font font = Font.getDefaultFont();

	/** Number colours by style. */
	private static final int[] numberColors = { 0xFFFFFF, 0xFF4040, 0xFFFF00, 0x40FF40, 0xA7B9F1, 0xFFFFFF };

	/** Draws frame {x, y, w, h} of img. */
	public static void drawSprite(Graphics g, int x, int y, short[] frame, Image img, int anchor) {
		if (img == null || frame == null) {
			return;
		}
		g.drawRegion(img, frame[0], frame[1], frame[2], frame[3], javax.microedition.lcdui.game.Sprite.TRANS_NONE, x, y, anchor);
	}

	/** Lines in white, left-aligned at x from y + offset, clipped to the box. */
	public static void drawText(Graphics g, String[] lines, int x, int y, int w, int h, int offset) {
		drawTextColored(g, lines, x, y, w, h, offset, 0xFFFFFF, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Lines one font height apart from y + offset, each drawn at x with anchor, clipped to the
	 * box. With HCENTER the box is centred on x.
	 */
	public static void drawTextColored(Graphics g, String[] lines, int x, int y, int w, int h, int offset, int color, int anchor) {
		int left = (anchor & Graphics.HCENTER) != 0 ? x - w / 2 : x;
		g.setClip(left, y, w, h);
		g.setColor(color);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], x, y + offset + i * font.getHeight(), anchor);
		}
		g.setClip(0, 0, width, height);
	}

	public static void drawPanel(Graphics g, int x, int y, int w, int h) {
		g.setColor(0x202040);
		g.fillRect(x, y, w, h);
		g.setColor(0xA7B9F1);
		g.drawRect(x, y, w - 1, h - 1);
	}

	/** Returns the width drawn. */
	public static int drawNumber(Graphics g, int n, int x, int y, int style, int anchor) {
		String s = String.valueOf(n);
		g.setColor(numberColors[style]);
		g.drawString(s, x, y, anchor);
		return font.stringWidth(s);
	}

	/** Glyphs 0..9 are the digits, 10 is '%'. */
	public static void drawGlyph(Graphics g, int x, int y, int glyph, int anchor) {
		g.drawChar(glyph == 10 ? '%' : (char) ('0' + glyph), x, y, anchor);
	}

	/** Tiles the bw x bh ARGB buffer over the box. */
	public static void drawPixels(Graphics g, int[] argb, int bw, int bh, int x, int y, int w, int h, boolean alpha) {
		for (int ty = y; ty < y + h; ty += bh) {
			for (int tx = x; tx < x + w; tx += bw) {
				g.drawRGB(argb, 0, bw, tx, ty, Math.min(bw, x + w - tx), Math.min(bh, y + h - ty), alpha);
			}
		}
	}
}
