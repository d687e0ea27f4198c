/*
 * Seeds the analytics provider with a closed visit (open 1000, close 5000) and an open one (open
 * 9000, close -1), runs AnalyticsService, and checks what reached ShowServer and which rows
 * remain. The closed visit is sent as the single launch_info entry and its row deleted, while the
 * open row stays. When the server is stopped, or answers the send request with -207, both rows
 * stay.
 */
package com.arcsoft.show;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.arcsoft.provider.AnalyticsProvider;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ShowServer;

/** AnalyticsService sends the recorded visits and deletes the sent rows on success. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsServiceTest {

	private ContentResolver resolver;

	@Before
	public void setUp() {
		TestServer.start();
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		insert(1000, 5000);
		insert(9000, -1);
	}

	@After
	public void tearDown() {
		TestServer.start();
	}

	private void insert(long open, long close) {
		ContentValues values = new ContentValues();
		values.put("open", open);
		values.put("close", close);
		resolver.insert(AnalyticsProvider.AnalyticsUri.CONTENT_URI, values);
	}

	private long[] openTimes() {
		Cursor c = resolver.query(AnalyticsProvider.AnalyticsUri.CONTENT_URI, null, null, null, "_id");
		long[] open = new long[c.getCount()];
		for (int i = 0; c.moveToNext(); i++) {
			open[i] = c.getLong(c.getColumnIndex("open"));
		}
		c.close();
		return open;
	}

	@Test
	public void closedVisitsAreSentAndDeletedAndTheOpenOneKept() throws Exception {
		// The server's list may already hold uploads, so its size is taken before the run and
		// exactly one more upload is expected.
		int before = TestServer.start().analytics().size();
		TestServer.runService(AnalyticsService.class);
		java.util.List<JsonObject> sent = ShowServer.get().analytics();
		assertEquals(before + 1, sent.size());
		// The newest upload's launch_info array carries each visit's times as strings, and only
		// the closed visit appears in it.
		JsonObject visit = sent.get(sent.size() - 1).getAsJsonArray("launch_info").get(0).getAsJsonObject();
		assertEquals("1000", visit.get("open_launched_time").getAsString());
		assertEquals("5000", visit.get("close_launched_time").getAsString());
		assertEquals(1, sent.get(sent.size() - 1).getAsJsonArray("launch_info").size());
		long[] open = openTimes();
		assertEquals(1, open.length);
		assertEquals(9000, open[0]);
	}

	@Test
	public void serverDownKeepsTheRows() throws Exception {
		ShowServer.stop();
		TestServer.runService(AnalyticsService.class);
		assertEquals(2, openTimes().length);
	}

	@Test
	public void serverErrorKeepsTheRows() throws Exception {
		// The next SEND_ANALYTICS request is answered with -207, after which the service must
		// leave both rows in place.
		TestServer.start().answerNext(com.arcsoft.show.server.RequestCode.SEND_ANALYTICS, "-207");
		TestServer.runService(AnalyticsService.class);
		assertEquals(2, openTimes().length);
	}
}
