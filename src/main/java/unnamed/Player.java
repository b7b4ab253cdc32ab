package unnamed;

import com.hf.base.GameMidlet;

import javax.microedition.lcdui.Display;

/**
 * The hero: map position, gold, experience and stats. A hit with the equipped weapon lands on the
 * stage's boss when it stands within reach.
 */
public final class Player {
	public int x;
	public int y;
	public int gold = 1000;
	public int experience;
	public short[] stats = {100, 10, 10, 50, 10, 5, 5, 0, 0};
	/** The action shown by the hero's placeholder, and for how many more frames. */
	public int action;
	public int actionTimer;

	public final int getGold() {
		return this.gold;
	}

	public final void spend(int n) {
		this.gold -= n;
	}

	public final void addMoney(int n) {
		this.gold += n;
	}

	public final void addExperience(int n) {
		this.experience += n;
	}

	public final void addStat(byte i, short n) {
		this.stats[i] += n;
	}

	/** Action 4 is the attack: the weapon's power, at close reach. */
	public final void doAction(int action) {
		this.action = action;
		this.actionTimer = 3;
		hit(Item.equippedItems[0].power, 40);
	}

	/** The weapon's skill: its bonus power, at twice the reach. */
	public final void useSkill(int skill) {
		this.action = skill;
		this.actionTimer = 3;
		hit(Item.equippedItems[0].bonusPower, 80);
	}

	private void hit(int damage, int reach) {
		if (Game.bossLife <= 0 || Math.abs(Game.boss.x - this.x) > reach || Math.abs(Game.boss.y - this.y) > 40) {
			return;
		}
		if (StageData.vibrationOn) {
			Display.getDisplay(GameMidlet.instance).vibrate(100);
		}
		Game.bossLife -= damage;
		if (Game.bossLife > 0) {
			return;
		}
		// the boss falls: its quest advances, the weapon gains experience, the stage counts as cleared
		Game.bossLife = 0;
		Game.currentIndex = Game.totalCount;
		int stage = StageData.stageOf(Game.stageData.id);
		QuestLog.onEvent(0, 1, Game.stageData.id);
		StageData.currentStage = Math.max(StageData.currentStage, stage);
		Item.equippedItems[0].progressUpgrade(100 * stage);
	}
}
