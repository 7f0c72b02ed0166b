/*
 * Application screen for becoming an ordinary dog walker. A user with no stored phone is sent to
 * phone verification, and this screen closes before any layout is set. Otherwise, real name and ID
 * number are collected from two sub-screens through startActivityForResult and checked against the
 * placeholder on submit, then posted. A code of 201 stores dogWalkerState "1" and moves on to the
 * waiting screen; any other code shows the server message.
 */
package com.brivalia.Dogwalker.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 申请成为普通遛狗员：真实姓名、身份证号
 */
public class IntoNormalDogWalkerActivity extends BaseActivity implements View.OnClickListener {

    private Button back_into_normal, bt_normal_submit;
    private RelativeLayout rl_normal_realname, rl_normal_idcard;
    private TextView tv_normal_realname, tv_normal_idcard;
    private String APPLYURL = "http://www.petservice.example/api.php/Home/Sys/applyDogwalker";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The phone check comes before setContentView, so the early return leaves no views built
        // and initView is never reached.
        SharedPreferences sp = getSharedPreferences("test", MODE_PRIVATE);
        if (sp.getString("phone", "").equals("")) {
            startActivity(new Intent(this, VerifyPhoneActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_into_normal_dog_walker);
        initTongzhi();
        initView();
    }

    private void initView() {
        back_into_normal = (Button) findViewById(R.id.back_into_normal);
        bt_normal_submit = (Button) findViewById(R.id.bt_normal_submit);
        rl_normal_realname = (RelativeLayout) findViewById(R.id.rl_normal_realname);
        rl_normal_idcard = (RelativeLayout) findViewById(R.id.rl_normal_idcard);
        tv_normal_realname = (TextView) findViewById(R.id.tv_normal_realname);
        tv_normal_idcard = (TextView) findViewById(R.id.tv_normal_idcard);

        back_into_normal.setOnClickListener(this);
        bt_normal_submit.setOnClickListener(this);
        rl_normal_realname.setOnClickListener(this);
        rl_normal_idcard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_into_normal:
                finish();
                break;
            case R.id.rl_normal_realname:
                Intent intent_name = new Intent(this, NormalRealNameActivity.class);
                intent_name.putExtra("realname", tv_normal_realname.getText().toString());
                // Request codes pair with result codes in onActivityResult: 44 with 444 for the
                // name, and 22 with 222 for the ID card.
                startActivityForResult(intent_name, 44);
                break;
            case R.id.rl_normal_idcard:
                Intent intent_idcard = new Intent(this, IDCardActivity.class);
                intent_idcard.putExtra("idcard", tv_normal_idcard.getText().toString());
                startActivityForResult(intent_idcard, 22);
                break;
            case R.id.bt_normal_submit:
                // Submission is blocked while either label still equals the placeholder text. The
                // name is checked first, so when both are missing only the name prompt appears.
                if (tv_normal_realname.getText().toString().equals("请输入")) {
                    ToastUtils.show(this, "请填写真实姓名");
                } else if (tv_normal_idcard.getText().toString().equals("请输入")) {
                    ToastUtils.show(this, "请填写身份证号");
                } else {
                    apply();
                }
                break;
            default:
                break;
        }
    }

    private void apply() {
        // The variable is final so the response callback can write to the same preferences.
        final SharedPreferences sp = getSharedPreferences("test", MODE_PRIVATE);
        OkHttpUtils.post()
                .url(APPLYURL)
                .addParams("userId", sp.getString("userId", ""))
                .addParams("userName", tv_normal_realname.getText().toString().trim())
                .addParams("idCard", tv_normal_idcard.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("applydogwalker", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only the string "201" in code counts as success. The state flag is
                            // stored before the waiting screen starts and this one closes.
                            if (json.getString("code").equals("201")) {
                                sp.edit().putString("dogWalkerState", "1").commit();
                                startActivity(new Intent(IntoNormalDogWalkerActivity.this, WaitNormalActivity.class));
                                finish();
                            } else {
                                // optString yields an empty string when message is absent, so the
                                // toast can be blank.
                                ToastUtils.show(IntoNormalDogWalkerActivity.this, json.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 44 && resultCode == 444) {
            tv_normal_realname.setText(data.getStringExtra("realname"));
        } else if (requestCode == 22 && resultCode == 222) {
            // The ID number comes back under the extra named name, not idcard.
            tv_normal_idcard.setText(data.getStringExtra("name"));
        }
    }
}
