// Stands in for okhttputils' OkHttpUtils (com.zhy): get()/post() builders handing the request on to
// okhttp3, with one shared client (default builder, so http.proxyHost/http.proxyPort are honoured).
package com.zhy.http.okhttp;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    static final OkHttpClient client = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
