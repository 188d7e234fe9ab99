/*
 * Describes one material file; getFilenameList fills name, width and height.
 */
package com.evlalor.info;

public class Result {
    public String name;
    public String url;
    public int width;
    public int height;
    public float scale;
}
