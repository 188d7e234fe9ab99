/*
 * Serializable text-layer settings: the text, its size, an int colour, bold, italic and underline
 * flags, an alignment and a shadow switch, with enabled as an on/off flag.
 */
package app.model.ps;

import android.text.Layout;

import java.io.Serializable;

public class PsTextInfo implements Serializable {
    /**
     * 启用状态
     */
    public boolean enabled;
    // 编辑文字
    public String text;
    // 字体大小
    public int fontSize;
    // 字体颜色
    public int fontColor;
    // 字体加粗
    public boolean bold;
    // 字体倾斜
    public boolean italic;
    // 字体下划线
    public boolean underline;
    //  字体对齐方式
    public Layout.Alignment alignment;
    // 阴影
    public boolean shadow;

    /**
     * Omits enabled and shadow, and prints fontColor as a plain decimal int inside quotes.
     */
    @Override
    public String toString() {
        return "PsTextInfo{" +
                ", text='" + text + '\'' +
                ", fontSize=" + fontSize +
                ", fontColor='" + fontColor + '\'' +
                ", isBoldText=" + bold +
                ", isItalic=" + italic +
                ", isUnderline=" + underline +
                ", alignment=" + alignment +
                '}';
    }
}
