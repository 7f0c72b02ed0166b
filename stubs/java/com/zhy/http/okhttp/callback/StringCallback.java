// Stands in for okhttputils' StringCallback (com.zhy): the answer's body as text.
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parse(Response response) throws IOException {
        return response.body().string();
    }
}
