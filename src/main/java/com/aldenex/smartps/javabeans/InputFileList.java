/*
 * Turns a JSON array of image slot descriptions into InputFileList objects in array order, scaling
 * size and position by StoragePaths.pictureQuality. Slot i gets the output path IMAGES_DIR + file
 * + i + .jpg and an empty picPath. It reads the same keys as CopyImageInfo except copyIndex.
 */
package com.aldenex.smartps.javabeans;

import com.renbera.libs.beans.MatrixInfo;
import com.aldenex.smartps.data.StoragePaths;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InputFileList extends ImageInfo implements Serializable {

    private static final long serialVersionUID = 6573354068153955950L;

    /**
     * An exception on any element, such as a non-numeric picAngle, ends the loop, and the slots
     * already parsed are returned.
     */
    public static List<InputFileList> getInputFileList(JSONArray jsonArray){
        List<InputFileList> imageInfoList = new ArrayList<>();
        try {
            for (int i= 0; i< jsonArray.length(); i++){
                JSONObject object = jsonArray.getJSONObject(i);
                InputFileList imageInfo = new InputFileList();
                imageInfo.width = object.optInt("width") * StoragePaths.pictureQuality;
                imageInfo.height = object.optInt("height") * StoragePaths.pictureQuality;
                imageInfo.x = object.optInt("x") * StoragePaths.pictureQuality;
                imageInfo.y = object.optInt("y") * StoragePaths.pictureQuality;
                imageInfo.picAngle = Float.parseFloat(object.optString("picAngle", "0"));
                imageInfo.matrixAngle = MatrixInfo.getMatrixInfo(object.optString("matrixAngle"));
                imageInfo.isTop = object.optBoolean("isTop");
                imageInfo.shape = getShape(object.optString("shape", "square"));
                imageInfo.radius = object.optInt("radius", 0);
                imageInfo.placeholder = object.optString("placeholder");
                // Paths follow array position, so the third slot, i = 2, writes file2.jpg under
                // IMAGES_DIR.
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
