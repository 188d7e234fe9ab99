/*
 * One image search hit, which also carries the overall result count.
 */
package com.aldenex.smartps.javabeans;

public class SearchResult {
    public int totalNum;
    public int width;
    public int height;
    public int index;
    public String size;
    public String title;
    public String type;
    public String picUrl;
}
