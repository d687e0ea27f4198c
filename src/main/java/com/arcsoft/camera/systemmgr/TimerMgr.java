package com.arcsoft.camera.systemmgr;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Runs numbered timers on a Handler and reports each tick as IBase.onNotify(id, null) on that
 * Handler's thread. Ticks are posted Runnables, not messages, because the owner's Handler passes
 * unknown message codes on to the current mode.
 */
public class TimerMgr {
	private IBase mIBase = null;
	private Handler mHandler = null;
	private final HashMap<Integer, Runnable> mTimers = new HashMap<Integer, Runnable>();

	/**
	 * Without a Handler the ticks run on the main thread.
	 */
	public TimerMgr(IBase iBase, Handler handler) {
		mIBase = iBase;
		mHandler = (handler != null) ? handler : new Handler(Looper.getMainLooper());
	}

	/**
	 * True from startTimer until cancelTimer; a one-shot timer (period 0 or less) also ends just
	 * before its only tick.
	 */
	public boolean isTimerExist(int id) {
		synchronized (mTimers) {
			return mTimers.containsKey(id);
		}
	}

	/**
	 * The first tick comes after delayMs, later ones every periodMs. Even with delay 0 the tick is
	 * posted, so it arrives after this call returns. Starting an id that runs replaces it.
	 */
	public void startTimer(final int id, int delayMs, final int periodMs) {
		// Removes the old Runnable from the Handler before the new one is posted.
		cancelTimer(id);

		Runnable tick = new Runnable() {
			@Override
			public void run() {
				synchronized (mTimers) {
					// A tick already posted for a cancelled or replaced timer finds another entry,
					// or none, and does nothing.
					if (mTimers.get(id) != this) {
						return;
					}
					if (periodMs <= 0) {
						// Removed before the notify, so the callback sees the timer gone and may
						// start the same id again.
						mTimers.remove(id);
					}
				}

				if (mIBase != null) {
					mIBase.onNotify(id, null);
				}

				// The notify may have cancelled or restarted this id, so post again only while
				// this Runnable is still the one registered.
				synchronized (mTimers) {
					if (periodMs > 0 && mTimers.get(id) == this) {
						mHandler.postDelayed(this, periodMs);
					}
				}
			}
		};

		synchronized (mTimers) {
			mTimers.put(id, tick);
		}
		// A negative delay counts as 0.
		mHandler.postDelayed(tick, delayMs > 0 ? delayMs : 0);
	}

	public void cancelTimer(int id) {
		Runnable tick;
		synchronized (mTimers) {
			tick = mTimers.remove(id);
		}
		if (tick != null) {
			mHandler.removeCallbacks(tick);
		}
	}
}
