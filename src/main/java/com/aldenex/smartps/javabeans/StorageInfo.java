/*
 * Rebuilds file details from a stored file name whose decoded form is
 * name$title$width*height$rest, and compares entries by path and name.
 */
package com.aldenex.smartps.javabeans;

import com.renbera.libs.beans.Size;

import app.util.AppUtils;

/**
 * 负责转换详细文件内容
 */
public class StorageInfo {
    public String name;
    public String title;
    public Size size;
    public String filePath;

    public static StorageInfo getStorageInfo(String baseDir, String fileName) {
        StorageInfo storageInfo = new StorageInfo();
        // filePath keeps the raw, still-encoded name; only the parsed parts come from the decoded
        // text.
        storageInfo.filePath = baseDir + fileName;
        fileName = AppUtils.urlDecode(fileName);
        String[] array = fileName.split("\\$");
        // Exactly four '$' parts are required, otherwise the result is null; the fourth part is
        // ignored. The size part must contain '*'.
        if (array.length != 4) {
            return null;
        }
        storageInfo.name = array[0];
        storageInfo.title = array[1];
        array = array[2].split("\\*");
        storageInfo.size = new Size(array[0], array[1]);
        return storageInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof StorageInfo) {
            StorageInfo storageInfo = (StorageInfo) o;
            // title and size play no part in equality.
            if (storageInfo.filePath.equals(this.filePath) && storageInfo.name.equals(this.name)) {
                return true;
            }
        }
        return false;
    }
}
