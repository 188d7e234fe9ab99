/*
 * Lists a folder's file names page by page, newest first. Also sends a broadcast that carries one
 * file path as an extra.
 */
package com.aldenex.smartps.data;

import android.content.Context;
import android.content.Intent;

import com.aldenex.smartps.callback.FileListCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FileUtils {
    /**
     * Each page holds up to 20 names.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Hands the names (not paths) of page 1, 2, ... of dir, newest first, to the callback on the
     * calling thread. A missing dir gives an empty page.
     */
    public static void loadFileNamesPage(String dir, int page, FileListCallback callback) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a sorts in descending order of modification time, so the
                // newest file comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> names = new ArrayList<>();
        // page must be 1 or more. With page 3, start is 40, so 45 files give names 40 to 44 and
        // hasMore is false because 45 is not above 60.
        int start = (page - 1) * PAGE_SIZE;
        for (int i = start; i < files.length && i < start + PAGE_SIZE; i++) {
            names.add(files[i].getName());
        }
        // Every call lists and sorts the whole folder again, even for a later page.
        callback.onFilesLoaded(names, files.length > start + PAGE_SIZE);
    }

    /**
     * The receivers read the path from the "filePath" extra.
     */
    public static void sendFilePathBroadcast(Context context, String action, String filePath) {
        Intent intent = new Intent(action);
        intent.putExtra("filePath", filePath);
        context.sendBroadcast(intent);
    }
}
