/*
 * Holds a grid split of width by height blocks and a position index, parsed from comma-separated
 * text.
 */
package com.aldenex.smartps.javabeans;

import java.io.Serializable;

public class Mosaic implements Serializable {
    /**
     * mosaic[0] 是X方向切分的块数
     */
    public int width;
    /**
     * mosaic[1] 是Y方向切分的块数(X方向和Y方向切分块数相同时mosaic[0]和mosaic[1]都填写一样)
     */
    public int height;
    /**
     * mosaic[2] 是项目在切分方块中的哪个位置，
     */
    public int position;


    /**
     * Returns null for null, empty or comma-free text, and "3,3,4" gives width 3, height 3,
     * position 4. Fewer than three parts, or a non-integer part, throws.
     */
    public static Mosaic getMosaic(String s) {
        if (s == null || s.length() == 0 || !s.contains(",")) {
            return null;
        }
        Mosaic mosaic = new Mosaic();
        String[] array = s.split(",");
        mosaic.width = Integer.parseInt(array[0]);
        mosaic.height = Integer.parseInt(array[1]);
        mosaic.position = Integer.parseInt(array[2]);
        return mosaic;
    }

    @Override
    public String toString() {
        return "Mosaic{" +
                "width=" + width +
                ", height=" + height +
                ", position=" + position +
                '}';
    }
}
