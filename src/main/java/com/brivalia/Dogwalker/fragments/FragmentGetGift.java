/*
 * First-run screen that collects a gift delivery address, posts it to the server together with the
 * stored user id, then moves on to the main screen. The button's listener rejects a blank address
 * with a toast. Otherwise it queues a Volley POST on the application's shared request queue, whose
 * getParams supplies userId from the "test" preferences and the address text. On any response the
 * host activity is replaced by MainActivity; on a network error a toast asks the user to check the
 * connection and the screen stays.
 */
package com.brivalia.Dogwalker.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.activities.MainActivity;
import com.brivalia.Dogwalker.application.Myapplication;
import com.brivalia.Dogwalker.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 第一次进来  获取赠品地址的fragment
 */
public class FragmentGetGift extends Fragment {

    private EditText et_firstaddress;

    private Button bt_firstaddress;

    /**
     * Endpoint that receives userId and giftAddress as POST form parameters.
     */
    private String gifturl = "http://www.petservice.example/api.php/Home/Sys/giftAddress";

    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frist_getgift, null);

        et_firstaddress = (EditText) view.findViewById(R.id.et_firstaddress);

        bt_firstaddress = (Button) view.findViewById(R.id.bt_firstaddress);
        // Must come after the findViewById calls, since it sets the listener on bt_firstaddress.
        initData();
        return view;
    }

    private void initData() {
        bt_firstaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This holds the typed address and is only used for the empty
                // check. The text is trimmed, so input made only of spaces counts as empty.
                String address = et_firstaddress.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {

                    ToastUtils.show(getActivity(), "请先填写收货地址");
                } else {
                    // The cast requires the application class to be Myapplication, which owns the
                    // shared queue.
                    Myapplication myApplication = (Myapplication) getActivity().getApplication();
                    RequestQueue requestQueue = myApplication.getRequestQueue();
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, gifturl, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.d("firstgetaddress", "返回的数据是： " + s);
                            // 页面已经离开时不再跳转
                            if (getActivity() == null) {
                                return;
                            }
                            // Finishing the host activity after starting MainActivity keeps Back
                            // from returning to this screen.
                            startActivity(new Intent(getActivity(), MainActivity.class));
                            getActivity().finish();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.d("flag", "联网请求失败");
                            // getMessage can be null, which logs as "null".
                            String errorMessage = volleyError.getMessage();
                            Log.d("flag1", "errorMessage: " + errorMessage);
                            if (getActivity() != null) {
                                ToastUtils.show(getActivity(), "地址提交失败，请检查你的网络");
                            }
                        }
                    }) {

                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // Volley asks for the body when it sends the request, so the EditText
                            // is read again at that point, not taken from the text checked at tap
                            // time.
                            String value = et_firstaddress.getText().toString().trim();
                            SharedPreferences preferences = myApplication.getSharedPreferences("test", Context.MODE_PRIVATE);

                            // A missing userId is sent as an empty string rather than blocking the
                            // request.
                            String userId = preferences.getString("userId", "");
                            Log.i("useid", "" + userId);
                            Log.i("value", value);
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("userId", userId);
                            params.put("giftAddress", value);

                            return params;
                        }
                    };
                    // Adding the request only queues it; each further tap queues another POST.
                    requestQueue.add(stringRequest);
                }

            }
        });
    }

}
