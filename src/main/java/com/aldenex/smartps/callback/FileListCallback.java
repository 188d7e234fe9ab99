/*
 * Receives one page of file names and whether more pages follow.
 */
package com.aldenex.smartps.callback;

import java.util.List;

/**
 * One page of file names from FileUtils.loadFileNamesPage.
 */
public interface FileListCallback {
    void onFilesLoaded(List<String> fileNames, boolean hasMore);
}
