// Stands in for xUtils (com.lidroid.xutils, not served by Maven Central): own code written from the app's calls.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Body parameters of a request. Text fields alone go url-encoded; with a file among them the body
 * is multipart/form-data.
 */
public class RequestParams {

    /** name, value pairs in the order added; a value is a String or a File. */
    private final List<Object[]> bodyParams = new ArrayList<Object[]>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
    }

    /** The pairs in the order added, for {@link com.lidroid.xutils.HttpUtils}. */
    public List<Object[]> getBodyParams() {
        return bodyParams;
    }
}
