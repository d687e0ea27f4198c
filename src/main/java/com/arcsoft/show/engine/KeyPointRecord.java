/*
 * Keeps an undo/redo history of point arrays. Recording stores a copy and first discards every
 * state after the current index, that is, the ones redo could reach. Undo and redo move the index
 * and return copies, so edits to a returned array never alter the history. The copies are shallow,
 * so the Point objects themselves are shared.
 */
package com.arcsoft.show.engine;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class KeyPointRecord {
	private List<Point[]> mUndoList;
	/**
	 * Position of the current state in mUndoList, or -1 when the list is empty.
	 */
	private int mUndoIndex;

	public KeyPointRecord() {
		mUndoList = new ArrayList<Point[]>();
		mUndoIndex = -1;
	}

	/**
	 * Requires an earlier state to exist; after a single record the index is 0 and this returns
	 * false.
	 */
	public boolean canUndo() {
		return (mUndoIndex > 0);
	}

	public boolean canRedo() {
		return (mUndoIndex < mUndoList.size() - 1);
	}

	public void clear() {
		mUndoList.clear();
		mUndoIndex = -1;
	}

	public void record(Point[] pts) {
		Point[] recordPts = new Point[pts.length];
		System.arraycopy(pts, 0, recordPts, 0, pts.length);

		for (int i = mUndoList.size() - 1; i > mUndoIndex; --i) {
			mUndoList.remove(i);
		}

		mUndoList.add(recordPts);
		mUndoIndex = mUndoList.size() - 1;
	}

	public Point[] getFirstRecord() {
		if (mUndoList.size() <= 0) {
			return null;
		}
		Point[] recordPts = mUndoList.get(0);
		Point[] pts = new Point[recordPts.length];
		System.arraycopy(recordPts, 0, pts, 0, recordPts.length);
		return pts;
	}

	public Point[] undo() {
		if (canUndo()) {
			Point[] recordPts = mUndoList.get(mUndoIndex - 1);
			--mUndoIndex;
			Point[] pts = new Point[recordPts.length];
			System.arraycopy(recordPts, 0, pts, 0, recordPts.length);
			return pts;
		} else {
			return null;
		}
	}

	public Point[] redo() {
		if (canRedo()) {
			Point[] recordPts = mUndoList.get(mUndoIndex + 1);
			++mUndoIndex;
			Point[] pts = new Point[recordPts.length];
			System.arraycopy(recordPts, 0, pts, 0, recordPts.length);
			return pts;
		} else {
			return null;
		}
	}
}
