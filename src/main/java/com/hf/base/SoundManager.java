/*
 * Background-music manager that keeps a player, file name and raw bytes per slot in three parallel
 * arrays, which grow when needed. playSound stops slot 0, loads the named file from /sound/ unless
 * the slot already holds it, and hands the bytes to a SoundPlayer thread. The static setEnabled
 * and resumeMusic pick a MIDI file with chooseTrack, based on the screen, the menu state and the
 * stage id, and act through the shared Game.soundManager. Every shown call to playSound uses slot
 * 0.
 */
package com.hf.base;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import unnamed.Game;
import unnamed.ResourceLoader;

/**
 * 声音，负责加载、播放音频
 * 
 */
public final class SoundManager {
	/**
	 * Global switch; while false, resume and resumeMusic do nothing.
	 */
	public static boolean enable = false;

	/** 音量设置 */
	public byte volume = 0;

	/** 音频播放器的状态 */
	public byte state = 0;
	/** 音频播放器 */
	public Player[] players = new Player[0];

	public String[] trackNames = new String[0];

	private byte[][] trackData = new byte[0][0];

	private static final int TRACK_MENU = 0;

	/** 音量控制 */
	VolumeControl volumeCtl;

	private static String[] tracks = { "1.mid", "2.mid", "3.mid", "4.mid", "5.mid", "6.mid", "7.mid" };

	/**
	 * 播放指定音频。
	 * 
	 * @param index
	 *            音频类型
	 * @param loop
	 *            循环次数
	 * @param fileName
	 *            音频文件名
	 */
	private void playSound(int index, int loop, String fileName) {
		// 停止循环的播放音频
		stop(TRACK_MENU);

		if (fileName == null || "".equals(fileName)) {
			return;
		}

		// The arrays grow to index + 1 and old entries are copied, so the first call with index 0
		// turns the empty arrays into length 1.
		if (index >= players.length) {
			// 扩大数组
			// 备份旧数组
			Player[] oldPlayers = players;
			String[] oldNames = trackNames;
			byte[][] oldData = trackData;

			// 增加数组的长度
			players = new Player[index + 1];
			trackNames = new String[index + 1];
			trackData = new byte[index + 1][0];

			for (int i = 0; i < oldPlayers.length; i++) {
				players[i] = oldPlayers[i];
				trackNames[i] = oldNames[i];
				trackData[i] = oldData[i];
			}
			System.out.println("T\u0103ng m\u1ea3ng \u00e2m thanh");
		}

		// Cached bytes are reused only when the slot already has a player for the same file name;
		// otherwise the file is loaded again. A new stream over the bytes is made for each play.
		if ((players[index] != null && trackNames[index].equals(fileName)) || loadSound(index, fileName)) {
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(trackData[index]);
			SoundPlayer sPlayer = new SoundPlayer(this, index, byteArrayInputStream, loop);
			sPlayer.start();
		}
	}

	/**
	 * 加载音频。
	 * 
	 * @param index
	 *            音频类型
	 * @param fileName
	 *            音频文件名
	 * @return 成功或不成功
	 */
	private boolean loadSound(int index, String fileName) {
		boolean success = false;
		try {
			// If loading fails, this returns false and nothing plays; the slot keeps its previous
			// bytes and name.
			trackData[index] = ResourceLoader.load("/sound/" + fileName, false, Resources.resourceFlag());
			trackNames[index] = fileName;
			System.out.println("T\u1ea3i \u00e2m thanh:" + fileName);
			success = true;
		} catch (Exception e) {
			System.out.println("L\u1ed7i t\u1ea3i \u00e2m thanh 3:" + e);
		}
		System.gc();
		return success;
	}

	/**
	 * 设置循环播放音频。
	 * 
	 * @param index
	 *            音频类型
	 * @param loop
	 *            循环次数
	 */
	public final void setLoop(int index, int loop) {
		// MMAPI refuses setLoopCount on a started or closed player, so those states are skipped.
		if (players[index] == null || Player.STARTED == players[index].getState()
				|| Player.CLOSED == players[index].getState()) {
			return;
		}
		players[index].setLoopCount(loop);
	}

	/**
	 * 恢复播放音频。
	 * 
	 * @param index
	 *            音频类型
	 */
	public final void resume(int index) {
		if (!enable) {
			return;
		}
		// The index argument is ignored; only slot 0 is resumed.
		if (TRACK_MENU >= players.length) {
			return;
		}
		if (players[TRACK_MENU] == null) {
			return;
		}

		try {
			if (players[TRACK_MENU].getState() != Player.STARTED && players[TRACK_MENU].getState() != Player.CLOSED) {
				players[TRACK_MENU].start();
			}
		} catch (Exception e) {
			System.out.println("L\u1ed7i Stop Music");
		}
	}

	/**
	 * 停止播放音频。
	 * 
	 * @param index
	 *            音频类型
	 */
	public final void stop(int index) {
		if (index >= players.length) {
			return;
		} else if (players[index] == null) {
			return;
		}
		try {
			players[index].stop();
		} catch (Exception e) {
			System.out.println("L\u1ed7i Stop Music" + e);
		}
	}

	/**
	 * 恢复播放音频。
	 */
	public static void resumeMusic() {
		if (enable) {
			// 如果播放当前相同的旋律，则没有进一步操作
			if (Game.soundManager.trackNames.length > 0 && chooseTrack() == Game.soundManager.trackNames[0]) {
				return;
			}
			Game.soundManager.playSound(TRACK_MENU, -1, chooseTrack());

		}
	}

	/**
	 * 设置音频开关。
	 * 
	 * @param on
	 *            开启或关闭
	 */
	public static void setEnabled(boolean on) {
		enable = on;
		// Enabling starts the chosen track at once with endless looping (-1); disabling only stops
		// slot 0.
		if (on) {
			Game.soundManager.playSound(TRACK_MENU, -1, chooseTrack());
		} else {
			if (Game.soundManager != null) {
				Game.soundManager.stop(TRACK_MENU);
			}
		}
	}

	/**
	 * 将状态设为 3，参数不使用。
	 */
	public final void resetState(byte music) {
		state = 3;
	}

	/**
	 * 获取目前的音量。
	 * 
	 * @return 音量
	 */
	public final byte getVolume() {
		return volume;
	}

	/**
	 * 设置目前的音量。
	 * 
	 * @param level
	 *            新的音量
	 */
	public final void setVolume(byte level) {
		byte old = volume;
		volume = level;
		// The level is clamped to 0..4, so 7 becomes 4 and -1 becomes 0; moving to 0 turns music
		// off, and moving up from 0 turns it back on.
		volume = volume < 0 ? 0 : volume;
		volume = volume > 4 ? 4 : volume;
		if (volume == 0) {
			// 停止播放音频
			setEnabled(false);
			return;
		} else if (old == 0) {
			setEnabled(true);
		}

		if (players == null || players.length <= 0) {
			return;
		}
		if (players[TRACK_MENU] == null) {
			return;
		}
		// Volume is applied only to a player that is already started; level 3 maps to 75 on the
		// 0..100 scale.
		if (players[TRACK_MENU].getState() != Player.STARTED) {
			return;
		}
		System.out.println();
		volumeCtl = (VolumeControl) players[TRACK_MENU].getControl("VolumeControl");
		volumeCtl.setLevel(volume * 100 / 4);
	}

	/**
	 * 根据游戏状态，选择播放音频。
	 * 
	 * @return 音频文件名
	 */
	private static String chooseTrack() {
		String track = null;
		// tracks[2] plays whenever there is no menu yet, or when the game screen is not shown and
		// the menu state is not -127; otherwise the stage id picks the track.
		if (null == GameMidlet.gameCanvas.menu
				|| (GameCanvas.screenType != GameCanvas.SCREEN_GAME && -127 != GameMidlet.gameCanvas.menu.state)) {
			track = tracks[2];
			System.out.println("\u00c2m thanh 3");
			return track;
		}
		switch (Game.stageData.id) { // 根据游戏级别确定
		case 0:
			track = tracks[2];
			break;
		case 1:
			track = tracks[0];
			break;
		case 2:
			track = tracks[5];
			break;
		case 3:
			track = tracks[1];
			break;
		case 4:
		case 8:
		case 12:
			track = tracks[6];
			break;
		case 5:
			track = tracks[3];
			break;
		case 6:
			track = tracks[1];
			break;
		case 7:
			track = tracks[3];
			break;
		case 9:
			track = tracks[1];
			break;
		case 10:
			track = tracks[4];
			break;
		case 11:
			track = tracks[3];
			break;
		case 13:
			track = tracks[4];
			break;
		// Stage ids not listed leave track null, and playSound then only stops slot 0 and plays
		// nothing.
		default:
			break;
		}
		System.out.println("\u00c2m thanh:" + track);
		return track;
	}
}
