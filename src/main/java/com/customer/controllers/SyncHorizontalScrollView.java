/*
 * Shows or hides left and right arrow images as the horizontal scroll position changes, hinting on
 * which side more content lies. setup supplies the content view, both arrows and the activity used
 * for the screen width, and has to run before scrolling, since onScrollChanged reads activity
 * without a null check.
 */
package com.customer.controllers;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class SyncHorizontalScrollView extends HorizontalScrollView {

    private View contentView;
    private Activity activity;
    private int screenWidth = 0;
    private ImageView leftArrow;
    private ImageView rightArrow;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }


    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(View view, ImageView leftArrow, ImageView rightArrow, Activity activity){
        this.activity = activity;
        this.contentView = view;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Used in place of this view's own width, so the arrow logic assumes the view spans the
        // full screen width.
        screenWidth = dm.widthPixels;
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(activity.isFinishing()){
            return;
        }
        if(contentView==null || rightArrow==null || leftArrow==null){
            return;
        }

        // Content no wider than the screen cannot scroll, so both arrows are hidden.
        if(contentView.getWidth()>screenWidth){//有滚动条
            if(l==0){//最左
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.VISIBLE);
            }else if(contentView.getWidth()-l==screenWidth){//最右
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.GONE);
            }else{//中间
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }
        }else{
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        }
    }
}
