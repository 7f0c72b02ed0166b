/*
 * Loads one order's details from the server and shows them read-only, with a button to dial the
 * owner. The order id comes from the hosting activity's intent extra "order_clear". initDogInf
 * posts that id to the order-detail endpoint, parses the JSON reply with Gson into OrderDetail and
 * fills the views bound by initView. Nothing is filled or clickable until the reply arrives, and
 * this screen has no timer or finish action.
 */
package com.brivalia.Dogwalker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.entity.OrderDetail;
import com.brivalia.Dogwalker.utils.Date_U;
import com.brivalia.Dogwalker.utils.ToastUtils;
import com.brivalia.Dogwalker.widget.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class FragmentNormalClear1 extends Fragment {
    private ImageView iv_dogphone;
    private CircleImageView iv_dogpicture;

    private TextView tv_dogname;
    private TextView tv_dogage;
    private TextView tv_dogsex;
    private TextView tv_dogarieties;
    private TextView tv_dogcharacter;
    private TextView tv_starttime;
    private TextView tv_dogaddress;
    private TextView tv_dognote;
    private LinearLayout clear_add;
    private RadioGroup rg_add;
    private TextView tv_cost;
    private TextView tv_cost_money;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs first so every field is bound before the network reply writes to it.
        View view = inflater.inflate(R.layout.fragment_normal_clear1, null);
        initView(view);
        initDogInf();
        return view;
    }

    /**
     * Order-detail endpoint; it receives the order id as the orderUid form parameter.
     */
    private String DDURL="http://www.petservice.example/api.php/Home/Order/orderDetail";
    private void initDogInf(){
        // The extra is expected from whatever started the host activity; an empty string skips the
        // request and leaves the layout exactly as inflated.
        String orderUid_chuan=getActivity().getIntent().getStringExtra("order_clear");
        if (!orderUid_chuan.equals("")){
            OkHttpUtils
                    .post()
                    .url(DDURL)
                    .addParams("orderUid",orderUid_chuan)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // getActivity() is checked because the fragment may already be
                            // detached when the request fails, and the toast needs a context.
                            if (getActivity() != null) {
                                ToastUtils.show(getActivity(), "获取订单失败，请检查你的网络");
                            }
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            // An empty body is ignored; any other body is parsed, and every
                            // displayed value is read from its data object.
                            if (!response.equals("")){
                                Gson gson = new Gson();
                                OrderDetail orderDetail=gson.fromJson(response,OrderDetail.class);
                                String dogiconurl=orderDetail.getData().getDogIconUrl();
                                String dogname=orderDetail.getData().getDogName();
                                String dogage=orderDetail.getData().getDogAge();
                                String dogsex=orderDetail.getData().getDogSex();
                                String dogarieties=orderDetail.getData().getDogarieties();
                                String dogcharacter=orderDetail.getData().getDogCharacter();
                                String starttime=orderDetail.getData().getStartTime();
                                String orderlocation=orderDetail.getData().getOrderLocation();
                                String dognote=orderDetail.getData().getDogNote();
                                String dogUid=orderDetail.getData().getDogUid();
                                final String phone=orderDetail.getData().getPhone();
                                String orderUid=orderDetail.getData().getOrderUid();
                                // Concatenating with an empty string turns the status into text
                                // whatever its declared type.
                                String dogwalkerStatus=orderDetail.getData().getDogwalkerStatus()+"";
                                String beginTime=orderDetail.getData().getBeginTime();
                                String endTime=orderDetail.getData().getEndTime();
                                String reason=orderDetail.getData().getReason();
                                String cancel_explain=orderDetail.getData().getCancel_explain();
                                String cost=orderDetail.getData().getTotalCost();
                                // The dial listener is attached only once data arrives, so taps on
                                // the phone icon before that do nothing; phone is final so the
                                // listener can capture it.
                                iv_dogphone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                });
                                // A missing icon URL shows the bundled placeholder; otherwise the
                                // image loads asynchronously and a failed load leaves the view
                                // unchanged.
                                if(dogiconurl.equals("")){
                                    iv_dogpicture.setImageResource(R.mipmap.mypet_photo);
                                }else{
                                    OkHttpUtils.get()
                                            .url(dogiconurl)
                                            .build()
                                            .execute(new BitmapCallback() {
                                                @Override
                                                public void onError(Call call, Exception e, int id) {

                                                }
                                                @Override
                                                public void onResponse(Bitmap response, int id) {
                                                    iv_dogpicture.setImageBitmap(response);
                                                }
                                            });
                                }
                                // Each text field is hidden when the server sends an empty string
                                // rather than shown blank.
                                if (!dogname.equals("")) {
                                    tv_dogname.setText(dogname);
                                } else {
                                    tv_dogname.setVisibility(View.GONE);
                                }
                                if (!dogage.equals("")) {
                                    tv_dogage.setText(dogage);
                                } else {
                                    tv_dogage.setVisibility(View.GONE);
                                }
                                if (!dogsex.equals("")) {
                                    tv_dogsex.setText(dogsex);
                                } else {
                                    tv_dogsex.setVisibility(View.GONE);
                                }
                                if (!dogarieties.equals("")) {
                                    tv_dogarieties.setText(dogarieties);
                                } else {
                                    tv_dogarieties.setVisibility(View.GONE);
                                }
                                if (!dogcharacter.equals("")) {
                                    tv_dogcharacter.setText(dogcharacter);
                                } else {
                                    tv_dogcharacter.setVisibility(View.GONE);
                                }
                                if (!starttime.equals("")) {
                                    // Date_U formats the start time with the yyyy-MM-dd HH:mm
                                    // pattern, so the server value has to match it.
                                    String time= Date_U.getDateAndWeek(starttime,"yyyy-MM-dd HH:mm");
                                    tv_starttime.setText(time);
                                } else {
                                    tv_starttime.setVisibility(View.GONE);
                                }
                                if (!orderlocation.equals("")) {
                                    tv_dogaddress.setText(orderlocation);
                                } else {
                                    tv_dogaddress.setVisibility(View.GONE);
                                }
                                if (!dognote.equals("")) {
                                    tv_dognote.setText(dognote);
                                } else {
                                    tv_dognote.setVisibility(View.GONE);
                                }
                                // Cost appears twice: raw in tv_cost and with the yuan suffix in
                                // tv_cost_money, so "25" becomes "25元".
                                if (!cost.equals("")) {
                                    tv_cost.setText(cost);
                                } else {
                                    tv_cost.setVisibility(View.GONE);
                                }
                                if (!cost.equals("")) {
                                    tv_cost_money.setText(cost+"元");
                                } else {
                                    tv_cost_money.setVisibility(View.GONE);
                                }
                                    }
                            }
                    });
        }

    }
    /**
     * Binds every view the reply handler in initDogInf writes to; the phone icon gets its click
     * listener later, inside that handler.
     */
    private void initView(View view){
        iv_dogpicture=(CircleImageView)view.findViewById(R.id.iv_dogpicture);
        tv_dogname=(TextView)view.findViewById(R.id.tv_dogname);
        tv_dogage=(TextView)view.findViewById(R.id.tv_dogage);
        tv_dogsex=(TextView)view.findViewById(R.id.tv_dogsex);
        tv_dogarieties=(TextView)view.findViewById(R.id.tv_dogarieties);
        tv_dogcharacter=(TextView)view.findViewById(R.id.tv_dogcharacter);
        tv_starttime=(TextView)view.findViewById(R.id.tv_starttime);
        tv_dogaddress=(TextView)view.findViewById(R.id.tv_dogaddress);
        tv_dognote=(TextView)view.findViewById(R.id.tv_dognote);
        iv_dogphone=(ImageView)view.findViewById(R.id.iv_dogphone);
        tv_cost=(TextView)view.findViewById(R.id.tv_cost);
        tv_cost_money=(TextView)view.findViewById(R.id.tv_cost_money);
    }
}
