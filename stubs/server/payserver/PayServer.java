package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's pay server (a billing service, whose addresses the hidden status assets
 * hold): it takes WeChat and QQ wallet unified orders (paths ending in "unifiedorder") and answers
 * every order query as not paid: NOTPAY for WeChat and QQ ("orderquery"), WAIT_BUYER_PAY for
 * Alipay ("/ali/..."). Anything else, such as an exchange code, gets "{}" (no price).
 */
public class PayServer {
    private final HttpServer server;
    /** The return_msg of QQ wallet and WeChat unified orders; a test may set another (it may be empty). */
    public volatile String qqReturnMsg = "SUCCESS", wxReturnMsg = "OK";

    public PayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String reply = "{}";
        if (path.endsWith("unifiedorder")) {
            // WeChat answers return_msg OK, QQ wallet SUCCESS, unless a test sets another
            reply = "<xml><return_code>SUCCESS</return_code><return_msg>" + (path.startsWith("/qq") ? qqReturnMsg : wxReturnMsg)
                    + "</return_msg><result_code>SUCCESS</result_code><appid>" + tag(body, "appid")
                    + "</appid><mch_id>10000100</mch_id><nonce_str>" + tag(body, "nonce_str")
                    + "</nonce_str><prepay_id>prepay" + System.nanoTime() + "</prepay_id></xml>";
        } else if (path.endsWith("orderquery")) {
            reply = "<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code><out_trade_no>"
                    + tag(body, "out_trade_no") + "</out_trade_no><trade_state>NOTPAY</trade_state></xml>";
        } else if (path.startsWith("/ali/")) {
            reply = "{\"alipay_trade_query_response\":{\"code\":\"10000\",\"msg\":\"Success\",\"trade_status\":\"WAIT_BUYER_PAY\"}}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
