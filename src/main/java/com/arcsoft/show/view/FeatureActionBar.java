/*
 * A horizontal action bar holding a row of template buttons, each showing an icon loaded from
 * assets and added one call at a time, plus a resizable set of numbered color buttons. The bar
 * shows and hides through a bottom-anchored BarAnimation. Each button keeps its image and
 * selection-flag views in a ViewHolder tag. Its click handler asks the matching listener first,
 * and only when the listener returns true does the button toggle its selection. Selection is
 * exclusive across both groups, because selecting any button first clears every template and color
 * selection.
 */
package com.arcsoft.show.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.arcsoft.show.R;
import com.arcsoft.show.engine.Engine;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class FeatureActionBar extends LinearLayout {
    private final static String LOG_TAG = FeatureActionBar.class
            .getSimpleName();

    private OnClickTemplateListener mOnClickTemplateListener;
    private OnClickColorListener mOnClickColorListener;

    private LayoutInflater mInflater;

    /**
     * Button root views in the order they were added; a view's list index is the index passed to
     * the listeners and accepted by setTemplate and setColor.
     */
    private List<View> mTemplateBtnList;
    private List<View> mColorBtnList;

    /**
     * Built in the main constructor, which the one-argument constructor also reaches, so the show
     * and hide calls work on any instance.
     */
    private BarAnimation mAnimation = null;

    public FeatureActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimation = new BarAnimation(this, BarAnimation.POS_BOTTOM, false);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public FeatureActionBar(Context context) {
        this(context, null);
    }

    public interface OnClickTemplateListener {
        boolean onClickTemplate(int index);
    }

    public interface OnClickColorListener {
        boolean onClickColor(int index);
    }

    public void setOnClickTemplateListener(OnClickTemplateListener l) {
        mOnClickTemplateListener = l;
    }

    public void setOnClickColorListener(OnClickColorListener l) {
        mOnClickColorListener = l;
    }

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

    public boolean isShow() {
        return mAnimation.isShow();
    }

    public void setShow(boolean show) {
        mAnimation.setShow(show);
    }

    public boolean canHandleEvent() {
        return mAnimation.canHandleEvent();
    }

    @Override
    public void removeAllViews() {
        // Dropping both lists along with the views stops setTemplate, setColor and the selection
        // methods from touching detached buttons; the next addTemplate or setColorNum starts new
        // lists from index 0.
        super.removeAllViews();
        mTemplateBtnList = null;
        mColorBtnList = null;
    }

    /**
     * For templates, image is the ImageView; for colors, it is the TextOverlayButton. flag is the
     * selection mark, made VISIBLE only while its button is selected.
     */
    private static class ViewHolder {
        View image;
        View flag;
    }

    @SuppressLint("InflateParams")
    public void addTemplate(String sampleIcon) {
        if (mTemplateBtnList == null) {
            mTemplateBtnList = new ArrayList<View>(2);
        }

        ViewHolder holder = new ViewHolder();

        // Inflating with this as parent but without attaching gives the button LinearLayout
        // params; the addView call below attaches it.
        View view = mInflater.inflate(R.layout.btn_actionbar_template, this,
                false);
        ImageView template = (ImageView) view
                .findViewById(R.id.btn_action_bar_template);
        template.setImageBitmap(Engine.loadAssetIcon(getContext().getAssets(),
                sampleIcon));
        View flag = (View) view.findViewById(R.id.btn_selected_flag);

        holder.image = template;
        holder.flag = flag;
        view.setSelected(false);
        view.setTag(holder);

        // The index is captured before the add, so the first template gets 0 and the second gets
        // 1. The handler looks the view up by this index in the current list when clicked.
        final int index = mTemplateBtnList.size();
        view.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mOnClickTemplateListener != null) {
                    boolean ret = mOnClickTemplateListener
                            .onClickTemplate(index);

                    // A false return vetoes the click and leaves the selection untouched. A true
                    // return on a selected button deselects it, so at most one button across both
                    // groups is ever selected.
                    if (ret) {
                        ViewHolder holder = (ViewHolder) mTemplateBtnList.get(
                                index).getTag();
                        if (mTemplateBtnList.get(index).isSelected()) {
                            mTemplateBtnList.get(index).setSelected(false);
                            holder.flag.setVisibility(View.GONE);
                        } else {
                            removeColorSelected();
                            removeTemplateSelected();
                            mTemplateBtnList.get(index).setSelected(true);
                            holder.flag.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        addView(view);

        mTemplateBtnList.add(view);
    }

    @SuppressLint("InflateParams")
    public void addTemplateEnd() {
        // The separator is not stored in either list, so selection changes and setColorNum never
        // touch it; it lands after whatever the row already holds.
        View view = mInflater.inflate(R.layout.separate_line, this, false);
        addView(view);
    }

    public void setTemplate(int index, String sampleIcon) {
        // The call is ignored before any template exists or when the index is past the end; a
        // negative index reaches List.get and throws IndexOutOfBoundsException.
        if (mTemplateBtnList != null && index < mTemplateBtnList.size()) {
            ViewHolder holder = (ViewHolder) mTemplateBtnList.get(index)
                    .getTag();
            ((ImageView) holder.image).setImageBitmap(Engine.loadAssetIcon(
                    getContext().getAssets(), sampleIcon));

        }
    }

    @SuppressLint("InflateParams")
    public void setColorNum(int num) {
        // A count of zero or less removes every color button from the bar and resets the list to
        // null.
        if (num <= 0) {
            if (mColorBtnList != null) {

                for (int i = 0; i < mColorBtnList.size(); i++) {
                    removeView(mColorBtnList.get(i));
                }

                mColorBtnList.clear();
                mColorBtnList = null;
            }

        } else {
            int size = 0;
            if (mColorBtnList == null) {
                mColorBtnList = new ArrayList<View>(num);
            } else {
                size = mColorBtnList.size();
            }

            // Shrinking removes from the end, so surviving buttons keep the indices their click
            // handlers captured; going from 5 to 3 removes index 4, then index 3. An equal count
            // changes nothing.
            if (size >= num) {
                for (int i = size - 1; i >= num; i--) {
                    removeView(mColorBtnList.get(i));
                    mColorBtnList.remove(i);
                }

            } else {
                // Growing appends from the current size, and each label is i+1; going from 2 to 4
                // adds buttons labeled "3" and "4" with indices 2 and 3, after everything already
                // in the row.
                for (int i = size; i < num; i++) {
                    ViewHolder holder = new ViewHolder();

                    View view = mInflater.inflate(R.layout.btn_actionbar_color,
                            this, false);
                    TextOverlayButton btn = (TextOverlayButton) view
                            .findViewById(R.id.btn_action_bar_color);
                    View flag = (View) view.findViewById(R.id.btn_selected_flag);
                    btn.setOverlayText(String.valueOf(i + 1),
                            getResources().getColor(R.color.color_btn_text),
                            getResources().getColor(
                                    R.color.color_btn_text_outline));
                    btn.setAlphaLayer(R.drawable.ic_color_eye);

                    holder.image = btn;
                    holder.flag = flag;
                    view.setSelected(false);
                    view.setTag(holder);

                    // This equals i, because each earlier pass of the loop added exactly one view
                    // to the list.
                    final int index = mColorBtnList.size();
                    view.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            if (mOnClickColorListener != null) {
                                boolean ret = mOnClickColorListener
                                        .onClickColor(index);

                                if (ret) {
                                    ViewHolder holder = (ViewHolder) mColorBtnList
                                            .get(index).getTag();
                                    if (mColorBtnList.get(index).isSelected()) {
                                        mColorBtnList.get(index).setSelected(
                                                false);
                                        holder.flag.setVisibility(View.GONE);
                                    } else {
                                        removeColorSelected();
                                        removeTemplateSelected();
                                        mColorBtnList.get(index).setSelected(
                                                true);
                                        holder.flag.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });

                    addView(view);

                    mColorBtnList.add(view);
                }
            }
        }
    }

    public void setColor(int index, int color) {
        // Ignored when no color buttons exist or the index is beyond their count.
        if (mColorBtnList != null && index < mColorBtnList.size()) {
            View view = mColorBtnList.get(index);
            ViewHolder holder = (ViewHolder) view.getTag();
            TextOverlayButton btn = (TextOverlayButton) holder.image;
            btn.setColor(color);
        }
    }

    /**
     * Clears the selected state and hides the flag on every color button without calling any
     * listener.
     */
    public void removeColorSelected() {
        if (mColorBtnList != null) {
            for (int i = 0; i < mColorBtnList.size(); i++) {
                mColorBtnList.get(i).setSelected(false);
                ViewHolder holder = (ViewHolder) mColorBtnList.get(i).getTag();
                holder.flag.setVisibility(View.GONE);
            }
        }
    }

    public void removeTemplateSelected() {
        if (mTemplateBtnList != null) {
            for (int i = 0; i < mTemplateBtnList.size(); i++) {
                mTemplateBtnList.get(i).setSelected(false);
                ViewHolder holder = (ViewHolder) mTemplateBtnList.get(i)
                        .getTag();
                holder.flag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the selection in both groups, again without notifying a listener.
     */
    public void removeSelected() {
        removeColorSelected();
        removeTemplateSelected();
    }
}
