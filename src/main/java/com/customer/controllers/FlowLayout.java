/*
 * A ViewGroup that turns a list of words into rounded TextView tags and places them left to right,
 * wrapping to a new row when the next tag would pass the right edge. onMeasure and onLayout run
 * the same row-walk over the children, so they must stay in step. Tap and long-press listeners get
 * the word that built the tag, not the view.
 */
package com.customer.controllers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Tag cloud: one rounded label per word, laid out in rows that wrap at the right edge. A tap or a
 * long press hands the label's word to the listeners.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Palette for colourful tags; the tag's hash picks the entry, so the same word always gets the
     * same colour.
     */
    private static final int[] COLORS = {0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFB74D, 0xFFBA68C8, 0xFF4DB6AC};

    private boolean colorful;
    private OnTagClickListener tagClickListener;
    private OnTagLongClickListener tagLongClickListener;
    /**
     * 8dp in pixels. Used as the gap between tags and between rows, and as the base for tag
     * padding and corner radius.
     */
    private final int gap;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    public interface OnTagLongClickListener {
        void onTagLongClick(String tag);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    public void setOnTagLongClickListener(OnTagLongClickListener listener) {
        tagLongClickListener = listener;
    }

    /**
     * Colourful tags get white text on a colour of their own; plain ones dark text on light grey.
     */
    public void setColorful(boolean colorful) {
        // Read only in addTag, so the setting affects tags added afterwards and does not restyle
        // existing ones.
        this.colorful = colorful;
    }

    /**
     * Replaces all tags, appending them in list order.
     */
    public void setListData(List<String> tags) {
        clearTags();
        for (String tag : tags) {
            addTag(tag, getChildCount());
        }
    }

    public void clearTags() {
        removeAllViews();
    }

    /**
     * Removes only the first tag whose text equals the word. Every child is assumed to be a
     * TextView, which holds while tags are only added through addTag.
     */
    public void removeTag(String tag) {
        for (int i = 0; i < getChildCount(); i++) {
            if (((TextView) getChildAt(i)).getText().toString().equals(tag)) {
                removeViewAt(i);
                return;
            }
        }
    }

    public void addTag(final String tag, int index) {
        TextView tagView = new TextView(getContext());
        tagView.setText(tag);
        // With density 2 the gap is 16px, giving 24px side padding, 8px top and bottom padding and
        // a 32px corner radius.
        tagView.setPadding(gap * 3 / 2, gap / 2, gap * 3 / 2, gap / 2);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(gap * 2);
        background.setColor(colorful ? COLORS[Math.abs(tag.hashCode()) % COLORS.length] : 0xFFEEEEEE);
        tagView.setBackground(background);
        tagView.setTextColor(colorful ? Color.WHITE : 0xFF333333);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagClickListener != null) tagClickListener.onTagClick(tag);
            }
        });
        tagView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (tagLongClickListener != null) tagLongClickListener.onTagLongClick(tag);
                // Consumes the long press only when a listener exists, so otherwise the touch
                // continues as a normal click.
                return tagLongClickListener != null;
            }
        });
        // An index past the end is clamped, so any large index appends.
        addView(tagView, Math.min(index, getChildCount()), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width available for tags inside the horizontal padding.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // Wraps only when the row already holds a tag, so a tag wider than the row sits alone
            // on its own row instead of leaving an empty row. For example, with width 100 and gap
            // 8, two 40px tags bring x to 48 and then 96, and a third tag wraps because 96 + 40 >
            // 100.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            // x includes a trailing gap, which counts against the width in the next check.
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Always takes the full width of the spec; the height is all rows plus the vertical
        // padding, limited by the parent's spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same walk as onMeasure, using the measured widths, so each tag lands in the row
        // onMeasure counted.
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
