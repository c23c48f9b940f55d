/*
 * Sends asynchronous POST requests through one shared xUtils HttpUtils client. Each method builds
 * a JSON object holding source, the app version name and the caller's string parameters, encrypts
 * its text with AESCrypt and sends it as the single body field info. upload also attaches files as
 * separate multipart fields, outside that encrypted field. The cookie store taken from the client
 * when the singleton is built is reapplied before every send, so cookies set by one response go
 * with later requests. Exceptions thrown while a request is being built are printed and swallowed,
 * and the caller's RequestCallBack is then never called.
 */
package cn.com.pelrovio.projectk.act.init;

import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.AESCrypt;
import cn.com.pelrovio.projectk.util.Utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class NetUtils {
    private static HttpUtils httpUtils;
    private static NetUtils instance;

    /**
     * Creates the instance on first use. Its constructor also fills the static httpUtils and the
     * cookieStore field.
     */
    public static NetUtils getInstance() {
        if (instance == null) {
            instance = new NetUtils();
        }
        return instance;
    }
    private NetUtils() {
        httpUtils = getHttpUtilsInstance();
        // The cast expects HttpUtils to wrap a DefaultHttpClient. Keeping its cookie store lets
        // each send reuse the session cookies it has collected.
        DefaultHttpClient dhc = (DefaultHttpClient) httpUtils.getHttpClient();
        cookieStore = dhc.getCookieStore();// 获取cookie
    }

    private CookieStore cookieStore;

    /**
     * Lazily creates the one client, under the class lock. The constructor calls this, so the
     * instance and this method share the same HttpUtils.
     */
    public static synchronized HttpUtils getHttpUtilsInstance() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    /**
     * http异步请求（以POST方式发送）
     *
     * @param url             url
     * @param parameters      parameters
     * @param requestCallBack requestCallBack
     */
    public void httpGet(final String url,
                        final Map<String, String> parameters,
                        final RequestCallBack<String> requestCallBack) {
        // Sends a POST, building the same body as httpPost.
        try {
            RequestParams params = new RequestParams();
            JSONObject infoJSONObject = new JSONObject();
            infoJSONObject.put("source", HttpAddress.source);
            infoJSONObject.put("version", Utils.getAppVersionName());
            // Caller entries are put after source and version. JSONObject.put replaces existing
            // keys, so a caller key named source or version overrides those values.
            if (null != parameters) {
                Iterator<Map.Entry<String, String>> stringIterator = parameters.entrySet()
                        .iterator();
                while (stringIterator.hasNext()) {
                    Map.Entry<String, String> entry = stringIterator.next();
                    String key = entry.getKey();
                    String val = entry.getValue();
                    infoJSONObject.put(key, val);

                }
            }

            // Both timeouts are 15 × 1000 = 15000 ms, one for connecting and one for socket reads.
            // They are set on the shared client, so they also hold for any other request sent
            // through it.
            httpUtils.configCookieStore(cookieStore);// 给加上cookie
            httpUtils.configTimeout(15 * 1000);
            httpUtils.configSoTimeout(15 * 1000);
            AESCrypt aesCrypt = AESCrypt.getInstance();
            // The whole JSON text, for example {"source":…,"version":…,"mobile":…}, is encrypted
            // and sent as the one body field named info.
            params.addBodyParameter("info", aesCrypt.encrypt(infoJSONObject
                    .toString()));

            httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                    requestCallBack);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * http post异步请求
     *
     * @param url             url
     * @param parameters      parameters
     * @param requestCallBack requestCallBack
     */
    public void httpPost(final String url,
                         final Map<String, String> parameters,
                         final RequestCallBack<String> requestCallBack) {
        try {
            RequestParams params = new RequestParams();
            JSONObject infoJSONObject = new JSONObject();
            infoJSONObject.put("source", HttpAddress.source);
            infoJSONObject.put("version", Utils.getAppVersionName());
            // A null map sends only source and version.
            if (null != parameters) {
                Iterator<Map.Entry<String, String>> stringIterator = parameters.entrySet()
                        .iterator();
                while (stringIterator.hasNext()) {
                    Map.Entry<String, String> entry = stringIterator.next();
                    String key = entry.getKey();
                    String val = entry.getValue();
                    infoJSONObject.put(key, val);
                }
            }
            // The cookie store is reapplied before every send, as in httpGet.
            httpUtils.configCookieStore(cookieStore);// 给加上cookie
            httpUtils.configTimeout(15 * 1000);
            httpUtils.configSoTimeout(15 * 1000);
            AESCrypt aesCrypt = AESCrypt.getInstance();
            params.addBodyParameter("info", aesCrypt.encrypt(infoJSONObject
                    .toString()));
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                    requestCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * http上传
     *
     * @param stringParams    普通参数
     * @param fileParams      上传文件参数
     * @param url
     * @param requestCallBack
     */
    public void upload(Map<String, String> stringParams,
                       Map<String, File> fileParams, final String url,
                       final RequestCallBack<String> requestCallBack) {
        try {
            RequestParams params = new RequestParams();
            JSONObject infoJSONObject = new JSONObject();
            infoJSONObject.put("source", HttpAddress.source);
            infoJSONObject.put("version", Utils.getAppVersionName());
            if (null != stringParams) {
                Iterator<Map.Entry<String, String>> stringIterator = stringParams.entrySet()
                        .iterator();
                while (stringIterator.hasNext()) {
                    Map.Entry<String, String> entry = stringIterator.next();
                    String key = entry.getKey();
                    String val = entry.getValue();
                    infoJSONObject.put(key, val);

                }
            }
            // Each file becomes its own multipart body field under its map key. Files are added as
            // they are, not through AESCrypt.
            if (null != fileParams) {
                Iterator<Map.Entry<String, File>> fileIterator = fileParams.entrySet()
                        .iterator();
                while (fileIterator.hasNext()) {
                    Map.Entry<String, File> entry = fileIterator.next();
                    String key = entry.getKey();
                    File file = entry.getValue();
                    params.addBodyParameter(key, file);

                }
            }
            httpUtils.configCookieStore(cookieStore);// 给加上cookie
            httpUtils.configTimeout(15 * 1000);
            httpUtils.configSoTimeout(15 * 1000);
            AESCrypt aesCrypt = AESCrypt.getInstance();
            // The info field holds the encrypted string parameters, sent alongside the file fields
            // in the same POST.
            params.addBodyParameter("info", aesCrypt.encrypt(infoJSONObject
                    .toString()));
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                    requestCallBack);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }
}
