/*
 * Draws a divider after each visible child of a RecyclerView laid out as a linear list.
 * getItemOffsets reserves dividerHeight pixels below each item in a vertical list, or to its right
 * in a horizontal one. onDraw paints the divider drawable into that gap. The drawable comes from
 * the theme's listDivider attribute, or from a given resource whose intrinsic height then replaces
 * the 2 px default.
 */
package com.aldenex.smartps.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * A one-entry attribute array, so the theme's list divider is read at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Paint paint;
    private Drawable divider;
    /**
     * With the theme drawable this 2 px default is kept, whatever height the drawable itself has.
     */
    private int dividerHeight = 2;// 默认分割线高度为2px
    private int orientation;// 列表的排列方向

    /**
     * 默认分割线：高度为2px
     *
     * @param context 上下文
     * @param orientation 列表方向
     */
    public DividerItemDecoration(Context context, int orientation) {
        // Only the two LinearLayoutManager orientation constants are accepted. Any other value
        // throws.
        if (!(orientation == LinearLayoutManager.HORIZONTAL || orientation == LinearLayoutManager.VERTICAL)) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // recycle returns the TypedArray for reuse. The drawable already read from it stays
        // usable.
        a.recycle();
    }

    public DividerItemDecoration(Context context, int orientation, int dividerDrawableID) {
        this(context, orientation);
        // Replaces the theme drawable. Its intrinsic height then sets the gap: a 1 px shape gives
        // a 1 px gap, and a drawable with no intrinsic size reports -1.
        divider = ContextCompat.getDrawable(context, dividerDrawableID);
        dividerHeight = divider.getIntrinsicHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the trailing edge gets space, so the last item also has a divider after it and the
        // first has none before it.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The helper names describe the line, not the list: drawHorizontal draws the horizontal
        // lines that separate rows of a vertical list.
        if (orientation == LinearLayoutManager.VERTICAL) { // 垂直列表
            drawHorizontal(c, parent);
        } else {// 水平列表
            drawVertical(c, parent);
        }
    }

    /**
     * 绘制水平列表的分割线
     *
     * @param c   Canvas
     * @param parent RecyclerView
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)child.getLayoutParams();
            // The line starts just past the child's right margin, so it fills exactly the gap
            // reserved in getItemOffsets. It spans the parent's height inside its padding.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerHeight;

            // A theme without listDivider gives null here, and the reserved gap is then left
            // unpainted.
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * 绘制垂直列表的分割线
     *
     * @param c   Canvas
     * @param parent RecyclerView
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)child.getLayoutParams();
            // The line starts just below the bottom margin and spans the width inside the padding.
            // For example, a child ending at 300 with no margin and a height of 2 is drawn from
            // 300 to 302.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerHeight;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
