/*
 * Keeps recent search terms in files/history.db as one string, each entry followed by #@#, newest
 * first and capped at 30. addHistory rewrites the file from getHistory's list, while removeHistory
 * edits the stored text directly.
 */
package com.aldenex.smartps.data;

import android.content.Context;

import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryStore {
    private static int MAX_HISTORY_SIZE = 30;
    private static String HISTORY_SEPARATOR = "#@#";

    public static void clearHistory(Context context) {
        File file = new File(getHistoryFile(context));
        file.delete();
    }

    public static void removeHistory(Context context, String history) {
        String file = getHistoryFile(context);
        String text = AppUtils.readFileText(file);
        // Matched with the separator on both sides, so deleting "猫" leaves "大猫".
        String tmpHistory = HISTORY_SEPARATOR + history + HISTORY_SEPARATOR;
        // Prefixing the separator gives the first entry a leading separator too, and substring
        // strips it again before writing. Every occurrence is replaced.
        text = HISTORY_SEPARATOR + text;
        if(text.contains(tmpHistory)) {
            text = text.replace(tmpHistory, HISTORY_SEPARATOR);
            AppUtils.writeFile(file, text.substring(HISTORY_SEPARATOR.length()));
        }
    }

    private static String getHistoryFile(Context context) {
        return context.getFilesDir() + "/history.db";
    }

    public static void addHistory(Context context, String history) {
        String fileName = getHistoryFile(context);
        List<String> historyList = getHistory(context);
        String text = "";
        // Starts at 1 to count the new entry; older entries are copied until 30 are counted, so 29
        // of them survive. An older copy of the same term is dropped, which moves it to the front.
        int historySize = 1;
        for(int i = 0; i < historyList.size(); i++) {
            String tmp = historyList.get(i);
            if(!tmp.equals(history)) {
                text += tmp + HISTORY_SEPARATOR;
                historySize++;
            }
            if(historySize >= MAX_HISTORY_SIZE) break;
        }
        history += HISTORY_SEPARATOR;
        text = history + text;
        AppUtils.writeFile(fileName, text);
    }

    public static List<String> getHistory(Context context) {
        List<String> historyList = new ArrayList<>();
        String fileName = getHistoryFile(context);
        String text = AppUtils.readFileText(fileName);
        // No separator means no entries. split drops the trailing empty piece, and Arrays.asList
        // returns a fixed-size list.
        if(!text.contains(HISTORY_SEPARATOR)) return historyList;
        String[] array = text.split(HISTORY_SEPARATOR);
        return Arrays.asList(array);
    }
}
