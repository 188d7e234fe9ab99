package com.bubbleseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Stand-in for the BubbleSeekBar library (not served on Maven Central): a plain SeekBar from 0 to
 * 100, starting at 100, that reports to an OnProgressChangedListener.
 */
public class BubbleSeekBar extends SeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed here; the library's bar reads range and start from XML attributes.
        setMax(100);
        setProgress(100);
    }

    public void setOnProgressChangedListener(final OnProgressChangedListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progressFloat always equals the whole progress here, while the library can
                // report fractions.
                listener.onProgressChanged(BubbleSeekBar.this, progress, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.getProgressOnActionUp(BubbleSeekBar.this, getProgress(), getProgress());
                listener.getProgressOnFinally(BubbleSeekBar.this, getProgress(), getProgress(), true);
            }
        });
    }
}
