// Stands in for xUtils (com.lidroid.xutils, not served by Maven Central): own code written from the app's calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Asynchronous HTTP over HttpURLConnection. The request runs on a background thread; the callback's
 * methods are posted to the main looper. Cookies are kept in the CookieStore of the DefaultHttpClient
 * that {@link #getHttpClient()} returns, or in the store given to {@link #configCookieStore}.
 */
public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });
    private static final BrowserCompatSpec COOKIE_SPEC = new BrowserCompatSpec();
    private static final long LOADING_INTERVAL_MS = 200;

    private final DefaultHttpClient httpClient = new DefaultHttpClient();
    private CookieStore cookieStore;
    private int connectTimeout = 15 * 1000;
    private int readTimeout = 15 * 1000;

    /** The client whose cookie store holds the session's cookies; requests do not go through it. */
    public HttpClient getHttpClient() {
        // xUtils sends every request through this client, so its parameters and settings take
        // effect. In this stub only its cookie store is used, and other changes to the client do
        // not reach requests.
        return httpClient;
    }

    public void configCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    /**
     * These setters return nothing here. In xUtils each config method returns the HttpUtils so
     * that calls can be chained.
     */
    public void configTimeout(int timeout) {
        connectTimeout = timeout;
    }

    public void configSoTimeout(int timeout) {
        readTimeout = timeout;
    }

    /** Sends the request; the body comes back as a String (charset from Content-Type, else UTF-8). */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     RequestCallBack<String> callBack) {
        // Returns nothing here, whereas xUtils returns an HttpHandler through which the request
        // can be cancelled. xUtils also caches GET responses by default, which this stub does not.
        start(method, url, params, null, false, false, callBack);
    }

    /**
     * Writes the body of a GET of url to target. With autoResume an existing file is continued
     * (Range request); with autoRename the file takes the name in Content-Disposition.
     */
    public void download(String url, String target, boolean autoResume, boolean autoRename,
                         RequestCallBack<File> callBack) {
        // Returns nothing here, so a download cannot be stopped once started. xUtils returns an
        // HttpHandler whose cancel ends it.
        start(HttpRequest.HttpMethod.GET, url, null, new File(target), autoResume, autoRename, callBack);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void start(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                       final File target, final boolean autoResume, final boolean autoRename,
                       final RequestCallBack callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            try {
                final ResponseInfo info = execute(method, url, params, target, autoResume, autoRename, callBack, main);
                main.post(() -> callBack.onSuccess(info));
            } catch (final HttpException e) {
                main.post(() -> callBack.onFailure(e, e.getMessage()));
            } catch (final IOException | RuntimeException e) {
                main.post(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
            }
        });
    }

    private ResponseInfo<?> execute(HttpRequest.HttpMethod method, String url, RequestParams params, File target,
                                    boolean autoResume, boolean autoRename, RequestCallBack<?> callBack,
                                    Handler main) throws IOException, HttpException {
        List<Object[]> bodyParams = params == null ? new ArrayList<Object[]>() : params.getBodyParams();
        boolean multipart = false;
        for (Object[] p : bodyParams) {
            multipart |= p[1] instanceof File;
        }
        if (method == HttpRequest.HttpMethod.GET && !bodyParams.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + urlEncoded(bodyParams);
        }
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod(method.name());
            CookieStore store = cookieStore != null ? cookieStore : httpClient.getCookieStore();
            CookieOrigin origin = new CookieOrigin(u.getHost(), u.getPort() < 0 ? u.getDefaultPort() : u.getPort(),
                    u.getPath().isEmpty() ? "/" : u.getPath(), "https".equalsIgnoreCase(u.getProtocol()));
            List<Cookie> matching = new ArrayList<Cookie>();
            for (Cookie c : store.getCookies()) {
                if (!c.isExpired(new Date()) && COOKIE_SPEC.match(c, origin)) {
                    matching.add(c);
                }
            }
            if (!matching.isEmpty()) {
                for (Header h : COOKIE_SPEC.formatCookies(matching)) {
                    conn.addRequestProperty(h.getName(), h.getValue());
                }
            }
            long resumeFrom = autoResume && target != null && target.isFile() ? target.length() : 0;
            if (resumeFrom > 0) {
                conn.setRequestProperty("Range", "bytes=" + resumeFrom + "-");
            }
            if (method == HttpRequest.HttpMethod.POST) {
                writeBody(conn, bodyParams, multipart, callBack, main);
            }

            int code = conn.getResponseCode();
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                    continue;
                }
                for (String value : header.getValue()) {
                    try {
                        for (Cookie c : COOKIE_SPEC.parse(new BasicHeader("Set-Cookie", value), origin)) {
                            COOKIE_SPEC.validate(c, origin);
                            store.addCookie(c);
                        }
                    } catch (MalformedCookieException e) {
                        // a cookie the origin may not set is dropped
                    }
                }
            }
            if (code >= 300) {
                throw new HttpException(code + " " + conn.getResponseMessage());
            }

            long length = conn.getContentLengthLong();
            InputStream in = conn.getInputStream();
            try {
                if (target == null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    copy(in, out, length, 0, false, callBack, main);
                    return new ResponseInfo<String>(out.toString(charset(conn.getContentType())), code);
                }
                File file = target;
                String disposition = conn.getHeaderField("Content-Disposition");
                Matcher m = Pattern.compile("filename=\"?([^\";]+)").matcher(disposition == null ? "" : disposition);
                if (autoRename && m.find()) {
                    file = new File(target.getParentFile(), new File(m.group(1).trim()).getName());
                }
                boolean append = code == HttpURLConnection.HTTP_PARTIAL && file == target && resumeFrom > 0;
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                OutputStream out = new FileOutputStream(file, append);
                try {
                    long start = append ? resumeFrom : 0;
                    copy(in, out, length < 0 ? -1 : start + length, start, false, callBack, main);
                } finally {
                    out.close();
                }
                return new ResponseInfo<File>(file, code);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static void writeBody(HttpURLConnection conn, List<Object[]> bodyParams, boolean multipart,
                                  RequestCallBack<?> callBack, Handler main) throws IOException {
        List<Object> pieces = new ArrayList<Object>();
        if (multipart) {
            String boundary = "----FormBoundary" + System.nanoTime();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (Object[] p : bodyParams) {
                StringBuilder head = new StringBuilder("--").append(boundary)
                        .append("\r\nContent-Disposition: form-data; name=\"").append(p[0]).append('"');
                if (p[1] instanceof File) {
                    String name = ((File) p[1]).getName();
                    String type = URLConnection.guessContentTypeFromName(name);
                    head.append("; filename=\"").append(name).append("\"\r\nContent-Type: ")
                            .append(type != null ? type : "application/octet-stream");
                } else {
                    head.append("\r\nContent-Type: text/plain; charset=UTF-8");
                }
                pieces.add(head.append("\r\n\r\n").toString().getBytes("UTF-8"));
                pieces.add(p[1] instanceof File ? p[1] : String.valueOf(p[1]).getBytes("UTF-8"));
                pieces.add("\r\n".getBytes("UTF-8"));
            }
            pieces.add(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            pieces.add(urlEncoded(bodyParams).getBytes("UTF-8"));
        }
        long total = 0;
        for (Object piece : pieces) {
            total += piece instanceof File ? ((File) piece).length() : ((byte[]) piece).length;
        }
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(total);
        OutputStream out = conn.getOutputStream();
        try {
            long sent = 0;
            for (Object piece : pieces) {
                if (piece instanceof File) {
                    InputStream in = new FileInputStream((File) piece);
                    try {
                        sent = copy(in, out, total, sent, true, callBack, main);
                    } finally {
                        in.close();
                    }
                } else {
                    out.write((byte[]) piece);
                    sent += ((byte[]) piece).length;
                }
            }
            postLoading(main, callBack, total, sent, true);
        } finally {
            out.close();
        }
    }

    /** Copies in to out, posting onLoading at most every LOADING_INTERVAL_MS and at the end. */
    private static long copy(InputStream in, OutputStream out, long total, long current, boolean uploading,
                             RequestCallBack<?> callBack, Handler main) throws IOException {
        byte[] buf = new byte[8192];
        long last = 0;
        long posted = -1;
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            current += n;
            long now = System.currentTimeMillis();
            if (now - last >= LOADING_INTERVAL_MS) {
                last = now;
                posted = current;
                postLoading(main, callBack, total, current, uploading);
            }
        }
        if (!uploading && posted != current) {
            postLoading(main, callBack, total < 0 ? current : total, current, false);
        }
        return current;
    }

    private static void postLoading(Handler main, final RequestCallBack<?> callBack, final long total,
                                    final long current, final boolean uploading) {
        main.post(() -> callBack.onLoading(total, current, uploading));
    }

    private static String urlEncoded(List<Object[]> bodyParams) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Object[] p : bodyParams) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(String.valueOf(p[0]), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(p[1]), "UTF-8"));
        }
        return sb.toString();
    }

    private static String charset(String contentType) {
        Matcher m = Pattern.compile("charset=\"?([^\";\\s]+)", Pattern.CASE_INSENSITIVE)
                .matcher(contentType == null ? "" : contentType);
        return m.find() ? m.group(1) : "UTF-8";
    }
}
