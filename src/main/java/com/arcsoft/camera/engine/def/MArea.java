/*
 * Pairs a rectangle with an integer weight whose named bounds are 1 and 1000.
 */
package com.arcsoft.camera.engine.def;

import android.graphics.Rect;

public class MArea {
	public static final int MIN_WEIGHT = 1;
	public static final int MAX_WEIGHT = 1000;

	public Rect rect;
	public int weight;

	public MArea(Rect r, int w) {
		rect = r;
		weight = w;
	}

	@Override
	public boolean equals(Object o) {
		boolean res = false;
		if ((null != o) && (o instanceof MArea)) {
			MArea area = (MArea) o;
			// Two null rectangles count as equal, and the weights must match exactly.
			res = (rect == null ? area.rect == null : rect.equals(area.rect)) && weight == area.weight;
		}
		return res;
	}

	public void reset() {
		// The Rect is cleared in place, so any other holder of it also sees zeros.
		weight = 0;
		if (null != rect) {
			rect.set(0, 0, 0, 0);
		}
	}

	public String toString() {
		return new String("MArea: " + rect + " weight= " + weight);
	}
}
