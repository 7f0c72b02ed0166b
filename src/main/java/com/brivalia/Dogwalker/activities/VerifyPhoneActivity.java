/*
 * Logs a user in by phone number and SMS code. sendVerifyCode checks the typed number, posts it to
 * the send-code endpoint through Volley, keeps the parsed reply in codeNum and starts a 60-second
 * countdown driven by handler. onNextStepClick compares the typed code with the one held in
 * codeNum and, on a match, checkVerifyCode posts the saved phone to the login endpoint, stores the
 * returned profile in the "test" SharedPreferences and opens MainActivity. The phone field is
 * shared state set only when a code is requested, so login needs that step first.
 */
package com.brivalia.Dogwalker.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.application.Myapplication;
import com.brivalia.Dogwalker.entity.CodeNum;
import com.brivalia.Dogwalker.entity.LoadInformation;
import com.brivalia.Dogwalker.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 验证手机号：登录
 */

public class VerifyPhoneActivity extends BaseActivity {

    /**
     * Seconds left in the resend countdown; handler lowers it each tick and puts it back to 60
     * when it reaches zero.
     */
    private int time = 60;

    private TextView mBtnSendVerifyCode;
    private TextView mETPhone;
    private Button mBtnNextStep;
    private TextView tv_Dogwalker;
    /**
     * Number captured when a code was last requested; the login request sends this, not the
     * current text of the input field.
     */
    private String phone;
    private RequestQueue requestQueue;

    public static final String STRINGURL = "http://www.walkservice.example/api.php/Home/SendMessageCode/sendCode";
    /**
     * Last parsed send-code reply; its data holds the code the entered code is compared with, and
     * it stays null until a reply arrives.
     */
    private CodeNum codeNum;

    public static final String STRINGLOGINURL = "http://www.walkservice.example/api.php/Home/Sys/login";
    private EditText et_code;
    private LoadInformation information;
    private String url = "http://www.walkservice.example/H5/0808/pact.html";
    private Button back_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        initTongzhi();
        initView();

        // One Volley queue per activity, shared by the send-code and login requests.
        requestQueue = Volley.newRequestQueue(this);

        // Only logs a cached body stored under the send-code URL; nothing from it is kept or used
        // afterwards.
        Cache cache = requestQueue.getCache();
        if (cache != null) {
            Cache.Entry entry = cache.get(STRINGURL);
            if (entry != null) {
                byte[] data = entry.data;
                if (data != null) {
                    Log.d("flag", "cache中数据： " + new String(data));
                }
            }
        }
    }


    /**
     * 获取手机验证码
     */
    public void sendVerifyCode() {
        // Stored before validation, so even a rejected number replaces the one onNextStepClick
        // later checks.
        phone = mETPhone.getText().toString();
        //判断输入的电话号码
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(VerifyPhoneActivity.this, "请输入电话号码!");
        } else if (!StringUtils.isPhone(phone)) {
            ToastUtils.show(VerifyPhoneActivity.this, "请检查电话格式是否正确!");
        } else {
            /**
             * POST请求
             */
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    STRINGURL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Gson gson = new Gson();
                    // The send counts as successful only when data is present; a reply with null
                    // data still replaces codeNum, which makes onNextStepClick reject any code.
                    codeNum = gson.fromJson(response, CodeNum.class);
                    if (codeNum.getData() == null) {
                        ToastUtils.show(VerifyPhoneActivity.this, "验证码发送失败，请重试");
                        return;
                    }
                    ToastUtils.show(VerifyPhoneActivity.this, "验证码已成功发送，请注意查收!");

                    // The button stays disabled until the countdown reaches zero, blocking
                    // repeated sends; sendEmptyMessage(0) delivers the first tick at once.
                    mBtnSendVerifyCode.setEnabled(false);

                    handler.sendEmptyMessage(0);
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("flag", "联网请求失败");
                    String errorMessage = error.getMessage();
                    Log.d("flag1", "errorMessage: " + errorMessage);
                }
            }) {
                /**
                 * 重写getParams()方法，就是post请求的参数。
                 */
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls getParams when it builds the body, so the number is read from
                    // the field again at that moment rather than taken from phone.
                    String number = mETPhone.getText().toString();
                    Map<String, String> map = new HashMap<>();
                    map.put("phone_num", number);
                    return map;
                }

            };

            requestQueue.add(stringRequest);
        }

    }

    // 验证码重发倒计时，每秒更新一次按钮文字
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Worked through: the first tick sets time to 59 and shows "59s"; each later tick, one
            // second apart, lowers it by one until the 60th tick reaches 0, re-enables the button
            // with the resend text and resets time to 60 without scheduling another tick.
            time--;

            if (time == 0) {
                mBtnSendVerifyCode.setEnabled(true);
                mBtnSendVerifyCode.setText(R.string.get_verify_code_again);
                time = 60;
            } else {
                mBtnSendVerifyCode.setText(String.format("%ds", time));


                sendEmptyMessageDelayed(0, 1000);

            }

        }
    };

    private void initView() {
        back_main = (Button) findViewById(R.id.rl_back_main);
        mBtnNextStep = (Button) findViewById(R.id.mBtnNextStep);
        mETPhone = (TextView) findViewById(R.id.mETPhone);
        tv_Dogwalker = (TextView) findViewById(R.id.tv_Dogwalker);
        mBtnSendVerifyCode = (TextView) findViewById(R.id.mObtainVerifyCodeText);

        // setFlags replaces the paint's existing flags, leaving only the underline flag set.
        tv_Dogwalker.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        et_code = (EditText) findViewById(R.id.et_code);

        back_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * 登录
     */
    public void onNextStepClick(View view) {

        String verifyCode = et_code.getText().toString();

        // TextUtils.isEmpty also accepts null, which is the value of phone until a code has been
        // requested, so pressing login first shows the phone prompt.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils.show(this, "请输入正确的手机号~");
        } else {

            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtils.show(this, "请输入正确的的验证码~");
            } else {

                String sCode = et_code.getText().toString().trim();

                // The code is checked on the device against the one from the send-code reply, and
                // only a match reaches the login request; for example a reply with code_num "1234"
                // accepts "1234" or " 1234 " because the input is trimmed, but not "12345".
                if (codeNum != null && codeNum.getData() != null
                        && sCode.equals(codeNum.getData().getCode_num())) {

                    checkVerifyCode();

                } else {
                    ToastUtils.show(VerifyPhoneActivity.this, "你的验证码错误，请重新输入");
                }
            }
        }

    }


    private void checkVerifyCode() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                STRINGLOGINURL, new Response.Listener<String>() {

            @Override
            public void onResponse(final String response) {
                Log.d("flag1", "返回的数据是： " + response);

                Gson gson = new Gson();
                // A body that is not valid JSON becomes null so it takes the same failure path as
                // a reply without data.
                try {
                    information = gson.fromJson(response, LoadInformation.class);
                } catch (JsonSyntaxException e) {
                    information = null;
                }
                if (information == null || information.getData() == null) {
                    ToastUtils.show(VerifyPhoneActivity.this, "登录失败，请重试");
                    return;
                }

                Log.i("information", information.getData().getUserId());

                // Every profile field from the reply is stored as a string in the private "test"
                // preferences together with the phone used to log in.
                SharedPreferences mySharedPreferences = getSharedPreferences("test", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("phone", phone);
                Log.i("phone==", phone);
                editor.putString("userId", information.getData().getUserId());
                editor.putString("userIconUrl", information.getData().getUserIconUrl());
                editor.putString("userAge", information.getData().getUserAge());
                editor.putString("userSex", information.getData().getUserSex());
                editor.putString("userNickName", information.getData().getUserNickName());
                editor.putString("userName", information.getData().getUserName());
                editor.putString("dogWalkerState", information.getData().getDogWalkerState());
                editor.putString("dogIconUrl", information.getData().getDogIconUrl());
                editor.putString("dogName", information.getData().getDogName());
                editor.putString("dogAge", information.getData().getDogAge());
                editor.putString("dogVarieties", information.getData().getDogVarieties());
                editor.putString("dogCharacter", information.getData().getDogCharacter());
                editor.putString("dogType", information.getData().getDogType());
                editor.putString("dogSex", information.getData().getDogSex());
                editor.putString("dogNote", information.getData().getDogNote());
                editor.putString("vehicle", information.getData().getVehicle());
                // String concatenation turns whatever getAccountBalance returns into text before
                // it is stored.
                editor.putString("accountBalance", information.getData().getAccountBalance() + "");
                editor.putString("orderCount", information.getData().getOrderCount());

                editor.putString("giftstatus", information.getData().getGiftStatus());

                // commit writes synchronously, so the values are saved before MainActivity is
                // started.
                editor.commit();

                // Increments the counter shared through the application class.
                Myapplication.mainCount++;

                ToastUtils.show(VerifyPhoneActivity.this, "注册成功");
                startActivity(new Intent(VerifyPhoneActivity.this,MainActivity.class));
                // Finishing removes this screen from the back stack, so going back from
                // MainActivity does not return to login.
                finish();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("flag", "联网请求失败");
                String errorMessage = error.getMessage();
                // Unlike a failed send-code request, a failed login is shown to the user as well
                // as logged.
                ToastUtils.show(VerifyPhoneActivity.this, "联网请求失败，请检查你的网络");
            }
        }) {
            /**
             * 重写getParams()方法，就是post请求的参数。
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // 用发送验证码时的手机号登录，而不是之后改过的输入框
                Map<String, String> map = new HashMap<>();
                map.put("phone_num", phone);
                return map;
            }
        };

        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so the handler does not update this activity's views after
        // it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    public void onSendVerifyCodeAgainClick(View v) {
        // Resending goes through the same checks and request as the first send, and the countdown
        // restarts only when the reply carries data.
        sendVerifyCode();
    }

    public void tv_notify1(View view) {

        // Opens the page held in url in an external app that handles ACTION_VIEW for it.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 新开一个任务栈
        startActivity(intent);
    }
}
