/*
 * Video view that sizes itself to the video's aspect ratio. setVideoPath reads the video's width
 * and height from its metadata into videoWidth and videoHeight; onMeasure then fills one dimension
 * of the available space and scales the other by that ratio, falling back to VideoView's own
 * measuring while both are still 1. Every touch event is consumed.
 */
package com.customer.controllers;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

import java.io.IOException;
import java.util.HashMap;

public class VideoViewAdaptSize extends VideoView {

    private int measuredWidth = 480;
    private int measuredHeight = 480;
    /**
     * 1 by 1 marks "size unknown" and also keeps the divisions in setAdaptedSize and onMeasure
     * away from zero.
     */
    private int videoWidth = 1;
    private int videoHeight = 1;

    public VideoViewAdaptSize(Context context) {
        super(context);
    }

    public VideoViewAdaptSize(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewAdaptSize(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * maxWidth is not used: the height is taken as given and the width follows the ratio, so
     * height 1920 with a 720x1280 video gives width 1080.
     */
    public void setAdaptedSize(int maxWidth, int maxHeight){
        measuredHeight = maxHeight;
        measuredWidth = measuredHeight*videoWidth/videoHeight;
    }
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        int sourceHeight = videoHeight;
        int sourceWidth = videoWidth;
        if(height>width){//width是对标屏幕的宽
            if(sourceHeight>sourceWidth){//竖向视频
                measuredHeight = height;
                measuredWidth = width;
                // Overrides the two assignments above with the ratio-scaled width.
                setAdaptedSize(width, height);
            }else{//横向视频
                measuredWidth = width;
                // With width 1080, sourceHeight 1080 and sourceWidth 1920, the height becomes 607.
                measuredHeight = (int)(measuredWidth*((float)sourceHeight/sourceWidth));
            }
        }else{
            measuredHeight = height;
            if(sourceHeight>sourceWidth){
                // Landscape space with a portrait video: height 1080 and a 720x1280 video give
                // width 607; a landscape video takes the full width unscaled.
                measuredWidth = (int)(measuredHeight*((float)sourceWidth/sourceHeight));
            }else{
                measuredWidth = width;
            }
        }
        // Only when both sizes are still 1, meaning no metadata was read, does VideoView measure
        // itself.
        if(videoWidth!=videoHeight || videoHeight!=1){
            setMeasuredDimension(measuredWidth, measuredHeight);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so none reaches VideoView's own touch handling or
        // the parent views.
        return true;
    }

    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // A network address, which VideoView streams, needs the overload that takes headers; the
        // plain one opens the path as a local file.
        if (path.startsWith("http")) {
            retriever.setDataSource(path, new HashMap<String, String>());
        } else {
            retriever.setDataSource(path);
        }
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // If either value is missing or not a number, parsing stops there: the height may
            // already be updated while the width keeps its previous value.
            videoHeight = Integer.parseInt(height);
            videoWidth = Integer.parseInt(width);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
