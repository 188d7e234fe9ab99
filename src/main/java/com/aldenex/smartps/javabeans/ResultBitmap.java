/*
 * Pairs a processed bitmap with integer x and y coordinates.
 */
package com.aldenex.smartps.javabeans;

import android.graphics.Bitmap;

/**
 * Title: 图片处理结果
 */
public class ResultBitmap {
    public Bitmap bitmap;
    public int x;
    public int y;

}
