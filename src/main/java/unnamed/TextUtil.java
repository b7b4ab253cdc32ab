package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Text wrapping.
 */
public final class TextUtil {

	/**
	 * Breaks text into lines at "\n" ("\r" is dropped) and at spaces, so that no line is wider
	 * than width where a space allows. A word wider than width stands on its own line. Null gives
	 * no lines.
	 */
	public static String[] wrap(Font font, String text, int width) {
		Vector out = new Vector();
		if (text != null) {
			int start = 0;
			while (start <= text.length()) {
				int end = text.indexOf('\n', start);
				if (end < 0) {
					end = text.length();
				}
				String s = text.substring(start, end).replace('\r', ' ').trim();
				while (font.stringWidth(s) > width) {
					int cut = s.indexOf(' ');
					if (cut < 0) {
						break;
					}
					for (int i = s.indexOf(' ', cut + 1); i > 0 && font.stringWidth(s.substring(0, i)) <= width; i = s.indexOf(' ', i + 1)) {
						cut = i;
					}
					out.addElement(s.substring(0, cut));
					s = s.substring(cut + 1).trim();
				}
				out.addElement(s);
				start = end + 1;
			}
		}
		String[] lines = new String[out.size()];
		out.copyInto(lines);
		return lines;
	}
}
