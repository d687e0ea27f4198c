/*
 * Writes two messages through the ContentResolver, then checks that a selection on the message id
 * finds just one, that deleting by id removes one row, and that the other message stays.
 */
package com.arcsoft.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.arcsoft.provider.MessageProviderMetaData.MessageColumns;
import com.arcsoft.provider.MessageProviderMetaData.MessageUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message provider answers insert, query and delete on its content URI. */
@RunWith(RobolectricTestRunner.class)
public class MessageContentProviderTest {

	@Test
	public void insertQueryDelete() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// The assertion fails if the provider hands back no row URI for an insert.
		for (String id : new String[] { "7", "8" }) {
			ContentValues values = new ContentValues();
			values.put(MessageColumns.MSGID, id);
			values.put(MessageColumns.CONTENT, "message " + id);
			assertNotNull(resolver.insert(MessageUri.CONTENT_URI, values));
		}

		Cursor c = resolver.query(MessageUri.CONTENT_URI, null, MessageColumns.MSGID + "=?", new String[] { "8" }, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("message 8", c.getString(c.getColumnIndex(MessageColumns.CONTENT)));
		c.close();

		// The delete returns the count of removed rows, so 1 means only the row with id 7 went;
		// the unfiltered query then must see only message 8.
		assertEquals(1, resolver.delete(MessageUri.CONTENT_URI, MessageColumns.MSGID + "=?", new String[] { "7" }));
		c = resolver.query(MessageUri.CONTENT_URI, null, null, null, null);
		assertEquals(1, c.getCount());
		c.close();
	}
}
