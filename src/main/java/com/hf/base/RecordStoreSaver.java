/*
 * Persists canvas state in one RMS store with a fixed name; recordId chooses which record is
 * written or read, and GameMidlet uses 1 for the game and 2 for the menu. The constructor makes
 * sure the store exists. save serialises through GameCanvas.saveState into a byte array, and load
 * feeds a record back into GameCanvas.loadState. Each method opens and closes the store itself, so
 * an instance never holds an open store between calls.
 */
package com.hf.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.Popup;
import unnamed.Game;
import unnamed.Screen;

/**
 * RMS 存储
 * 
 */
public final class RecordStoreSaver {

	private String storeName = "heibinnuwang";
	private int recordId;

	public RecordStoreSaver(int recordId) {
		this.recordId = recordId;
		RecordStore rms = null;
		try {
			// 打开记录存储，不存在时创建
			rms = RecordStore.openRecordStore(storeName, true);
			rms.closeRecordStore();
		} catch (Exception e) {
			try {
				if (rms != null) {
					rms.closeRecordStore();
				}
			} catch (Exception e1) {
			}
			System.out.println("L\u01b0u kh\u00f4ng th\u00e0nh c\u00f4ng l\u1ea7n \u0111\u1ea7u ti\u00ean ...");
		}
	}

	public static RecordStoreSaver open(int i) {
		return new RecordStoreSaver(i);
	}

	public final void save(GameCanvas gameCanvas) {
		// Nothing is saved at all while the current stage id is 13.
		if (Game.stageData != null && Game.stageData.id == 13) {
			System.out.println("H\u01b0\u1edbng d\u1eabn t\u1eaft, kh\u00f4ng l\u01b0u d\u1eef li\u1ec7u");
			return;
		}
		RecordStore rms = null;
		try {
			rms = RecordStore.openRecordStore(storeName, false);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream outputStream = new DataOutputStream(bytes);

			// 保存数据
			gameCanvas.saveState(outputStream);
			// Taken before the filler ints are written, so the saved record holds only the state
			// bytes.
			byte record[] = bytes.toByteArray();

			// In a new, empty store, the two added records get ids 1 and 2, so setRecord with
			// either id finds its target. The fillers are then overwritten: for a game save, id 1
			// receives the state bytes and id 2 keeps its filler.
			if (rms.getNumRecords() == 0) {
				// 如果没有记录，先添加两条记录再写入数据
				System.out.println("Record c\u00f3 s\u1ea3n ph\u1ea9m n\u00e0o");
				outputStream.writeInt(0);
				byte[] record1 = bytes.toByteArray();
				rms.addRecord(record1, 0, record1.length);

				outputStream.writeInt(0);
				byte[] record2 = bytes.toByteArray();
				rms.addRecord(record2, 0, record2.length);

				rms.setRecord(recordId, record, 0, record.length);
			} else {
				System.out.println("Record kh\u00f4ng r\u1ed7ng");
				rms.setRecord(recordId, record, 0, record.length);
			}
			bytes.close();
			outputStream.close();
			rms.closeRecordStore();

			// The confirmation popup appears only for saves made from the game screen.
			if (gameCanvas.screenType == GameCanvas.SCREEN_GAME) {
				Popup.show(Screen.width / 2, Screen.height / 3, 1, 0, Resources.popupTitle,
						Resources.popupTitles[19], 0, Graphics.TOP | Graphics.HCENTER);
			}
		} catch (Exception e) {
			// Failures are logged and the store is closed; nothing is rethrown to the caller.
			System.out.println("d\u1eef li\u1ec7u \u0111\u01b0\u1ee3c l\u01b0u tr\u1eef RMS l\u1ed7i ..." + e);
			try {
				if (rms != null) {
					rms.closeRecordStore();
				}
			} catch (Exception e1) {
			}
		}
	}

	public final void load(GameCanvas gameCanvas) {
		RecordStore rs = null;
		System.out.println("\u0110\u1ecdc ........................");
		try {
			System.out.println("\u0110\u1ecdc ........................");
			rs = RecordStore.openRecordStore(storeName, false);
			System.out.println("\u0110\u1ecdc ........................" + recordId + " " + rs.getNumRecords());

			// A record is treated as absent only when the count is below recordId, which relies on
			// ids running from 1 to n: with only record 1 present, loading id 2 reads nothing.
			if (rs.getNumRecords() < recordId) {
				// 记录为空
				System.out.println("Empty k\u1ef7 l\u1ee5c");
			} else {
				// 读取记录

				byte[] record = rs.getRecord(recordId);

				ByteArrayInputStream bais = new ByteArrayInputStream(record);
				DataInputStream dis = new DataInputStream(bais);
				System.out.println("B\u1eaft \u0111\u1ea7u \u0111\u1ecdc d\u1eef li\u1ec7u");

				gameCanvas.loadState(dis);

				System.out.println("\u0110\u1ecdc d\u1eef li\u1ec7u l\u00e0 ho\u00e0n th\u00e0nh");

				dis.close();
				bais.close();
			}

			System.out.println("rs.getNumRecords()" + rs.getNumRecords());

			rs.closeRecordStore();
		} catch (Exception e) {
			System.out.println("RMS l\u1ed7i \u0111\u1ecdc d\u1eef li\u1ec7u ...:" + e);
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			} catch (Exception e1) {
				System.out.println("\u0110\u1ecdc d\u1eef li\u1ec7u l\u1ed7i, \u0111\u00f3ng k\u1ebft n\u1ed1i d\u1eef li\u1ec7u b\u00e1o l\u1ed7i:" + e1);
			}
		}
	}

	public final int getRecordCount() {
		RecordStore recordStore = null;
		int n = 0;

		try {
			recordStore = RecordStore.openRecordStore(storeName, false);
			n = recordStore.getNumRecords();
			recordStore.closeRecordStore();
		} catch (RecordStoreFullException e) {
			n = -1;
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			n = -2;
			e.printStackTrace();
		} catch (RecordStoreException e) {
			n = -3;
			e.printStackTrace();
		}

		return n;
	}

	public final int delete() {
		int n = 0;
		try {
			// Removes the whole store, including both records; returns 0 on success, -1 if the
			// store is missing and -2 on other errors.
			RecordStore.deleteRecordStore(storeName);
		} catch (RecordStoreNotFoundException e) {
			n = -1;
			e.printStackTrace();
		} catch (RecordStoreException e) {
			n = -2;
			e.printStackTrace();
		}

		return n;
	}
}
