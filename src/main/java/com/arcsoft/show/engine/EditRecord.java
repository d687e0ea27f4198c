/*
 * Keeps a linear undo/redo history of style parameter strings, with mUndoIndex pointing at the
 * last applied record. record(Style) starts a fresh history whose single entry holds the starting
 * parameters, and getOriginal returns that entry. The other record methods first drop any redo
 * entries past the index and then append. undo returns the record at the index and steps back;
 * redo steps forward and returns that record.
 */
package com.arcsoft.show.engine;

import java.util.ArrayList;
import java.util.List;

public class EditRecord {

    public static class Record {
        public int    id        = 0;
        public String oldRecord;
        public String newRecord;
    }

    private List<Record> mUndoList  = new ArrayList<Record>();
    private int          mUndoIndex = -1;

    public boolean canUndo() {
        // Entry 0 is the base, so undo never returns it: after record(style) and one two-style
        // record, the index is 1, and one undo returns the second record and leaves the index at
        // 0.
        return mUndoIndex > 0;
    }

    public boolean canRedo() {
        return mUndoIndex < mUndoList.size() - 1;
    }

    public void clear() {
        mUndoList.clear();
        mUndoIndex = -1;
    }

    public void record(Style style) {
        Record record = new Record();
        record.id = style.getId();
        record.oldRecord = style.getParam();
        mUndoList.clear();
        mUndoList.add(record);
        mUndoIndex = mUndoList.size() - 1;
    }

    public void record(Style srcStyle, Style dstStyle) {
        // If either style is null, nothing is recorded and the redo entries are kept.
        if (srcStyle != null && dstStyle != null) {
            // Removes entries above the index so that a new edit after an undo drops the redo
            // branch: size 4 with index 1 removes entries 3 and 2.
            for (int i = mUndoList.size() - 1; i > mUndoIndex; i--) {
                mUndoList.remove(i);
            }
            Record record = new Record();
            record.id = dstStyle.getId();
            record.oldRecord = srcStyle.getParam();
            record.newRecord = dstStyle.getParam();
            mUndoList.add(record);
            mUndoIndex = mUndoList.size() - 1;
        }
    }

    public void record(String src, String dst) {
        for (int i = mUndoList.size() - 1; i > mUndoIndex; i--) {
            mUndoList.remove(i);
        }
        Record record = new Record();
        record.oldRecord = src;
        record.newRecord = dst;
        mUndoList.add(record);
        mUndoIndex = mUndoList.size() - 1;
    }

    public Record undo() {
        Record record = null;
        if (canUndo()) {
            record = mUndoList.get(mUndoIndex);
            mUndoIndex--;
        }
        return record;
    }

    public Record redo() {
        Record record = null;
        if (canRedo()) {
            record = mUndoList.get(mUndoIndex + 1);
            mUndoIndex++;
        }
        return record;
    }

    public Record getOriginal() {
        return mUndoList.size() > 0 ? mUndoList.get(0) : null;
    }
}
