/*
 * A small draggable floating image that closes when tapped and fades when left alone. Touch
 * callbacks count move events and manage a delayed dim. A touch restores full opacity and cancels
 * any pending dim, and lifting the finger schedules the dim after 1.5 seconds. The move count lets
 * a click tell a tap from the end of a drag.
 */
package com.aldenex.smartps.floating;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.customer.controllers.MLImageView;
import com.renbera.libs.beans.Size;
import com.aldenex.smartps.floating.model.FloatingView;
import com.aldenex.smartps.floating.view.listener.TouchEventListener;
import com.xiaohouzi.smartps.R;

public class SearchResultImageView extends FloatingView {

    /**
     * Counts move events since the last down; it is reset on each down.
     */
    private int moveCount;
    public SearchResultImageView(FloatingView parent, Size size) {
        super(parent, size, true);
    }

    public void showImageView(Bundle bundle) {
        onCreate(this, bundle);
    }

    @Override
    public void onCreate(FloatingView parent, Bundle bundle) {
        super.onCreate(parent, bundle);

        MLImageView searchResultImage = findView(R.id.floating_search_result_image);
        searchResultImage.setImageResource(R.mipmap.ic_launcher);
        searchResultImage.setRadius(20);
        searchResultImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // only a tap, not the end of a drag, closes the view
                if (!isMoving() || moveCount <= 3)
                    close(SearchResultImageView.this);
            }
        });

        searchResultImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press keeps a click from firing after it, so holding the
                // image does not close it.
                return true;
            }
        });

        setEventListener(new TouchEventListener() {
            @Override
            public void onUp(MotionEvent event) {
                // handler and dimRunnable are shared with onDown, which removes this pending call
                // if the user touches again within 1.5 seconds.
                handler.postDelayed(dimRunnable, 1500);
            }

            @Override
            public void onMove(MotionEvent event) {
                moveCount++;
            }

            @Override
            public void onDown(MotionEvent event) {
                rootView.setAlpha(1.0F);
                handler.removeCallbacks(dimRunnable);
                moveCount = 0;
            }
        });
    }

    @Override
    public void hideAndRestore(FloatingView parent) {
        super.hideAndRestore(parent);
    }

    // fades the floating icon after it has been left alone
    private Runnable dimRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isMoving())
                rootView.setAlpha(0.6F);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.floating_search_result_image_item;
    }
}
