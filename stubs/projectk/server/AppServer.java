/*
 * Stand-in for the app's back-end server, which can't be had here: a plain HTTP server on this machine
 * (127.0.0.1, a free port, plain HTTP/1.1 over a socket, since the app's addresses may hold "//") that
 * speaks the app's protocol, so that the project's code runs against it. A
 * request's "info" field is decrypted with the shared key (util.AESCrypt), each request is recorded, and
 * the answer is encrypted the same way. Sign-in (api/account/login) checks the accounts given to it; any
 * other path answers what was set for it, else {"code":0,"data":{}}. It rebuilds none of the real server.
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
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Locale;

import cn.com.pelrovio.projectk.util.AESCrypt;

public class AppServer {

    /** One request as the server saw it: its path (without leading slashes) and its decrypted info. */
    public static class Request {
        public final String path;
        public final JSONObject info;

        Request(String path, JSONObject info) {
            this.path = path;
            this.info = info;
        }
    }

    private final ServerSocket server;
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> answers = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    public AppServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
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

    public void addAccount(String email, String password) {
        accounts.put(email, password);
    }

    /** The token that the last sign-in of an account was given, or null. */
    public String tokenOf(String email) {
        return tokens.get(email);
    }

    /** The plain JSON that a path answers from now on. */
    public void answer(String path, String json) {
        answers.put(path, json);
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
            String path = line[1].replaceFirst("\\?.*", "").replaceFirst("^/+", "");
            String reply;
            try {
                String info = field(body, String.valueOf(headers.get("content-type")), "info");
                JSONObject params = new JSONObject(info == null ? "{}" : AESCrypt.getInstance().decrypt(info));
                requests.add(new Request(path, params));
                reply = AESCrypt.getInstance().encrypt(answerTo(path, params));
            } catch (Exception e) {
                reply = e.toString();
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + bytes.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(bytes);
            out.flush();
        } catch (Exception e) {
            // the client went away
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

    private String answerTo(String path, JSONObject params) throws Exception {
        if (path.equals("api/account/login")) {
            String password = accounts.get(params.optString("email"));
            if (password == null || !password.equals(params.optString("password"))) {
                return new JSONObject().put("code", 20001).put("data", new JSONObject()).toString();
            }
            String token = UUID.randomUUID().toString();
            tokens.put(params.optString("email"), token);
            return new JSONObject().put("code", 0).put("data", new JSONObject().put("token", token)).toString();
        }
        String set = answers.get(path);
        return set != null ? set : "{\"code\":0,\"data\":{}}";
    }

    /** A text field of a url-encoded or multipart form body. */
    private static String field(byte[] body, String type, String name) throws IOException {
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                if (end > 0 && part.substring(0, end).contains("name=\"" + name + "\"")) {
                    return part.substring(end + 4).replaceFirst("\r\n$", "");
                }
            }
            return null;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }
}
