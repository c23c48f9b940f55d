// Stands in for xUtils (com.lidroid.xutils, not served by Maven Central): own code written from the app's calls.
package com.lidroid.xutils.http;

/**
 * The answer handed to {@link com.lidroid.xutils.http.callback.RequestCallBack#onSuccess}: the body
 * (a String for send, the written File for download) and the HTTP status.
 */
public class ResponseInfo<T> {

    public T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
