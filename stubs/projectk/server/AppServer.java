/*
 * Stand-in for the app's back-end server, which can't be had here: a small working replacement on this
 * machine (127.0.0.1, plain HTTP/1.1 over a socket, since the app's addresses may hold "//") that speaks the
 * app's protocol. A request's "info" field is decrypted with the shared key (util.AESCrypt) and merged with
 * its plain form fields; the answer is computed from the server's own data (Store, loaded from the data file
 * stubs/projectk/server/data.json) and encrypted the same way, except on the paths whose answer the app reads
 * plainly. The token that sign-in gives names the member of every later call. A path answers by its entry in
 * the table of routes (the *Routes classes beside this one), else by the generic rule of Store: what an add
 * call sends is kept under the resource that its path names, a list call answers from what is kept.
 */
package projectk.server;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import cn.com.pelrovio.projectk.util.AESCrypt;

public class AppServer {

    /** One request as the server saw it: its path (without leading slashes) and its parameters. */
    public static class Request {
        public final String path;
        public final JSONObject info;
        /** Set once its answer is made (it is then on its way to the app). */
        public volatile boolean answered;

        Request(String path, JSONObject info) {
            this.path = path;
            this.info = info;
        }
    }

    /** The answer of one path, computed from the call. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    private final ServerSocket server;
    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> plain = new HashSet<>();
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    /** A server on a free port, with the data file. */
    public AppServer() throws IOException {
        this(0);
    }

    public AppServer(int port) throws IOException {
        store = new Store(System.getProperty("projectk.server.data", "stubs/projectk/server/data.json"));
        StartRoutes.register(this);
        ContactRoutes.register(this);
        WorkRoutes.register(this);
        CrmRoutes.register(this);
        OfficeRoutes.register(this);
        ScheduleRoutes.register(this);
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        store.base = baseUrl();
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread connection = new Thread(() -> serve(socket));
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** The base address the app's HttpAddress.GL_ADDRESS is set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getLocalPort() + "/";
    }

    /** Sets the answer of a path. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Sets the answer of a path that the app reads without decrypting it. */
    public void plainRoute(String path, Route route) {
        routes.put(path, route);
        plain.add(path);
    }

    /** The requests made to a path, oldest first. */
    public List<Request> requestsTo(String path) {
        List<Request> found = new ArrayList<>();
        synchronized (requests) {
            for (Request r : requests) {
                if (r.path.equals(path)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** One request on one connection: request line, headers, a Content-Length or chunked body. */
    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
            byte[] body = headers.containsKey("content-length")
                    ? readN(in, Integer.parseInt(headers.get("content-length")))
                    : "chunked".equalsIgnoreCase(headers.get("transfer-encoding")) ? readChunked(in) : new byte[0];
            String target = line[1];
            String path = target.replaceFirst("\\?.*", "").replaceFirst("^/+", "");
            byte[] bytes;
            String type = "text/plain; charset=utf-8";
            if (path.startsWith(Store.FILES)) {
                bytes = store.file(path);
                type = "application/octet-stream";
            } else {
                Map<String, Object> fields = fields(body, String.valueOf(headers.get("content-type")));
                if (target.contains("?")) {
                    fields.putAll(urlFields(target.substring(target.indexOf('?') + 1)));
                }
                bytes = reply(path, fields).getBytes(StandardCharsets.UTF_8);
            }
            if (bytes == null) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(bytes);
            }
            out.flush();
        } catch (Exception e) {
            // the client went away
        }
    }

    /** The answer to a path, from its plain fields, its decrypted info and its files. */
    private String reply(String path, Map<String, Object> fields) {
        try {
            JSONObject params = new JSONObject();
            Object info = fields.remove("info");
            for (Map.Entry<String, Object> f : fields.entrySet()) {
                params.put(f.getKey(), f.getValue() instanceof byte[]
                        ? store.keepFile(String.valueOf(fields.get(f.getKey() + ".name")), (byte[]) f.getValue())
                        : f.getValue());
            }
            if (info instanceof String && !((String) info).isEmpty()) {
                JSONObject decrypted = new JSONObject(AESCrypt.getInstance().decrypt((String) info));
                for (java.util.Iterator<String> keys = decrypted.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, decrypted.get(key));
                }
            }
            Request request = new Request(path, params);
            requests.add(request);
            String answer;
            synchronized (store) {
                Call call = new Call(this, path, params);
                Route route = routes.get(path);
                Object result;
                try {
                    result = StartRoutes.refreshed(store, () -> route != null ? route.answer(call) : store.rule(call));
                } catch (NullPointerException e) {
                    // a call that needs a member and sends no valid token: the token's error, else the server's
                    result = Call.error(call.member == null ? 20026 : 1);
                }
                CrmRoutes.remindDue(store); // the CRM reminders whose time has come, told as requests arrive
                answer = String.valueOf(result);
            }
            String reply = plain.contains(path) ? answer : AESCrypt.getInstance().encrypt(answer);
            request.answered = true;
            return reply;
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] data = new byte[n];
        for (int got = 0, r; got < n; got += r) {
            if ((r = in.read(data, got, n - got)) < 0) {
                throw new IOException("connection closed");
            }
        }
        return data;
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
            body.write(readN(in, size));
        }
        readLine(in);
        return body.toByteArray();
    }

    /**
     * The fields of a url-encoded or multipart form body: text as a String, a file part as its name and bytes
     * ("name" -> byte[] under the part's field, its file name under field + ".name").
     */
    private static Map<String, Object> fields(byte[] body, String type) throws IOException {
        Map<String, Object> fields = new HashMap<>();
        if (type.startsWith("multipart/")) {
            byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))
                    .getBytes(StandardCharsets.ISO_8859_1);
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String mark = new String(boundary, StandardCharsets.ISO_8859_1);
            for (int start = text.indexOf(mark); start >= 0; ) {
                int next = text.indexOf(mark, start + mark.length());
                if (next < 0) {
                    break;
                }
                String part = text.substring(start + mark.length(), next);
                int end = part.indexOf("\r\n\r\n");
                if (end > 0) {
                    String head = new String(part.substring(0, end).getBytes(StandardCharsets.ISO_8859_1),
                            StandardCharsets.UTF_8);
                    String content = part.substring(end + 4).replaceFirst("\r\n$", "");
                    byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                    String name = attribute(head, "name");
                    String file = attribute(head, "filename");
                    if (name != null && file != null) {
                        fields.put(name, bytes);
                        fields.put(name + ".name", file);
                    } else if (name != null) {
                        fields.put(name, new String(bytes, StandardCharsets.UTF_8));
                    }
                }
                start = next;
            }
            return fields;
        }
        fields.putAll(urlFields(new String(body, StandardCharsets.UTF_8)));
        return fields;
    }

    private static Map<String, Object> urlFields(String text) throws IOException {
        Map<String, Object> fields = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
