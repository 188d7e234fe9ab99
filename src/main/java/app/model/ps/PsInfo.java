/*
 * Serializable record for one editing layer: position, rotation, scale, skew and pixel size, plus
 * visibility and stacking integers. psType names the layer kind, and psImageInfo and psTextInfo
 * hold kind-specific details.
 */
package app.model.ps;

import java.io.Serializable;

public class PsInfo implements Serializable {

    public float x;
    public float y;
    public float degree;
    public float scale;
    public float skew;

    public int width;
    public int height;

    public boolean visible;
    public int layer;
    public int group;
    public int order;
    public int flags;


    public PsType psType;
    public PsImageInfo psImageInfo;
    public PsTextInfo psTextInfo;



    /**
     * Leaves out skew, visible, layer, group, order and flags, so logged output shows no stacking
     * or visibility state.
     */
    @Override
    public String toString() {
        return "PsInfo{" +
                "x=" + x +
                ", y=" + y +
                ", degree=" + degree +
                ", scale=" + scale +
                ", width=" + width +
                ", height=" + height +
                ", psType=" + psType +
                ", psImageInfo=" + psImageInfo +
                ", psTextInfo=" + psTextInfo +
                '}';
    }
}
