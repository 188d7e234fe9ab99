/*
 * Turns a JSON array of image slot descriptions into CopyImageInfo objects, one per element in
 * array order. Sizes and positions are scaled by StoragePaths.pictureQuality, and missing keys
 * fall back to their opt defaults. Each slot gets an output path built from its index, plus an
 * empty picPath to be filled later.
 */
package com.aldenex.smartps.javabeans;

import com.renbera.libs.beans.MatrixInfo;
import com.aldenex.smartps.data.StoragePaths;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CopyImageInfo extends ImageInfo implements Serializable{

    private static final long serialVersionUID = 6573354068153955953L;

    //复制次数位置
    public int copyIndex;

    /**
     * Any exception ends the loop, such as a non-numeric picAngle reaching Float.parseFloat. The
     * slots parsed before it are still returned, so the list can be shorter than the array.
     */
    public static List<CopyImageInfo> getCopyImageList(JSONArray jsonArray){
        List<CopyImageInfo> imageInfoList = new ArrayList<>();
        try {
            for (int i= 0; i< jsonArray.length(); i++){
                JSONObject object = jsonArray.getJSONObject(i);
                CopyImageInfo imageInfo = new CopyImageInfo();
                // Example: width 150 with a multiplier of 2 is stored as 300; a missing width
                // stays 0.
                imageInfo.width = object.optInt("width") * StoragePaths.pictureQuality;
                imageInfo.height = object.optInt("height") * StoragePaths.pictureQuality;
                imageInfo.x = object.optInt("x") * StoragePaths.pictureQuality;
                imageInfo.y = object.optInt("y") * StoragePaths.pictureQuality;
                imageInfo.picAngle = Float.parseFloat(object.optString("picAngle", "0"));
                imageInfo.matrixAngle = MatrixInfo.getMatrixInfo(object.optString("matrixAngle"));
                imageInfo.isTop = object.optBoolean("isTop");
                imageInfo.shape = getShape(object.optString("shape", "square"));
                imageInfo.radius = object.optInt("radius", 0);
                imageInfo.copyIndex = object.optInt("copyIndex", 0);
                imageInfo.placeholder = object.optString("placeholder");
                imageInfo.tmpPath = StoragePaths.IMAGES_DIR + "file" + i + ".jpg";
                imageInfo.picPath = "";
                imageInfoList.add(imageInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return imageInfoList;
    }
}
