/*
 * Central access to the content service: static helpers build URLs from serviceUrl and fetch them
 * as text, the config is stored in the files directory, and list pages are saved once into a cache
 * directory owned by the singleton. init must run first, because getInstance, the page fetchers
 * and getDebugInfo all use the instance it creates.
 */
package app.util.loader;

import android.content.Context;

import org.json.JSONObject;

import app.util.AppUtils;
import app.util.HttpUtils;

import java.io.File;

/**
 * 内容加载: the app's config, the template and topic list pages and the font pages come from the
 * content service; list pages are kept in a disk cache until the config's updateIndex rises or
 * the user clears the cache.
 */
public class ContentLoader {

    private static ContentLoader instance;

    /**
     * 内容服务地址: the manifest meta-data CONTENT_SERVER, read by init.
     */
    private static String serviceUrl = "http://127.0.0.1:8080/";

    private File cacheDir;

    private ContentLoader(Context context) {
        // Not created here; writeFile makes it when the first page is cached.
        cacheDir = new File(context.getCacheDir(), "content");
    }

    /**
     * Called once by the application.
     */
    public static void init(Context context) {
        // The application context is kept so the singleton never holds an activity.
        instance = new ContentLoader(context.getApplicationContext());
        String url = AppUtils.getMetaDataString(context, "CONTENT_SERVER");
        if (url.length() > 0) {
            serviceUrl = url;
        }
    }

    public static ContentLoader getInstance() {
        return instance;
    }

    private static String getServiceUrl() {
        return serviceUrl;
    }

    /**
     * Requests for the hosts the code names (the image search, the agreement pages, the art
     * images) go to the content service.
     */
    public static String toServiceUrl(String url) {
        // Only the scheme and host are replaced and the rest is kept: http or https on one of the
        // listed hosts followed by "a/b?x=1" becomes serviceUrl + "a/b?x=1"; other URLs come back
        // unchanged.
        return url.replaceFirst("^https?://(pic\\.sogou\\.com|app\\.example|api\\.service\\.example|www\\.52doutu\\.cn)/", serviceUrl);
    }

    /**
     * GET, body as UTF-8 text; "" when the request fails.
     */
    public static String load(String url) {
        return HttpUtils.getUtf8(url);
    }

    /**
     * The config saved by the last successful fetchConfig, "" if there is none.
     */
    public static String loadLocalConfig(Context context) {
        return AppUtils.readFileText(getConfigPath(context));
    }

    /**
     * Fetches the config for the manifest channel and saves it. When the fetch fails (or
     * useLocal is set and a saved config exists) the saved config conf is returned instead.
     */
    public static String fetchConfig(Context context, String conf, boolean useLocal) {
        // useLocal with a non-empty saved config skips the network entirely.
        if (useLocal && conf.length() > 0) {
            return conf;
        }
        // The channel comes from the manifest meta-data and is URL-encoded; a missing value is
        // sent as an empty parameter.
        String json = load(getServiceUrl() + "config?channel=" + AppUtils.urlEncode(AppUtils.getMetaDataString(context, "UMENG_CHANNEL")));
        if (!isValidConfig(json)) {
            // A failed request gives "", which is not valid, so the caller gets conf back, itself
            // possibly "".
            return conf;
        }
        AppUtils.writeFile(getConfigPath(context), json);
        return json;
    }

    /**
     * A config is a JSON object with "conf" and "titleList".
     */
    public static boolean isValidConfig(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // An empty string or a JSON array makes the constructor throw, which gives false.
            return object.has("conf") && object.has("titleList");
        } catch (Exception e) {
            return false;
        }
    }

    private static String getConfigPath(Context context) {
        // Kept in the files directory rather than cacheDir, so clear() does not remove it.
        return new File(context.getFilesDir(), "config.json").getPath();
    }

    /**
     * Page `page` of the template list `name`: downloaded once into the cache, returns the path
     * of the cached page (read it with decodeResponse).
     */
    public static String fetchPage(Context context, String name, int page) {
        // The name is URL-encoded for the request and Base64-encoded for the file name, so names
        // with '/' or non-ASCII characters still map to one file; page 2 of "a/b" requests
        // list/a%2Fb/2.
        return fetchToCache("list/" + AppUtils.urlEncode(name) + "/" + page, "list_" + AppUtils.base64Encode(name) + "_" + page);
    }

    /**
     * Page `page` of the topic list, like fetchPage.
     */
    public static String fetchTopicPage(Context context, int page) {
        return fetchToCache("topic/" + page, "topic_" + page);
    }

    /**
     * The text of a page fetched by fetchPage / fetchTopicPage, "" when it could not be fetched.
     */
    public static String decodeResponse(Context context, String path) {
        return AppUtils.readFileText(path);
    }

    private static String fetchToCache(String path, String fileName) {
        File file = new File(instance.cacheDir, fileName);
        // An existing file is returned as is, so a page is downloaded at most once until clear()
        // removes it.
        if (!file.exists()) {
            String text = load(getServiceUrl() + path);
            // Empty or failed responses are not saved, so the next call retries; the path is
            // returned either way, and a missing file then reads as "".
            if (text.length() > 0) {
                AppUtils.writeFile(file.getPath(), text);
            }
        }
        return file.getPath();
    }

    /**
     * The page that links the font file of the font tag.
     */
    public static String getFontPageUrl(Context context, String tag) {
        // Only builds the URL; nothing is fetched here.
        return getServiceUrl() + "font/" + AppUtils.urlEncode(tag);
    }

    public static String getDebugInfo(Context context) {
        // list() is null before the first cached page creates the directory, which shows as 0
        // files.
        String[] files = instance.cacheDir.list();
        return "service: " + getServiceUrl() + "\ncache: " + instance.getCacheDir() + " (" + (files == null ? 0 : files.length) + " files)";
    }

    public String getCacheDir() {
        return cacheDir.getPath();
    }

    /**
     * 清空缓存
     */
    public void clear() {
        // Removes all cached pages but keeps the directory; the saved config is not touched.
        AppUtils.clearDirectory(getCacheDir());
    }
}
