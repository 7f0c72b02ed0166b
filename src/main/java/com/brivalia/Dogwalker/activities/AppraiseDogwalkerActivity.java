/*
 * Lets the user rate the dog walker of a paid order and then moves on. Walker details and cost
 * come from the "dingdaninfor" preferences. Every change of the rating bar immediately posts the
 * order uid and a whole-star grade to the comment endpoint. The submit button only checks that
 * some rating exists. If the "giftstatus" value in the "test" preferences is "1", it opens
 * MainActivity and closes this screen. Otherwise it opens FirstGetGiftActivity and keeps this
 * screen on the stack.
 */
package com.brivalia.Dogwalker.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 需要评价狗托支付的
 */
public class AppraiseDogwalkerActivity extends BaseActivity {
    private ImageView iv_dogwalker_picture;
    private TextView tv_dogwalkerappraise_name;
    private TextView tv_dogwalkerappraise_jiaotong;
    private ImageView iv_phonecall;

    private RatingBar room_ratingbar;
    private TextView paymoeny;
    private TextView pay_moeny_time;
    private TextView tv_total_use;
    private Button bt_appraise_dogwalker;
    private Button finish;
    /**
     * Endpoint that records a grade; it receives the orderUid and grade parameters.
     */
    private String  PINGFEN = "http://www.app-host.example/api.php/Home/Sys/buildComment";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise_dogwalker);
        initTongzhi();
        initView();
        initShow();
    }

    private void initShow() {
        SharedPreferences sp = getSharedPreferences("dingdaninfor", MODE_PRIVATE);
        // These values are final so the anonymous click and rating listeners below can capture
        // them.
        final String dogWalkerPhone = sp.getString("dogWalkerPhone", "");
        final String dogWalkeiconUrl = sp.getString("dogWalkerIconUrl", "");
        String dogWalkername = sp.getString("dogWalkerNickname", "");
        String dogWalkerjiaotong = sp.getString("dogWalkerVehicle", "");
        final String orderUid       = sp.getString("orderUid", "");
        String totalCost = sp.getString("totalCost", "");
        if (dogWalkername.equals("")) {
            tv_dogwalkerappraise_name.setVisibility(View.GONE);
        } else {
            tv_dogwalkerappraise_name.setText(dogWalkername);

        }
        if (dogWalkerjiaotong.equals("")) {
            tv_dogwalkerappraise_jiaotong.setVisibility(View.GONE);
        } else {
            tv_dogwalkerappraise_jiaotong.setText(dogWalkerjiaotong);
        }
        /**
         * 点击电话arrow联系狗托
         */
        iv_phonecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_DIAL only pre-fills the dialer and the user still presses call. An empty
                // stored phone gives a bare "tel:" URI.
                Uri uri = Uri.parse("tel:" + dogWalkerPhone);
                Intent it = new Intent(Intent.ACTION_DIAL, uri);

                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);

            }
        });
        // Same photo handling as the read-only rating screen: placeholder when no URL is stored,
        // otherwise an asynchronous download whose failure is ignored.
        if (dogWalkeiconUrl.equals("")||dogWalkeiconUrl==null) {
            iv_dogwalker_picture.setImageResource(R.mipmap.master_photo);
        } else {
            OkHttpUtils
                    .get()
                    .url(dogWalkeiconUrl)
                    .build()
                    .execute(new BitmapCallback() {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(Bitmap response, int id) {
                            iv_dogwalker_picture.setImageBitmap(response);

                        }
                    });
        }
        /**
         * 评分的时候上传
         */
        room_ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is truncated to whole stars, so 3.5 posts grade "3". fromUser
                // is not checked, so every change, including ones made in code, sends its own
                // request.
                int count = (int) rating;
                OkHttpUtils
                        .post()
                        .url(PINGFEN)
                        .addParams("orderUid",orderUid)
                        .addParams("grade", count + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(okhttp3.Call call, Exception e, int id) {
                                // Only network failures are shown to the user. A successful reply
                                // is just logged, whatever it contains.
                                ToastUtils.show(AppraiseDogwalkerActivity.this,"评分失败，请检查你的网络");
                            }

                            @Override
                            public void onResponse(String response, int id) {

                                Log.i("pingfen=====",response);

                            }
                        });


            }
        });



        paymoeny.setText(totalCost+"元");
        pay_moeny_time.setText("30分钟");
        tv_total_use.setText(totalCost);

        bt_appraise_dogwalker.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A rating of 0 means nothing was rated yet, so submission is blocked with
                        // a prompt.
                        if (room_ratingbar.getRating() == 0){
                            ToastUtils.show(AppraiseDogwalkerActivity.this,"请先完成评分");
                        }else {
                            // This reads a separate preference file, "test", not the order one.
                            // Its giftstatus alone decides which screen comes next.
                            SharedPreferences sp = getSharedPreferences("test", MODE_PRIVATE);
                            final String giftstatus = sp.getString("giftstatus", "");
                            if (giftstatus.equals("1")){
                                startActivity(new Intent(AppraiseDogwalkerActivity.this,MainActivity.class));
                                finish();
                            }else {
                                startActivity(new Intent(AppraiseDogwalkerActivity.this,FirstGetGiftActivity.class));
                            }
                        }

                    }
                }
        );

        // Closes the screen without any rating check. Grades already sent by the rating listener
        // stay sent.
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });








    }

    /**
     * Binds each view field to its layout id. This must run before initShow attaches listeners and
     * sets text.
     */
    private void initView() {
        iv_dogwalker_picture = (ImageView) findViewById(R.id.iv_dogwalker_picture);
        tv_dogwalkerappraise_name = (TextView) findViewById(R.id.tv_dogwalkerappraise_name);
        tv_dogwalkerappraise_jiaotong = (TextView) findViewById(R.id.tv_dogwalkerappraise_jiaotong);
        iv_phonecall = (ImageView) findViewById(R.id.iv_phonecall);

        room_ratingbar = (RatingBar) findViewById(R.id.room_ratingbar);
        paymoeny       = (TextView) findViewById(R.id.paymoeny);
        pay_moeny_time = (TextView) findViewById(R.id.pay_moeny_time);
        tv_total_use   =(TextView) findViewById(R.id.tv_total_use);

        bt_appraise_dogwalker = (Button) findViewById(R.id.bt_appraise_dogwalker);
        finish         =(Button) findViewById(R.id.finish);


    }
}
