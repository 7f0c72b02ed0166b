/*
 * Shows the details of an order in progress from values stored in the "doginf" preferences, runs
 * an elapsed-time display that refreshes every second, and lets the walker dial the owner or mark
 * the order done. onCreateView must bind the views in initView before initDogInf fills them.
 * initDogInf also stores the order id in oderid, which initFinish later posts to the server. The
 * timer thread only schedules work: each tick is posted through handler so the text is set on the
 * thread that created the handler, and onDestroyView stops both.
 */
package com.brivalia.Dogwalker.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.activities.MainActivity;
import com.brivalia.Dogwalker.utils.Date_U;
import com.brivalia.Dogwalker.utils.TimeUtils;
import com.brivalia.Dogwalker.utils.ToastUtils;
import com.brivalia.Dogwalker.widget.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class FragmentNormalClear extends Fragment {
    private ImageView iv_dogphone;
    private CircleImageView iv_dogpicture;
    private Button bt_tijiao;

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
    private TextView useTime;
    /**
     * Order id read from preferences in initDogInf and sent by initFinish; it stays null until
     * initDogInf has run.
     */
    private String oderid;

    private String ORDERFINISH = "http://www.petservice.example/api.php/Home/Order/doneOrder";
    /**
     * Timer and task are created only when a begin time was stored, so both stay null otherwise
     * and onDestroyView checks before cancelling.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Created when the fragment object is built; each timer tick is re-posted here so useTime is
     * touched only on this handler's thread, and its queue is cleared in onDestroyView.
     */
    final Handler handler = new Handler();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_normal_clear, null);
        initView(view);
        initDogInf();
        return view;
    }

    /**
     * Every optional field follows one rule: an empty stored string, which is also the default for
     * a missing key, hides the matching view instead of showing blank text.
     */
    private void initDogInf(){
        SharedPreferences sp = getActivity().getSharedPreferences("doginf",getActivity().MODE_PRIVATE);
        String dogiconurl=sp.getString("dogiconurl","");
        String dogname=sp.getString("dogname","");
        String dogage=sp.getString("dogage","");
        String dogsex=sp.getString("dogsex","");
        String dogarieties=sp.getString("dogarieties","");
        String dogcharacter=sp.getString("dogcharacter","");
        String starttime=sp.getString("starttime","");
        String orderlocation=sp.getString("orderlocation","");
        String dognote=sp.getString("dognote","");
        oderid=sp.getString("oderid","");
        final String beginTime=sp.getString("beginTime","");
        final String phone=sp.getString("phone","");
        String cost=sp.getString("cost","");
         // With no stored icon URL the bundled placeholder is shown; otherwise the image is
         // fetched and set when it arrives, and a failed fetch leaves whatever the layout already
         // showed.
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
            // starttime must match the yyyy-MM-dd HH:mm pattern handed to Date_U, which produces
            // the date-and-week text.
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
        // The same cost fills two views: tv_cost shows it as stored and tv_cost_money appends the
        // yuan sign, so "30" becomes "30元".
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
        if(!beginTime.equals("")){
            // With a begin time the elapsed text refreshes once per second, starting one second
            // after setup, so useTime keeps its layout text during the first second.
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            long time = System.currentTimeMillis()/1000;//获取系统时间的10位的时间戳

                            // beginTime and the current time in whole seconds go to TimeUtils as
                            // strings; for example 1700000000123 ms divides down to 1700000000.
                            String timeDistance = TimeUtils.getDistanceTime(beginTime, time+"");
                            useTime.setText(timeDistance);
                        }
                    });
                }
            };
            timer = new Timer();
            timer.schedule(task,1000, 1000);
        }else{
            useTime.setVisibility(View.GONE);
        }

        iv_dogphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:" + phone);
                //Intent.ACTION_DIAL表示一个 准备拨号 的意图，如果是CALL，则表示直接拨号
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                // An empty stored phone yields just "tel:", which opens the dialer with no number
                // filled in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        bt_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initFinish();
            }
        });
    }
    /**
     * Posts oderid to the order-finish endpoint as orderUid; the null check does not stop an empty
     * id, since initDogInf reads it with an empty default.
     */
    private void initFinish(){
        if (oderid!=null){
            OkHttpUtils
                    .post()
                    .url(ORDERFINISH)
                    .addParams("orderUid",oderid)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (getActivity() != null) {
                                ToastUtils.show(getActivity(), "提交失败，请检查你的网络");
                            }
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("nnnn====",response);
                            // Any non-null body counts as success: it is only logged, then
                            // MainActivity is started and the host activity finished. Both
                            // callbacks check getActivity() because the fragment may be detached
                            // by the time the request ends.
                            if (response!=null && getActivity()!=null){
                                Intent data = new Intent(getActivity(), MainActivity.class);
                                startActivity(data);
                                getActivity().finish();
                            }
                        }
                    });
        }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer and clearing the handler queue keeps ticks from touching useTime
        // after the view is gone.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Must run before initDogInf, which writes to every view found here.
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
        bt_tijiao=(Button)view.findViewById(R.id.bt_tijiao);
        useTime=(TextView)view.findViewById(R.id.useTime);
        tv_cost=(TextView)view.findViewById(R.id.tv_cost);
        tv_cost_money=(TextView)view.findViewById(R.id.tv_cost_money);
    }
}
