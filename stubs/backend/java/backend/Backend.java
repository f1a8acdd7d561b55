// Stand-in for the app's backend server, written from the client's calls; not the real server.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP side: POST /v<N>/<path> with form field JsonData (url-encoded or multipart, the latter with
 * parts AudioScore and FileText) answers [status, msg, funcid, nonce, payload]; GET /media/get?...
 * &filename=<name> answers a placeholder picked by the name's extension.
 */
public final class Backend {
    private static final Pattern API = Pattern.compile("^/v\\d+/(.+)$");
    private final HttpServer server;
    private final ExecutorService pool;
    private final Api api;
    private volatile boolean log;

    private Backend(HttpServer server, ExecutorService pool, Api api) {
        this.server = server;
        this.pool = pool;
        this.api = api;
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with the data files in dataDir. */
    public static Backend start(int port, Path dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        Backend b = new Backend(server, pool, new Api(new Data(dataDir)));
        b.api.port = server.getAddress().getPort();
        server.createContext("/", b::serve);
        server.setExecutor(pool);
        server.start();
        return b;
    }

    public int port() { return server.getAddress().getPort(); }

    public String apiRoot() { return "http://127.0.0.1:" + port() + "/v2/"; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Marks a book paid for a user; only tests call this (there is no HTTP route for it). */
    public void setPaid(int userId, int bookId) { api.setPaid(userId, bookId); }

    /** Offers an app update with this version code (0 = none); only tests call this. */
    public void setNewestVersion(int version) { api.data.app.put("version", String.valueOf(version)); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/backend/data");
        Backend b = start(port, data);
        b.log = true;
        System.out.println("backend stand-in on " + b.apiRoot() + " (data " + data.toAbsolutePath() + ")");
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = urlDecoded(ex.getRequestURI().getRawQuery());
            if (path.equals("/media/get")) { media(ex, query); return; }
            Matcher m = API.matcher(path);
            if (!m.matches()) { send(ex, 404, "text/plain", bytes("not found")); return; }
            byte[] body = ex.getRequestBody().readAllBytes();
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Api.Req req = new Api.Req();
            req.path = m.group(1);
            req.params.putAll(query);
            if (ctype.toLowerCase().startsWith("multipart/form-data")) multipart(body, ctype, req);
            else req.params.putAll(urlDecoded(new String(body, StandardCharsets.UTF_8)));
            String reply = api.reply(req);
            if (log) System.out.println(req.path + " " + req.params.get("JsonData") + " -> " + reply);
            send(ex, 200, "application/json; charset=utf-8", bytes(reply));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", bytes(String.valueOf(e)));
        }
    }

    private void media(HttpExchange ex, Map<String, String> query) throws IOException {
        String file = query.getOrDefault("filename", "");
        String type = file.isEmpty() ? null : Media.type(file);
        if (type == null) { send(ex, 404, "text/plain", bytes("no such media")); return; }
        send(ex, 200, type, Media.bytes(file));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : data.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(data); }
    }

    private static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    static Map<String, String> urlDecoded(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** Splits a multipart body on its boundary: text parts go to params, file parts to req.files. */
    private static void multipart(byte[] body, String ctype, Api.Req req) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ctype);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int end = next - 2 >= headEnd + 4 ? next - 2 : next; // drop the CRLF before the boundary
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
                Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                String name = nm.find() ? nm.group(1) : "";
                if (head.contains("filename=")) req.files.put(name, content);
                else req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static List<Object> list(Object... items) { return new java.util.ArrayList<>(Arrays.asList(items)); }
}
