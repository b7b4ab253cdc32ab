/*
 * MIDlet entry point: the constructor loads resources, builds the single canvas and starts a
 * thread that runs gameLoop, and that thread destroys the MIDlet when the loop ends. destroyApp
 * saves game progress to record 1 and menu progress to record 2.
 */
package com.hf.base;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet入口，继承 MIDlet
 * 
 */
public class GameMidlet extends MIDlet implements Runnable {

	public static GameCanvas gameCanvas;

	public static GameMidlet instance;

	public GameMidlet() {
		// 로딩 파일
		Resources.load();
		System.out.println("Th\u00e0nh c\u00f4ng n\u1ea1p t\u1ea5t c\u1ea3 c\u00e1c ngu\u1ed3n t\u00e0i nguy\u00ean");
		// 初始化画布
		gameCanvas = new GameCanvas();
		instance = this;
		// 启动子线程
		new Thread(this).start();
	}

	public void startApp() {
		// 切换到游戏画布
		Display.getDisplay(this).setCurrent(gameCanvas);
	}

	public void pauseApp() {
		gameCanvas.hideNotify();
	}

	public void destroyApp(boolean b) {
		// A running game is saved to record 1, and the switch to the menu then makes the next
		// check true, so menu data is written to record 2 as well.
		if (gameCanvas.screenType == GameCanvas.SCREEN_GAME) {
			// 如果游戏正在进行中
			RecordStoreSaver rs = RecordStoreSaver.open(1);
			rs.save(gameCanvas);
			gameCanvas.setScreen(GameCanvas.SCREEN_MENU);
		}
		if (gameCanvas.screenType == GameCanvas.SCREEN_MENU) {
			// 如果目前在菜单画面，保存进度
			RecordStoreSaver rs = RecordStoreSaver.open(2);
			rs.save(gameCanvas);
		}
	}

	public void run() {
		// 启动游戏循环
		gameCanvas.gameLoop();
		notifyDestroyed();
	}
}
