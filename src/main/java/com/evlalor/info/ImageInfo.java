/*
 * A Serializable holder for an image's name and its width and height.
 */
package com.evlalor.info;

import java.io.Serializable;

/**
 * 表情图片：地址和像素尺寸
 */
public class ImageInfo implements Serializable {
    public String name;
    public int width;
    public int height;
}
