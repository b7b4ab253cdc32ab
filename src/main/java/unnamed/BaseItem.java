package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The fields Item and Npc share. The art is blank, so render draws a placeholder: a grey 20x40
 * box standing with its feet at the entity's map position, horizontally centred.
 */
public class BaseItem {

	public int category;
	public int price;
	public int attackBonus;
	public int defense;
	public int lifeBonus;
	public int manaBonus;
	public int power;
	public int bonusPower;
	public int critChance;
	public int speed;
	public int level;
	public int progress;
	public int progressNeeded;
	public long duration;
	public int posX;
	public int posY;
	public int layer;
	public int type;
	public int visitCount;
	public int x;
	public int y;

	public void update() {
	}

	public void reset() {
	}

	public void render(Graphics g) {
		int left = this.x + Game.stageData.offsetX - 10;
		int top = this.y + Game.stageData.offsetY - 40;
		g.setColor(0xA0A0A0);
		g.fillRect(left, top, 20, 40);
		g.setColor(0x505050);
		g.drawRect(left, top, 19, 39);
	}
}
