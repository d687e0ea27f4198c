/*
 * Holds a set of named style features and converts them to and from an INI-like text, where each
 * section starts with "[Key]" and is followed by "Name=value" lines joined by "\r\n". The parse
 * and setFeature methods split that text and build a subclass for each known key through
 * createFeature. They then feed every following line to the private parse, which dispatches it to
 * the FeatureBase setters, and each subclass's toString writes the same format back. The features
 * live in one map keyed by section name, which getFeature, isHasEnable and logEvent read. Until
 * parse or setFeature creates that map, those three return null, return false or do nothing.
 */
package com.arcsoft.show.engine;

import com.flurry.android.FlurryAgent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Features {

	/**
	 * Common interface for every feature. The color, template and flash accessors default to
	 * no-ops returning 0, null or false, and each subclass overrides only the ones it stores, so
	 * callers can drive any feature through this type without casting.
	 */
	public static class FeatureBase {
		/**
		 * One of TYPE_SWITCH, TYPE_ADJUST or TYPE_MIX, as passed by the subclass constructor; it
		 * is set once and never changed.
		 */
		private int mType;
		/**
		 * Section name that toString writes as "[mKey]". Each subclass constructor assigns it, and
		 * it must match the string createFeature checks so that written text parses back into the
		 * same class.
		 */
		protected String mKey;
		private boolean mEnable;

		FeatureBase(int type) {
			mType = type;
			mEnable = false;
		}

		/**
		 * Produces the start of a section, e.g. "[DeBlemish]\r\nEnable=1". Subclasses append their
		 * own lines with the same "\r\n" separator that the parse methods split on.
		 */
		@Override
		public String toString() {
			String str = "[" + mKey + "]";
			str += "\r\n" + "Enable=" + (mEnable ? "1" : "0");
			return str;
		}

		public int getType() {
			return mType;
		}

		public String getKey() {
			return mKey;
		}

		public boolean getEnable() {
			return mEnable;
		}

		public void setEnable(boolean enable) {
			mEnable = enable;
		}

		public int getIntensity() {
			return 0;
		}

		public void setIntensity(int nIntensity) {
		}

		public int getColorNum() {
			return 0;
		}

		public void setColorNum(int nColorNum) {
		}

		public int getColor(int nIndex) {
			return 0;
		}

		public void setColor(int nIndex, int nColor) {
		}

		public int getTemplateNum() {
			return 0;
		}

		public void setTemplateNum(int nTemplateNum) {
		}

		public String getTemplate(int nIndex) {
			return null;
		}

		public void setTemplate(int nIndex, String sTemplate) {
		}

		public boolean getFlashEnable() {
			return false;
		}

		public void setFlashEnable(boolean bEnable) {
		}

		public int getFlashIntensity() {
			return 0;
		}

		public void setFlashIntensity(int nIntensity) {
		}

		/**
		 * Returns null here; each concrete subclass returns a new instance of its own class
		 * carrying the copied values.
		 */
		public FeatureBase copy() {
			return null;
		}

		/**
		 * Copies only the enable flag; type and key are not copied because the new instance's
		 * constructor already set them.
		 */
		void copy(FeatureBase feature) {
			mEnable = feature.mEnable;
		}
	}

	/**
	 * Adds an intensity value, which toString writes as "nIntensity=" and the matching branch of
	 * the private parse reads back.
	 */
	private static class AdjustFeature extends FeatureBase {
		private int mIntensity = 0;

		/**
		 * Used by the plain slider features; the color and template subclasses pass TYPE_MIX
		 * through the other constructor instead.
		 */
		public AdjustFeature() {
			super(TYPE_ADJUST);
		}

		public AdjustFeature(int type) {
			super(type);
		}

		@Override
		public String toString() {
			String str = super.toString();
			str += "\r\nnIntensity=" + mIntensity;
			return str;
		}

		@Override
		public int getIntensity() {
			return mIntensity;
		}

		@Override
		public void setIntensity(int nIntensity) {
			mIntensity = nIntensity;
		}

		/**
		 * This is an overload, not an override. Subclasses call feature.copy(this) with their own
		 * static type, so Java picks this version and both enable and intensity are copied; an
		 * argument typed as FeatureBase would reach only the base copy.
		 */
		void copy(AdjustFeature feature) {
			super.copy(feature);
			mIntensity = feature.mIntensity;
		}
	}

	private static class SlenderFace extends AdjustFeature {
		public SlenderFace() {
			super();
			mKey = "SlenderFace";
		}

		@Override
		public FeatureBase copy() {
			SlenderFace feature = new SlenderFace();
			feature.copy(this);
			return feature;
		}
	}

	private static class TZone extends AdjustFeature {
		public TZone() {
			super();
			mKey = "TZone";
		}

		@Override
		public FeatureBase copy() {
			TZone feature = new TZone();
			feature.copy(this);
			return feature;
		}
	}

	private static class EyeEnlarger extends AdjustFeature {
		public EyeEnlarger() {
			super();
			mKey = "EyeEnlarger";
		}

		@Override
		public FeatureBase copy() {
			EyeEnlarger feature = new EyeEnlarger();
			feature.copy(this);
			return feature;
		}
	}

	private static class CheekUp extends AdjustFeature {
		public CheekUp() {
			super();
			mKey = "CheekUp";
		}

		@Override
		public FeatureBase copy() {
			CheekUp feature = new CheekUp();
			feature.copy(this);
			return feature;
		}
	}

	private static class Smile extends AdjustFeature {
		public Smile() {
			super();
			mKey = "Smile";
		}

		@Override
		public FeatureBase copy() {
			Smile feature = new Smile();
			feature.copy(this);
			return feature;
		}
	}

	/**
	 * Carries only the enable flag, hence TYPE_SWITCH; its copy goes through the base
	 * copy(FeatureBase), which covers everything it stores.
	 */
	private static class DeBlemish extends FeatureBase {
		public DeBlemish() {
			super(TYPE_SWITCH);
			mKey = "DeBlemish";
		}

		@Override
		public FeatureBase copy() {
			FeatureBase feature = new DeBlemish();
			feature.copy(this);
			return feature;
		}
	}

	private static class Depoush extends FeatureBase {
		public Depoush() {
			super(TYPE_SWITCH);
			mKey = "Depoush";
		}

		@Override
		public FeatureBase copy() {
			FeatureBase feature = new Depoush();
			feature.copy(this);
			return feature;
		}
	}

	private static class SkinWhiten extends AdjustFeature {
		public SkinWhiten() {
			super();
			mKey = "SkinWhiten";
		}

		@Override
		public FeatureBase copy() {
			SkinWhiten feature = new SkinWhiten();
			feature.copy(this);
			return feature;
		}
	}

	private static class SkinSoften extends AdjustFeature {
		public SkinSoften() {
			super();
			mKey = "SkinSoften";
		}

		@Override
		public FeatureBase copy() {
			SkinSoften feature = new SkinSoften();
			feature.copy(this);
			return feature;
		}
	}

	/**
	 * Holds up to three colors in a fixed array, and mColorNum says how many are in use. The count
	 * must stay within 0..3 and any color index within 0..2, or the array access throws.
	 */
	private static class Blush extends AdjustFeature {
		private int mColorNum;
		private int[] mColors;

		private String mTemplate;

		public Blush() {
			super(TYPE_MIX);
			mKey = "Blush";
			mColorNum = 0;
			mColors = new int[3];
			mTemplate = null;
		}

		@Override
		public String toString() {
			String str = super.toString();
			// The Template branch of the private parse strips the ".ini" suffix again by reading
			// only up to the first '.'.
			str += "\r\nTemplate=" + mTemplate + ".ini";
			// Colors are written only when at least one is in use; for example, ColorNum=2 yields
			// a Color_0 line and a Color_1 line.
			if (mColorNum > 0) {
				str += "\r\nColorNum=" + mColorNum;
				for (int i = 0; i < mColorNum; ++i) {
					str += "\r\nColor_" + i + "=" + getHexColorString(mColors[i]);
				}
			}
			return str;
		}

		@Override
		public int getColorNum() {
			return mColorNum;
		}

		@Override
		public void setColorNum(int nColorNum) {
			mColorNum = nColorNum;
		}

		@Override
		public int getColor(int nIndex) {
			return mColors[nIndex];
		}

		@Override
		public void setColor(int nIndex, int nColor) {
			mColors[nIndex] = nColor;
		}

		/**
		 * There is always exactly one template, and getTemplate and setTemplate ignore the index
		 * passed to them.
		 */
		@Override
		public int getTemplateNum() {
			return 1;
		}

		@Override
		public void setTemplateNum(int nTemplateNum) {
		}

		@Override
		public String getTemplate(int nIndex) {
			return mTemplate;
		}

		@Override
		public void setTemplate(int nIndex, String sTemplate) {
			mTemplate = sTemplate;
		}

		@Override
		public FeatureBase copy() {
			// feature.copy(this) resolves to copy(AdjustFeature), so enable and intensity come
			// across before the Blush fields. new String requires mTemplate to be non-null at this
			// point.
			Blush feature = new Blush();
			feature.copy(this);
			feature.mColorNum = mColorNum;
			feature.mColors[0] = mColors[0];
			feature.mColors[1] = mColors[1];
			feature.mColors[2] = mColors[2];
			feature.mTemplate = new String(mTemplate);
			return feature;
		}
	}

	/**
	 * Fixed at one color and two templates: index 0 is the upper template and any other index is
	 * the lower one. setColorNum and setTemplateNum are ignored.
	 */
	private static class EyeLiner extends AdjustFeature {
		private int mColor;
		private String mTemplateUpper;
		private String mTemplateLower;

		public EyeLiner() {
			super(TYPE_MIX);
			mKey = "EyeLiner";
			mColor = 0;
			mTemplateUpper = null;
			mTemplateLower = null;
		}

		@Override
		public String toString() {
			String str = super.toString();
			str += "\r\nTemplate_Upper=" + mTemplateUpper + ".ini";
			str += "\r\nTemplate_Lower=" + mTemplateLower + ".ini";
			str += "\r\nColor=" + getHexColorString(mColor);
			return str;
		}

		@Override
		public int getColorNum() {
			return 1;
		}

		@Override
		public void setColorNum(int nColorNum) {
		}

		@Override
		public int getColor(int nIndex) {
			return mColor;
		}

		@Override
		public void setColor(int nIndex, int nColor) {
			mColor = nColor;
		}

		@Override
		public int getTemplateNum() {
			return 2;
		}

		@Override
		public void setTemplateNum(int nTemplateNum) {
		}

		@Override
		public String getTemplate(int nIndex) {
			return (nIndex == 0) ? mTemplateUpper : mTemplateLower;
		}

		@Override
		public void setTemplate(int nIndex, String sTemplate) {
			if (nIndex == 0) {
				mTemplateUpper = sTemplate;
			} else {
				mTemplateLower = sTemplate;
			}
		}

		@Override
		public FeatureBase copy() {
			EyeLiner feature = new EyeLiner();
			feature.copy(this);
			feature.mColor = mColor;
			// new String needs both templates to be set, so copy expects the upper and lower
			// templates to be non-null.
			feature.mTemplateUpper = new String(mTemplateUpper);
			feature.mTemplateLower = new String(mTemplateLower);
			return feature;
		}
	}

	/**
	 * Combines Blush's three-slot color array and single template with a flash flag and a flash
	 * intensity, and toString writes each of these as its own line.
	 */
	private static class EyeShadow extends AdjustFeature {
		private boolean mFlashEnable;
		private int mFlashIntensity;

		private int mColorNum;
		private int[] mColors;

		private String mTemplate;

		public EyeShadow() {
			super(TYPE_MIX);
			mKey = "EyeShadow";
			mFlashEnable = false;
			mFlashIntensity = 0;
			mColorNum = 0;
			mColors = new int[3];
			mTemplate = null;
		}

		@Override
		public String toString() {
			String str = super.toString();
			str += "\r\nFlashEnable=" + (mFlashEnable ? "1" : "0");
			str += "\r\nFlashIntensity=" + mFlashIntensity;
			str += "\r\nTemplate=" + mTemplate + ".ini";
			if (mColorNum > 0) {
				str += "\r\nColorNum=" + mColorNum;
				for (int i = 0; i < mColorNum; ++i) {
					str += "\r\nColor_" + i + "=" + getHexColorString(mColors[i]);
				}
			}
			return str;
		}

		@Override
		public int getColorNum() {
			return mColorNum;
		}

		@Override
		public void setColorNum(int nColorNum) {
			mColorNum = nColorNum;
		}

		@Override
		public int getColor(int nIndex) {
			return mColors[nIndex];
		}

		@Override
		public void setColor(int nIndex, int nColor) {
			mColors[nIndex] = nColor;
		}

		@Override
		public int getTemplateNum() {
			return 1;
		}

		@Override
		public void setTemplateNum(int nTemplateNum) {
		}

		@Override
		public String getTemplate(int nIndex) {
			return mTemplate;
		}

		@Override
		public void setTemplate(int nIndex, String sTemplate) {
			mTemplate = sTemplate;
		}

		@Override
		public boolean getFlashEnable() {
			return mFlashEnable;
		}

		@Override
		public void setFlashEnable(boolean bEnable) {
			mFlashEnable = bEnable;
		}

		@Override
		public int getFlashIntensity() {
			return mFlashIntensity;
		}

		@Override
		public void setFlashIntensity(int nIntensity) {
			mFlashIntensity = nIntensity;
		}

		@Override
		public FeatureBase copy() {
			EyeShadow feature = new EyeShadow();
			feature.copy(this);
			feature.mColorNum = mColorNum;
			feature.mTemplate = new String(mTemplate);
			feature.mColors[0] = mColors[0];
			feature.mColors[1] = mColors[1];
			feature.mColors[2] = mColors[2];
			feature.mFlashEnable = mFlashEnable;
			feature.mFlashIntensity = mFlashIntensity;
			return feature;
		}
	}

	/**
	 * Uses the same layout as EyeLiner: one color, the upper template at index 0 and the lower
	 * template at any other index.
	 */
	private static class EyeLash extends AdjustFeature {
		private int mColor;
		private String mTemplateUpper;
		private String mTemplateLower;

		public EyeLash() {
			super(TYPE_MIX);
			mKey = "EyeLash";
			mColor = 0;
			mTemplateUpper = null;
			mTemplateLower = null;
		}

		@Override
		public String toString() {
			String str = super.toString();
			str += "\r\nTemplate_Upper=" + mTemplateUpper + ".ini";
			str += "\r\nTemplate_Lower=" + mTemplateLower + ".ini";
			str += "\r\nColor=" + getHexColorString(mColor);
			return str;
		}

		@Override
		public int getColorNum() {
			return 1;
		}

		@Override
		public void setColorNum(int nColorNum) {
		}

		@Override
		public int getColor(int nIndex) {
			return mColor;
		}

		@Override
		public void setColor(int nIndex, int nColor) {
			mColor = nColor;
		}

		@Override
		public int getTemplateNum() {
			return 2;
		}

		@Override
		public void setTemplateNum(int nTemplateNum) {
		}

		@Override
		public String getTemplate(int nIndex) {
			return (nIndex == 0) ? mTemplateUpper : mTemplateLower;
		}

		@Override
		public void setTemplate(int nIndex, String sTemplate) {
			if (nIndex == 0) {
				mTemplateUpper = sTemplate;
			} else {
				mTemplateLower = sTemplate;
			}
		}

		@Override
		public FeatureBase copy() {
			EyeLash feature = new EyeLash();
			feature.copy(this);
			feature.mColor = mColor;
			feature.mTemplateUpper = new String(mTemplateUpper);
			feature.mTemplateLower = new String(mTemplateLower);
			return feature;
		}
	}

	/**
	 * Stores one color and one template, and ignores the index arguments.
	 */
	private static class Iris extends AdjustFeature {
		private int mColor;
		private String mTemplate;

		public Iris() {
			super(TYPE_MIX);
			mKey = "Iris";
			mColor = 0;
			mTemplate = null;
		}

		@Override
		public String toString() {
			String str = super.toString();
			str += "\r\nTemplate=" + mTemplate + ".ini";
			str += "\r\nColor=" + getHexColorString(mColor);
			return str;
		}

		@Override
		public int getColorNum() {
			return 1;
		}

		@Override
		public void setColorNum(int nColorNum) {
		}

		@Override
		public int getColor(int nIndex) {
			return mColor;
		}

		@Override
		public void setColor(int nIndex, int nColor) {
			mColor = nColor;
		}

		@Override
		public int getTemplateNum() {
			return 1;
		}

		@Override
		public void setTemplateNum(int nTemplateNum) {
		}

		@Override
		public String getTemplate(int nIndex) {
			return mTemplate;
		}

		@Override
		public void setTemplate(int nIndex, String sTemplate) {
			mTemplate = sTemplate;
		}

		@Override
		public FeatureBase copy() {
			Iris feature = new Iris();
			feature.copy(this);
			feature.mColor = mColor;
			feature.mTemplate = new String(mTemplate);
			return feature;
		}
	}

	private static class EyeBrighten extends AdjustFeature {
		public EyeBrighten() {
			super();
			mKey = "EyeBrighten";
		}

		@Override
		public FeatureBase copy() {
			EyeBrighten feature = new EyeBrighten();
			feature.copy(this);
			return feature;
		}
	}

	private static class Lipstick extends AdjustFeature {
		private int mColor;
		private String mTemplate;

		/**
		 * The template starts as lip_default and setTemplate ignores its input. getTemplate
		 * therefore keeps returning that value, and a parsed Template line has no effect.
		 */
		public Lipstick() {
			super(TYPE_MIX);
			mKey = "Lipstick";
			mColor = 0;
			mTemplate = "lip_default";
		}

		@Override
		public String toString() {
			String str = super.toString();
			str += "\r\nTemplate=" + mTemplate + ".ini";
			str += "\r\nColor=" + getHexColorString(mColor);
			return str;
		}

		@Override
		public int getColorNum() {
			return 1;
		}

		@Override
		public void setColorNum(int nColorNum) {
		}

		@Override
		public int getColor(int nIndex) {
			return mColor;
		}

		@Override
		public void setColor(int nIndex, int nColor) {
			mColor = nColor;
		}

		@Override
		public int getTemplateNum() {
			return 1;
		}

		@Override
		public void setTemplateNum(int nTemplateNum) {
		}

		@Override
		public String getTemplate(int nIndex) {
			return mTemplate;
		}

		@Override
		public void setTemplate(int nIndex, String sTemplate) {
		}

		@Override
		public FeatureBase copy() {
			Lipstick feature = new Lipstick();
			feature.copy(this);
			feature.mColor = mColor;
			feature.mTemplate = new String(mTemplate);
			return feature;
		}
	}

	private static class TeethWhiten extends AdjustFeature {
		public TeethWhiten() {
			super();
			mKey = "TeethWhiten";
		}

		@Override
		public FeatureBase copy() {
			TeethWhiten feature = new TeethWhiten();
			feature.copy(this);
			return feature;
		}
	}

	/**
	 * Pads values below 16 to two hex digits, e.g. 10 -> "0a" and 200 -> "c8". It is meant for the
	 * 0..255 channel values that getHexColorString passes.
	 */
	public static String getHex(int i) {
		if (i < 16) {
			return "0" + Integer.toHexString(i);
		} else {
			return Integer.toHexString(i);
		}
	}

	/**
	 * Takes the low 24 bits as RGB and drops the top byte, e.g. 0xFF8040 -> r=255, g=128, b=64 ->
	 * "#ff8040". FeatureStore.getColor reads these strings back in the private parse.
	 */
	public static String getHexColorString(int iColor) {
		int r = (iColor >> 16) & 255;
		int g = (iColor >> 8) & 255;
		int b = (iColor) & 255;
		return "#" + getHex(r) + getHex(g) + getHex(b);
	}

	/**
	 * The three kinds of feature: on/off only, on/off with an intensity, and intensity with colors
	 * and templates.
	 */
	public static final int TYPE_SWITCH = 0;
	public static final int TYPE_ADJUST = 1;
	public static final int TYPE_MIX = 2;

	/**
	 * Maps each section key to its feature. It stays null until parse or setFeature runs, which is
	 * why the readers below check it.
	 */
	private Map<String, FeatureBase> mMapFeature;

	/**
	 * Maps a section name to a fresh feature with default values. Any other name returns null,
	 * which makes the callers skip that section's lines.
	 */
	private FeatureBase createFeature(String key) {
		FeatureBase feature = null;
		if (key.equals("SlenderFace")) {
			feature = new SlenderFace();
		} else if (key.equals("TZone")) {
			feature = new TZone();
		} else if (key.equals("EyeEnlarger")) {
			feature = new EyeEnlarger();
		} else if (key.equals("CheekUp")) {
			feature = new CheekUp();
		} else if (key.equals("Smile")) {
			feature = new Smile();
		} else if (key.equals("DeBlemish")) {
			feature = new DeBlemish();
		} else if (key.equals("Depoush")) {
			feature = new Depoush();
		} else if (key.equals("SkinWhiten")) {
			feature = new SkinWhiten();
		} else if (key.equals("SkinSoften")) {
			feature = new SkinSoften();
		} else if (key.equals("Blush")) {
			feature = new Blush();
		} else if (key.equals("EyeLiner")) {
			feature = new EyeLiner();
		} else if (key.equals("EyeShadow")) {
			feature = new EyeShadow();
		} else if (key.equals("EyeLash")) {
			feature = new EyeLash();
		} else if (key.equals("Iris")) {
			feature = new Iris();
		} else if (key.equals("EyeBrighten")) {
			feature = new EyeBrighten();
		} else if (key.equals("Lipstick")) {
			feature = new Lipstick();
		} else if (key.equals("TeethWhiten")) {
			feature = new TeethWhiten();
		}
		return feature;
	}

	/**
	 * Applies one "Name=value" line to the current feature. Lines that match no prefix are
	 * ignored, and setters the feature does not override do nothing.
	 */
	private void parse(FeatureBase feature, String str) {
		// Any value other than "1", including "0" or an empty value, disables the feature.
		if (str.startsWith("Enable")) {
			String temp = str.substring(str.indexOf("=") + 1);
			if (temp.equals("1")) {
				feature.setEnable(true);
			} else {
				feature.setEnable(false);
			}
		} else if (str.startsWith("nIntensity")) {
			String temp = str.substring(str.indexOf("=") + 1);
			feature.setIntensity(Integer.decode(temp));
		} else if (str.startsWith("ColorNum")) {
			String temp = str.substring(str.indexOf("=") + 1);
			feature.setColorNum(Integer.decode(temp));
		} else if (str.startsWith("Color_0")) {
			String temp = str.substring(str.indexOf("=") + 1);
			feature.setColor(0, FeatureStore.getColor(temp));
		} else if (str.startsWith("Color_1")) {
			String temp = str.substring(str.indexOf("=") + 1);
			feature.setColor(1, FeatureStore.getColor(temp));
		} else if (str.startsWith("Color_2")) {
			String temp = str.substring(str.indexOf("=") + 1);
			feature.setColor(2, FeatureStore.getColor(temp));
		} else if (str.startsWith("Color")) {
			String temp = str.substring(str.indexOf("=") + 1);
			feature.setColor(0, FeatureStore.getColor(temp));
			feature.setColorNum(1);
		} else if (str.startsWith("Template_Upper")) {
			String temp = str.substring(str.indexOf("=") + 1, str.indexOf("."));
			feature.setTemplate(0, temp);
		} else if (str.startsWith("Template_Lower")) {
			String temp = str.substring(str.indexOf("=") + 1, str.indexOf("."));
			feature.setTemplate(1, temp);
		} else if (str.startsWith("Template")) {
			String temp = str.substring(str.indexOf("=") + 1, str.indexOf("."));
			feature.setTemplate(0, temp);
		} else if (str.startsWith("FlashEnable")) {
			String temp = str.substring(str.indexOf("=") + 1);
			if (temp.equals("1")) {
				feature.setFlashEnable(true);
			} else {
				feature.setFlashEnable(false);
			}
		} else if (str.startsWith("FlashIntensity")) {
			String temp = str.substring(str.indexOf("=") + 1);
			feature.setFlashIntensity(Integer.decode(temp));
		}
	}

	/**
	 * Replaces the whole map, so features from earlier calls are dropped. Lines before the first
	 * section header, and all lines under an unknown key, are skipped because feature is null at
	 * that point.
	 */
	public void parse(String sStyle) {
		mMapFeature = new HashMap<String, FeatureBase>();

		String[] list = sStyle.split("\r\n");
		FeatureBase feature = null;
		for (int i = 0; i < list.length; ++i) {
			String str = list[i];
			if (str.startsWith("[")) {
				// The key is the text between '[' and the first ']', and a header without ']'
				// makes substring throw. A repeated key replaces the earlier entry.
				String key = str.substring(1, str.indexOf("]"));
				feature = createFeature(key);
				if (feature != null) {
					mMapFeature.put(key, feature);
				}
			} else {
				if (feature != null) {
					parse(feature, str);
				}
			}
		}
	}

	public FeatureBase getFeature(String sKey) {
		return (mMapFeature == null) ? null : mMapFeature.get(sKey);
	}

	/**
	 * Returns false when nothing has been parsed yet or when no stored feature is enabled; the
	 * loop stops at the first enabled feature.
	 */
	public boolean isHasEnable() {
		boolean bHasEnable = false;
		if (mMapFeature != null) {
			Collection<FeatureBase> collection = mMapFeature.values();
			Iterator<FeatureBase> iterator = collection.iterator();
			while (iterator.hasNext()) {
				FeatureBase feature = iterator.next();
				if (feature.getEnable()) {
					bHasEnable = true;
					break;
				}
			}
		}
		return bHasEnable;
	}

	/**
	 * Works like parse but merges into the existing map, creating it if needed. It returns the
	 * feature for the last section header seen, or null when the text is null, has no header, or
	 * ends with an unknown key.
	 */
	public FeatureBase setFeature(String sFeature) {
		FeatureBase feature = null;

		if (sFeature == null) {

		} else {
			if (mMapFeature == null) {
				mMapFeature = new HashMap<String, FeatureBase>();
			}

			String[] list = sFeature.split("\r\n");
			for (int i = 0; i < list.length; ++i) {
				String str = list[i];
				if (str.startsWith("[")) {
					String key = str.substring(1, str.indexOf("]"));
					feature = createFeature(key);
					if (feature != null) {
						mMapFeature.put(key, feature);
					}
				} else {
					if (feature != null) {
						parse(feature, str);
					}
				}
			}
		}

		return feature;
	}

	/**
	 * Sends one Flurry event named "DIY:<key>_V2.0" for each enabled feature, e.g.
	 * "DIY:Blush_V2.0". Because the map is a HashMap, the order of the events is unspecified.
	 */
	public void logEvent() {
		if (mMapFeature != null) {
			Collection<FeatureBase> collection = mMapFeature.values();
			Iterator<FeatureBase> iterator = collection.iterator();
			while (iterator.hasNext()) {
				FeatureBase feature = iterator.next();
				if (feature.getEnable()) {
					FlurryAgent.logEvent("DIY:" + feature.getKey() + "_V2.0");
				}
			}
		}
	}
}
