/*
 * Keeps two process-wide Volley request queues, a general one and an upload one, which initVolley
 * creates and the two getters return. initVolley must run before either getter, or the getter
 * throws IllegalStateException. Later initVolley calls keep the queues that already exist.
 */
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class QuackVolley {


    // 定义了 General RequestQueue 和 UploadRequestQueue
    private static RequestQueue requestQueue;
    private static RequestQueue uploadRequestQueue;

    private QuackVolley() {

    }


    /**初始化Volley
     * @param context - Android Context
     */
    public static void initVolley(Context context) {

        // Each queue is built only once. A later call with another Context leaves the existing
        // queue in place.
        if(requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        if(uploadRequestQueue == null) {
            uploadRequestQueue = Volley.newRequestQueue(context);
        }
    }



    /**获取初始化后的通用RequestQueue
     * @return - 通用RequestQueue
     */
    public static RequestQueue getRequestQueue() {

        if(requestQueue == null) {
            throw new IllegalStateException("RequestQueue not initialized");
        }
        else {
            return requestQueue;
        }
    }


    /**获取初始化后的Upload RequestQueue
     * @return - Upload RequestQueue
     */
    public static RequestQueue getUploadRequestQueue() {

        if(uploadRequestQueue == null) {
            throw new IllegalStateException("RequestQueue not initialized");
        }
        else {
            return uploadRequestQueue;
        }
    }



}
