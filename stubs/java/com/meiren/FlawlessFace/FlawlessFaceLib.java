// Stand-in for the FlawlessFace native makeup engine, which can't be had here: a face is the part
// of the picture that differs from its border colour, 95 key points are laid over it in a plain
// face-like pattern, and a style is drawn as tints, brightening and blurring over those points.
package com.meiren.FlawlessFace;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FlawlessFaceLib {
	private static final String TAG = "FlawlessFaceLib";
	private static final int POINTS = 95;
	private static final float PI = (float) Math.PI;

	public static boolean bIntial = false;

	private static int[] sRect;
	private static int[] sSource;
	private static int sSrcW, sSrcH;
	private static final Map<Integer, int[]> sOutlines = new HashMap<Integer, int[]>();
	private static String sModel = "";

	public static synchronized void InitLib(AssetManager assets) {
		bIntial = true;
	}

	/** The stand-in works the same online and offline. */
	public static synchronized void SetOnline(boolean online) {
	}

	/** One face at most: the box of pixels unlike the border colour; orientation 1 is upright. */
	public static synchronized void LoadImage(Bitmap bmp, int[] outFaceNum, int[] outOrient, int[] outRect, int flag) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		sSource = new int[w * h];
		sSrcW = w;
		sSrcH = h;
		bmp.getPixels(sSource, 0, w, 0, 0, w, h);
		sRect = foreground(sSource, w, h);
		outFaceNum[0] = sRect == null ? 0 : 1;
		if (sRect != null) {
			outOrient[0] = 1;
			System.arraycopy(sRect, 0, outRect, 0, 4);
		}
	}

	/** key, when given, holds 95 (x, y) pairs; otherwise the points are laid over the found face. */
	public static synchronized void GetOutLine(int faceId, float[] key, int[] outCount, int[] outPts) {
		int[] pts;
		if (key != null && key.length >= 2 * POINTS) {
			pts = new int[2 * POINTS];
			for (int i = 0; i < pts.length; i++) {
				pts[i] = Math.round(key[i]);
			}
		} else if (faceId == 0 && sRect != null) {
			pts = layout(sRect);
		} else {
			outCount[0] = 0;
			return;
		}
		sOutlines.put(faceId, pts);
		outCount[0] = POINTS;
		System.arraycopy(pts, 0, outPts, 0, Math.min(pts.length, outPts.length));
	}

	public static synchronized void SetOutLine(int faceId, int len, int[] pts) {
		int[] copy = new int[2 * POINTS];
		System.arraycopy(pts, 0, copy, 0, Math.min(Math.min(len, pts.length), copy.length));
		sOutlines.put(faceId, copy);
	}

	public static synchronized void LoadModel(String styleIni, String templateDir) {
		sModel = styleIni == null ? "" : styleIni.replace("\r\n", "\n").replace('\r', '\n').replace("\n", "\r\n");
	}

	public static synchronized String SaveModel() {
		return sModel;
	}

	/**
	 * A partial model replaces its sections in the kept model. The whole kept model is then drawn,
	 * starting from the picture given to LoadImage when the sizes match, so a feature turned off
	 * disappears again.
	 */
	public static synchronized void Process(Bitmap bmp, int faceId, String partModel) {
		Map<String, Map<String, String>> model = parse(sModel);
		if (partModel != null) {
			model.putAll(parse(partModel));
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, Map<String, String>> s : model.entrySet()) {
				sb.append(sb.length() == 0 ? "[" : "\r\n[").append(s.getKey()).append(']');
				for (Map.Entry<String, String> kv : s.getValue().entrySet()) {
					sb.append("\r\n").append(kv.getKey()).append('=').append(kv.getValue());
				}
			}
			sModel = sb.toString();
		}
		int[] p = sOutlines.get(faceId);
		if (p == null && sRect != null) {
			p = layout(sRect);
		}
		if (p == null) {
			Log.w(TAG, "Process: no face points for face " + faceId);
			return;
		}
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] px = new int[w * h];
		if (sSource != null && sSrcW == w && sSrcH == h) {
			System.arraycopy(sSource, 0, px, 0, px.length);
		} else {
			bmp.getPixels(px, 0, w, 0, 0, w, h);
		}
		for (Map.Entry<String, Map<String, String>> s : model.entrySet()) {
			apply(px, w, h, p, s.getKey(), s.getValue());
		}
		bmp.setPixels(px, 0, w, 0, 0, w, h);
	}

	private static Map<String, Map<String, String>> parse(String ini) {
		Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();
		Map<String, String> cur = null;
		for (String line : ini.split("\r\n|\n")) {
			line = line.trim();
			int eq = line.indexOf('=');
			if (line.startsWith("[") && line.indexOf(']') > 0) {
				cur = new LinkedHashMap<String, String>();
				sections.put(line.substring(1, line.indexOf(']')), cur);
			} else if (cur != null && eq > 0) {
				cur.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
		return sections;
	}

	private static void apply(int[] px, int w, int h, int[] p, String key, Map<String, String> kv) {
		if (!"1".equals(kv.get("Enable"))) {
			return;
		}
		float a = number(kv.get("nIntensity"), 60) / 100f;
		int c = number(kv.containsKey("Color_0") ? kv.get("Color_0") : kv.get("Color"), -1);
		float[] f = box(p, 0, 38), le = box(p, 39, 50), re = box(p, 51, 62), n = box(p, 63, 80), m = box(p, 81, 94);
		if (key.equals("SkinWhiten")) {
			draw(px, w, h, f[0], f[1], f[2], f[3], 0xffffff, 0.35f * a, 0);
		} else if (key.equals("SkinSoften")) {
			draw(px, w, h, f[0], f[1], f[2], f[3], 0, Math.min(1f, 0.3f + a), 1 + (int) (a * 3));
		} else if (key.equals("DeBlemish") || key.equals("Depoush")) {
			draw(px, w, h, f[0], f[1], f[2], f[3], 0, 0.5f, 1);
		} else if (key.equals("TZone")) {
			draw(px, w, h, n[0], n[1] - n[3], n[2] * 1.3f, n[3] * 2, 0xffffff, 0.25f * a, 0);
		} else if (key.equals("EyeBrighten")) {
			eyes(px, w, h, le, re, 0, 1f, 1f, 0xffffff, 0.3f * a);
		} else if (key.equals("TeethWhiten")) {
			draw(px, w, h, m[0], m[1], m[2] * 0.7f, m[3] * 0.4f, 0xffffff, 0.4f * a, 0);
		} else if (c < 0) {
			return;
		} else if (key.equals("Blush")) {
			float y = (le[1] + m[1]) / 2;
			draw(px, w, h, le[0] - le[2] * 0.3f, y, le[2] * 1.1f, le[2] * 0.8f, c, 0.45f * a, 0);
			draw(px, w, h, re[0] + re[2] * 0.3f, y, re[2] * 1.1f, re[2] * 0.8f, c, 0.45f * a, 0);
		} else if (key.equals("EyeShadow")) {
			eyes(px, w, h, le, re, -1.6f, 1.3f, 1.6f, c, 0.5f * a);
		} else if (key.equals("EyeLiner")) {
			eyes(px, w, h, le, re, -0.8f, 1.05f, 0.35f, c, 0.8f * a);
		} else if (key.equals("EyeLash")) {
			eyes(px, w, h, le, re, -1.2f, 1.1f, 0.4f, c, 0.7f * a);
		} else if (key.equals("Iris")) {
			draw(px, w, h, le[0], le[1], le[3] * 0.9f, le[3] * 0.9f, c, 0.5f * a, 0);
			draw(px, w, h, re[0], re[1], re[3] * 0.9f, re[3] * 0.9f, c, 0.5f * a, 0);
		} else if (key.equals("Lipstick")) {
			draw(px, w, h, m[0], m[1], m[2], m[3], c, 0.6f * a, 0);
		}
	}

	private static void eyes(int[] px, int w, int h, float[] le, float[] re, float dy, float sx, float sy, int c, float s) {
		draw(px, w, h, le[0], le[1] + le[3] * dy, le[2] * sx, le[3] * sy, c, s, 0);
		draw(px, w, h, re[0], re[1] + re[3] * dy, re[2] * sx, re[3] * sy, c, s, 0);
	}

	/** Inside the ellipse, fades each pixel toward colour c, or toward its blurred value when blur > 0. */
	private static void draw(int[] px, int w, int h, float cx, float cy, float rx, float ry, int c, float s, int blur) {
		int x0 = Math.max(0, (int) (cx - rx)), x1 = Math.min(w - 1, (int) (cx + rx));
		int y0 = Math.max(0, (int) (cy - ry)), y1 = Math.min(h - 1, (int) (cy + ry));
		int[] src = blur > 0 ? px.clone() : null;
		for (int y = y0; y <= y1; y++) {
			for (int x = x0; x <= x1; x++) {
				float dx = (x - cx) / rx, dy = (y - cy) / ry, d = dx * dx + dy * dy;
				if (d >= 1) {
					continue;
				}
				int t = c;
				if (src != null) {
					int r = 0, g = 0, b = 0, k = 0;
					for (int v = Math.max(0, y - blur); v <= Math.min(h - 1, y + blur); v++) {
						for (int u = Math.max(0, x - blur); u <= Math.min(w - 1, x + blur); u++, k++) {
							int q = src[v * w + u];
							r += (q >> 16) & 0xff;
							g += (q >> 8) & 0xff;
							b += q & 0xff;
						}
					}
					t = ((r / k) << 16) | ((g / k) << 8) | (b / k);
				}
				float k = s * Math.min(1f, (1 - d) * 2);
				int q = px[y * w + x];
				px[y * w + x] = (q & 0xff000000) | (mix(q >> 16, t >> 16, k) << 16) | (mix(q >> 8, t >> 8, k) << 8) | mix(q, t, k);
			}
		}
	}

	private static int mix(int from, int to, float k) {
		from &= 0xff;
		return Math.round(from + ((to & 0xff) - from) * k);
	}

	private static int number(String v, int dflt) {
		try {
			return v == null ? dflt : v.startsWith("#") ? Integer.parseInt(v.substring(1), 16) : Integer.decode(v) & 0xffffff;
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** {centre x, centre y, half width, half height} of points from..to. */
	private static float[] box(int[] p, int from, int to) {
		int l = Integer.MAX_VALUE, t = Integer.MAX_VALUE, r = Integer.MIN_VALUE, b = Integer.MIN_VALUE;
		for (int i = from; i <= to; i++) {
			l = Math.min(l, p[2 * i]);
			r = Math.max(r, p[2 * i]);
			t = Math.min(t, p[2 * i + 1]);
			b = Math.max(b, p[2 * i + 1]);
		}
		return new float[] { (l + r) / 2f, (t + b) / 2f, Math.max(1, (r - l) / 2f), Math.max(1, (b - t) / 2f) };
	}

	/** Contour 0-18, brows 19-38, eyes 39-62, nose 63-80, mouth 81-94, as (x, y) pairs. */
	public static int[] layout(int[] rect) {
		float t = rect[1], fw = rect[2] - rect[0], fh = rect[3] - rect[1], cx = rect[0] + fw / 2;
		int[] p = new int[2 * POINTS];
		ring(p, 0, 19, cx, t + 0.40f * fh, 0.46f * fw, 0.58f * fh, PI, -PI / 18);
		ring(p, 19, 10, cx - 0.2f * fw, t + 0.28f * fh, 0.13f * fw, 0.03f * fh, PI, 2 * PI / 10);
		ring(p, 29, 10, cx + 0.2f * fw, t + 0.28f * fh, 0.13f * fw, 0.03f * fh, PI, 2 * PI / 10);
		ring(p, 39, 12, cx - 0.2f * fw, t + 0.40f * fh, 0.10f * fw, 0.04f * fh, PI, 2 * PI / 12);
		ring(p, 51, 12, cx + 0.2f * fw, t + 0.40f * fh, 0.10f * fw, 0.04f * fh, PI, 2 * PI / 12);
		ring(p, 63, 18, cx, t + 0.58f * fh, 0.08f * fw, 0.10f * fh, PI, 2 * PI / 18);
		ring(p, 81, 14, cx, t + 0.78f * fh, 0.18f * fw, 0.06f * fh, PI, 2 * PI / 14);
		return p;
	}

	private static void ring(int[] p, int first, int n, float cx, float cy, float rx, float ry, float a0, float step) {
		for (int i = 0; i < n; i++) {
			p[2 * (first + i)] = Math.round(cx + rx * (float) Math.cos(a0 + step * i));
			p[2 * (first + i) + 1] = Math.round(cy + ry * (float) Math.sin(a0 + step * i));
		}
	}

	/** Box {l, t, r, b} of the pixels far from the mean border colour, or null if there are none. */
	private static int[] foreground(int[] px, int w, int h) {
		long r = 0, g = 0, b = 0, n = 0;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x += (y == 0 || y == h - 1) ? 1 : Math.max(1, w - 1), n++) {
				r += (px[y * w + x] >> 16) & 0xff;
				g += (px[y * w + x] >> 8) & 0xff;
				b += px[y * w + x] & 0xff;
			}
		}
		if (n == 0) {
			return null;
		}
		int[] box = { w, h, -1, -1 };
		for (int i = 0; i < px.length; i++) {
			int q = px[i];
			if (Math.abs(((q >> 16) & 0xff) - r / n) + Math.abs(((q >> 8) & 0xff) - g / n) + Math.abs((q & 0xff) - b / n) > 60) {
				int x = i % w, y = i / w;
				box[0] = Math.min(box[0], x);
				box[1] = Math.min(box[1], y);
				box[2] = Math.max(box[2], x + 1);
				box[3] = Math.max(box[3], y + 1);
			}
		}
		return box[2] < 0 ? null : box;
	}
}
