/*
 * Nickname edit screen. On confirm, the trimmed input is compared with the "textview" extra; empty
 * input only shows a toast and the screen stays open. Non-empty input goes back to the caller
 * under "et" with result code 88. If it differs from the old nickname, a Volley POST with the
 * saved userId and new nickname is added to the application's shared queue. The screen closes
 * without waiting; the response later saves the server's nickname to the "test" preferences as
 * "userNickName".
 */
package com.brivalia.Dogwalker.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.application.Myapplication;
import com.brivalia.Dogwalker.entity.MasterInformationNickName;
import com.brivalia.Dogwalker.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称
 * <p/>
 * 点击完成时判断输入框与传递过来的昵称是否一样
 * 如果不一样即而证明改变了，就发送网络请求修改昵称
 * 然后直接finish
 */

public class MyFalseName extends BaseActivity {

    private String MASTERURL = "http://www.app-host.example/api.php/Home/Sys/modifyUser";


    /**
     * Looked up but not used; clicks reach btnSendMessage by view id.
     */
    private Button false_true;
    private EditText et_your_false;
    /**
     * Set again on each click; it decides whether the update request is sent.
     */
    private boolean isChangeName;
    /**
     * 获取用户的昵称
     */
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_false_name);
        initTongzhi();
        initView();
    }

    private void initView() {
        false_true = (Button) findViewById(R.id.bt_false_true);
        et_your_false = (EditText) findViewById(R.id.et_your_false);
    }

    /**
     * 昵称页面的点击事件
     *
     * @param v
     */
    public void btnSendMessage(View v) {
        switch (v.getId()) {
            case R.id.bt_false_true:
                // Reset first so that a change found on an earlier click cannot carry over.
                isChangeName=false;
                Intent intent = getIntent();
                final String yournickname = et_your_false.getText().toString().trim();
                // The result sent back is this same starting Intent with "et" added.
                String oldNickname = intent.getStringExtra("textview");

                // Example: old "Max" and typed " Max " trim to equal values, so no request is
                // sent, but result 88 is still set and the screen closes.
                if(!oldNickname.equals(yournickname)){
                    isChangeName=true;
                }
                //如果为空就吐司提示下
                 if(yournickname.equals("")){
                     ToastUtils.show(this,"昵称不能为空");
                }else {
                    intent.putExtra("et", yournickname);
                    // The caller tells this result apart by code 88 and reads the new nickname
                    // from "et".
                    setResult(88, intent);

                    if(isChangeName){
                        //点击完成,发送网络，更改昵称

                        //获取到Application
                        Myapplication myApplication = (Myapplication) getApplication();
                        //获取到请求队列
                        RequestQueue requestQueue = myApplication.getRequestQueue();
                        //创建StringRequest对象，同时重写onResponse方法，请求网络
                        final StringRequest stringRequest = new StringRequest(Request.Method.POST, MASTERURL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("MasterInformation", "返回的数据是： " + response);
                                Gson gson = new Gson();
                                MasterInformationNickName userNickName = gson.fromJson(response, MasterInformationNickName.class);
                                // When the response has no data object, nothing is saved.
                                if (userNickName.getData() == null) {
                                    return;
                                }
                                // The value saved is the nickname the server sends back, not the
                                // typed text.
                                nickname = userNickName.getData().getUserNickName();

                                SharedPreferences mySharedPreferences= getSharedPreferences("test",MODE_PRIVATE);
                                SharedPreferences.Editor editor = mySharedPreferences.edit();
                                editor.putString("userNickName", MyFalseName.this.nickname);
                                Log.i("nick",nickname);
                                // commit writes at once and blocks until the preferences are
                                // stored.
                                editor.commit();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("flag", "联网请求失败");
                                //当网络请求出错的时候在控制台打印错误信息
                                String errorMessage = error.getMessage();
                                Log.d("flag1", "errorMessage: " + errorMessage);
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                //获取存储的userId
                                String userId = getSharedPreferences("test", MODE_PRIVATE).getString("userId", "");
                                Log.i("useid", "" + userId);
                                Map<String, String> hashMap = new HashMap<String, String>();
                                hashMap.put("userId", userId);
                                hashMap.put("userNickName", et_your_false.getText().toString().trim());
                                return hashMap;
                            }
                        };
                        requestQueue.add(stringRequest);
                    }

                    // Runs right after the request is queued. The response handlers work only with
                    // preferences and logs, so they can finish after the screen is gone.
                    finish();
                }


                break;
            case R.id.false_back_myinformation:
                finish();
                break;
        }
    }
}
