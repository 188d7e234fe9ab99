/*
 * Parses editable text-area definitions from a JSON array and remembers the last text typed into
 * each area. getRectPointList scales geometry and font size by StoragePaths.pictureQuality and
 * fills the inherited InfoList fields. getKey, readRecord and saveRecord then use the placeholder
 * as the SharedPrefs key.
 */
package com.aldenex.smartps.javabeans;

import android.content.Context;

import com.renbera.libs.beans.MatrixInfo;
import com.aldenex.smartps.data.StoragePaths;

import app.util.AppUtils;
import app.util.SharedPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RectPointList extends InfoList implements Serializable {
    private static final long serialVersionUID = 6573354068153955949L;

    /**
     * 编辑框模式 inputType 96是文本 2是数字 8194是浮点数
     */
    public int inputType;

    /**
     * Unknown or empty names fall back to 96, the text mode.
     */
    public static int getInputType(String type){
        int inputType = 96;
        //text number float
        if (type.equals("text")) {
            inputType = 96;
        } else if (type.equals("number")) {
            inputType = 2;
        } else if (type.equals("float")) {
            inputType = 8194;
        }
        return inputType;
    }

    /**
     * Parses objects in order. The first exception, such as from a non-numeric fontAngle or a null
     * array, ends the loop, and the areas built so far are returned.
     */
    public static List<RectPointList> getRectPointList(JSONArray picList) {
        List<RectPointList> rectPointLists = new ArrayList<>();
        try {

            for (int i = 0; i < picList.length(); i++) {
                JSONObject info = picList.getJSONObject(i);
                RectPointList rectPointList = new RectPointList();
                rectPointList.inputType = getInputType(info.optString("inputType"));
                // Geometry is multiplied by pictureQuality, so quality 2 turns width 100 and x 30
                // into 200 and 60; length is kept unscaled.
                rectPointList.width = info.optInt("width") * StoragePaths.pictureQuality;
                rectPointList.height = info.optInt("height") * StoragePaths.pictureQuality;
                rectPointList.x = info.optInt("x") * StoragePaths.pictureQuality;
                rectPointList.y = info.optInt("y") * StoragePaths.pictureQuality;
                rectPointList.length = info.optInt("length");
                rectPointList.font = AppUtils.getFileName(info.optString("font"));
                // Font size gets an extra 1.3 factor, so size 20 at quality 2 becomes 52.0.
                rectPointList.fontSize = info.optInt("fontSize") * StoragePaths.pictureQuality * 1.3f;
                rectPointList.fontColor = info.optString("fontColor");
                rectPointList.fontStyle = info.optString("fontStyle");
                rectPointList.fontAngle = Float.parseFloat(info.optString("fontAngle", "0"));//获取arc值
                rectPointList.matrixAngle = MatrixInfo.getMatrixInfo(info.optString("matrixAngle"));
                rectPointList.alignment = getAlignment(info.optString("alignment"));
                rectPointList.placeholder = info.optString("placeholder");
                rectPointList.append = AppUtils.unescapeHtml(info.optString("append"));
                // Text starts empty for every parsed area.
                rectPointList.text = "";
                rectPointLists.add(rectPointList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rectPointLists;
    }

    //获取保存记录用的键
    public String getKey() {
        // An empty placeholder gives an empty key, which makes readRecord return "" and saveRecord
        // do nothing. Areas that share a placeholder share one stored value.
        if (placeholder.length() == 0) {
            return "";
        }
        return placeholder;
    }

    /**
     * Reads the saved text under the placeholder key; without a key it returns "" and does not
     * touch SharedPrefs.
     */
    public String readRecord(Context context) {
        if (getKey().length() > 0) {
            return SharedPrefs.getString(context, getKey());
        }
        return "";
    }

    //保存历史记录哟
    public void saveRecord(Context context, String text) {
        if (getKey().length() > 0) {
            SharedPrefs.putString(context, getKey(), text);
        }
    }


    @Override
    public String toString() {
        return "RectPointList{" +
                "inputType=" + inputType +
                ", width=" + width +
                ", height=" + height +
                ", x=" + x +
                ", y=" + y +
                ", length=" + length +
                ", font='" + font + '\'' +
                ", fontSize=" + fontSize +
                ", fontColor='" + fontColor + '\'' +
                ", fontStyle='" + fontStyle + '\'' +
                ", fontAngle=" + fontAngle +
                ", alignment=" +alignment +
                ", object='" + object + '\'' +
                ", template='" + template + '\'' +
                ", placeholder='" + placeholder + '\'' +
                ", append='" + append + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
