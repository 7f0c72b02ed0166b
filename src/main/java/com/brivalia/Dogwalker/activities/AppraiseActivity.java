/*
 * Shows a finished order's dog walker details, cost and the rating already given. Walker name,
 * vehicle, photo URL and total cost are read from the "dingdaninfor" shared preferences. The
 * rating is fetched by posting the order uid, taken from the launching Intent's "order_uid_app"
 * extra, to the order-detail endpoint, and the JSON reply is parsed with Gson into OrderDetail.
 * The photo and the detail request both load asynchronously through OkHttpUtils callbacks. Errors
 * from either are ignored, which leaves the photo view or rating bar as it was.
 */
package com.brivalia.Dogwalker.activities;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.entity.OrderDetail;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 展示订单的狗托信息和评分
 */
public class AppraiseActivity extends BaseActivity {
    private ImageView iv_dogwalker_picture;
    private TextView tv_dogwalkerappraise_name;
    private TextView tv_dogwalkerappraise_jiaotong;
    private ImageView iv_phonecall;

    private RatingBar room_ratingbar;
    private TextView paymoeny;
    private TextView pay_moeny_time;
    private TextView tv_total_use;
    private Button  finish;

    /**
     * Endpoint that takes an orderUid parameter and returns that order's detail, including its
     * grade.
     */
    private String  DDURL = "http://www.app-host.example/api.php/Home/Order/orderDetail";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise);
        initTongzhi();
        initView();
        // initView must run first, so that every view field used by initShow is bound.
        initShow();
    }
    private void initShow() {
        SharedPreferences sp = getSharedPreferences("dingdaninfor", MODE_PRIVATE);
        final String dogWalkeiconUrl = sp.getString("dogWalkerIconUrl", "");
        String dogWalkername = sp.getString("dogWalkerNickname", "");
        String dogWalkerjiaotong = sp.getString("dogWalkerVehicle", "");
        String orderUid = sp.getString("orderUid", "");
        String totalCost = sp.getString("totalCost", "");
        // An empty stored name or vehicle hides its text view instead of leaving a blank line.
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

        // With no stored URL the bundled placeholder photo is shown. Otherwise the bitmap is
        // downloaded and set when it arrives, and a failed download leaves the view as the layout
        // drew it.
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
         * 评分展示数据
         */

        String orderuid = getIntent().getStringExtra("order_uid_app");

        Log.i("oerd=====",String.valueOf(orderuid));


        // Without the Intent extra no request is sent, so the rating bar stays in its layout
        // state.
        if (orderuid!=null ){
            OkHttpUtils
                    .post()
                    .url(DDURL)
                    .addParams("orderUid", orderuid)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("respo====",response);
                            Gson gson = new Gson();
                            // The cast to String requires getGrade to yield a String such as "3".
                            // The switch below matches on that text.
                            OrderDetail orderDetail = gson.fromJson(response, OrderDetail.class);
                            String grade = (String) orderDetail.getData().getGrade();
                          if (grade!=null){
                              // Grades "1" to "5" fill that many of five stars and lock the bar as
                              // a read-only indicator; for example, "3" gives three filled stars.
                              // Grade "0" only sets five stars and leaves the bar interactive. Any
                              // other value changes nothing.
                              switch (grade) {
                                  case "0":
                                      room_ratingbar.setNumStars(5);
                                      break;
                                  case "1":
                                      room_ratingbar.setNumStars(5);
                                      room_ratingbar.setIsIndicator(true);
                                      room_ratingbar.setRating(1);
                                      break;
                                  case "2":
                                      room_ratingbar.setNumStars(5);
                                      room_ratingbar.setIsIndicator(true);
                                      room_ratingbar.setRating(2);
                                      break;
                                  case "3":
                                      room_ratingbar.setNumStars(5);
                                      room_ratingbar.setRating(3);
                                      room_ratingbar.setIsIndicator(true);
                                      break;
                                  case "4":
                                      room_ratingbar.setNumStars(5);
                                      room_ratingbar.setIsIndicator(true);
                                      room_ratingbar.setRating(4);
                                      break;
                                  case "5":
                                      room_ratingbar.setNumStars(5);
                                      room_ratingbar.setIsIndicator(true);
                                      room_ratingbar.setRating(5);
                                      break;

                              }
                          }
                        }
                    });



        }
        // The total gets a yuan suffix here, so "25" shows as "25元", and appears plain in the
        // summary field. The duration text is fixed at 30 minutes.
        paymoeny.setText(totalCost+"元");
        pay_moeny_time.setText("30分钟");
        tv_total_use.setText(totalCost);


        // The finish button just closes this screen and returns to whatever is below it on the
        // stack.
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });




    }


    /**
     * Binds each view field to its layout id. This must happen before any setter in initShow is
     * called.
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
        finish         =(Button) findViewById(R.id.finish);
    }
}
