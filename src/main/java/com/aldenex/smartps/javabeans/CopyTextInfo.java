/*
 * Turns a JSON array of text box descriptions into CopyTextInfo objects in array order. Geometry
 * is scaled by StoragePaths.pictureQuality, and font size is scaled by 1.3 as well. Alignment
 * names go through getAlignment, and text starts empty for the user's input.
 */
package com.aldenex.smartps.javabeans;

import com.renbera.libs.beans.MatrixInfo;
import com.aldenex.smartps.data.StoragePaths;

import app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CopyTextInfo extends InfoList implements Serializable{

    private static final long serialVersionUID = 6573354068153955952L;

    //复制次数位置
    public int copyIndex;

    /**
     * An exception on any element, for example a non-numeric fontAngle, stops parsing and returns
     * only the boxes read so far.
     */
    public static List<CopyTextInfo> getCopyTextInfoList(JSONArray jsonArray){
        List<CopyTextInfo> textInfoList = new ArrayList<>();
        try {
            for (int i=0; i< jsonArray.length(); i++){
                JSONObject object = jsonArray.getJSONObject(i);
                CopyTextInfo textInfo = new CopyTextInfo();
                textInfo.width = object.optInt("width") * StoragePaths.pictureQuality;
                textInfo.height = object.optInt("height") * StoragePaths.pictureQuality;
                textInfo.x = object.optInt("x") * StoragePaths.pictureQuality;
                textInfo.y = object.optInt("y") * StoragePaths.pictureQuality;
                textInfo.length = object.optInt("length");
                textInfo.font = AppUtils.getFileName(object.optString("font"));
                // The result is a float: fontSize 20 with a multiplier of 2 gives 20 * 2 * 1.3 =
                // 52.0.
                textInfo.fontSize = object.optInt("fontSize") * StoragePaths.pictureQuality * 1.3F;
                textInfo.fontColor = object.optString("fontColor");
                textInfo.fontStyle = object.optString("fontStyle");
                textInfo.fontAngle = Float.parseFloat(object.optString("fontAngle","0"));
                textInfo.matrixAngle = MatrixInfo.getMatrixInfo(object.optString("matrixAngle"));
                // A missing alignment key yields an empty string, which getAlignment maps to
                // ALIGN_NORMAL.
                textInfo.alignment = getAlignment(object.optString("alignment"));
                textInfo.copyIndex = object.optInt("copyIndex", 0);
                textInfo.text = "";
                textInfo.append = object.optString("append");
                textInfoList.add(textInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return textInfoList;
    }
}
