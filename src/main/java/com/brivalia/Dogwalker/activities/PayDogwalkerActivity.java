/*
 * Payment confirmation for an order. It reads the walker's nickname, vehicle, icon URL, the total
 * cost and the order id from the "dingdaninfor" preferences. It hides empty text rows, and either
 * loads the icon over HTTP or shows a default image. Confirming posts the stored orderUid to the
 * pay endpoint; on code 201 it opens the appraisal screen and closes, otherwise it shows the
 * server's message.
 */
package com.brivalia.Dogwalker.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.utils.ToastUtils;
import com.brivalia.Dogwalker.widget.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 确认支付遛狗费用
 */
public class PayDogwalkerActivity extends BaseActivity implements View.OnClickListener {

    private Button back_pay, bt_pay_true;
    private CircleImageView iv_pay_dogwalker;
    private TextView tv_pay_name, tv_pay_vehicle, tv_pay_cost;
    /**
     * This is set in initShow and read by pay, so initShow must run first; it is empty if no order
     * id was stored.
     */
    private String orderUid;
    private String PAYURL = "http://www.petservice.example/api.php/Home/Order/payOrder";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_dogwalker);
        initTongzhi();
        initView();
        initShow();
    }

    private void initView() {
        back_pay = (Button) findViewById(R.id.back_pay);
        bt_pay_true = (Button) findViewById(R.id.bt_pay_true);
        iv_pay_dogwalker = (CircleImageView) findViewById(R.id.iv_pay_dogwalker);
        tv_pay_name = (TextView) findViewById(R.id.tv_pay_name);
        tv_pay_vehicle = (TextView) findViewById(R.id.tv_pay_vehicle);
        tv_pay_cost = (TextView) findViewById(R.id.tv_pay_cost);

        back_pay.setOnClickListener(this);
        bt_pay_true.setOnClickListener(this);
    }

    private void initShow() {
        SharedPreferences sp = getSharedPreferences("dingdaninfor", MODE_PRIVATE);
        String dogWalkerIconUrl = sp.getString("dogWalkerIconUrl", "");
        String dogWalkerNickname = sp.getString("dogWalkerNickname", "");
        String dogWalkerVehicle = sp.getString("dogWalkerVehicle", "");
        orderUid = sp.getString("orderUid", "");

        // Empty rows are hidden rather than left blank.
        if (dogWalkerNickname.equals("")) {
            tv_pay_name.setVisibility(View.GONE);
        } else {
            tv_pay_name.setText(dogWalkerNickname);
        }
        if (dogWalkerVehicle.equals("")) {
            tv_pay_vehicle.setVisibility(View.GONE);
        } else {
            tv_pay_vehicle.setText(dogWalkerVehicle);
        }
        // With no URL, the default picture is set at once. Otherwise the image changes only when
        // the download succeeds, since onError does nothing.
        if (dogWalkerIconUrl.equals("")) {
            iv_pay_dogwalker.setImageResource(R.mipmap.master_photo);
        } else {
            OkHttpUtils.get().url(dogWalkerIconUrl).build().execute(new BitmapCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(Bitmap response, int id) {
                    iv_pay_dogwalker.setImageBitmap(response);
                }
            });
        }
        // The unit 元 is always appended: a stored "35" shows as 35元, and a missing cost shows only
        // 元.
        tv_pay_cost.setText(sp.getString("totalCost", "") + "元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_pay:
                finish();
                break;
            case R.id.bt_pay_true:
                pay();
                break;
            default:
                break;
        }
    }

    private void pay() {
        OkHttpUtils.post()
                .url(PAYURL)
                .addParams("orderUid", orderUid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("payorder", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // Success is the string "201" in code. A missing code raises
                            // JSONException, which is caught below and leaves the screen open.
                            if (json.getString("code").equals("201")) {
                                startActivity(new Intent(PayDogwalkerActivity.this, AppraiseDogwalkerActivity.class));
                                finish();
                            } else {
                                ToastUtils.show(PayDogwalkerActivity.this, json.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
