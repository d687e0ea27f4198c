/*
 * Drives MainActivity, the makeup editor, opened on a bundled sample with native graphics, and
 * compares the face view's pixels before and after each action. setUp clears the style cache,
 * opens the editor, waits for the face bitmap and keeps its pixels as original. tap and settle
 * wait for the processing dialog to close, then run 450 ms of frames so bar animations finish
 * before assertions. Touches are single MotionEvents stamped with the current uptime. The last
 * test works on EditRecord alone, without the activity.
 */
package com.arcsoft.show;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arcsoft.show.engine.EditRecord;
import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.Style;
import com.arcsoft.show.view.AnimationButton;
import com.arcsoft.show.view.FaceView;
import com.arcsoft.show.view.GuidePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.util.Arrays;

/** The makeup editor and its key points: MainActivity opened on a sample as the gallery opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	/**
	 * Reassigned by open() inside the first test, so pixels() and tap(int) always act on the
	 * newest editor.
	 */
	private MainActivity main;
	/**
	 * The sample's pixels before any edit; undo, clear-all and intensity 0 are checked against
	 * them.
	 */
	private int[] original;

	@Before
	public void setUp() throws Exception {
		// Sets the paused choreographer and the 16 ms frames that Display.frames relies on.
		Device.install();
		Common.deleteFolderFiles(new File(Common.STYLE_CACHE_DIR)); // as the gallery does before opening the editor
		main = open();
		original = pixels();
	}

	private MainActivity open() throws Exception {
		// The extras name the drawable sample0 as the picture instead of a file.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("is_sample", true)
				.putExtra("source", 2).putExtra("sample_id", R.drawable.sample0);
		MainActivity m = Robolectric.buildActivity(MainActivity.class, i).setup().get();
		// Waits until the face view holds a bitmap; 400 ms of frames then lay out the window and
		// run the opening animations.
		TestServer.until(() -> getField(m.findViewById(R.id.faceview), "mBitmap") != null);
		Display.frames(m, 400);
		return m;
	}

	/** The pixels the face view shows. */
	private int[] pixels() {
		// Reads the private bitmap on each call, so the array reflects what the face view shows
		// now.
		return pixels((Bitmap) getField(main.findViewById(R.id.faceview), "mBitmap"));
	}

	private static int[] pixels(Bitmap b) {
		// With stride equal to the width, getPixels fills px row by row; a 100×50 bitmap gives
		// 5000 entries.
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return px;
	}

	/** Taps a view, waits out the processing dialog, and lets the bars' animations run. */
	private void tap(View v) throws Exception {
		// performClick returns true only when a click listener ran, so the assert catches a view
		// with no handler.
		assertTrue(v.performClick());
		settle();
	}

	private void settle() throws Exception {
		// Passes when no dialog has ever been shown or the latest one is closed.
		TestServer.until(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d == null || !d.isShowing();
		});
		// Frames run at t = 0, 16, … 448, which is 29 draws.
		Display.frames(main, 450);
	}

	private void tap(int id) throws Exception {
		tap(main.findViewById(id));
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private void hideGuide() {
		// A down and up at (10, 300) on the decor view hides the guide page; the point only needs
		// to fall inside the window.
		touch(main.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, 10, 300);
		touch(main.getWindow().getDecorView(), MotionEvent.ACTION_UP, 10, 300);
	}

	private String model() {
		// Upper-casing makes the checks case-insensitive, so "[Blush]\r\nEnable=0" matches
		// "[BLUSH]\r\nENABLE=0".
		return Engine.getInstance().getModel().toUpperCase();
	}

	@Test
	public void wandUndoRedoClearAllCompareGuideAndShare() throws Exception {
		ViewGroup layout = main.findViewById(R.id.layout);
		// The guide page is the layout's last child, drawn over the rest.
		GuidePage guide = (GuidePage) layout.getChildAt(layout.getChildCount() - 1);
		assertTrue(guide.isShown());
		// Both tips must have a laid-out height, so the guide is really visible, not merely set
		// visible.
		assertTrue(guide.findViewById(R.id.tip1).getHeight() > 0 && guide.findViewById(R.id.tip2).getHeight() > 0);
		hideGuide();
		assertFalse(guide.isShown());

		// The one-tap style must change the pixels and leave only undo enabled.
		tap(R.id.btn_makeup_flash);
		int[] styled = pixels();
		assertFalse(Arrays.equals(original, styled));
		assertTrue(((AnimationButton) main.findViewById(R.id.btn_key_point)).isTwinkle()); // points may need a look
		View undo = main.findViewById(R.id.undo), redo = main.findViewById(R.id.redo);
		assertTrue(undo.isShown() && undo.isEnabled() && !redo.isEnabled());

		tap(undo);
		assertArrayEquals(original, pixels());
		assertEquals(main.getString(R.string.tip_undo), ShadowToast.getTextOfLatestToast());
		assertTrue(redo.isEnabled() && !undo.isEnabled());
		tap(redo);
		assertArrayEquals(styled, pixels());

		// hold to compare: the original shows while the finger is down on the compare button
		View contrast = main.findViewById(R.id.btn_contrast);
		int[] at = new int[2];
		contrast.getLocationOnScreen(at);
		View root = main.getWindow().getDecorView();
		// The centre of the compare button in screen coordinates; the touch goes to the decor view
		// so normal hit testing routes it.
		float x = at[0] + contrast.getWidth() / 2f, y = at[1] + contrast.getHeight() / 2f;
		touch(root, MotionEvent.ACTION_DOWN, x, y);
		assertArrayEquals(original, pixels());
		touch(root, MotionEvent.ACTION_UP, x, y);
		assertArrayEquals(styled, pixels());

		tap(R.id.save_share);
		// Save & share must start ShareActivity for a result with actions hidden and auto-save
		// requested; the edited bitmap travels through the application's temp cache.
		ShadowActivity.IntentForResult share = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
		assertEquals(0x106, share.requestCode);
		assertFalse(share.intent.getBooleanExtra("show_actions", true));
		assertTrue(share.intent.getBooleanExtra("need_auto_save", false));
		assertArrayEquals(styled, pixels(((MyApplication) main.getApplication()).getTempCache()));
		// A second save with no new edit must not request auto-save.
		tap(R.id.save_share);
		assertFalse(shadowOf(main).getNextStartedActivityForResult().intent.getBooleanExtra("need_auto_save", true));

		// a long press on undo clears everything back to the original
		assertTrue(undo.performLongClick());
		settle();
		assertArrayEquals(original, pixels());
		// After clearing, neither undo nor redo is enabled.
		assertFalse(undo.isEnabled() || redo.isEnabled());

		// the guide is shown on first use only
		main = open();
		layout = main.findViewById(R.id.layout);
		assertFalse(((GuidePage) layout.getChildAt(layout.getChildCount() - 1)).isShown());
	}

	@Test
	public void featureIntensityTemplateColourOkThenUndoRedo() throws Exception {
		hideGuide();
		tap(((ViewGroup) main.findViewById(R.id.diy_bar)).getChildAt(4)); // the makeup group
		// Finds the Blush feature button in the workspace by its tag.
		View blush = main.findViewById(R.id.workspace).findViewWithTag("Blush");
		assertTrue(blush.isShown());
		tap(blush);
		assertTrue(main.findViewById(R.id.submit_bar).isShown());
		TextView pos = main.findViewById(R.id.seek_pos);
		assertEquals("30", pos.getText().toString()); // a feature that was off starts at 30
		int[] at30 = pixels();
		assertFalse(Arrays.equals(original, at30));

		View seek = main.findViewById(R.id.seek_bar);
		// The bar is treated as rotated: right padding is the top inset and left padding the
		// bottom inset, so the bottom sets 0 and the top sets 100.
		float top = seek.getPaddingRight(), bottom = seek.getHeight() - seek.getPaddingLeft();
		touch(seek, MotionEvent.ACTION_DOWN, 5, bottom);
		touch(seek, MotionEvent.ACTION_UP, 5, bottom);
		assertEquals("0", pos.getText().toString());
		assertArrayEquals(original, pixels()); // intensity 0 turns the feature off
		assertTrue(model().contains("[BLUSH]\r\nENABLE=0"));
		touch(seek, MotionEvent.ACTION_DOWN, 5, top);
		touch(seek, MotionEvent.ACTION_UP, 5, top);
		assertEquals("100", pos.getText().toString());
		int[] at100 = pixels();
		// At 100 the picture must differ from both the picture at 30 and the original.
		assertFalse(Arrays.equals(at30, at100) || Arrays.equals(original, at100));

		ViewGroup actions = main.findViewById(R.id.feature_action_bar);
		tap(actions.getChildAt(0)); // the template slot
		ViewGroup templates = main.findViewById(R.id.templates);
		// Blush offers three templates with the first selected; picking the second must write
		// TEMPLATE=BLUSH2.INI into the model.
		assertEquals(3, templates.getChildCount());
		assertTrue(templates.getChildAt(0).isSelected());
		tap(templates.getChildAt(1));
		assertTrue(model().contains("TEMPLATE=BLUSH2.INI"));
		int[] templated = pixels();
		assertFalse(Arrays.equals(at100, templated));

		tap(actions.getChildAt(2)); // the first colour slot
		// Opening a colour slot must remove the template list from the view tree.
		assertNull(main.findViewById(R.id.templates));
		// The colour selector's first page; its first swatch must set COLOR_0.
		ViewGroup page = (ViewGroup) ((ViewGroup) main.findViewById(R.id.color_selector)).getChildAt(0);
		tap(page.getChildAt(0));
		assertTrue(model().contains("COLOR_0=#F7A1A8"));
		int[] edited = pixels();
		assertFalse(Arrays.equals(templated, edited));

		// OK commits the whole feature edit as one step, so a single undo returns to the original
		// and clears the blush selection.
		tap(R.id.submit_bar_ok);
		settle();
		assertTrue(blush.isSelected());
		assertFalse(main.findViewById(R.id.submit_bar).isShown());
		assertArrayEquals(edited, pixels());
		tap(R.id.undo);
		assertArrayEquals(original, pixels());
		assertFalse(blush.isSelected());
		tap(R.id.redo);
		assertArrayEquals(edited, pixels());
	}

	@Test
	public void keyPointDragUndoRedoThumbAndOk() throws Exception {
		hideGuide();
		tap(R.id.btn_makeup_flash);
		int[] styled = pixels();
		FaceView face = main.findViewById(R.id.faceview);
		// Points are in picture coordinates, and the sample's face gives 18 of them.
		Point[] before = face.getDetectPoint();
		assertEquals(18, before.length);

		tap(R.id.btn_key_point);
		assertFalse(((AnimationButton) main.findViewById(R.id.btn_key_point)).isTwinkle());
		assertTrue(main.findViewById(R.id.key_point_bar).isShown());
		assertEquals(main.getString(R.string.adjust_key_point_tip), ShadowToast.getTextOfLatestToast());
		View undo = main.findViewById(R.id.submit_bar_undo), redo = main.findViewById(R.id.submit_bar_redo);
		// Key-point mode has its own undo and redo on the submit bar, both disabled until a point
		// moves.
		assertTrue(undo.isShown() && !undo.isEnabled() && !redo.isEnabled());
		View thumb = main.findViewById(R.id.thumb_content);
		assertTrue(thumb.isShown());

		// drag the face's first point 40 picture pixels to the left
		float s = (Float) getField(face, "mScale");
		// view = offset + point × scale; with mLeft 20, mScale 0.5 and point x 100 the touch lands
		// at 70.
		float x = (Float) getField(face, "mLeft") + before[0].x * s, y = (Float) getField(face, "mTop") + before[0].y * s;
		touch(face, MotionEvent.ACTION_DOWN, x, y);
		// Four moves of 10 scaled pixels each end 40 picture pixels to the left, where ACTION_UP
		// is sent.
		for (int i = 1; i <= 4; i++) {
			touch(face, MotionEvent.ACTION_MOVE, x - 10 * s * i, y);
		}
		touch(face, MotionEvent.ACTION_UP, x - 40 * s, y);
		Display.pass(1300); // the sample thumb zooms to the picked point, and back a second later
		Point[] moved = face.getDetectPoint();
		// The moved point may be off by one pixel; the second point must not move at all.
		assertEquals(before[0].x - 40, moved[0].x, 1);
		assertEquals(before[1], moved[1]);
		int[] dragged = pixels();
		assertFalse(Arrays.equals(styled, dragged));
		assertTrue(undo.isEnabled());

		// Undo and redo in this mode restore both the points and the rendered pixels.
		tap(undo);
		assertArrayEquals(before, face.getDetectPoint());
		assertArrayEquals(styled, pixels());
		tap(redo);
		assertArrayEquals(moved, face.getDetectPoint());
		assertArrayEquals(dragged, pixels());

		tap(R.id.left_eye);
		assertTrue(main.findViewById(R.id.left_eye).isSelected());

		// a tap on the sample shows it full screen; any touch closes it
		ShadowWindowManagerImpl wm = Shadow.extract(main.getWindowManager());
		// The full-screen sample must add exactly one window view, found at index windows.
		int windows = wm.getViews().size();
		tap(thumb);
		assertEquals(windows + 1, wm.getViews().size());
		View popup = wm.getViews().get(windows);
		touch(popup, MotionEvent.ACTION_DOWN, 5, 5);
		// Frames let the popup close before the window count is checked again.
		Display.frames(main, 100);
		assertEquals(windows, wm.getViews().size());
		tap(R.id.editor_thumb_handle); // closes the sample
		assertFalse(thumb.isShown());

		// OK keeps the dragged points and pixels and hides the key-point bar.
		tap(R.id.submit_bar_ok);
		settle();
		assertFalse(main.findViewById(R.id.key_point_bar).isShown());
		assertArrayEquals(moved, face.getDetectPoint());
		assertArrayEquals(dragged, pixels());

		// next time the sample stays closed; Cancel puts back the points the mode started with
		tap(R.id.btn_key_point);
		assertFalse(thumb.isShown());
		// Scale and offsets are read again instead of reusing the earlier values.
		s = (Float) getField(face, "mScale");
		x = (Float) getField(face, "mLeft") + moved[1].x * s;
		y = (Float) getField(face, "mTop") + moved[1].y * s;
		touch(face, MotionEvent.ACTION_DOWN, x, y);
		touch(face, MotionEvent.ACTION_MOVE, x + 30 * s, y);
		touch(face, MotionEvent.ACTION_UP, x + 30 * s, y);
		Display.pass(1300);
		assertNotEquals(moved[1], face.getDetectPoint()[1]);
		// Cancel must undo the second drag, restoring the points held when the mode opened.
		tap(R.id.submit_bar_cancel);
		assertArrayEquals(moved, face.getDetectPoint());
		assertArrayEquals(dragged, pixels());
	}

	@Test
	public void editRecordUndoesToTheBaseAndANewEditDropsRedo() {
		// Styles are parsed from INI-style text with CRLF line ends.
		Style a = Style.parse("[Blush]\r\nEnable=0"), b = Style.parse("[Blush]\r\nEnable=1"),
				c = Style.parse("[Lipstick]\r\nEnable=1");
		EditRecord r = new EditRecord();
		// record with one style sets the base only, so nothing can be undone or redone yet.
		r.record(a);
		assertFalse(r.canUndo() || r.canRedo());
		// Each two-argument record adds one step: a to b, then b to c.
		r.record(a, b);
		r.record(b, c);
		// Each undo returns its step's params: first the step to c, then the step from a.
		assertEquals(c.getParam(), r.undo().newRecord);
		assertEquals(a.getParam(), r.undo().oldRecord);
		assertNull(r.undo()); // the base is never undone
		assertEquals(b.getParam(), r.redo().newRecord);
		// A new record after an undo drops the redo history; getOriginal still reports the base a
		// as oldRecord.
		r.record(b, a);
		assertFalse(r.canRedo());
		assertEquals(a.getParam(), r.getOriginal().oldRecord);
	}
}
