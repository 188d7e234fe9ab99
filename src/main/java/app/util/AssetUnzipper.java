/*
 * Extracts a zip bundled in the app's assets onto storage and skips the work when it was already
 * done for the current app version. ensureAssetsExtracted finds the zip's top folder with
 * getZipRootDir and checks a SharedPrefs entry and that folder's existence. It then calls
 * unzipAsset and records the version code only after extraction succeeds.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压assets里面的zip文件到存储卡
 */
public class AssetUnzipper {
    /**
     * Only the first entry is read. If it is a directory, its name (such as "data/") is the root;
     * otherwise, or on any read error, the result is the empty string.
     */
    private static String getZipRootDir(Context context, String assetFileName) {
        String rootDir = "";
        try {
            InputStream is = context.getAssets().open(assetFileName);
            ZipInputStream zis = new ZipInputStream(is);
            ZipEntry entry = zis.getNextEntry();
            if (entry != null && entry.isDirectory()) {
                rootDir = entry.getName();
            }
            zis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rootDir;
    }

    /**
     * 将assets中的zip文件解压到指定目录。
     *
     * @param assetFileName assets中zip文件的名称。
     * @param outputPath    应该将内容提取到其中的目录路径。
     */
    public static void unzipAsset(Context context, String assetFileName, String outputPath) throws IOException {
        File outputPathFile = new File(outputPath);
        if (!outputPathFile.exists()) {
            outputPathFile.mkdirs();
        }

        InputStream is = context.getAssets().open(assetFileName);
        ZipInputStream zis = new ZipInputStream(is);
        try {

            ZipEntry entry = zis.getNextEntry();

            // One 1 MiB buffer is reused for every entry.
            byte[] buffer = new byte[1024 * 1024];
            for (; entry != null; entry = zis.getNextEntry()) {
                if (!entry.isDirectory()) {
                    // Entry names are joined to outputPath as they are. FileOutputStream does not
                    // create parent folders, so those must already exist from earlier directory
                    // entries.
                    File f = new File(outputPath + File.separator + entry.getName());
                    f.createNewFile();
                    FileOutputStream fos = new FileOutputStream(f);
                    try {
                        int size;
                        // read returns -1 at the end of the current entry, which ends this copy
                        // and lets the outer loop move to the next entry.
                        while ((size = zis.read(buffer)) > 0) {
                            fos.write(buffer, 0, size);
                        }
                    } finally {
                        fos.close();
                    }

                } else {
                    File dir = new File(outputPath + File.separator + entry.getName());
                    // mkdir makes a single level, so a nested folder relies on its parent's entry
                    // coming first in the zip.
                    dir.mkdir();
                }
            }
        } finally {
            zis.close();
        }
    }

    /**
     * 确保zip文件解压
     */
    public static String ensureAssetsExtracted(Context context, String assetFileName, String path) {
        // A caller-supplied path is used unchanged, so it needs a trailing separator, because the
        // root folder name is appended directly: "/data/" plus "web/" gives "/data/web/".
        String outputPath = (path == null) ? context.getExternalCacheDir() + File.separator : path;
        String targetDir = outputPath + getZipRootDir(context, assetFileName);
        File targetDirFile = new File(targetDir);
        String spKey = AppUtils.base64Encode(assetFileName);
        int versionCode = AppUtils.getVersionCode(context, context.getPackageName());
        // Extracts again when the app's version code is above the stored one or the folder is
        // gone. The version is stored only if unzipAsset returns without throwing.
        if (versionCode > (SharedPrefs.getInt(context, spKey)) || !targetDirFile.exists()) {
            try {
                targetDirFile.mkdirs();
                unzipAsset(context, assetFileName, outputPath);
                SharedPrefs.putInt(context, spKey, versionCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return targetDir;

    }

}
