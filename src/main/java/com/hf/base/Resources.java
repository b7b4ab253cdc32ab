package com.hf.base;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.MenuScreen;

/**
 * Stand-in art holder: the game's art is blank placeholder art made in code. Every image is one
 * plain grey box and every frame is a short[] {x, y, w, h} inside it, the frames of a table laid
 * side by side in one row.
 * 
 */
public final class Resources {

	private static final int GREY = 0x808080;

	public static Image arrowImage;
	public static short[][] arrowFrames;
	public static Image badgeImage;
	public static short[][] badgeFrames;
	public static Image digitImage;
	public static Image equipImage;
	public static short[][] equipFrames;
	public static Image equipBackImage;
	public static short[][] equipBackFrames;
	public static Image hintImage;
	public static short[][] hintFrames;
	public static short[][] iconFrames;
	public static Image image;
	public static short[][] imageFrames;
	public static Image itemImage;
	public static short[][] itemFrames;
	public static Image itemBackImage;
	public static short[][] itemBackFrames;
	public static Image lineImage;
	public static short[][] lineFrames;
	public static Image optionImage;
	public static short[][] optionFrames;
	public static Image popupTitle;
	public static short[][] popupTitles;
	public static Image questMarkImage;
	public static short[][] questMarkFrames;
	public static short[][] rowFrames;
	public static Image scrollArrowImage;
	public static short[][] scrollArrowFrames;
	public static Image settingImage;
	public static short[][] settingFrames;
	public static Image softKeyImage;
	public static short[][] softKeyFrames;
	public static Image[] stageImages;
	public static Image stageStatusImage;
	public static short[][] stageStatusFrames;
	public static Image stageTitleImage;
	public static short[][] stageTitleFrames;
	public static Image upgradeImage;
	public static short[][] upgradeFrames;

	/**
	 * 加载所有图片和帧表。Each table is as long as its highest index used + 1.
	 */
	public static void load() {
		arrowFrames = frames(14, 12, 16);
		arrowImage = grey(14 * 12, 16);
		badgeFrames = frames(17, 12, 12);
		badgeImage = grey(17 * 12, 12);
		digitImage = grey(11 * 8, 12);
		equipFrames = frames(15, 16, 16);
		equipImage = grey(15 * 16, 16);
		equipBackFrames = frames(12, 24, 24);
		equipBackImage = grey(12 * 24, 24);
		hintFrames = frames(3, 120, 16);
		hintImage = grey(3 * 120, 16);
		iconFrames = frames(7, 16, 16);
		imageFrames = frames(16, 16, 16);
		image = grey(16 * 16, 16);
		itemFrames = frames(51, 16, 16);
		itemImage = grey(51 * 16, 16);
		itemBackFrames = frames(17, 24, 24);
		itemBackImage = grey(17 * 24, 24);
		lineFrames = frames(29, 100, 4);
		lineImage = grey(29 * 100, 4);
		optionFrames = frames(47, 60, 16);
		optionImage = grey(47 * 60, 16);
		popupTitles = frames(20, 80, 16);
		popupTitle = grey(20 * 80, 16);
		questMarkFrames = frames(3, 12, 16);
		questMarkImage = grey(3 * 12, 16);
		rowFrames = frames(2, 20, 20);
		scrollArrowFrames = frames(2, 12, 8);
		scrollArrowImage = grey(2 * 12, 8);
		settingFrames = frames(13, 10, 16);
		settingImage = grey(13 * 10, 16);
		softKeyFrames = frames(12, 30, 16);
		softKeyImage = grey(12 * 30, 16);
		stageStatusFrames = frames(2, 40, 16);
		stageStatusImage = grey(2 * 40, 16);
		stageTitleFrames = frames(13, 80, 16);
		stageTitleImage = grey(13 * 80, 16);
		upgradeFrames = frames(2, 16, 16);
		upgradeImage = grey(2 * 16, 16);

		// Stage picker: 0 is the background, 1..12 the stages.
		stageImages = new Image[13];
		stageImages[0] = grey(240, 320);
		for (int i = 1; i < stageImages.length; i++) {
			stageImages[i] = grey(160, 60);
		}

		// Main menu: background, bar, two arrows, six labels, loader bar frame and fill.
		MenuScreen.images = new Image[12];
		MenuScreen.images[0] = grey(240, 320);
		MenuScreen.images[1] = grey(240, 30);
		MenuScreen.images[2] = grey(12, 16);
		MenuScreen.images[3] = grey(12, 16);
		for (int i = 4; i < 10; i++) {
			MenuScreen.images[i] = grey(100, 16);
		}
		MenuScreen.images[10] = grey(160, 12);
		MenuScreen.images[11] = grey(160, 12);
	}

	/**
	 * The flag ResourceLoader.load takes: the size in bytes of the buffer it reads with.
	 * 
	 * @return 读取缓冲区的字节数
	 */
	public static int resourceFlag() {
		return 1024;
	}

	/** Makes a w x h image filled with plain grey. */
	private static Image grey(int w, int h) {
		Image img = Image.createImage(w, h);
		Graphics g = img.getGraphics();
		g.setColor(GREY);
		g.fillRect(0, 0, w, h);
		return img;
	}

	/** Makes n frames of w x h, frame i at x = i * w, y = 0. */
	private static short[][] frames(int n, int w, int h) {
		short[][] table = new short[n][];
		for (int i = 0; i < n; i++) {
			table[i] = new short[] { (short) (i * w), 0, (short) w, (short) h };
		}
		return table;
	}
}
