package com.aldenex.smartps.data;

import android.content.Context;
import android.content.Intent;

public class FileUtils {

    /** Broadcasts action with the extra "filePath". */
    public static void sendFilePathBroadcast(Context context, String action, String filePath) {
        Intent intent = new Intent(action);
        intent.putExtra("filePath", filePath);
        context.sendBroadcast(intent);
    }
}
