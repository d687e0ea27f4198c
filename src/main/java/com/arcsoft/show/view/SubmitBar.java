/*
 * Serves as a top bar whose inflated children are cancel, OK, undo and redo buttons plus a title,
 * with each click forwarded to one optional OnSubmitBarListener. Child views are looked up in
 * onFinishInflate, so the setters that touch them work only after inflation has finished. Showing,
 * hiding and the shown state are all delegated to a BarAnimation created in every constructor with
 * this view and BarAnimation.POS_TOP.
 */
package com.arcsoft.show.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.show.R;

public class SubmitBar extends RelativeLayout{

    /* Constant */
    private static final String TAG = SubmitBar.class.getSimpleName();
    
    /* Animation */
    private BarAnimation mAnimation = null;
    
    /* View */
    private TextView mTitle;
    /**
     * Container for the undo and redo buttons; setUndoRedoVisiable shows it in place of mTitle.
     */
    private View mUndoRedoZone;
    private View mUndo;
    private View mRedo;
    
    /* Listener */
    public interface OnSubmitBarListener {
        void onUndo();
        void onRedo();
        void onOK();
        void onCancel();
    }
    /**
     * Single receiver for all four button callbacks; while it is null, taps are ignored.
     */
    private OnSubmitBarListener mOnSubmitBarListener;
    
    
    
    public SubmitBar(Context context) {
        super(context);
        init();
    }
    public SubmitBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public SubmitBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * Each constructor calls this, so mAnimation exists whichever constructor the layout inflater
     * picks.
     */
    private void init() {
        mAnimation = new BarAnimation(this , BarAnimation.POS_TOP, false);
    }
    
    @Override
    protected void onFinishInflate() {
        // Children exist only once inflation has finished, so the lookups happen here and not in
        // the constructors.
        super.onFinishInflate();

        // If a lookup throws Resources.NotFoundException, the error is logged and the listeners
        // after that point stay unattached.
        try {
            mTitle = (TextView) findViewById(R.id.submit_bar_title);
            
            View cancel = findViewById(R.id.submit_bar_cancel);
            cancel.setOnClickListener( new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( mOnSubmitBarListener != null ) {
                        mOnSubmitBarListener.onCancel();
                    }
                }
            });
            
            View ok = findViewById(R.id.submit_bar_ok);
            ok.setOnClickListener( new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( mOnSubmitBarListener != null ) {
                        mOnSubmitBarListener.onOK();
                    }
                }
            });
            mUndoRedoZone = findViewById(R.id.submit_bar_undo_redo);
            mUndo = findViewById(R.id.submit_bar_undo);
            mUndo.setOnClickListener( new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( mOnSubmitBarListener != null ) {
                        mOnSubmitBarListener.onUndo();
                    }
                }
            });
            mRedo = findViewById(R.id.submit_bar_redo);
            mRedo.setOnClickListener( new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( mOnSubmitBarListener != null ) {
                        mOnSubmitBarListener.onRedo();
                    }
                }
            });
            
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Can't find necessary layout elements for SubmitBar");
        }
    }
    
    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setOnSubmitBarListener(OnSubmitBarListener l) {
        mOnSubmitBarListener = l;
    }
    
    /**
     * Needs onFinishInflate to have found the title view first.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }
    
    public void setUndoEnable(boolean enabled) {
        mUndo.setEnabled(enabled);
    }
    public void setRedoEnable(boolean enabled) {
        mRedo.setEnabled(enabled);
    }
    /**
     * The title and the undo/redo zone are kept mutually exclusive: one is VISIBLE and the other
     * GONE, so the hidden one takes no layout space.
     */
    public void setUndoRedoVisiable(boolean visiable) {
        if(visiable){
            mUndoRedoZone.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);
        }else{
            mUndoRedoZone.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The no-argument forms pass true, requesting animation.
     */
    public void show() {
        show(true);
    }
    public void show(boolean animation) {
        mAnimation.show(animation);
    }
    public void hide() {
        hide(true);
    }
    public void hide(boolean animation) {
        mAnimation.hide(animation);
    }
    /**
     * Check whether the bar is shown.
     * @return true if the bar is shown.
     */
    public boolean isShow() {
        return mAnimation.isShow();
    }
    /**
     * Set the state that whether the bar is shown.
     * @param show true if the bar is shown.
     */
    public void setShow(boolean show) {
        mAnimation.setShow(show);
    }
    /**
     * Check whether the bar can handle event such as touch event.
     * @return true if the bar can handle event.
     */
    public boolean canHandleEvent() {
        return mAnimation.canHandleEvent();
    }
}
