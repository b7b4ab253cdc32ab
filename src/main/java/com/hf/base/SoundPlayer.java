/*
 * Builds and starts one MIDI player on a thread of its own, so realize and prefetch run off the
 * caller's thread; the player is placed in the manager's slot first, then loop count and volume
 * are applied before start.
 */
package com.hf.base;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * 播放线程：在自己的线程里创建并启动一个 MIDI 播放器。
 * 
 */
final class SoundPlayer extends Thread {

	private SoundManager manager;

	private int index;

	private InputStream stream;

	private int loop;

	SoundPlayer(SoundManager manager, int index, InputStream stream, int loop) {
		this.manager = manager;
		this.index = index;
		this.stream = stream;
		this.loop = loop;
	}

	public void run() {
		try {
			Player player = Manager.createPlayer(this.stream, "audio/midi");
			// The slot takes the player before it is realized, so it is filled even if a later
			// step throws.
			this.manager.players[this.index] = player;
			player.realize();
			player.prefetch();
			this.manager.setLoop(this.index, this.loop);
			VolumeControl volumeCtl = (VolumeControl) player.getControl("VolumeControl");
			if (volumeCtl != null) {
				// Example: a volume of 2 gives level 2 * 100 / 4 = 50, and 4 gives 100.
				volumeCtl.setLevel(this.manager.volume * 100 / 4);
			}
			player.start();
		} catch (Exception e) {
			// Any failure is only printed; the thread ends without playback starting.
			System.out.println("L\u1ed7i ph\u00e1t \u00e2m thanh:" + e);
		}
	}
}
