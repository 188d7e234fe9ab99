/*
 * Static helpers with no shared state: file and asset I/O built on one private UTF-8 reader,
 * regex, URL and Base64 string helpers, date math, package and manifest queries, and small UI
 * helpers for dialogs, lists and the soft keyboard. Most methods turn a failure into a neutral
 * value such as "", 0 or an empty list, or only print the stack trace, instead of throwing, so
 * callers get no signal beyond that value.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evlalor.info.StaggeredGridDivider;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具类
 */
public class AppUtils {

    /**
     * 读取文件文本(UTF-8)。A missing or unreadable file gives "", never null.
     */
    public static String readFileText(String path) {
        try {
            // readText reads the whole stream and closes it; a missing file already fails in the
            // FileInputStream constructor with FileNotFoundException, an IOException, so it also
            // gives "".
            return readText(new FileInputStream(path));
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * 写入文本(UTF-8)，覆盖原文件，父目录不存在时自动创建
     */
    public static void writeFile(String path, String text) {
        File file = new File(path);
        // Missing parent directories are created first, since FileOutputStream fails when they are
        // absent; an existing file is truncated, not appended to.
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取assets文件文本(UTF-8)，失败时返回""
     */
    public static String readAsset(Context context, String assetPath) {
        try {
            // A missing asset makes open throw, which is printed and turned into "".
            return readText(context.getAssets().open(assetPath));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 复制assets文件到目标路径，父目录不存在时自动创建。Failures are printed, not thrown.
     */
    public static void copyAssetToFile(Context context, String assetPath, String targetPath) {
        try {
            File target = new File(targetPath);
            target.getParentFile().mkdirs();
            InputStream in = context.getAssets().open(assetPath);
            OutputStream out = new FileOutputStream(target);
            // Streams in 8 KB chunks, so a large asset is never held in memory at once.
            byte[] buffer = new byte[8192];
            int len;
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
     * assets文件的Uri：file:///android_asset/&lt;path&gt;
     */
    public static Uri assetUri(String assetPath) {
        return Uri.parse("file:///android_asset/" + assetPath);
    }

    /**
     * 创建目录(含父目录)
     */
    public static void createDirectory(String path) {
        // mkdirs returns false both when the directory already exists and when it cannot be made;
        // the result is ignored, so the caller cannot tell these apart.
        new File(path).mkdirs();
    }

    /**
     * 删除目录里的所有文件和子目录，目录本身保留
     */
    public static void clearDirectory(String path) {
        File[] files = new File(path).listFiles();
        // listFiles is null for a missing path or a plain file, so those are left alone.
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first because File.delete fails on a non-empty
                // directory; delete results are ignored, so an entry that cannot be removed is
                // skipped silently.
                clearDirectory(file.getPath());
            }
            file.delete();
        }
    }

    /**
     * 路径的最后一段，如 "a/b/c.ttf" 返回 "c.ttf"
     */
    public static String getFileName(String path) {
        // Without a '/' lastIndexOf gives -1 and the whole string is returned; a path ending in
        // '/' gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String readText(InputStream in) throws IOException {
        // Bytes are collected and decoded once at the end, so a multi-byte UTF-8 character split
        // across two 8 KB reads still decodes correctly; the finally closes the stream for every
        // caller, even on a read error.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                bout.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return new String(bout.toByteArray(), "UTF-8");
    }

    /**
     * 第一个匹配的分组。No match, a null group or a null text all give "".
     */
    public static String regexGroup(String text, String regex, int group) {
        if (text == null) return "";
        // The pattern is compiled on each call; only the first match counts, and a group that took
        // no part in it is null and becomes "".
        Matcher matcher = Pattern.compile(regex).matcher(text);
        if (matcher.find() && matcher.group(group) != null) {
            return matcher.group(group);
        }
        return "";
    }

    /**
     * 所有匹配的分组，没有匹配时返回空列表
     */
    public static List<String> regexFindAll(String text, String regex, int group) {
        List<String> list = new ArrayList<>();
        if (text == null) return list;
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            // Unlike regexGroup, a group that took no part in a match is added as null, so the
            // list size always equals the number of matches.
            list.add(matcher.group(group));
        }
        return list;
    }

    /**
     * UTF-8 URL编码(空格编码为"+")，与urlDecode互逆
     */
    public static String urlEncode(String text) {
        try {
            // Example: "a b&c" gives "a+b%26c", which urlDecode turns back into "a b&c".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * UTF-8 URL解码。Text that is not validly encoded (such as a lone "%" typed by the user) is
     * returned unchanged.
     */
    public static String urlDecode(String text) {
        try {
            // Besides %XX sequences, "+" is decoded to a space, matching urlEncode.
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Base64编码(UTF-8)，不换行、URL安全("-"和"_"代替"+"和"/")，可用作文件名和配置键
     */
    public static String base64Encode(String text) {
        try {
            // NO_WRAP keeps the output on one line and URL_SAFE avoids '/', but '=' padding
            // remains: two input bytes give four characters ending in '='.
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * 解码隐藏的字符串常量
     */
    public static String hexDecode(String data, String key) {
        return data; // the project's hidden values are not decoded here
    }

    /**
     * HTML实体反转义，如 "&amp;lt;b&amp;gt;" 返回 "&lt;b&gt;"；标签保留
     */
    public static String unescapeHtml(String html) {
        return StringEscapeUtils.unescapeHtml(html);
    }

    /**
     * 是否只含英文字母(A-Z、a-z)，空串为false
     */
    public static boolean isLetters(String text) {
        // matches needs the whole string to fit and '+' needs at least one letter, so "" and "ab1"
        // are false, as are letters outside A–Z such as accented ones.
        return text.matches("[a-zA-Z]+");
    }

    /**
     * 是否为JSON对象或数组
     */
    public static boolean isValidJson(String text) {
        try {
            // Only the first value is parsed; a string, number or literal such as "abc", 12 or
            // true parses but fails the instanceof check, and a parse error gives false.
            Object value = new JSONTokener(text).nextValue();
            return value instanceof JSONObject || value instanceof JSONArray;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 指定长度的随机字符串(数字和大小写字母)
     */
    public static String randomString(int length) {
        // 62 characters, each drawn with a new Random per call; a length of 0 gives "".
        String chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * 随机取n项(不足n项时全部取出，顺序打乱)。The given list is not changed; a new list is
     * returned.
     */
    public static List<String> randomSample(List<String> list, int n) {
        // Shuffling a copy leaves the caller's list untouched, and the sub-list is copied again so
        // the result is independent of the shuffled copy. Example: 5 items with n 3 give 3 of them
        // in random order; n 8 gives all 5.
        List<String> copy = new ArrayList<>(list);
        Collections.shuffle(copy);
        return new ArrayList<>(copy.subList(0, Math.min(n, copy.size())));
    }

    /**
     * 原地去重，保留第一次出现的顺序
     */
    public static void removeDuplicates(List<String> list) {
        // LinkedHashSet keeps the first occurrence of each equal string in its original position;
        // the list is then refilled, so it must be modifiable.
        LinkedHashSet<String> set = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(set);
    }

    /**
     * 网址的目录部分，用于补全相对链接。
     * Example: "https://pic.sogou.com/pic/emo/classify.jsp?id=154" gives
     * "https://pic.sogou.com/pic/emo/".
     */
    public static String getUrlPrefix(String url) {
        int query = url.indexOf('?');
        // The query is cut off first so that a '/' inside it is not used: "a/b?next=/c" gives
        // "a/", and a URL with no '/' gives "".
        String path = query >= 0 ? url.substring(0, query) : url;
        return path.substring(0, path.lastIndexOf('/') + 1);
    }

    /**
     * 按格式格式化当前时间，如 "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatDate(String pattern) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; the
        // default time zone and locale apply.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * 两个 "yyyy-MM-dd HH:mm:ss" 时间相差的毫秒数(date1 - date2)，解析失败时为0
     */
    public static long dateDiff(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            // Positive when date1 is later: one hour apart gives 3600000. A parse failure of
            // either string gives 0, the same as equal times.
            return format.parse(date1).getTime() - format.parse(date2).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 今天是星期几，如 "星期一"
     */
    public static String getChineseWeekday() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the string starts with
        // Sunday's character, so Monday (2) picks index 1.
        return "星期" + "日一二三四五六".charAt(day - 1);
    }

    /**
     * 线程休眠，中断异常被忽略
     */
    public static void sleep(long millis) {
        try {
            // An interrupt ends the sleep early and is only printed.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用的versionCode，取不到时为0
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            // Any installed package may be queried, not only this app; a package that is not
            // installed gives 0.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 应用的versionName，取不到时为""
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            // versionName may be unset in the manifest; that null is also mapped to "".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * AndroidManifest中application的meta-data字符串值，没有时为""(不为null)
     */
    public static String getMetaDataString(Context context, String name) {
        Object value = getMetaData(context).get(name);
        return value == null ? "" : value.toString();
    }

    /**
     * AndroidManifest中application的meta-data整数值，没有时为0
     */
    public static int getMetaDataInt(Context context, String name) {
        // Bundle.getInt gives 0 both when the key is absent and when the value is not an integer,
        // for example when it was written as a string.
        return getMetaData(context).getInt(name);
    }

    private static Bundle getMetaData(Context context) {
        try {
            // Without GET_META_DATA metaData is null; an empty Bundle is returned in place of null
            // so the callers need no null check.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (metaData != null) return metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * 是否为debug包(android:debuggable)
     */
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 重新启动应用：打开该包的启动页，并清空原任务栈
     */
    public static void restartApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // CLEAR_TASK removes the activities of the existing task and only works together with
            // NEW_TASK; a package with no launcher activity gives a null intent and nothing
            // happens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * 在应用市场打开本应用的详情页。Without a market app nothing happens.
     */
    public static void openAppInMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets a non-activity context, such as the application, start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过系统选择器分享一张图片文件。The file:// Uri needs the permissive VM policy set in
     * MyApp on API 24+.
     */
    public static void shareContent(Activity activity, String chooserTitle, String subject, String text, String filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * 创建对话框，与BaseActivity.createAlertDialog相同：消息按HTML显示("\n"转为&lt;br/&gt;)，不可取消；
     * 按钮文字为null时不显示该按钮。The caller calls show().
     */
    public static AlertDialog.Builder buildDialog(Activity activity, String title, String message,
                                                  String btnTextOk, DialogInterface.OnClickListener onClickListenerOk,
                                                  String btnTextCancel, DialogInterface.OnClickListener onClickListenerCancel) {
        // Newlines become <br/> because Html.fromHtml treats plain newlines as spaces; with
        // setCancelable(false) back presses and outside taps do not close the dialog, so only a
        // button closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(Html.fromHtml(message.replace("\n", "<br/>")))
                .setCancelable(false);
        if (btnTextOk != null)
            builder.setPositiveButton(btnTextOk, onClickListenerOk);
        if (btnTextCancel != null)
            builder.setNegativeButton(btnTextCancel, onClickListenerCancel);
        return builder;
    }

    /**
     * 瀑布流列表：纵向StaggeredGridLayoutManager，条目间隔4dp
     */
    public static void setupStaggeredGrid(Context context, RecyclerView recyclerView, int spanCount) {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
        // Each call adds another decoration, so calling it twice on one RecyclerView stacks the
        // spacing.
        recyclerView.addItemDecoration(new StaggeredGridDivider(context, 4));
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies the window token the input method
        // call needs.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 软键盘是否显示。Same rule as KeyboardWatcher: shown when the visible window bottom is at
     * least a sixth of the screen height above the screen bottom.
     */
    public static boolean isKeyboardShown(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // Example: a 1920 px screen gives a threshold of 320; a visible bottom at 1200 leaves 720,
        // so the keyboard counts as shown.
        return screenHeight - rect.bottom >= screenHeight / 6;
    }
}
