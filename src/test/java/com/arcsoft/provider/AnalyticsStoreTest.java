/*
 * Drives BaseActivity screens through their lifecycle with Robolectric and reads back the
 * analytics provider's rows to check how visits are recorded. The helper rows() gives each row as
 * its open and close time, and prefs() opens the "analytics" shared preferences, where a pause
 * leaves its time as a string under analytics_last_time. A visit still open has -1 in its close
 * column, as the assertions expect, and the camera package's BaseActivity must write to the same
 * store.
 */
package com.arcsoft.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.arcsoft.show.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The analytics store: the screens record open and close times through the manifest's analytics provider. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsStoreTest {

	/**
	 * Each entry is {open, close}, ordered by _id so the indexes follow the row ids.
	 */
	private long[][] rows() {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
				AnalyticsProvider.AnalyticsUri.CONTENT_URI, null, null, null, "_id");
		long[][] rows = new long[c.getCount()][];
		for (int i = 0; c.moveToNext(); i++) {
			rows[i] = new long[] { c.getLong(c.getColumnIndex("open")), c.getLong(c.getColumnIndex("close")) };
		}
		c.close();
		return rows;
	}

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("analytics", Context.MODE_PRIVATE);
	}

	@Test
	public void firstVisitOpensARowAndAPauseStoresTheCloseTime() {
		ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
		long[][] rows = rows();
		assertEquals(1, rows.length);
		assertEquals(-1, rows[0][1]);
		screen.pause();
		assertTrue(Long.parseLong(prefs().getString("analytics_last_time", null)) >= rows[0][0]);
	}

	@Test
	public void returnAfterAMinuteClosesTheOpenRowAtThePauseTimeAndOpensAnother() {
		ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup().pause().stop();
		// Backdating the stored pause by 61 seconds puts the return more than a minute later, so
		// the open row is closed at that stored time and a new one is opened.
		long paused = System.currentTimeMillis() - 61000;
		prefs().edit().putString("analytics_last_time", String.valueOf(paused)).commit();
		screen.restart().start().resume();
		long[][] rows = rows();
		assertEquals(2, rows.length);
		assertEquals(paused, rows[0][1]);
		assertEquals(-1, rows[1][1]);
	}

	@Test
	public void returnWithinAMinuteKeepsTheSameVisit() {
		// A pause and an immediate resume keep one row, and the stored pause time is gone again
		// afterwards.
		Robolectric.buildActivity(BaseActivity.class).setup().pause().resume();
		assertEquals(1, rows().length);
		assertNull(prefs().getString("analytics_last_time", null));
	}

	@Test
	public void cameraScreensWriteTheSameStore() {
		Robolectric.buildActivity(com.arcsoft.camera365.BaseActivity.class).setup();
		long[][] rows = rows();
		assertEquals(1, rows.length);
		assertEquals(-1, rows[0][1]);
	}
}
