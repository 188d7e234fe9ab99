/*
 * Adds up file sizes on disk, walking directories recursively, and formats a byte count as KB or
 * MB text.
 */
package app.core.util;

import java.io.File;

/**
 * 文件大小工具
 */
public class FileSizeUtils {

    /**
     * Bytes of a file, or of everything under a directory; 0 when the path does not exist.
     */
    public static long getFileSize(String path) {
        return getFileSize(new File(path));
    }

    private static long getFileSize(File file) {
        // listFiles returns null for a plain file or a missing path, and File.length is 0 for a
        // missing one, which ends the recursion.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFileSize(child);
        }
        return size;
    }

    /**
     * "0KB" only for nothing at all; otherwise KB rounded up, or MB with one decimal from 1 MB.
     */
    public static String formatSize(long size) {
        if (size < 1024 * 1024) {
            // Rounds up: 1 byte and 1024 bytes both give "1KB", and 1025 bytes gives "2KB".
            return (size + 1023) / 1024 + "KB";
        }
        // Uses the default locale, so the decimal separator may be a comma; 1572864 bytes gives
        // 1.5MB.
        return String.format("%.1fMB", size / 1048576.0);
    }
}
