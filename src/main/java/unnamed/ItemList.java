package unnamed;

import java.util.Vector;

/**
 * A list of items: list 4 is the bag, lists 0, 1, 2, 3, 5 and 6 are the shop's pages.
 */
public final class ItemList {

	/** The kinds each shop page sells, by list type; the bag (4) starts empty. */
	private static final byte[][] pageKinds = {
		{ 0, 1, 2, 3, 4, 5 },
		{ 6, 7, 8, 16 },
		{ 9, 10, 13, 14, 15 },
		{ 11, 12 },
		{},
		{ -1, 17, 18, 19, 20, 21 },
		{ 22, 23, 24, 25 }
	};

	public Vector items;

	public ItemList(byte type) {
		this.items = new Vector();
		for (int i = 0; i < pageKinds[type].length; i++) {
			this.items.addElement(new Item(pageKinds[type][i]));
		}
	}

	public void addItem(Item item) {
		this.items.addElement(item);
	}
}
