// Stands in for okhttputils' BitmapCallback (com.zhy): the answer's body decoded with BitmapFactory;
// a body that is no picture goes to onError.
package com.zhy.http.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Response;

public abstract class BitmapCallback extends Callback<Bitmap> {

    @Override
    public Bitmap parse(Response response) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        if (bitmap == null) {
            throw new IOException("not a picture");
        }
        return bitmap;
    }
}
