package com.aldenex.smartps.javabeans;

import com.renbera.libs.beans.Size;

import app.util.AppUtils;

public class FavoriteInfo {

    public String name;
    public String imageUrl;
    public String filePath;
    public Size size;
    public String count;

    /**
     * The decoded name must read name$url$W*H[$count], e.g. cat$a.gif$120*80$12. It returns null
     * with fewer than three parts.
     */
    public static FavoriteInfo getFavoriteInfo(String dir, String fileName){
        FavoriteInfo imageInfo = new FavoriteInfo();
        imageInfo.filePath = dir + fileName;
        String location = AppUtils.urlDecode(fileName);
        String[] cachePath = location.split("\\$");
        if (cachePath.length>=3){
            imageInfo.name = cachePath[0];
            imageInfo.imageUrl = cachePath[1];
            String sizeStr = cachePath[2];
            String[] size = sizeStr.split("\\*");
            // Throws when the size part has no '*'.
            imageInfo.size = new Size(size[0],size[1]);
            if (cachePath.length > 3) imageInfo.count = cachePath[3];
            return imageInfo;
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)return false;
        if (this == obj)return true;
        if (obj instanceof FavoriteInfo){
            FavoriteInfo imageInfo = (FavoriteInfo) obj;
            // Size is left out of the comparison.
            return imageInfo.filePath.equals(filePath) && imageInfo.name.equals(name) && imageInfo.imageUrl.equals(imageUrl);
        }
        return false;
    }
}
