/*
 * Keeps font files under files/fonts, each named by its font tag. collectFontNames finds the tags
 * an image uses whose file is absent or unreadable. downloadFonts hands that list to
 * FontDownloadTask on a new thread, and cancelDownload stops it through the shared cancelled flag.
 * copyFontsFromAssets seeds the directory with bundled fonts in the background.
 */
package com.aldenex.smartps.data;

import android.app.Activity;
import android.content.Context;

import com.aldenex.smartps.callback.ValueCallback;
import com.aldenex.smartps.javabeans.InfoList;
import com.aldenex.smartps.javabeans.MakeFileInfo;

import app.util.AppUtils;
import app.util.DebugLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FontManager {

    /**
     * 将字体名编码后拼成以换行分隔的 .odb 文件名列表
     */
    public static String buildFontList(List<String> fontNames) {
        StringBuilder sb = new StringBuilder();
        for(String fontName : fontNames) {
            // Each tag is encoded with AppUtils.base64Encode and given a .odb suffix, the same
            // label form FontDownloadTask shows.
            sb.append(AppUtils.base64Encode(fontName)).append(".odb").append("\n");
        }
        return sb.toString();
    }

    /**
     * 收集图片用到、但本地缺失或已损坏的字体（已去重）
     * @param context         Context
     * @param makeFileInfo    PS片生成时的参数
     */
    public static List<String> collectFontNames(Context context, MakeFileInfo makeFileInfo) {
        List<String> fonts = new ArrayList<>();
        fonts.addAll(findMissingFonts(context, makeFileInfo.rectPointLists));
        fonts.addAll(findMissingFonts(context, makeFileInfo.selectInfos));
        fonts.addAll(findMissingFonts(context, makeFileInfo.textInfoLists));
        fonts.addAll(findMissingFonts(context, makeFileInfo.copyTextInfos));
        // A tag shared by several items is downloaded only once.
        AppUtils.removeDuplicates(fonts);
        return fonts;
    }

    private static List<String> findMissingFonts(Context context, List listInfos) {
        List<String> fonts = new ArrayList<>();
        for(int i = 0; i < listInfos.size(); i ++) {
            // Every element is cast to InfoList; an empty font tag means the item uses no font and
            // is skipped.
            String tag = ((InfoList) listInfos.get(i)).font;
            if(tag.length() > 0) {
                File fontFile = getFontFile(context, tag);
                String path = fontFile.getAbsolutePath();
                String fontName = TtfNameReader.readFontName(path);
                // null covers a missing file, a read error, and a file with neither name ID 4 nor
                // 1, so all three count as missing.
                if(fontName == null) {
                    fonts.add(tag);

                    /**
                     * 如果字体文件存在，说明这个文件已被损坏，需要删除，方便后面重新下载
                     */
                    if(fontFile.exists()) {
                        fontFile.delete();
                    }
                }
            }
        }
        return fonts;
    }

    /**
     * Written by cancelDownload and downloadFonts and read by the FontDownloadTask thread;
     * volatile makes each write visible across threads.
     */
    static volatile boolean cancelled;

    /**
     * 下载字体
     * @param act         Activity
     * @param missingFonts  当前图片的字体，在字库中找不到该字体，它们都需要下载
     */
    public static void downloadFonts(Activity act, List<String> missingFonts, ValueCallback callback) {
        // Reset first; otherwise an earlier cancellation would stop the new task at its first
        // check.
        cancelled = false;
        Runnable task = new FontDownloadTask(missingFonts, act, callback);
        new Thread(task).start();
    }

    public static String getFontPath(Context context, String tag) {
        // An empty tag maps to an empty path rather than to the font directory itself.
        if(tag.equals("")) return "";
        return getFontFile(context, tag).getAbsolutePath();
    }

    private static String getFontDir(Context context) {
        return context.getFilesDir() + "/fonts";
    }

    static File getFontFile(Context context, String fontFileName) {
        String path = getFontDir(context) + File.separator + fontFileName;
        return new File(path);
    }

    public static void cancelDownload() {
        cancelled = true;
    }

    //在后台把assets中的字体复制到字体目录
    public static void copyFontsFromAssets(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                copyAssetDir(context, "fonts", getFontDir(context));
            }
        }).start();
    }

    private static void copyAssetDir(Context context, String assetsDir, String targetDir) {
        try {
            // If listing the assets fails, nothing is copied and the error is only printed.
            String[] files = context.getAssets().list(assetsDir);
            for (int i = 0; i < files.length; i++) {
                String tag = files[i];  //tag是assets目录下的字体文件名
                String assetFilePath = assetsDir + "/" + tag;
                String targetPath = targetDir + "/" + tag;

                // Files already present are not overwritten, so repeated calls copy each bundled
                // font only once.
                if(!new File(targetPath).exists()) {
                    DebugLog.printTag("复制------》" + targetPath);
                    AppUtils.copyAssetToFile(context, assetFilePath, targetPath);
                }
                else {
                    DebugLog.printTag("不用复制------------》" + targetPath);
                }

            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

}
