package com.evlalor.info;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;

public class StaggeredGridDivider extends RecyclerView.ItemDecoration {
    private Context context;
    private int interval;

    public StaggeredGridDivider(Context context, int interval) {
        this.context = context;
        this.interval = interval;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanIndex = ((StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanIndex();

        // interval is given in dp
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, interval, context.getResources().getDisplayMetrics());
        // This assumes two columns: even span indexes sit flush left and odd ones get the gap. Every
        // item gets the gap below.
        if (spanIndex % 2 == 0){
            outRect.left = 0;
        }else{
            outRect.left = gap;
        }
        outRect.bottom = gap;
    }
}
