/*
 * Rebuilds a saved expression from its file name, which after URL decoding reads name$…$W*H; the
 * second part is ignored here. Unlike FavoriteInfo, imageUrl is the local file path itself.
 */
package com.aldenex.smartps.javabeans;

import com.renbera.libs.beans.Size;

import app.util.AppUtils;

public class FavoriteExpressionInfo {

    public String name;
    public String imageUrl;
    public String filePath;
    public Size size;

    /**
     * Returns null when the decoded name has fewer than three $-separated parts; a fourth part, if
     * any, is ignored.
     */
    public static FavoriteExpressionInfo getFavoriteExpressionInfo(String dir, String fileName){
        FavoriteExpressionInfo imageInfo = new FavoriteExpressionInfo();
        imageInfo.filePath = dir + fileName;
        String decodedName = AppUtils.urlDecode(fileName);
        String[] parts = decodedName.split("\\$");
        if (parts.length>=3){
            imageInfo.name = parts[0];
            imageInfo.imageUrl = imageInfo.filePath;
            String sizeStr = parts[2];
            // Example: 120*80 gives width text 120 and height text 80, which are handed to Size as
            // strings.
            String[] size = sizeStr.split("\\*");
            imageInfo.size = new Size(size[0],size[1]);
            return imageInfo;
        }
        return null;
    }

    /**
     * Two entries are equal when filePath, name and imageUrl all match; size is not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)return false;
        if (this == obj)return true;
        if (obj instanceof FavoriteExpressionInfo){
            FavoriteExpressionInfo imageInfo = (FavoriteExpressionInfo) obj;
            return imageInfo.filePath.equals(filePath) && imageInfo.name.equals(name) && imageInfo.imageUrl.equals(imageUrl);
        }
        return false;
    }
}
