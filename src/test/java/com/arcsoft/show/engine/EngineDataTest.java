/*
 * Robolectric tests of the data the makeup engine holds as a per-process singleton. Before each
 * test, a poll waits until both group lists exist, so no test reads data that is still loading.
 * The tests compare the style groups with the resource array, require every style id to be
 * distinct, send a style through the engine's model and parse it back, process a bitmap, and check
 * the colour and template lists for each key.
 */
package com.arcsoft.show.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.arcsoft.show.R;
import com.arcsoft.show.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The data the makeup jobs rest on: Engine's loading at start and processing, the style files, colours and templates. */
@RunWith(RobolectricTestRunner.class)
public class EngineDataTest {

	/**
	 * The wait ends only when both the style groups and the feature groups are non-null.
	 */
	@Before
	public void loadingEnds() throws Exception {
		// the engine is one per process; an earlier test's app may still be loading into it
		TestServer.until(() -> Engine.getInstance().getStyleMgr().getStyleGroups() != null
				&& Engine.getInstance().getFeatureStore().getFeatureGroups() != null);
	}

	@Test
	public void loadingEndsWithEveryStyleAndFeatureGroup() {
		StyleMgr styles = Engine.getInstance().getStyleMgr();
		String[] groups = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.style_groups);
		// There is one style group per name in the style_groups array, and each group holds at
		// least one style.
		assertEquals(groups.length, styles.getStyleGroups().size());
		java.util.Set<Integer> ids = new java.util.HashSet<Integer>();
		for (StyleGroup group : styles.getStyleGroups()) {
			assertTrue(group.getName(), group.getStyleCount() > 0);
			for (Style style : group.getStyles()) {
				assertNotNull(style.getParam());
				// each style's id names its own cache file
				assertTrue(ids.add(style.getId()));
			}
		}
		// The original style has no enabled feature.
		assertFalse(styles.getOriginalStyle().isHasEnable());
		List<FeatureStore.FeatureGroup> features = Engine.getInstance().getFeatureStore().getFeatureGroups();
		// There are exactly three feature groups, and every item needs a non-zero icon resource.
		assertEquals(3, features.size());
		for (FeatureStore.FeatureGroup group : features) {
			for (FeatureStore.FeatureItem item : group.featureItemList) {
				assertTrue(item.key, item.iconResId != 0);
			}
		}
	}

	@Test
	public void styleGoesThroughTheEngineAndParsesBackTheSame() {
		Style style = Engine.getInstance().getStyle(0, 0);
		// The style is loaded into the engine, and the engine's model text is parsed into a new
		// Style for comparison.
		Engine.getInstance().loadModel(style);
		Style back = Style.parse(Engine.getInstance().getModel());
		int enabled = 0;
		for (String key : new String[] { "SkinSoften", "SkinWhiten", "EyeEnlarger", "Blush", "EyeShadow", "EyeLiner",
				"EyeLash", "Iris", "Lipstick" }) {
			Features.FeatureBase a = style.getFeature(key), b = back.getFeature(key);
			// Each of the nine keys must write the same section both ways; counting enabled
			// features ensures the check covers more than features that are all off.
			assertEquals(key, a.toString(), b.toString());
			enabled += a.getEnable() ? 1 : 0;
		}
		assertTrue(enabled > 0);
		// a copy of a feature writes the same section
		Features.FeatureBase blush = style.getFeature("Blush");
		assertEquals(blush.toString(), blush.copy().toString());
	}

	@Test
	public void processingWithAModelReportsItsBitmap() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		final Bitmap[] done = new Bitmap[1];
		// The one-element array lets the lambda record the result; the poll waits because the
		// callback may arrive later.
		Engine.getInstance().process(bitmap, 0, Engine.getInstance().getModel(), b -> done[0] = b);
		TestServer.until(() -> done[0] != null);
		// The callback returns the very bitmap it was given.
		assertSame(bitmap, done[0]);
	}

	@Test
	public void recommendedColoursAndTemplatesLoadForEachKey() {
		FeatureStore store = Engine.getInstance().getFeatureStore();
		for (String key : RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.feature_color_keys)) {
			List<FeatureStore.RecommendColors> colours = store.getRecommendColorList(key);
			assertFalse(key, colours.isEmpty());
			for (FeatureStore.RecommendColors group : colours) {
				assertNotNull(group.name);
				assertFalse(group.colors.isEmpty());
				for (int colour : group.colors) {
					// Every colour must be opaque: for example 0xffcc3366 & 0xff000000 gives
					// 0xff000000, while a colour with zero alpha would give 0.
					assertEquals(0xff000000, colour & 0xff000000);
				}
			}
		}
		for (String key : RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.template_keys)) {
			for (FeatureStore.TemplateList list : store.getRecommendTemplateList(key)) {
				assertFalse(key, list.templates.isEmpty());
				for (FeatureStore.Template template : list.templates) {
					assertTrue(template.colorNum > 0);
					// The icon path is the list's dir plus the template's icon name; the name
					// serves as the failure message.
					assertNotNull(template.icon, Engine.loadAssetIcon(RuntimeEnvironment.getApplication().getAssets(), list.dir + "/" + template.icon));
				}
			}
		}
	}
}
