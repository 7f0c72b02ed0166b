/*
 * Displays why an order was cancelled, taken either from the server or from locally stored values.
 * When the intent carries "order_uid_reson", the order detail is posted to DDURL, and the reason
 * and cancel_explain fields from OrderDetail fill the views asynchronously. Otherwise, the same
 * two fields are read synchronously from the "doginf" preferences. Both paths map "1" to "6" to
 * the same six labels used by the other cancellation screens and hide the note view when the
 * explanation is empty. The avatar, nickname and phone come from the "test" preferences, and
 * initView must run before initinf because initinf uses the views it binds.
 */
package com.brivalia.Dogwalker.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.entity.OrderDetail;
import com.brivalia.Dogwalker.widget.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 取消原因详情页面
 */
public class CancelresonInfActivity extends BaseActivity {
    private Button back;//返回按钮
    private String et_quxiao_text;
    private CircleImageView iv_fragment_drawer2;//头像;
    private TextView tv_fdrawer_username2;//用户昵称;
    private TextView tv_fdrawer_userdepart2;//电话号码;
    private TextView tv_quxiao_choose;
    private TextView tv_editext_quxiao;
    private String position;
    /**
     * Endpoint whose JSON reply is parsed into OrderDetail, with reason and cancel_explain read
     * from its data.
     */
    private String DDURL="http://www.petservice.example/api.php/Home/Order/orderDetail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelreson_inf);
        this.initTongzhi();//开启notia通知;
        initView();
        initinf();
    }

    private void initinf() {
        SharedPreferences sharedPreferences=getSharedPreferences("test", Context.MODE_PRIVATE);
        String userIconUrl = sharedPreferences.getString("userIconUrl","");
        String userNickName = sharedPreferences.getString("userNickName","");
        String phone = sharedPreferences.getString("phone","");

        if (userIconUrl.equals("")) {

            iv_fragment_drawer2.setImageResource(R.mipmap.master_photo);
        } else {
            OkHttpUtils.get().url(userIconUrl).build().execute(new BitmapCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(Bitmap response, int id) {
                    iv_fragment_drawer2.setImageBitmap(response);
                }
            });

        }
           // 有订单号时从服务器读取取消原因，否则读取本地保存的原因
           String orderuid = getIntent().getStringExtra("order_uid_reson");
           // Whether the extra is present, not what it contains, picks the path; an empty uid
           // still goes to the server.
           if (orderuid!=null) {

                    // The request runs asynchronously, so the nickname and phone below are set
                    // before the reply arrives; onError is empty, so the reason views keep their
                    // layout text.
                    OkHttpUtils.post().url(DDURL).addParams("orderUid",orderuid).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson=new Gson();
                            // Gson fills OrderDetail from the raw reply, and getData supplies both
                            // the reason and the explanation.
                            OrderDetail orderDetail = gson.fromJson(response, OrderDetail.class);

                            String reson = orderDetail.getData().getReason();
                             Log.i("resd==",response);
                            String cancel = orderDetail.getData().getCancel_explain();

                            // An empty reason skips the label and the note together, so the
                            // explanation is shown only when a reason is present.
                            if (!reson.equals("")) {
                                switch (reson) {
                                    case "1":
                                        tv_quxiao_choose.setText("狗狗太懒");
                                        break;
                                    case "2":
                                        tv_quxiao_choose.setText("不想溜了");
                                        break;
                                    case "3":
                                        tv_quxiao_choose.setText("等待太久");
                                        break;
                                    case "4":
                                        tv_quxiao_choose.setText("信息填错");
                                        break;
                                    case "5":
                                        tv_quxiao_choose.setText("改变计划");
                                        break;
                                    case "6":
                                        tv_quxiao_choose.setText("重新下单");
                                        break;


                                }
                                if (cancel.equals("")) {
                                    tv_editext_quxiao.setVisibility(View.GONE);
                                } else {
                                    tv_editext_quxiao.setText(cancel);
                                }

                            }
                        }
                    });
               } else {

           // Missing keys default to ""; for example, with no saved values no case matches, the
           // label keeps its layout text, and the note view is hidden.
           SharedPreferences sharedPreferences1=getSharedPreferences("doginf",Context.MODE_PRIVATE);
           String reason = sharedPreferences1.getString("reason","");
           String cancel_explain = sharedPreferences1.getString("cancel_explain","");
           switch (reason) {
               case "1":
                 tv_quxiao_choose.setText("狗狗太懒");
                   break;
               case "2":
                  tv_quxiao_choose.setText("不想溜了");
                   break;
               case "3":
                 tv_quxiao_choose.setText("等待太久");
                   break;
               case "4":
                   tv_quxiao_choose.setText("信息填错");
                   break;
               case "5":
                   tv_quxiao_choose.setText("改变计划");
                   break;
               case "6":
                  tv_quxiao_choose.setText("重新下单");
                   break;


           }
           if (cancel_explain.equals("")) {

               tv_editext_quxiao.setVisibility(View.GONE);
           } else {
              tv_editext_quxiao.setText(cancel_explain);
           }

           }
        // An empty nickname hides its view, while an empty phone below shows fixed placeholder
        // text.
        if (userNickName.equals("")) {
            tv_fdrawer_username2.setVisibility(View.GONE);
        } else {
            tv_fdrawer_username2.setVisibility(View.VISIBLE);
            tv_fdrawer_username2.setText(userNickName);
        }


        if (phone.equals("")) {
            tv_fdrawer_userdepart2.setText("联系电话");
        } else {
            tv_fdrawer_userdepart2.setText(phone);
        }


    }

    private void initView() {

        // This page has no confirm button; back only finishes it.
        back = (Button) findViewById(R.id.back);

        iv_fragment_drawer2 = (CircleImageView) findViewById(R.id.iv_fragment_drawer2);//头像;
        tv_fdrawer_username2 = (TextView) findViewById(R.id.tv_fdrawer_username2);//用户昵称;
        tv_fdrawer_userdepart2 = (TextView) findViewById(R.id.tv_fdrawer_userdepart2);//电话号码;
        tv_quxiao_choose = (TextView) findViewById(R.id.tv_quxiao_choose);
        tv_editext_quxiao = (TextView) findViewById(R.id.tv_editext_quxiao);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
