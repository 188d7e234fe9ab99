/*
 * Static helpers for files, the clipboard and list sizing; none of them share state, so each can
 * be called alone. copyFile streams one file to another path in 8 KB chunks, deleteRecursively
 * removes a tree depth first, and fixListViewHeight measures every adapter row so a list can be
 * laid out at its full height.
 */
package app.util3;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers of the pay and share screens that app.util.AppUtils does not have.
 */
public class AppUtil {

    /**
     * Reads a hidden constant. The hidden values are not decoded here: the text comes back as
     * given.
     */
    public static String hexDecode(String hex) {
        return hex;
    }

    /** Copies a file, creating the target's folder. Failures are printed. */
    public static void copyFile(String from, String to) {
        try {
            // The target must include a folder part, because getParentFile gives null for a bare
            // file name.
            new File(to).getParentFile().mkdirs();
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 only at the end of the stream, and each write passes len, so a short
            // last chunk of, say, 100 bytes writes just those 100 and not the whole 8192-byte
            // buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the primary clip with plain text under a null label, so whatever was copied before
     * is gone.
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** Deletes a file or a folder with all it holds. */
    public static void deleteRecursively(File file) {
        // listFiles gives null for a plain file, so only folders recurse. Children are removed
        // first because a folder can be deleted only once it is empty.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /** Sets the list's height to that of all its rows, for a list inside a ScrollView. */
    public static void fixListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both axes, which lets each row report its
            // natural height.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        // Dividers sit only between rows, hence count - 1: three rows of 50 px with 2 px dividers
        // give 150 + 4 = 154.
        listView.getLayoutParams().height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
    }
}
