/*
 * Describes one text box of a template: size, position, rotation, font settings, alignment and the
 * user's text. getAlignment turns an alignment name into a Layout.Alignment.
 */
package com.aldenex.smartps.javabeans;

import android.text.Layout;

import com.renbera.libs.beans.MatrixInfo;

import java.io.Serializable;

public class InfoList implements Serializable {

    //文本框宽高
    public int width, height;

    //文字长度
    public int length;

    //文字位置
    public int x, y;

    //旋转文字角度
    public float fontAngle;

    //旋转矩阵角度
    public MatrixInfo matrixAngle;

    //文字最大尺寸
    public float fontSize;

    //文字颜色
    public String fontColor;

    //文字字体
    public String font;

    //文字样式
    public String fontStyle;

    //文字对齐方式
    public Layout.Alignment alignment;

    public String append;

    //用户输入的文本
    public String text;
    public String placeholder;
    public String template;

    //可变长文本
    public String object;

    /**
     * left and any unknown name give ALIGN_NORMAL, center gives ALIGN_CENTER and right gives
     * ALIGN_OPPOSITE. The match is case-sensitive.
     */
    public static Layout.Alignment getAlignment(String input){
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        if (input.equals("left")){
            alignment = Layout.Alignment.ALIGN_NORMAL;
        }else if (input.equals("center")){
            alignment = Layout.Alignment.ALIGN_CENTER;
        }else if (input.equals("right")){
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        return alignment;
    }
}
