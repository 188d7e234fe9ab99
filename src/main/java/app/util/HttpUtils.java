/*
 * Wraps HttpURLConnection for text GET and POST requests and for file downloads, with every URL
 * first passed through ContentLoader.toServiceUrl. getWithCharset, post and download take their
 * connection from openConnection, which sets shared headers and 30 second timeouts, and then add
 * optional referer, origin and cookie headers through setRequestHeaders. get builds its own
 * connection instead. The text methods read the whole body into memory and decode it with the
 * given charset. Failures are printed and returned as an empty string, or as a deleted file for
 * downloads.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util.loader.ContentLoader;

/**
 * 通讯工具类
 */
public class HttpUtils {

    /**
     * 它是一个发送get请求的方法,仅提供一个url路径即可访问到返回数据
     *
     * @param urlPath get请求的访问地址
     * @param charset 设置响应数据的字符编码集
     * @return 返回数据
     */
    public static String get(String urlPath, String charset) {

        try {

            // This connection does not come from openConnection: it gets a 5 second connect
            // timeout, no read timeout and a text/html Content-Type.
            HttpURLConnection conn = (HttpURLConnection) (new URL(ContentLoader.toServiceUrl(urlPath))).openConnection();

            conn.setRequestMethod("GET");

            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "text/html; charset=UTF-8");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
            conn.setConnectTimeout(5000);// 设置超时时间

            // getInputStream sends the request; for an HTTP error status HttpURLConnection throws
            // an IOException here, which leads to the empty result below.
            InputStream inStream = conn.getInputStream();// 通过输入流获取html二进制数据
            ByteArrayOutputStream bout = new ByteArrayOutputStream();// 输出流
            try {
                int ch;
                byte[] bt = new byte[1024];
                while ((ch = inStream.read(bt)) != -1) {
                    bout.write(bt, 0, ch);
                }
            } finally {
                inStream.close();
            }

            // An unknown charset name throws UnsupportedEncodingException, an IOException, so it
            // also yields "".
            return new String(bout.toByteArray(), charset);
        } catch (IOException e) {
            // Timeouts, error statuses and bad charsets all give "", the same value as an empty
            // body.
            return "";
        }

    }

    /**
     * 使用utf-8编码
     */
    public static String postWithUserAgent(String url, String postData, String userAgent) {
        // The null referer, origin and cookie are skipped by setRequestHeaders.
        return postUtf8(url, postData, null, null, null, userAgent);

    }

    /**
     * 带referer、origin和cookie的GET请求,默认编码为UTF-8
     */
    public static String getWithHeaders(String url, String referer, String origin, String cookie) {
        return getWithCharset(url, "utf-8", referer, origin, cookie);
    }

    /**
     * 带请求头的GET请求,按指定编码返回响应内容
     */
    public static String getWithCharset(String url, String charset, String referer, String origin, String cookie) {
        InputStream in = null;
        try {
            // openConnection returns null for an unparsable URL. The resulting
            // NullPointerException is caught below and returned as "".
            HttpURLConnection conn = openConnection(url);
            conn.setRequestMethod("GET");
            setRequestHeaders(conn, referer, origin, cookie);
            conn.connect();

            in = conn.getInputStream();// 通过输入流获取html二进制数据
            ByteArrayOutputStream bout = new ByteArrayOutputStream();// 输出流
            int ch;
            byte[] bt = new byte[1024];
            while ((ch = in.read(bt)) != -1) {
                bout.write(bt, 0, ch);
            }

            return new String(bout.toByteArray(), charset);

        } catch (Exception e1) {
            // Catching Exception also covers runtime failures such as a null connection, and all
            // of them give "".
            e1.printStackTrace();
            return "";
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通讯方法
     */
    public static String post(String urlPath, String postData, String charset, String referer, String origin, String cookie, String userAgent) {
        HttpURLConnection conn = null;
        PrintWriter out = null;
        InputStream in = null;
        try {
            conn = openConnection(urlPath);
            // setDoOutput must be true before getOutputStream can be used to send a body.
            conn.setDoOutput(true);
            conn.setDoInput(true);

            conn.setRequestProperty("User-Agent", userAgent);
            conn.setRequestMethod("POST");
            setRequestHeaders(conn, referer, origin, cookie);
            conn.connect();
            // PrintWriter encodes postData with the platform default charset, not with the charset
            // parameter, which only decodes the response.
            out = new PrintWriter(conn.getOutputStream());
            out.print(postData);
            // The body has to be flushed to the connection before the response is requested.
            out.flush();
            conn.getInputStream();
            in = conn.getInputStream();

            ByteArrayOutputStream bout = new ByteArrayOutputStream();// 输出流
            int ch;
            byte[] bt = new byte[1024];
            while ((ch = in.read(bt)) != -1) {
                bout.write(bt, 0, ch);
            }
            // Example: with charset "utf-8" the collected bytes are decoded as UTF-8.
            return new String(bout.toByteArray(), charset);
        } catch (Exception e1) {
            e1.printStackTrace();
            return "";
        } finally {
            try {
                // The writer is closed before the input stream; an IOException from in.close is
                // printed and not rethrown.
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * The returned connection has not yet connected, so callers can still set the method and
     * headers.
     */
    private static HttpURLConnection openConnection(String urlPath) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(ContentLoader.toServiceUrl(urlPath));
            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Connection", "keep-alive");
            // This form-encoded Content-Type is also sent on the GET requests and downloads that
            // use this helper.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setConnectTimeout(30000);// 设置超时时间
            conn.setReadTimeout(30000);// 读取超时时间
            // Caching is turned off, so each request goes to the network.
            conn.setUseCaches(false);//不允许缓冲

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return conn;
    }


    /**
     * 下载方法
     *
     * @param url   访问网络资源的链接
     * @param path  文件存放的路径
     * @param agent 通信的属性
     */
    public static void download(String url, String path, String referer, String origin, String cookie, String agent) {

        HttpURLConnection conn;
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            conn = openConnection(url);
            conn.setRequestMethod("GET");
            // The agent header is set before setRequestHeaders, so referer, origin and cookie are
            // added on top of it.
            conn.setRequestProperty("User-Agent", agent);
            setRequestHeaders(conn, referer, origin, cookie);
            conn.connect();

            in = conn.getInputStream();
            conn.getContentLength();
            File file = new File(path);
            File parentDir = file.getParentFile();

            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }

            // An existing file at path is overwritten from the start.
            fos = new FileOutputStream(path);
            int i;
            byte[] bt = new byte[1024];
            while ((i = in.read(bt)) != -1) {
                fos.write(bt, 0, i);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            // no file is left for a failed download, so callers see it missing
            new File(path).delete();
        } finally {
            try {

                if (fos != null) {
                    fos.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    private static void setRequestHeaders(HttpURLConnection conn, String referer, String origin, String cookie) {
        // Null or empty values are not sent. The cookie uses addRequestProperty, so it is added
        // alongside any cookie header already present rather than replacing it.
        if (!"".equals(referer) && referer != null) {
            conn.setRequestProperty("referer", referer);
        }
        if (!"".equals(origin) && origin != null) {
            conn.setRequestProperty("origin", origin);
        }
        if (!"".equals(cookie) && cookie != null) {
            conn.addRequestProperty("cookie", cookie);
        }
    }

    /**
     * GET请求,默认编码为UTF-8
     */
    public static String getUtf8(String url) {
        // Uses get, so it gets that method's 5 second connect timeout and no extra headers.
        return get(url, "UTF-8");
    }

    /**
     * 增加cookie和post header,默认编码为UTF-8
     */
    public static String postUtf8(String url, String postData, String referer, String origin, String cookie, String agent) {
        // Only the response decoding is fixed to UTF-8; the request body still follows post's
        // PrintWriter encoding.
        return post(url, postData, "utf-8", referer, origin, cookie, agent);

    }
}
