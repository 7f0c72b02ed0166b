/*
 * Shows the cancellation reason and note received from CancelIndentActivity, then posts the
 * cancellation to the server when the user confirms. The reason index and note arrive as intent
 * extras and are shown in the two reason views, while the avatar, nickname and phone come from the
 * "test" preferences. Clicking cancel_true reads orderUid from the "dingdaninfor" preferences,
 * posts orderUid, reason and description to QXDDURL, and parses the JSON reply into QuXiao. On
 * success the views are refreshed from the server's data, MainActivity starts and this screen
 * finishes; otherwise a toast reports the failure and the page stays open.
 */
package com.brivalia.Dogwalker.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.entity.QuXiao;
import com.brivalia.Dogwalker.utils.ToastUtils;
import com.brivalia.Dogwalker.widget.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 确认取消订单原因页面
 */
public class CancelreasonActivity extends BaseActivity {
    private Button back;//返回按钮
    private String et_quxiao_text;
    private CircleImageView iv_fragment_drawer2;//头像;
    private TextView tv_fdrawer_username2;//用户昵称;
    private TextView tv_fdrawer_userdepart2;//电话号码;
    private TextView tv_quxiao_choose;
    private TextView tv_editext_quxiao;
    private Button cancel_true;
    /**
     * The reason index as a string, "1" to "6" or "-1" when nothing was chosen; it is also sent as
     * the "reason" form parameter.
     */
    private String position;
    private String QXDDURL="http://www.petservice.example/api.php/Home/Order/cancelOrder";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_reason);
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
        // The extras must carry both keys, because the switch and the equals call below need
        // non-null values.
        Bundle bundle=getIntent().getExtras();
        position=bundle.getString("position");
        Log.i("position++++++",position);
        et_quxiao_text=bundle.getString("et_quxiao_text");

        // Only "1" to "6" set a label; any other value, such as "-1", matches no case, and
        // tv_quxiao_choose keeps its layout text.
        switch (position) {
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
        // An empty note hides the note view instead of showing blank text.
        if (et_quxiao_text.equals("")) {
            tv_editext_quxiao.setVisibility(View.GONE);
        } else {
            tv_editext_quxiao.setText(et_quxiao_text);
        }

        // An empty nickname hides its view; an empty phone below shows fixed placeholder text
        // instead.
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
        cancel_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order uid is read at click time, so the value current when the button is
                // pressed is sent; a missing key sends "".
                SharedPreferences sharedPreferences=getSharedPreferences("dingdaninfor", Context.MODE_PRIVATE);
                String orderUid = sharedPreferences.getString("orderUid", "");
                Log.i("++++",orderUid);
                // reason carries the index string and description carries the trimmed note typed
                // on the previous screen.
                OkHttpUtils.post().url(QXDDURL).addParams("orderUid",orderUid).addParams("reason",position).addParams("description",et_quxiao_text).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast and leaves the page open, so the
                        // user can press confirm again.
                        ToastUtils.show(CancelreasonActivity.this,"取消失败，请检查你的网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("masterquxiao",response);
                        Gson gson=new Gson();
                        // The reply is parsed with Gson into QuXiao; its code is compared as a
                        // string, so a numeric code would need to arrive in that same text form.
                        QuXiao quXiao = gson.fromJson(response, QuXiao.class);
                        // Only code "201" counts as success and goes back to the main screen. Any
                        // other code, like onError above, shows a failure and stays on this page.
                        if (quXiao.getCode().equals("201")) {
                            ToastUtils.show(CancelreasonActivity.this,"取消成功");

                            // The server's reply carries its own reason and explanation, which are
                            // mapped to the same six labels as the extras above.
                            String cancel_explain = quXiao.getData().getCancel_explain();//取消结果描述
                            String reason = quXiao.getData().getReason();//取消结果理由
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
                                // As with the extras, an empty explanation hides the note view.
                                if (cancel_explain.equals("")) {
                                    tv_editext_quxiao.setVisibility(View.GONE);
                                } else {
                                    tv_editext_quxiao.setText(cancel_explain);
                                }
                                // Launches MainActivity from the application context, and finish
                                // removes this page from the back stack.
                                startActivity(new Intent(getApplication(), MainActivity.class));
                                finish();

                            } else {
                                ToastUtils.show(CancelreasonActivity.this,"取消失败");
                            }


                        }
                });
            }
        });

    }

    private void initView() {

        // Back closes the page without contacting the server.
        back = (Button) findViewById(R.id.back);
        cancel_true = (Button) findViewById(R.id.cancel_true);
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
