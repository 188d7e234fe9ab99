/*
 * Parses draggable image placements from a JSON array into ResourceInfo items that extend
 * ImageInfo.
 */
package com.aldenex.smartps.javabeans;

import com.renbera.libs.beans.MatrixInfo;
import com.aldenex.smartps.data.StoragePaths;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 负责放拖动相关的图片
 */
public class ResourceInfo extends ImageInfo implements Serializable {
    private static final long serialVersionUID = 6573354068153955954L;

    /**
     * 资源图标的id
     */
    public String resId;

    /**
     * Geometry is scaled by StoragePaths.pictureQuality, so quality 2 maps x 40 to 80, and
     * picAngle defaults to 0. A null array or a field error is caught, and the items parsed before
     * it are returned; for null this is an empty list.
     */
    public static List<ResourceInfo> getResourceInfoList(JSONArray picList) {
        List<ResourceInfo> resourceInfos = new ArrayList<>();
        try {

            for (int i = 0; i < picList.length(); i++) {
                JSONObject info = picList.getJSONObject(i);
                ResourceInfo resourceInfo = new ResourceInfo();
                resourceInfo.width = info.optInt("width") * StoragePaths.pictureQuality;
                resourceInfo.height = info.optInt("height") * StoragePaths.pictureQuality;
                resourceInfo.x = info.optInt("x") * StoragePaths.pictureQuality;
                resourceInfo.y = info.optInt("y") * StoragePaths.pictureQuality;

                resourceInfo.picAngle = Float.parseFloat(info.optString("picAngle", "0"));//获取arc值
                resourceInfo.matrixAngle = MatrixInfo.getMatrixInfo(info.optString("matrixAngle"));
                // isTop is false when the key is absent.
                resourceInfo.isTop = info.optBoolean("isTop");
                resourceInfo.resId = info.optString("resId");
                resourceInfos.add(resourceInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resourceInfos;
    }
}
