/*
 * Plays short sound effects through a SoundPool of up to 10 music-stream voices, keyed by a
 * caller-chosen type. Sounds must be loaded before playSound; after release every method does
 * nothing.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class SoundPlayer {
	private SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	private SparseIntArray soundPoolMap = new SparseIntArray();

	/**
	 * Only the most recently started stream is kept, so stopSound stops just that one.
	 */
	private int mStreamID;

	public SoundPlayer() {
	}

	public void loadSound(final int type, Context context, int id) {
		if ((soundPoolMap != null) && (soundPool != null)) {
			// Maps type to the pool's sound id; loading the same type again replaces the mapping.
			soundPoolMap.put(type, soundPool.load(context, id, 1));
		}
	}

	public void playSound(final int type) {
		if ((soundPoolMap != null) && (soundPool != null)) {
			// Full volume on both channels, priority 1, no looping, normal speed; a type never
			// loaded maps to sound id 0.
			mStreamID = soundPool.play(soundPoolMap.get(type), 1, 1, 1, 0, 1f);
		}
	}

	public void playSound(final int type, final float rate, final int loop,
			final float speed) {
		if ((soundPoolMap != null) && (soundPool != null)) {
			// rate is used as both the left and right volume, loop is passed as the loop count,
			// and speed is the playback rate.
			mStreamID = soundPool.play(soundPoolMap.get(type), rate, rate, 1,
					loop, speed);
		}
	}

	public void stopSound() {
		if ((soundPoolMap != null) && (soundPool != null)) {
			soundPool.stop(mStreamID);
		}
	}
	
	public void release() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		
		if (soundPoolMap != null) {
			soundPoolMap.clear();
			soundPoolMap = null;
		}
	}
}
