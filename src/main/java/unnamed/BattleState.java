package unnamed;

/**
 * Battle settings and the bosses' drop lists. A drop row is {item kind, count, percent}; kind
 * -126 is money, which the drop panel skips.
 */
public final class BattleState {

	/** 0 normal, 1 hard. */
	public static int hardMode;
	public static int[][] battleUnits;
	public static int battleTurn;
	public static int battleRound;

	/** Drop lists of bosses 9, 10 and 11. */
	private static final int[][][] normalDrops = {
		{ { 0, 2, 60 }, { 3, 2, 40 }, { 20, 1, 10 }, { -126, 500, 100 } },
		{ { 1, 2, 50 }, { 6, 1, 30 }, { 22, 1, 10 }, { -126, 800, 100 } },
		{ { 2, 2, 50 }, { 9, 1, 20 }, { 17, 1, 10 }, { -126, 1200, 100 } }
	};
	private static final int[][][] hardDrops = {
		{ { 2, 3, 60 }, { 5, 3, 40 }, { 21, 1, 10 }, { -126, 2000, 100 } },
		{ { 7, 2, 50 }, { 10, 1, 20 }, { 23, 1, 10 }, { -126, 3000, 100 } },
		{ { 8, 2, 50 }, { 13, 1, 20 }, { 18, 1, 10 }, { -126, 5000, 100 } }
	};

	public int[][] entries;
	private int boss;

	public BattleState(int boss) {
		this.boss = boss;
		setMode(0);
	}

	/** 2 switches to the hard-mode rows, anything else back to the normal ones. */
	public void setMode(int mode) {
		this.entries = (mode == 2 ? hardDrops : normalDrops)[this.boss - 9];
	}
}
