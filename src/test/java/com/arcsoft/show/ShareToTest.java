/*
 * Binds one network through the SNS settings screen, then has ShareTo post a caption and a cover
 * picture to it, and checks the server's record of the upload. The binding comes first because the
 * upload is checked under that network's tag. The cover is a plain 64 by 48 JPEG written to the
 * cache directory, so its bytes can be compared with what arrives.
 */
package com.arcsoft.show;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.show.sns.Share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import standin.ShowServer;

/** ShareTo sends the text and the picture to the bound network. */
@RunWith(RobolectricTestRunner.class)
public class ShareToTest {

	@Test
	public void textAndPictureArePostedToTheBoundNetwork() throws Exception {
		ShowServer server = TestServer.start();
		SnsSettingActivity sns = Robolectric.buildActivity(SnsSettingActivity.class).setup().get();
		sns.findViewById(R.id.sns_sina_bind).performClick();
		NetworkUser.allow();
		TestServer.until(() -> Share.getInstance(sns).isSnsBind("sina"));

		File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share_temp.jpg");
		FileOutputStream out = new FileOutputStream(cover);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		final ShareTo screen = Robolectric.buildActivity(ShareTo.class,
				new Intent().putExtra("tag", "sina").putExtra("coverpath", cover.getPath())).setup().get();
		((EditText) screen.findViewById(R.id.shareto_edit)).setText("My new look");
		// The counter shows how many of 140 characters are left: "My new look" is 11 characters,
		// so it reads 129.
		assertEquals(screen.getString(R.string.shareto_text_count, 140 - 11),
				((TextView) screen.findViewById(R.id.shareto_text_count)).getText().toString());
		// Counting before the send lets the test require exactly one new upload.
		int before = server.uploads().size();
		screen.findViewById(R.id.share_to_send_btn).performClick();
		TestServer.until(() -> screen.isFinishing());
		assertEquals(screen.getString(R.string.shareto_success), ShadowToast.getTextOfLatestToast());

		List<ShowServer.Upload> uploads = server.uploads();
		assertEquals(before + 1, uploads.size());
		ShowServer.Upload posted = uploads.get(before);
		assertEquals("sina", posted.tag);
		assertEquals("My new look", posted.status);
		// The picture arrives byte for byte as written to the cover file, so ShareTo sends the
		// file unchanged.
		assertArrayEquals(Files.readAllBytes(cover.toPath()), posted.pic);
	}
}
