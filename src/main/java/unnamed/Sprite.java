package unnamed;

/**
 * Stand-in for the animation player: the art is blank, so it only keeps its state.
 */
public final class Sprite {

	private byte[] data;
	private int x;
	private int y;
	private int action;
	private int frame;
	private int flip;

	public Sprite(byte[] data, int x, int y) {
		this.data = data;
		this.x = x;
		this.y = y;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public void setFlip(int flip) {
		this.flip = flip;
	}
}
