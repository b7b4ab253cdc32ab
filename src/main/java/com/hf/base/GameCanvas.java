/*
 * Full-screen canvas that owns the active screen and runs a fixed-rate loop: gameLoop reads input,
 * updates the current screen, repaints synchronously, then sleeps so each frame lasts at least 100
 * ms. setScreen swaps the screen object and records the static screenType, which saveState,
 * loadState, hideNotify and showNotify all branch on. paint draws the screen, then a burst of
 * moving sprites started by initParticles, then a fading white overlay started by setFlash.
 * hideNotify and showNotify flip the pause flag that the loop checks.
 */
package com.hf.base;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Game;
import unnamed.GameScreen;
import unnamed.KeyInput;
import unnamed.MenuScreen;
import unnamed.Screen;
import unnamed.TitleScreen;

/**
 * GameCanvas, subclass of {@link Canvas}.
 * 
 */
public final class GameCanvas extends Canvas {

	/**
	 * Screen ids kept in screenType; any other value makes setScreen leave currentScreen null.
	 */
	public static final byte SCREEN_TITLE = 1;
	public static final byte SCREEN_MENU = 2;
	public static final byte SCREEN_GAME = 3;

	/**
	 * Created on the first switch to the game screen and then kept, so later switches resume the
	 * same game instead of resetting it.
	 */
	public Game game = null;
	public MenuScreen menu;

	/**
	 * Static and read from outside the canvas as well, for example by SoundManager.chooseTrack and
	 * GameMidlet.destroyApp.
	 */
	protected static byte screenType;

	private boolean running = true;
	private boolean isPaused = false;

	private static GameScreen currentScreen;

	/** 闪屏用的像素缓冲 */
	public static int[] pixels;
	public static int bufferWidth = 16;
	public static int bufferHeight = 16;

	/**
	 * flashAlpha counts down by one per painted frame from flashMax, and the overlay alpha scales
	 * with their ratio.
	 */
	private static byte flashAlpha = 0;
	private static byte flashMax = 0;

	/**
	 * Each row is one sprite: x, y, image row, animation frame, x step, y step.
	 */
	private int[][] sprites = new int[20][6];
	private Image[][] spriteImages = null;
	private boolean spritesActive = false;

	public static Random random = new Random();

	public GameCanvas() {
		setFullScreenMode(true);
		setScreen(SCREEN_TITLE);
		Screen.width = getWidth();
		Screen.height = getHeight();
		pixels = new int[bufferWidth * bufferHeight];
		if (Game.soundManager == null) {
			Game.soundManager = new SoundManager();
		}

		// spriteImages is always null in a new instance, so every construction loads the four
		// strips.
		if (null == spriteImages) {
			spriteImages = new Image[4][4];
			try {
				// Each strip is cut into four 29x29 frames at x offsets 0, 29, 58 and 87.
				Image img = Image.createImage("/bianfu0.png");
				spriteImages[0][0] = Image.createImage(img, 0, 0, 29, 29, 0);
				spriteImages[0][1] = Image.createImage(img, 29, 0, 29, 29, 0);
				spriteImages[0][2] = Image.createImage(img, 58, 0, 29, 29, 0);
				spriteImages[0][3] = Image.createImage(img, 87, 0, 29, 29, 0);
				img = Image.createImage("/bianfu1.png");
				spriteImages[1][0] = Image.createImage(img, 0, 0, 29, 29, 0);
				spriteImages[1][1] = Image.createImage(img, 29, 0, 29, 29, 0);
				spriteImages[1][2] = Image.createImage(img, 58, 0, 29, 29, 0);
				spriteImages[1][3] = Image.createImage(img, 87, 0, 29, 29, 0);
				// 帧顺序反向
				img = Image.createImage("/bianfu2.png");
				spriteImages[2][0] = Image.createImage(img, 87, 0, 29, 29, 0);
				spriteImages[2][1] = Image.createImage(img, 58, 0, 29, 29, 0);
				spriteImages[2][2] = Image.createImage(img, 29, 0, 29, 29, 0);
				spriteImages[2][3] = Image.createImage(img, 0, 0, 29, 29, 0);
				img = Image.createImage("/bianfu3.png");
				spriteImages[3][0] = Image.createImage(img, 87, 0, 29, 29, 0);
				spriteImages[3][1] = Image.createImage(img, 58, 0, 29, 29, 0);
				spriteImages[3][2] = Image.createImage(img, 29, 0, 29, 29, 0);
				spriteImages[3][3] = Image.createImage(img, 0, 0, 29, 29, 0);

			} catch (Exception e) {
				// A load failure is only logged; frames not reached stay null and construction
				// continues.
				System.out.println("Kh\u00f4ng t\u1ea3i c\u1ea3nh v\u1ebd");
			}
		}
	}

	/** Main game loop, runs while {@link #running} is true. */
	public final void gameLoop() {
		// Passed to onTimer as the previous frame's duration; it is 0 on the first frame.
		long frameTime = 0;
		try {
			// While paused, the body does nothing and the loop repeats at once until showNotify
			// clears isPaused.
			while (running) {
				// 游戏不是暂停的
				if (!isPaused) {
					long t = System.currentTimeMillis();
					KeyInput.update();
					currentScreen.update();
					currentScreen.onTimer(frameTime);
					repaint();
					serviceRepaints();
					frameTime = System.currentTimeMillis() - t;
					// Short frames are padded: if update and paint took 30 ms, the thread sleeps
					// 70 ms and reports 100; longer frames report their real time.
					if (100L > frameTime) {
						try {
							Thread.sleep(100L - frameTime);
						} catch (InterruptedException e) {
						}
						frameTime = 100L;
					}
				}
			}
		} catch (Exception e) {
			System.out.println("Thread L\u1ed7i!!" + e);
		}
	}

	/**
	 * 获取按下按键值。
	 * 
	 * @param keyCode
	 *            原始键盘代码
	 */
	protected final void keyPressed(int keyCode) {
		KeyInput.press(KeyInput.mapKey(this, keyCode));
	}

	/**
	 * 获取释放按键的值。
	 * 
	 * @param keyCode
	 *            原始键盘代码
	 */
	protected final void keyReleased(int keyCode) {
		KeyInput.release(KeyInput.mapKey(this, keyCode));
	}

	/**
	 * 绘制画面。
	 * 
	 * @param g
	 *            绘图对象
	 */
	public final void paint(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, 240, 320);
		g.setFont(Screen.font);
		currentScreen.paint(g);

		if (spritesActive) {
			int n = 0;
			int k;
			int mx, my;
			for (k = 0; k < sprites.length; ++k) {
				// A sprite whose x or y is below -30 or past the screen size counts as gone and is
				// no longer moved.
				if (sprites[k][0] < -30 || sprites[k][1] < -30 || sprites[k][0] > Screen.width
						|| sprites[k][1] > Screen.height) {
					++n;
				} else {
					// 移动精灵
					mx = (sprites[k][0] - Screen.width / 2) / sprites[k][4] + 1;
					mx = mx * sprites[k][4];
					my = (sprites[k][1] - Screen.height / 2) / sprites[k][5] + 1;
					my = my * sprites[k][5];
					// 步长达到 18 时按方向缩放到 18
					if (mx * mx + my * my >= 18 * 18) {
						int sy = 18 * 18 * sprites[k][5] * sprites[k][5] / (sprites[k][5]
								* sprites[k][5] + sprites[k][4] * sprites[k][4]);
						int sx = 18 * 18 * sprites[k][4] * sprites[k][4] / (sprites[k][4]
								* sprites[k][4] + sprites[k][5] * sprites[k][5]);
						sy = (int) Math.sqrt(sy);
						sx = (int) Math.sqrt(sx);
						my = sprites[k][5] < 0 ? -sy : sy;
						mx = sprites[k][4] < 0 ? -sx : sx;
					}
					sprites[k][0] += mx;
					sprites[k][1] += my;
					sprites[k][3] = (sprites[k][3] + 1) % 4;
				}
				// n can only equal the sprite count on the last iteration; the sprites are still
				// drawn this frame.
				if (n == sprites.length) {
					spritesActive = false;
				}
			}
			g.setClip(0, 0, Screen.width, Screen.height);
			g.setColor(255);
			// All sprites are drawn, including those already off screen.
			for (int i = 0; i < sprites.length; i++) {
				g.drawImage(spriteImages[sprites[i][2]][sprites[i][3]], sprites[i][0], sprites[i][1], 0);
			}
		}

		if (flashAlpha > 0) {
			// While the menu screen is in state -127, the overlay is neither drawn nor counted
			// down.
			if ((-127 != menu.state) || (SCREEN_MENU != screenType)) {
				g.setClip(0, 0, Screen.width, Screen.height);
				int color = 0xFFFFFF;
				// The alpha goes into the top byte: after setFlash(10), the first frame uses 170
				// (0xAA) and the frame with flashAlpha 5 uses 85.
				color += ((0xAA * flashAlpha / flashMax) << 24);
				for (int i = 0, len = pixels.length; i < len; i++) {
					pixels[i] = color;
				}
				Screen.drawPixels(g, pixels, bufferWidth, bufferHeight, 0, 0, Screen.width, Screen.height, true);
				flashAlpha--;
			}
		}
	}

	/**
	 * 切换画面。
	 * 
	 * @param screen
	 *            画面编号
	 */
	public final void setScreen(byte screen) {
		GameScreen gscreen = null;

		// Stored before the new screen is built, so anything that reads screenType during
		// construction sees the new value.
		screenType = screen;
		switch (screenType) {
		case SCREEN_TITLE:
			// The title screen is rebuilt on each switch, the menu is reused and reset, and the
			// game is reset only when first created.
			gscreen = new TitleScreen(this);
			gscreen.reset();
			break;
		case SCREEN_MENU:
			if (null == menu) {
				menu = new MenuScreen();
			}
			menu.reset();
			gscreen = menu;
			break;
		case SCREEN_GAME:
			if (null == game) {
				game = new Game(this);
				game.reset();
			}
			gscreen = game;
			break;
		default:
			break;
		}
		currentScreen = gscreen;
	}

	/**
	 * 保存游戏进度。
	 * 
	 * @param outputStream
	 *            输出流对象
	 */
	public final void saveState(DataOutputStream outputStream) {
		switch (screenType) {
		case SCREEN_MENU:
			// The menu saves through its own static method and never writes to outputStream, so
			// the record stored for the menu is empty.
			MenuScreen.saveMenu();
			break;
		case SCREEN_GAME:
			game.saveState(outputStream);
			break;
		default:
			break;
		}
	}

	/**
	 * 读取游戏进度。
	 * 
	 * @param inputStream
	 *            输入流对象
	 */
	public final void loadState(DataInputStream inputStream) {
		System.out.println("Loading");
		// Only the game screen reads the stream; the menu case just logs.
		switch (screenType) {
		case SCREEN_MENU:
			System.out.println("Rms t\u1ea3i b\u1ea3n \u0111\u1ed3");
			break;
		case SCREEN_GAME:
			System.out.println("T\u1ea3i game rms");
			game.loadState(inputStream);
			break;
		default:
			break;
		}
	}

	/**
	 * 画布不可见时暂停游戏循环；游戏中则停止音乐并切换覆盖层状态。
	 */
	public final void hideNotify() {
		// Also reached from GameMidlet.pauseApp.
		isPaused = true;
		if (screenType == SCREEN_GAME) {
			Game.soundManager.stop(0);
			Game.dialog.show((byte) 16, 0);
		}
	}

	/**
	 * 画布重新可见时恢复游戏循环；游戏中则清除按键并恢复音乐。
	 */
	public final void showNotify() {
		isPaused = false;

		if (screenType == SCREEN_GAME) {
			// Key state is cleared on return so input from before the hide does not carry into the
			// game.
			KeyInput.pressed = 0;
			Game.soundManager.resume(0);
		}
	}

	/**
	 * v is the flash length in frames; setting both makes the first frame fully opaque at 0xAA,
	 * and zero or less turns the flash off.
	 */
	public static void setFlash(byte v) {
		flashAlpha = v;
		flashMax = v;
	}

	public final void initParticles() {
		int x, y;
		for (int i = 0; i < sprites.length; ++i) {
			x = Math.abs(random.nextInt() % (Screen.width / 2));
			// The random offsets are overwritten with zero, so every sprite starts at the screen
			// centre.
			x = 0;
			y = Math.abs(random.nextInt() % (Screen.height / 2));
			y = 0;
			sprites[i][0] = Screen.width / 2 + x;
			sprites[i][1] = Screen.height / 2 + y;
			sprites[i][2] = Math.abs(random.nextInt() % 2);
			sprites[i][3] = 0;
			x = random.nextInt() % 5;
			y = random.nextInt() % 5;

			// nextInt() % 5 lies in -4..4; zero is redrawn, so each step component is ±1 to ±4.
			while (0 == x) {
				x = random.nextInt() % 5;
			}
			while (0 == y) {
				y = random.nextInt() % 5;
			}
			// Sprites that move right use image rows 2 or 3, whose frames run in the opposite
			// order; the others use rows 0 or 1.
			sprites[i][2] = x > 0 ? sprites[i][2] + 2 : sprites[i][2];
			sprites[i][4] = x;
			sprites[i][5] = y;
		}
		spritesActive = true;
	}
}
