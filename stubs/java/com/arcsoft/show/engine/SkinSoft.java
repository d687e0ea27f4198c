// Stand-in for the skin-softening native library ("skinsoft"), which can't be had here: a box blur
// blended with the original picture, then a brightening, done in Java on the bitmap's pixels.
package com.arcsoft.show.engine;

import android.graphics.Bitmap;

public final class SkinSoft {
	private SkinSoft() {
	}

	/** blur is the box radius; focusAlpha (0..255) how much blur is mixed in; brightAlpha (0..255) the brightening. */
	public static void Soft_Focus(Bitmap bmp, int brightAlpha, int blur, int focusAlpha) {
		filter(bmp, Math.max(1, blur), focusAlpha / 255f, brightAlpha);
	}

	/** The radius grows with the two spatial sigmas, the blur share with the two range sigmas. */
	public static void Skin_Soft(Bitmap bmp, double sR, double sD, double sSR, double sSD, int brightAlpha) {
		int radius = Math.max(1, (int) Math.round(sR + sSR));
		filter(bmp, radius, (float) Math.min(1.0, (sD + sSD) / 6.0), brightAlpha);
	}

	private static void filter(Bitmap bmp, int radius, float mix, int brightAlpha) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] px = new int[w * h];
		bmp.getPixels(px, 0, w, 0, 0, w, h);
		int[] soft = blur(blur(px, w, h, radius, true), w, h, radius, false);
		mix = Math.max(0f, Math.min(1f, mix));
		float bright = Math.max(0, Math.min(255, brightAlpha)) / 255f;
		for (int i = 0; i < px.length; i++) {
			int q = px[i], out = q & 0xff000000;
			for (int shift = 16; shift >= 0; shift -= 8) {
				float c = ((q >> shift) & 0xff) * (1 - mix) + ((soft[i] >> shift) & 0xff) * mix;
				c += (255 - c) * bright;
				out |= Math.min(255, Math.round(c)) << shift;
			}
			px[i] = out;
		}
		bmp.setPixels(px, 0, w, 0, 0, w, h);
	}

	/** One pass of a running-sum box blur along rows (horizontal) or columns, edges clamped. */
	private static int[] blur(int[] src, int w, int h, int r, boolean horizontal) {
		int[] out = new int[src.length];
		int lines = horizontal ? h : w, len = horizontal ? w : h, step = horizontal ? 1 : w, n = 2 * r + 1;
		for (int line = 0; line < lines; line++) {
			int base = horizontal ? line * w : line;
			int sr = 0, sg = 0, sb = 0;
			for (int i = -r; i <= r; i++) {
				int q = src[base + Math.max(0, Math.min(len - 1, i)) * step];
				sr += (q >> 16) & 0xff;
				sg += (q >> 8) & 0xff;
				sb += q & 0xff;
			}
			for (int i = 0; i < len; i++) {
				out[base + i * step] = (src[base + i * step] & 0xff000000) | ((sr / n) << 16) | ((sg / n) << 8) | (sb / n);
				int qo = src[base + Math.max(0, i - r) * step];
				int qi = src[base + Math.min(len - 1, i + r + 1) * step];
				sr += ((qi >> 16) & 0xff) - ((qo >> 16) & 0xff);
				sg += ((qi >> 8) & 0xff) - ((qo >> 8) & 0xff);
				sb += (qi & 0xff) - (qo & 0xff);
			}
		}
		return out;
	}
}
