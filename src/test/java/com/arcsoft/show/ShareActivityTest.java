/*
 * Runs ShareActivity as the beautify screen and the editor start it, with a synthetic face picture
 * handed over through the application's temp cache. The tests cover several paths: auto-save to
 * the album folder with a media-scan broadcast, the system chooser, makeup and the result codes it
 * passes back, and binding and posting to each network through ShareTo. They also cover the chat
 * app's install check and what happens without storage or network. open puts the picture in the
 * cache before building the screen, since the screen takes it from there. assertLooksLikePicture
 * recognises the picture after it has been saved, sent or encoded.
 */
package com.arcsoft.show;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.*;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.camera365.CameraDevice;
import com.arcsoft.show.sns.Share;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.ShowServer;

/** Save and share, and sharing to networks, through ShareActivity as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
	/**
	 * NETWORKS is index-aligned with TAGS: NETWORKS[i] is the button for the network named TAGS[i]
	 * in intents and uploads.
	 */
	private static final int[] NETWORKS = { R.id.sina, R.id.tencent, R.id.qzone, R.id.renren };
	private static final String[] TAGS = { "sina", "tencent", "qzone", "renren" };

	private final Application app = RuntimeEnvironment.getApplication();
	private ShowServer server;
	private Bitmap picture;

	@Before
	public void setUp() {
		Device.install();
		// The returned server records uploads, which the network test reads.
		server = TestServer.start();
		// a face-like disc on a plain background, as beautify or the editor hands it over
		picture = CameraDevice.face(120, 160);
	}

	/** As FaceBeautifyActivity (actions, + filename) or MainActivity (no actions) starts it. */
	private ShareActivity open(boolean actions, boolean autoSave) {
		((MyApplication) app).setTempCache(picture);
		Intent intent = new Intent(app, ShareActivity.class).putExtra("show_actions", actions)
				.putExtra("need_auto_save", autoSave);
		if (actions) {
			intent.putExtra("filename", "/sdcard/DCIM/Camera/selfie.jpg");
		}
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	private void assertLooksLikePicture(Bitmap b) {
		assertEquals(120, b.getWidth());
		assertEquals(160, b.getHeight());
		// Checks the disc's centre and one corner of the background. The allowance of under 12 per
		// channel absorbs JPEG loss, since saved and sent copies are compressed.
		int face = b.getPixel(60, 80), ground = b.getPixel(5, 5);
		assertTrue(Math.abs(Color.red(face) - 230) < 12 && Math.abs(Color.blue(ground) - 90) < 12);
	}

	private String tip() {
		// Only the latest toast is read, so tests reset toasts wherever an earlier one could
		// match.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void j16_savesScansAndLeadsOn() throws Exception {
		File dir = new File(Common.getSaveDir(app));
		// The save folder is emptied first, so exactly one file can be expected from this
		// auto-save.
		Common.deleteFolderFiles(dir);
		final ShareActivity screen = open(true, true);
		TestServer.until(() -> app.getString(R.string.save_success).equals(tip()));
		File[] saved = dir.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("SHOW_\\d{8}_\\d{6}\\.jpg"));
		assertEquals(new File(Common.SDCARD_DIR, app.getString(R.string.app_name)).getPath(), dir.getPath());
		assertLooksLikePicture(BitmapFactory.decodeFile(saved[0].getPath()));
		// The scan request is the last broadcast the application sent, so it follows the save.
		Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(saved[0].getPath(), scan.getData().getPath());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.image_auto_save).getVisibility());
		assertEquals(app.getString(R.string.saved_to_system_album),
				((TextView) screen.findViewById(R.id.msg_auto_save)).getText().toString());

		// "more": the system chooser over a send of the picture
		screen.findViewById(R.id.more).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertLooksLikePicture(BitmapFactory.decodeFile(stream.getPath()));

		// makeup, once the background face check finds the face
		TestServer.until(() -> screen.findViewById(R.id.btn_makeup).isEnabled());
		assertEquals(View.GONE, screen.findViewById(R.id.btn_tips).getVisibility());
		screen.findViewById(R.id.btn_makeup).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult detect = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(DetectActivity.class.getName(), detect.intent.getComponent().getClassName());
		assertEquals(257, detect.requestCode);
		assertEquals(4, detect.intent.getIntExtra("source", 0));
		// The same Bitmap object is still cached once detection starts; it has not been released
		// or replaced.
		assertSame(picture, ((MyApplication) app).getTempCache());
		// home from further on unwinds through here
		shadowOf(screen).receiveResult(detect.intent, 513, null);
		assertTrue(screen.isFinishing());
		assertEquals(513, shadowOf(screen).getResultCode());

		ShareActivity again = open(true, false);
		// Take-photo ends the screen with result code 514.
		again.findViewById(R.id.btn_take_photo).performClick();
		assertTrue(again.isFinishing());
		assertEquals(514, shadowOf(again).getResultCode());

		// from the editor: no actions, the cache is let go, and home ends with 513
		ShareActivity fromMain = open(false, false);
		assertEquals(View.GONE, fromMain.findViewById(R.id.action_group).getVisibility());
		assertNull(((MyApplication) app).getTempCache());
		fromMain.findViewById(R.id.back_to_home).performClick();
		assertTrue(fromMain.isFinishing());
		assertEquals(513, shadowOf(fromMain).getResultCode());
	}

	@Test
	public void j17_eachNetworkBindsThenPostsTextAndPicture() throws Exception {
		final ShareActivity screen = open(false, false);
		for (int i = 0; i < NETWORKS.length; i++) {
			assertFalse(Share.getInstance(app).isSnsBind(TAGS[i]));
			screen.findViewById(NETWORKS[i]).performClick();
			// After the tap, allow lets the binding go through. Binding runs in the background, so
			// the test waits for the first started activity.
			NetworkUser.allow();
			TestServer.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(ShareTo.class.getName(), next.getComponent().getClassName());
			assertEquals(TAGS[i], next.getStringExtra("tag"));
			// ShareTo is given the shared temp cover path, and the upload below must match that
			// file byte for byte.
			assertEquals(Common.SRC_CACHE_SHARE_TEMP, next.getStringExtra("coverpath"));

			final ShareTo to = Robolectric.buildActivity(ShareTo.class, next).setup().get();
			((EditText) to.findViewById(R.id.shareto_edit)).setText("New look on " + TAGS[i]);
			// The upload count is read before sending, so the new upload is found at that index
			// even after earlier rounds.
			int before = server.uploads().size();
			to.findViewById(R.id.share_to_send_btn).performClick();
			TestServer.until(to::isFinishing);
			ShowServer.Upload posted = server.uploads().get(before);
			assertEquals(TAGS[i], posted.tag);
			assertEquals("New look on " + TAGS[i], posted.status);
			assertArrayEquals(Files.readAllBytes(new File(Common.SRC_CACHE_SHARE_TEMP).toPath()), posted.pic);
			assertLooksLikePicture(BitmapFactory.decodeByteArray(posted.pic, 0, posted.pic.length));
		}
		// bound now: a tap opens ShareTo straight away
		screen.findViewById(R.id.renren).performClick();
		assertEquals("renren", shadowOf(screen).getNextStartedActivity().getStringExtra("tag"));
	}

	@Test
	public void j17_weChatTipWhenMissingAndRequestWhenInstalled() {
		ShareActivity screen = open(false, false);
		for (int id : new int[] { R.id.weixin, R.id.friends }) {
			// Resetting toasts means the install tip checked below comes from this click only.
			ShadowToast.reset();
			screen.findViewById(id).performClick();
			assertEquals(app.getString(R.string.save_share_weixin_install), tip());
			assertNull(shadowOf(screen).getNextStartedActivity());
		}

		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		// Installing the chat app's package and giving it a launcher activity is what switches the
		// buttons from the install tip to a request.
		shadowOf(app.getPackageManager()).installPackage(wx);
		ComponentName ui = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(ui);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(ui, launcher);
		// scenes[i] is the scene expected from the button ids[i].
		int[] scenes = { 0, 1 };
		int[] ids = { R.id.weixin, R.id.friends };
		for (int i = 0; i < 2; i++) {
			screen.findViewById(ids[i]).performClick();
			Intent req = shadowOf(screen).getNextStartedActivity();
			assertEquals(ui, req.getComponent());
			assertEquals(2, req.getIntExtra("wx_command_type", 0));
			assertEquals(scenes[i], req.getIntExtra("wx_scene", -1));
			byte[] image = req.getByteArrayExtra("wx_image");
			assertLooksLikePicture(BitmapFactory.decodeByteArray(image, 0, image.length));
		}
	}

	@Test
	public void withoutStorageNothingIsSavedOrShared() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// The temp cover file is deleted so that its absence at the end shows no save or share
		// wrote it.
		new File(Common.SRC_CACHE_SHARE_TEMP).delete();
		// no auto-save: it relies on the write failing, and the host's disk is always writable
		ShareActivity screen = open(true, false);
		assertEquals(app.getString(R.string.err_no_sdcard), tip());
		assertEquals(View.GONE, screen.findViewById(R.id.image_auto_save).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.msg_auto_save).getVisibility());
		// One network button, the chat button and the chooser each answer with the same no-storage
		// tip.
		for (int id : new int[] { R.id.sina, R.id.weixin, R.id.more }) {
			ShadowToast.reset();
			screen.findViewById(id).performClick();
			assertEquals(app.getString(R.string.save_share_no_sdcard), tip());
		}
		screen.findViewById(R.id.btn_take_photo).performClick();
		assertEquals(app.getString(R.string.err_no_sdcard), tip());
		assertFalse(screen.isFinishing());
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(new File(Common.SRC_CACHE_SHARE_TEMP).exists());
	}

	@Test
	public void withoutNetworkOrConsentNoShareToOpens() throws Exception {
		ShareActivity screen = open(false, false);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		// The active network is kept so it can be restored for the consent check.
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		for (int id : NETWORKS) {
			ShadowToast.reset();
			screen.findViewById(id).performClick();
			assertEquals(app.getString(R.string.err_network), tip());
		}
		// Without a network, no dialog is opened at all.
		assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());

		shadowOf(cm).setActiveNetworkInfo(online);
		screen.findViewById(R.id.qzone).performClick();
		// With the network back but consent denied, the network stays unbound and ShareTo is not
		// started. idle gives the refusal time to be handled.
		NetworkUser.deny();
		CameraDevice.idle(1000);
		assertFalse(Share.getInstance(app).isSnsBind("qzone"));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
