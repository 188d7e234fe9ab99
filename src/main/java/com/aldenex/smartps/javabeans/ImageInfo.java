/*
 * Describes one image slot of a template: its size, position, rotation, shape, corner radius and
 * placeholder. It also holds two paths, one for the finished image and one for the user's picture.
 * Subclasses fill these fields from JSON and use getShape to map the shape name.
 */
package com.aldenex.smartps.javabeans;

import com.renbera.libs.beans.MatrixInfo;
import com.aldenex.smartps.constants.ImageEffect;

import java.io.Serializable;

public class ImageInfo implements Serializable {

    //图片大小
    public int width;
    public int height;

    //位置
    public int x;
    public int y;

    //旋转图片角度
    public float picAngle;

    //旋转矩阵角度
    public MatrixInfo matrixAngle;

    //是否置顶显示
    public boolean isTop;

    //图片形状
    public ImageEffect shape;

    //圆角半径
    public int radius;

    //占位图片
    public String placeholder;

    //最终制作的图片
    public String tmpPath;

    //用户选择图片的路径
    public String picPath;


    /**
     * "square", and any unrecognized name, gives square.
     */
    public static ImageEffect getShape(String input){
        // Matching is exact and case-sensitive: round maps to round, but Round or an unknown name
        // stays square.
        ImageEffect shape = ImageEffect.square;

        if (input.equals("square")){
            shape = ImageEffect.square;
        }else if (input.equals("round")){
            shape = ImageEffect.round;
        }else if (input.equals("radius")){
            shape = ImageEffect.radius;
        }else if (input.equals("blurry")){
            shape = ImageEffect.blurry;
        }else if (input.equals("grayScale")){
            shape = ImageEffect.grayScale;
        }

        return shape;
    }

    /**
     * Only size, position, picAngle, isTop, placeholder and picPath are printed.
     */
    @Override
    public String toString() {
        return "InputFileList{" +
                "width=" + width +
                ", height=" + height +
                ", x=" + x +
                ", y=" + y +
                ", picAngle=" + picAngle +
                ", isTop=" + isTop +
                ", placeholder='" + placeholder + '\'' +
                ", picPath='" + picPath + '\'' +
                '}';
    }
}
