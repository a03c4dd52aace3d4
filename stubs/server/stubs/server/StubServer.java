// Stand-in for the project's two servers (the fusion server and the account server) and WeChat's sign-in API: one
// server on 127.0.0.1, HTTP on port 82 and TLS on 443, that tells the hosts apart by the Host header and speaks the
// envelope of both BaseRequest classes.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** One host's answers. */
    public interface Api {
        Reply handle(Call call) throws Exception;
    }

    /** One request: the path, the query as sent (values not URL-decoded) and the decrypted payload. */
    public static final class Call {
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final String ct;
        public final String ac;
        public final String ts;
        /** the decrypted `p`, or an empty object when the request has none */
        public final JSONObject p;

        Call(String host, String path, Map<String, String> query) throws Exception {
            this.host = host;
            this.path = path;
            this.query = query;
            this.ct = query.get("ct");
            this.ac = query.get("ac");
            this.ts = query.get("ts");
            String raw = query.get("p");
            this.p = raw == null || ts == null ? new JSONObject() : new JSONObject(decrypt(raw, keyFromTs(ts)));
        }

        /** "ct" or "ct/ac" */
        public String route() {
            return ac == null ? ct : ct + "/" + ac;
        }
    }

    public static final class Reply {
        public final int status;
        public final String type;
        public final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(JSONObject o) {
            return new Reply(200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Reply html(String page) {
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply notFound() {
            return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    public static final int PORT = 82;
    private static final int TLS_PORT = 443;
    private static StubServer running;

    private final HttpServer server;
    /** TLS with the JVM's default key store (javax.net.ssl.keyStore: stubs/server/wechat-tls.p12) */
    private final HttpsServer tlsServer;
    private final Map<String, Api> apis = new ConcurrentHashMap<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::serve);
        server.start();
        tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", TLS_PORT), 0);
        try {
            tlsServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        tlsServer.createContext("/", this::serve);
        tlsServer.start();
    }

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            running = new StubServer();
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.tlsServer.stop(0);
            running = null;
        }
    }

    public StubServer register(String host, Api api) {
        apis.put(host, api);
        return this;
    }

    /** The answers registered for the host, or null. */
    public Api api(String host) {
        return apis.get(host);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "");
            Api api = apis.get(host);
            reply = api == null ? Reply.notFound() : api.handle(new Call(host, ex.getRequestURI().getPath(), parseQuery(ex.getRequestURI().getRawQuery())));
            if (reply == null) {
                reply = Reply.notFound();
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** The client does not URL-encode values, so the raw query is split as it is. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                q.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        return q;
    }

    // ---- the envelope of both BaseRequest classes ----

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The AES key of a `ts`: every third character of MD5(ts) twice over, the first 16. */
    public static String keyFromTs(String ts) {
        String m = md5(ts);
        m = m + m;
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < m.length() && key.length() < 16; i += 3) {
            key.append(m.charAt(i));
        }
        return key.toString();
    }

    public static String encrypt(String plain, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String cipher, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // a "+" that reached the server raw may have become a space on the way
        byte[] raw = Base64.getDecoder().decode(cipher.replace(' ', '+'));
        return new String(c.doFinal(raw), StandardCharsets.UTF_8);
    }

    /** Success with data: {"code":"0","msg":"ok","data":{"d":AES(data),"ts":ts}}. `data` is a JSONObject or JSONArray. */
    public static Reply data(Object data, String ts) throws Exception {
        JSONObject d = new JSONObject();
        d.put("d", encrypt(data.toString(), keyFromTs(ts)));
        d.put("ts", ts);
        return Reply.json(new JSONObject().put("code", "0").put("msg", "ok").put("data", d));
    }

    /** Success read from msg only: {"code":"0","msg":msg}. */
    public static Reply msg(String msg) throws Exception {
        return Reply.json(new JSONObject().put("code", "0").put("msg", msg));
    }

    public static Reply error(String code, String msg) throws Exception {
        return Reply.json(new JSONObject().put("code", code).put("msg", msg));
    }
}
