/*
 * Holds an integer width and height, built from ints, truncated floats or numeric strings. Its
 * static helpers fit an image's aspect ratio to a share of the screen width.
 */
package com.renbera.libs.beans;

import android.app.Activity;

import app.util.ScreenUtil;

import java.io.Serializable;

/**
 * 尺寸
 *
 */
public class Size  implements Serializable{

	public Size() {}
	
	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	public Size(float width, float height) {
		this.width = (int) width;
		this.height = (int) height;
	}
	
	public Size(String width, String height) {
		this.width = Integer.valueOf(width);
		this.height = Integer.valueOf(height);
	}
	
	public int width;
	public int height;
	
	@Override
	public String toString() {
		return "Size{width=" + width + ", height=" + height + "}";
	}
	
	public String toSize() {
		return width+"*"+height;
	}

	public static Size getSize(Activity activity, Size imgSize,float margin,int n)
    {
        // This is integer math. On a 1080 px screen with n=3 and a margin of 30 px, width is
        // 360-30=330, and a 400x300 image gets height 300*330/400+1=248.
        int width=ScreenUtil.getScreenSize(activity).width/n-ScreenUtil.dpToPx(activity,margin);
        int height=imgSize.height*width/imgSize.width+1;
        return new Size(width,height);
    }
    public static Size getSize(Activity activity,Size imgSize,float margin)
    {
        return getSize(activity,imgSize,margin,1);
    }
    public static Size getSize(Activity activity,Size imgSize,float margin,float scale)
    {
        // The caller's scale is used only for images that are neither more than about twice as
        // tall as wide nor wider than tall. For example, 300x700 gives 350-300>0, so the scale is
        // 0.6.
        if(imgSize.height/2-imgSize.width>0)
        {
            //图片的高度远大于宽度，纵长图片
            scale=0.6f;
        }
        else if(imgSize.width>imgSize.height)
        {
            scale=0.9f;
        }
        float width=(float)ScreenUtil.getScreenSize(activity).width*scale
                -(float)ScreenUtil.dpToPx(activity,margin);
        float height=(float)imgSize.height*width/(float)imgSize.width+1;
        return new Size(width,height);
    }
}
