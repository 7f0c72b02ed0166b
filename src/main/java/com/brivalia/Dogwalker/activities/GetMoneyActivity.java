/*
 * Submits a cash withdrawal request. The stored account balance is shown, then the send button
 * checks that account name, card number and amount are filled in, in that order, and posts them
 * with the stored userId to the applyCash endpoint. A reply with code "201" opens a confirmation
 * dialog whose button closes both the dialog and this screen; any other code toasts the message
 * the server returned. A network failure leaves the form filled so it can be sent again.
 */
package com.brivalia.Dogwalker.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.dialog.MyDialog;
import com.brivalia.Dogwalker.entity.GetCash;
import com.brivalia.Dogwalker.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class GetMoneyActivity extends BaseActivity {

    private TextView tv_allcash;
    private EditText et_getmoney;
    private EditText et_number;
    private EditText et_yourname;
    private Button btn_quick_money;
    private MyDialog builder_dialog;
    private Button btn_quickly;
    /**
     * Endpoint expecting userId, cardNumber, accountName and amount as form parameters.
     */
    private String CASHURL = "http://www.app.example/api.php/Home/Sys/applyCash";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_money);
        initView();
        initTongzhi();
    }

    private void initView() {
        btn_quick_money = (Button) findViewById(R.id.btn_quick_money1);
        et_getmoney = (EditText) findViewById(R.id.et_getmoney);
        et_number = (EditText) findViewById(R.id.et_number);
        et_yourname = (EditText) findViewById(R.id.et_yourname);

        tv_allcash = (TextView) findViewById(R.id.tv_allcash);
        SharedPreferences preferences = getSharedPreferences("test", MODE_PRIVATE);
        // The balance is kept as a string; if none was stored the label reads "￥0", otherwise e.g.
        // "35.5" is shown as "￥35.5". It is only displayed, never compared with the amount
        // entered.
        String allcash = preferences.getString("accountBalance", "");
        Log.i("-----", allcash);
        if (allcash.equals("")) {
            tv_allcash.setText("￥0");
        } else {
            tv_allcash.setText("￥" + allcash);
        }


        btn_quick_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_yourname.getText().toString().trim();
                String number = et_number.getText().toString().trim();
                // Values are trimmed, and the amount is sent as typed text without any numeric
                // check in this code.
                String money = et_getmoney.getText().toString().trim();

                // Only the first empty field produces a toast; e.g. with name and number filled
                // but no amount, the amount prompt is shown and nothing is sent.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(GetMoneyActivity.this, "请输入你的开户名称~");
                } else if (TextUtils.isEmpty(number)) {
                    ToastUtils.show(GetMoneyActivity.this, "请输入你的银行卡号~");
                } else if (TextUtils.isEmpty(money)) {
                    ToastUtils.show(GetMoneyActivity.this, "请输入你的提取金额~");
                } else {
                    SharedPreferences preferences = getSharedPreferences("test", MODE_PRIVATE);

                    String userId = preferences.getString("userId", "");


                    Log.i("number", number + "");

                    OkHttpUtils.post()

                            .url(CASHURL)
                            .addParams("userId", userId)
                            .addParams("cardNumber", number)
                            .addParams("accountName", name)
                            .addParams("amount", money)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    ToastUtils.show(GetMoneyActivity.this, "提现申请失败，请检查你的网络");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.i("cashapply===", response);
                                    Gson gson = new Gson();

                                    GetCash cash = gson.fromJson(response, GetCash.class);
                                    String code = cash.getCode();
                                    String message = cash.getMessge();
                                    // Only "201" counts as accepted; any other code toasts the
                                    // message field, read through getMessge.
                                    if (code.equals("201")) {
                                        show_Dialog();
                                    } else {
                                        ToastUtils.show(GetMoneyActivity.this, message);
                                    }

                                }
                            });
                }
            }
        });
    }

    /**
     * Layout click handler; only the back button's id is handled, and other ids do nothing.
     */
    public void sendbalacetmoney(View view) {
        switch (view.getId()) {
            case R.id.money_back_balace:
                finish();
                break;
        }
    }

    private void show_Dialog() {
        View v = getLayoutInflater().inflate(R.layout.dialog_quickly_getmoney, null);
        btn_quickly = (Button) v.findViewById(R.id.bt_quickly);
        // A new dialog is built on each accepted reply and kept in a field so the button listener
        // below can reach it.
        builder_dialog = new MyDialog(this, 0, 0, v, R.style.dialog);
        btn_quickly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before finish so the dialog window is closed first rather than left
                // attached to a finishing activity.
                builder_dialog.dismiss();
                finish();
            }
        });
        builder_dialog.show();
    }
}
