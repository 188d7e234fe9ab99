/*
 * Rebuilds a saved favorite from its URL-encoded file name. It keeps the directory-joined path,
 * the name, the source URL from the second part, the W*H size and an optional count.
 */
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
        String decodedName = AppUtils.urlDecode(fileName);
        String[] parts = decodedName.split("\\$");
        if (parts.length>=3){
            imageInfo.name = parts[0];
            // Unlike FavoriteExpressionInfo, imageUrl here is the URL part, not the local path;
            // with a$b.gif$120*80 it is b.gif.
            imageInfo.imageUrl = parts[1];
            String sizeStr = parts[2];
            String[] size = sizeStr.split("\\*");
            imageInfo.size = new Size(size[0],size[1]);
            // count stays null when the name has only three parts.
            if (parts.length > 3) imageInfo.count = parts[3];
            return imageInfo;
        }
        return null;
    }

    /**
     * Equality compares filePath, name and imageUrl, and ignores size and count.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)return false;
        if (this == obj)return true;
        if (obj instanceof FavoriteInfo){
            FavoriteInfo imageInfo = (FavoriteInfo) obj;
            return imageInfo.filePath.equals(filePath) && imageInfo.name.equals(name) && imageInfo.imageUrl.equals(imageUrl);
        }
        return false;
    }
}
