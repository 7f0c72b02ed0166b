/*
 * Drives the home map screen for a dog-walking order. It gets a single location fix through the
 * AMap location client, shows that address, and lets the user pick another address; the geocoded
 * point of that address moves the camera and the marker. Each onResume checks connectivity, loads
 * the pet avatar and asks the server for the user's current order. A 201 reply fills the order
 * fields, is copied into the "dingdaninfor" preferences and is passed to initorderStatus, which
 * rearranges this fragment's views and the host activity's views by status code. EventBus events
 * arriving on the main thread update the same views: a DogGone event switches to the dispatching
 * look, and a JPushBean push re-fetches the order and shows a dialog for the new status.
 * Once-per-second timers refresh the walk time and are cancelled in onPause.
 */
package com.brivalia.Dogwalker.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.activities.AppraiseDogwalkerActivity;
import com.brivalia.Dogwalker.activities.CancelIndentActivity;
import com.brivalia.Dogwalker.activities.CancelresonInfActivity;
import com.brivalia.Dogwalker.activities.MainActivity;
import com.brivalia.Dogwalker.activities.PayDogwalkerActivity;
import com.brivalia.Dogwalker.activities.SerchAddressActivity;
import com.brivalia.Dogwalker.activities.VerifyPhoneActivity;
import com.brivalia.Dogwalker.activities.WantDogGoneActivity;
import com.brivalia.Dogwalker.application.Myapplication;
import com.brivalia.Dogwalker.dialog.MyDialog;
import com.brivalia.Dogwalker.entity.DingDanInfor;
import com.brivalia.Dogwalker.entity.DogGone;
import com.brivalia.Dogwalker.entity.JPushBean;
import com.brivalia.Dogwalker.entity.QuXiao;
import com.brivalia.Dogwalker.utils.AMapUtil;
import com.brivalia.Dogwalker.utils.TimeUtils;
import com.brivalia.Dogwalker.utils.ToastUtils;
import com.brivalia.Dogwalker.widget.CircleImageView;
import com.brivalia.Dogwalker.widget.CircleTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 首页地图
 */
public class FragmenMap extends Fragment implements LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Coordinates of the last successful fix, written by onLocationChanged and read by the
     * recenter button. Before the first fix they keep Java's default 0.0.
     */
    private double geoLat;
    private double geoLng;
    /**
     * Posted with the stored orderUid by uploadQX to cancel the current order.
     */
    private String QXDDURL = "http://www.petservice.example/api.php/Home/Order/cancelOrder";
    /**
     * Posted with the stored userId by uploadmasterInfor and by the push handler to fetch the
     * user's current order.
     */
    private String DDXXURL = "http://www.petservice.example/api.php/Home/Order/dogHostCurrentOrderInfo";
    private String DDURL = "http://www.petservice.example/api.php/Home/Order/orderDetail";
    /**
     * close_first and first_xiadan belong to the gift dialog and are reassigned each time
     * initDialogShow builds a new dialog. The other two are found once in initView.
     */
    private ImageButton close_first, first_gift, first_xiadan, iv_location;
    /**
     * Both buttons are reassigned from a freshly inflated layout on every showDialog call.
     */
    private Button btn_flase;
    private Button btn_true;
    private TextView getaddress, searchDogwalker, tv_dogwalker_name, tv_Dogwalker_transport;
    private ImageView trueaddress, iv_yuan, iv_searchDogwalker, iv_dogpic, iv_dogwalker_phone;
    private RelativeLayout rl_net;
    private RelativeLayout rl_dogwalker_inf;
    private CircleImageView ci_dogpic, ci_dogwalker;
    private ProgressBar search;
    private UiSettings uiSettings;
    /**
     * Like several fields below, this view is looked up in the host activity's layout rather than
     * the fragment's, so the activity must already hold it when initView runs.
     */
    private View iv_dog;
    private TextView tv_cancel_order;
    private CircleTextView tv_walk_time;
    /**
     * Filled from the order reply in uploadmasterInfor and null until the first 201 reply.
     * initorderStatus and the push handler read them, and so does the main-button rewiring in
     * onLocationChanged.
     */
    private String name_address, orderUid, orderStatus, dogWalkerIconUrl, dogWalkerNickname, dogWalkerPhone, dogWalkerVehicle, totalCost;
    /**
     * The status "2" layout shows the time between now and startTime, while the walking timers
     * count from beginTime to now.
     */
    private String startTime;
    private LinearLayout rlayout_group;
    private MapView mapView;
    private AMap aMap;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private Marker geoMarker;
    private AMapLocationClientOption mLocationOption;
    /**
     * Held as a field so that the gift dialog's own buttons can dismiss it.
     */
    private MyDialog builder;
    private GeocodeSearch geocoderSearch;
    /**
     * The last location delivered to onLocationChanged, stored even when its error code is
     * non-zero. onActivityResult reads its city for the geocode query, so a location callback must
     * have arrived first.
     */
    private AMapLocation MapLocation;
    /**
     * timer/task run the status "3" clock built by initorderStatus, and timer1/task1 run the clock
     * built by the push handler. onPause cancels both.
     */
    private Timer timer;
    private TimerTask task;
    private String beginTime;
    /**
     * A tick skips its text update while the matching flag is true. isFinish2 guards task and
     * isFinish1 guards task1; the status "4" branches set them to true.
     */
    private boolean isFinish2;
    private boolean isFinish1;
    private Timer timer1;
    private TimerTask task1;
    /**
     * Created with the looper of the thread that constructs the fragment. Timer threads post to it
     * so that views are touched only on that thread, and onPause drops any posts still queued.
     */
    final Handler handler = new Handler();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mapView.onCreate must run before initView calls getMap, otherwise the map has no saved
        // state and is not set up.
        View view = inflater.inflate(R.layout.fragment_map, null);
        mapView = (MapView) view.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // Must precede the next two lines because aMap and uiSettings are first assigned inside
        // initView.
        initView(view);
        // These calls come after setUpMap enabled the built-in location button, so they override
        // it; the custom iv_location button does the recentering.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        // The check prevents a second registration when the view is recreated while the fragment
        // instance lives on. onDestroy unregisters, and events reach the onEventMainThread
        // overloads.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        // The order matters: the gift button is hidden here before initGo wires the main button.
        initgift();
        initGo();
        return view;
    }

    /**
     * 点击确定之后跳转界面
     */
    private void initGo() {
        // This is the default action of the main button. initorderStatus, onLocationChanged and
        // onGeocodeSearched replace it depending on the order status or the chosen address.
        iv_searchDogwalker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("test",
                        Context.MODE_PRIVATE);
                // An empty stored phone, which also covers a missing key, sends the user to phone
                // verification. Otherwise the order screen opens with the address that is on
                // screen now.
                String phone = sharedPreferences.getString("phone", "");
                if (phone.equals("")) {
                    startActivity(new Intent(getActivity(), VerifyPhoneActivity.class));
                } else {
                    Intent intent_address = new Intent(getActivity(), WantDogGoneActivity.class);
                    intent_address.putExtra("address", getaddress.getText().toString().trim());
                    startActivity(intent_address);
                }
            }
        });
    }

    /**
     * 检测首次送礼包以后不再送礼包
     */
    private void initgift() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("test",
                Context.MODE_PRIVATE);
        // Only the exact value "1" hides the gift button; a missing key reads as "" and leaves it
        // visible.
        String giftstatus = sharedPreferences.getString("giftstatus", "");
        if (giftstatus.equals("1")) {
            first_gift.setVisibility(View.GONE);
        }
    }

    /**
     * 请求狗狗的头像
     */
    private void dogPic() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("test",
                Context.MODE_PRIVATE);
        // An empty or missing URL shows the bundled placeholder. Otherwise the bitmap loads
        // asynchronously, and a failed load is ignored, so the view keeps whatever it showed
        // before.
        String dogicon = sharedPreferences.getString("dogIconUrl", "");
        Log.i("dogicon", dogicon);
        if (dogicon.equals("")) {
            iv_dogpic.setImageResource(R.mipmap.mypet_photo);
        } else {
            OkHttpUtils.get().url(dogicon).build().execute(new BitmapCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(Bitmap response, int id) {
                    // iv_dogpic was found by the id ci_dogpic, so this bitmap lands in the same
                    // view that the ci_dogpic field refers to.
                    iv_dogpic.setImageBitmap(response);
                }
            });
        }
    }


    /**
     * 检测网络连接
     */
    public static boolean checkNetWork(Context ct) {
        // A null NetworkInfo means there is no active network and yields false. Being static, the
        // method only needs a Context.
        ConnectivityManager cm = (ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE);//获取系统的连接服务
        NetworkInfo ni = cm.getActiveNetworkInfo();//获取网络的连接情况
        if (ni != null) {
            return ni.isConnected();//判断网络是否连接
        } else {
            return false;
        }

    }


    /**
     * 查询进行中中的订单请求网络
     */
    private void uploadmasterInfor() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("test",
                Context.MODE_PRIVATE);
        // Defaults to "" when no user is stored, and that empty value is still posted.
        final String userId = sharedPreferences.getString("userId", "");
        Log.i("userid=============", userId);
        OkHttpUtils
                .post()
                .url(DDXXURL)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Log.i("masterdog_xinxi", response);
                        // The reply can arrive after the fragment has detached; returning here
                        // avoids using a null activity for preferences and views.
                        if (getActivity() == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        // Only code "201" updates the fields and the UI. Any other code leaves the
                        // previous order state and layout untouched.
                        DingDanInfor ddxx = gson.fromJson(response, DingDanInfor.class);
                        if (ddxx.getCode().equals("201")) {
                            orderUid = ddxx.getData().getOrderUid();
                            orderStatus = ddxx.getData().getOrderStatus();
                            dogWalkerIconUrl = ddxx.getData().getDogWalkerIconUrl();
                            dogWalkerNickname = ddxx.getData().getDogWalkerNickname();
                            dogWalkerVehicle = ddxx.getData().getDogWalkerVehicle();
                            beginTime = ddxx.getData().getBeginTime();
                            dogWalkerPhone = ddxx.getData().getDogWalkerPhone();
                            startTime = ddxx.getData().getStartTime();
                            totalCost = ddxx.getData().getTotalCost();
                            // initorderStatus runs before the preferences are written, so it sees
                            // the fresh fields at once, while other screens that read
                            // "dingdaninfor" see them only after the commit below. Each 201 reply
                            // re-applies the full status layout, including a new timer for status
                            // "3".
                            initorderStatus();
                            Log.i("======", orderUid);
                            Log.i("==orderStatus", orderStatus);
                            //---------存储当前的orderUid---------//
                            SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("dingdaninfor",
                                    Context.MODE_PRIVATE);
                            //实例化SharedPreferences.Editor对象
                            SharedPreferences.Editor editor = mySharedPreferences.edit();
                            //存入订单号
                            editor.putString("orderUid", orderUid);
                            // uploadQX reads orderUid back from this file, so the cancel request
                            // always uses the order last saved here.
                            editor.putString("dogWalkerPhone", dogWalkerPhone);
                            editor.putString("dogWalkerVehicle", dogWalkerVehicle);
                            editor.putString("dogWalkerNickname", dogWalkerNickname);
                            editor.putString("dogWalkerIconUrl", dogWalkerIconUrl);
                            editor.putString("totalCost", totalCost);
                            Log.i("orderUid+++", orderUid);
                            //提交保存
                            editor.commit();
                        }
                    }
                });
    }


    /**
     * 根据订单状态更改界面
     */
    private void initorderStatus() {
        // Preconditions: orderStatus, and for statuses "2"–"4" the nickname and vehicle, must be
        // non-null because equals is called on them. Codes other than "0"–"6" leave the UI as it
        // is. Status "0" only wires the cancel text to the confirmation dialog.
        if (orderStatus.equals("0")) {
            tv_cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
        } else if (orderStatus.equals("1")) {   //派单中
            // Status "1": the progress bar shows, the address picker and main button get empty
            // listeners so that taps do nothing, and the cancel text opens the confirmation
            // dialog.
            searchDogwalker.setText("派 单 中");
            search.setVisibility(View.VISIBLE);
            iv_dog.setVisibility(View.INVISIBLE);
            tv_cancel_order.setVisibility(View.VISIBLE);
            first_gift.setVisibility(View.GONE);
            tv_cancel_order.setText("取消订单");
            trueaddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            iv_searchDogwalker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            tv_cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
            if (orderStatus.equals("2")) {
            }
        } else if (orderStatus.equals("2")) { //派单成功
            // Status "2": hides the address-picking views and shows the walker panel from the host
            // activity, without starting a ticking timer.
            rlayout_group.setVisibility(View.INVISIBLE);
            ci_dogwalker.setVisibility(View.INVISIBLE);
            trueaddress.setVisibility(View.INVISIBLE);
            iv_yuan.setVisibility(View.INVISIBLE);
            getaddress.setVisibility(View.INVISIBLE);
            rl_dogwalker_inf.setVisibility(View.VISIBLE);
            ci_dogwalker.setVisibility(View.VISIBLE);
            tv_walk_time.setVisibility(View.VISIBLE);
            iv_dog.setVisibility(View.INVISIBLE);
            tv_cancel_order.setVisibility(View.VISIBLE);
            first_gift.setVisibility(View.GONE);
            tv_cancel_order.setText("取消订单");

            // Unlike status "1", cancelling here opens a separate screen instead of the in-place
            // dialog.
            tv_cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), CancelIndentActivity.class));
                }
            });
            // Seconds since the epoch as a string; for example, 1,234,567,890 ms becomes
            // "1234567". The argument order here is (now, startTime), while the walking timers use
            // (beginTime, now).
            long timestamp = System.currentTimeMillis() / 1000;
            String timestamp1 = "" + timestamp;
            String timeDistance = TimeUtils.getDistanceTime(timestamp1, startTime);
            // Computed once when the layout is applied, not refreshed every second; the tabs pad
            // the text inside the round view.
            tv_walk_time.setText("\t" + timeDistance + "\t");
            tv_walk_time.setTextColor(getResources().getColor(R.color.yellow));
            searchDogwalker.setText("派单成功");
            iv_searchDogwalker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Clears the stop flag so that a status "3" clock started later can write to the time
            // view.
            isFinish2 = false;
            Log.i("-----tupian", dogWalkerIconUrl + "");
            // A null or empty URL falls back to the default walker photo; otherwise the photo
            // loads asynchronously and load errors are ignored.
            if (dogWalkerIconUrl == null || dogWalkerIconUrl.equals("")) {
                ci_dogwalker.setImageResource(R.mipmap.master_photo);
            } else {
                OkHttpUtils.get().url(dogWalkerIconUrl).build().execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        ci_dogwalker.setImageBitmap(response);
                    }
                });
            }
            // An empty nickname or vehicle hides its label in this status.
            if (dogWalkerNickname.equals("")) {
                tv_dogwalker_name.setVisibility(View.GONE);
            } else {
                tv_dogwalker_name.setText(dogWalkerNickname);
            }
            if (dogWalkerVehicle.equals("")) {
                tv_Dogwalker_transport.setVisibility(View.GONE);
            } else {
                tv_Dogwalker_transport.setText(dogWalkerVehicle);
            }
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call, so no call permission is involved. dogWalkerPhone is read at tap time.
            iv_dogwalker_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("tel:" + dogWalkerPhone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            if (orderStatus.equals("3")) {


            }
        } else if (orderStatus.equals("3")) { //遛狗中
            // 显示遛狗师正在遛狗
            rlayout_group.setVisibility(View.INVISIBLE);
            ci_dogwalker.setVisibility(View.INVISIBLE);
            trueaddress.setVisibility(View.INVISIBLE);
            iv_yuan.setVisibility(View.INVISIBLE);
            getaddress.setVisibility(View.INVISIBLE);
            rl_dogwalker_inf.setVisibility(View.VISIBLE);
            ci_dogwalker.setVisibility(View.VISIBLE);
            tv_walk_time.setVisibility(View.VISIBLE);
            tv_cancel_order.setVisibility(View.GONE);
            first_gift.setVisibility(View.GONE);
            // Each tick posts to the handler, which recomputes the time from beginTime to now.
            // isFinish2 is checked inside the posted runnable, so a tick after status "4" changes
            // nothing.
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            long timestamp1 = System.currentTimeMillis() / 1000;
                            String timestamp = "" + timestamp1;
                            String timeDistance = TimeUtils.getDistanceTime(beginTime, timestamp);
                            if (isFinish2 == false) {
                                tv_walk_time.setText(timeDistance);
                                tv_walk_time.setTextColor(getResources().getColor(R.color.yellow));
                            }
                        }
                    });
                }
            };
            // A cancelled java.util.Timer cannot be rescheduled, so a new Timer is made each time.
            // The first tick comes after 1000 ms and repeats every 1000 ms until onPause cancels
            // it.
            timer = new Timer();
            timer.schedule(task, 1000, 1000);
            searchDogwalker.setText("遛狗中");
            Log.i("-----tupian", dogWalkerIconUrl + "");
            // An empty URL shows the default walker photo.
            if (dogWalkerIconUrl.equals("")) {
                ci_dogwalker.setImageResource(R.mipmap.master_photo);
            } else {
                OkHttpUtils.get().url(dogWalkerIconUrl).build().execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        ci_dogwalker.setImageBitmap(response);
                    }
                });
            }
            if (dogWalkerNickname.equals("")) {
                tv_dogwalker_name.setVisibility(View.GONE);
            } else {
                tv_dogwalker_name.setText(dogWalkerNickname);
            }
            if (dogWalkerVehicle.equals("")) {
                // In this status an empty vehicle shows a fixed placeholder label instead of
                // hiding the view.
                tv_Dogwalker_transport.setText("交通工具");
            } else {
                tv_Dogwalker_transport.setText(dogWalkerVehicle);
            }
            iv_dogwalker_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("tel:" + dogWalkerPhone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            if (orderStatus.equals("4")) {


            }
        } else if (orderStatus.equals("4")) {//遛狗师已结束遛狗，请支付
            // 确定按钮换成确认支付
            isFinish2 = true;
            // Status "4" (isFinish2 set true just above) stops any status "3" clock from writing,
            // hides the walk time, and turns the main button into the payment entry.
            rlayout_group.setVisibility(View.INVISIBLE);
            ci_dogwalker.setVisibility(View.INVISIBLE);
            trueaddress.setVisibility(View.INVISIBLE);
            iv_yuan.setVisibility(View.INVISIBLE);
            getaddress.setVisibility(View.INVISIBLE);
            rl_dogwalker_inf.setVisibility(View.VISIBLE);
            ci_dogwalker.setVisibility(View.VISIBLE);
            ci_dogpic.setVisibility(View.VISIBLE);
            tv_walk_time.setVisibility(View.INVISIBLE);
            first_gift.setVisibility(View.GONE);
            tv_walk_time.setTextColor(getResources().getColor(R.color.yellow));
            searchDogwalker.setText("确认支付");
            // This listener opens the payment screen; onLocationChanged sets the same action again
            // for status "4".
            iv_searchDogwalker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), PayDogwalkerActivity.class);
                    startActivity(intent);
                }
            });
            Log.i("-----tupian", dogWalkerIconUrl + "");
            if (dogWalkerIconUrl.equals("")) {
                ci_dogwalker.setImageResource(R.mipmap.master_photo);
            } else {
                OkHttpUtils.get().url(dogWalkerIconUrl).build().execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        ci_dogwalker.setImageBitmap(response);
                    }
                });
            }
            // An empty nickname leaves the label's previous text and visibility as they are.
            if (!dogWalkerNickname.equals("")) {
                tv_dogwalker_name.setText(dogWalkerNickname);
            }
            if (dogWalkerVehicle.equals("")) {
                tv_Dogwalker_transport.setText("交通工具");
            } else {
                tv_Dogwalker_transport.setText(dogWalkerVehicle);
            }
            iv_dogwalker_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("tel:" + dogWalkerPhone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        } else if (orderStatus.equals("5")) { //弹起评价遛狗师界面
            // Status "5" opens the appraisal screen and leaves the host activity running.
            startActivity(new Intent(getActivity(), AppraiseDogwalkerActivity.class));
        } else if (orderStatus.equals("6")) {//弹起取消原因界面
            // Status "6" passes the order id under "order_uid_reson" and then finishes the host
            // activity.
            startActivity(new Intent(getActivity(), CancelresonInfActivity.class).putExtra("order_uid_reson", orderUid));
            getActivity().finish();
        }
    }


    /**
     * aMap is fetched only once per fragment instance, and setUpMap runs then as well. The views
     * after the guard are looked up again on every call.
     */
    private void initView(View v) {
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            aMap.setLocationSource(this);
            setUpMap();
        }
        iv_location = (ImageButton) v.findViewById(R.id.iv_location);  //回到当前位置
        first_gift = (ImageButton) v.findViewById(R.id.ib_first_gift);  // 首次赠送礼物
        getaddress = (TextView) v.findViewById(R.id.tv_getaddress);  //获取当前的地址
        searchDogwalker = (TextView) v.findViewById(R.id.tv_searchDogwalker);  //提示用户文字
        trueaddress = (ImageView) v.findViewById(R.id.iv_ture_address); //地图上的图片
        search = (ProgressBar) v.findViewById(R.id.pb_search);  //进度条
        iv_searchDogwalker = (ImageView) v.findViewById(R.id.iv_searchDogwalker);  //遛狗按钮
        rl_net = (RelativeLayout) v.findViewById(R.id.rl_net); //没有网络时的提示
        // From here on, several lookups go through getActivity(), so they depend on the host's
        // layout and not on this fragment's view.
        iv_dog = getActivity().findViewById(R.id.iv_dog); // 我的狗狗
        // The host's view with id tv_dog is used as the cancel-order text once an order is active.
        tv_cancel_order = (TextView) getActivity().findViewById(R.id.tv_dog); // 我的狗狗
        iv_dogpic = (ImageView) v.findViewById(R.id.ci_dogpic);  //默认狗狗头像
        rl_dogwalker_inf = (RelativeLayout) getActivity().findViewById(R.id.rl_dogwalker_inf); //遛狗师相关信息
        rlayout_group = (LinearLayout) getActivity().findViewById(R.id.rlayout_group);
        ci_dogwalker = (CircleImageView) getActivity().findViewById(R.id.ci_dogwalker); //遛狗师头像
        tv_dogwalker_name = (TextView) getActivity().findViewById(R.id.tv_dogwalker_name); //遛狗师姓名
        tv_Dogwalker_transport = (TextView) getActivity().findViewById(R.id.tv_Dogwalker_transport); //遛狗师交通工具
        tv_walk_time = (CircleTextView) v.findViewById(R.id.textview);  //遛狗师遛狗时间
        iv_yuan = (ImageView) v.findViewById(R.id.iv_yuan); //中心点小圆点
        iv_dogwalker_phone = (ImageView) getActivity().findViewById(R.id.iv_dogwalker_phone); // 给遛狗师打电话
        ci_dogpic = (CircleImageView) v.findViewById(R.id.ci_dogpic);
        // The value 2 opens the gift dialog right away. Resetting it to 0 shows the dialog only
        // once until something sets the value again.
        if (Myapplication.isDaohang == 2) {
            initDialogShow();
            Myapplication.isDaohang = 0;
        }
        first_gift.setOnClickListener(new View.OnClickListener() { //  首次送礼物
            @Override
            public void onClick(View v) {
                initDialogShow();
            }

        });
        iv_location.setOnClickListener(new View.OnClickListener() { //  回归初始位置
            @Override
            public void onClick(View v) {
                // Moves only the camera centre to the last fix; the zoom level set in
                // onLocationChanged is kept.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(
                        geoLat, geoLng)));
            }
        });
        // The marker is anchored at its centre and added at the default position. Only
        // onGeocodeSearched moves it to a searched address.
        geoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_locred)));
    }

    /**
     * 首页送礼物
     */
    public void initDialogShow() {
        // A new dialog and new button references are made on every call, and the field builder
        // keeps the newest one so that the listeners below dismiss the dialog currently showing.
        View dialogView = getLayoutInflater(null).inflate(R.layout.dialog_frist, null);//加载布局
        builder = new MyDialog(getActivity(),
                0, 0, dialogView, R.style.dialogSodino);
        close_first = (ImageButton) dialogView.findViewById(R.id.ib_close_first);
        first_xiadan = (ImageButton) dialogView.findViewById(R.id.first_xiadan);
        builder.setCanceledOnTouchOutside(true);
        builder.setCancelable(true);
        builder.show();
        close_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        first_xiadan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current address, hides the gift button for this view only, and
                // dismisses the dialog. initgift decides again on the next view creation, going by
                // the stored flag.
                Intent intent_dog = new Intent(getActivity(), WantDogGoneActivity.class);
                intent_dog.putExtra("address", "" + getaddress.getText().toString().trim());
                startActivity(intent_dog);
                first_gift.setVisibility(View.GONE);
                builder.dismiss();
            }
        });
    }

    /**
     * 从搜索界面返回地址
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 together with result code 2 is handled, and the returned extras must
        // contain "specificaddress". Any other result is ignored.
        if (requestCode == 1 && resultCode == 2) {
            name_address = data.getExtras().getString("specificaddress");
            getaddress.setText(name_address);
            // The geocode query is scoped to the city of the last location, and its answer arrives
            // asynchronously in onGeocodeSearched.
            geocoderSearch = new GeocodeSearch(getContext());
            geocoderSearch.setOnGeocodeSearchListener(this);
            GeocodeQuery query = new GeocodeQuery(name_address, MapLocation.getCity().toString() + "");
            Log.i("getad", name_address + "");
            geocoderSearch.getFromLocationNameAsyn(query);
        }

    }

    /**
     * The transparent fill and stroke hide the accuracy circle around the location icon.
     * setMyLocationEnabled(true) makes the map call activate on this LocationSource.
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.locsmall));//设置定位图标
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//设置圆形的填充颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));//设置圆形的边框颜色
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);//设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }



    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(final AMapLocation aMapLocation) {
        // Callbacks are ignored once deactivate has cleared mListener. An error code of 0 means
        // success; any other code is only logged.
        if (mListener != null && aMapLocation != null) {
            MapLocation = aMapLocation;
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                double geoLat = aMapLocation.getLatitude();
                double geoLng = aMapLocation.getLongitude();
                this.geoLat = geoLat;
                this.geoLng = geoLng;
                // Coordinates are stored as decimal strings under "latlng" for other screens to
                // read.
                SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("latlng",
                        Context.MODE_PRIVATE);
                //实例化SharedPreferences.Editor对象
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("geoLat", geoLat + "");
                editor.putString("geoLng", geoLng + "");
                editor.commit();
                // Zooms to level 17 after each successful fix; with once-only location this
                // happens once per activation.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                aMapLocation.getAccuracy();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);
                Log.e("tgp", aMapLocation + "");
                getaddress.setText(aMapLocation.getAddress() + "");
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
        // This is set on every callback, even a failed one, and it captures this location. A tap
        // sends the city, adcode and address to the search screen with request code 1, and the
        // answer comes back through onActivityResult.
        trueaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SerchAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("address", aMapLocation.getCity().toString() + "");
                bundle.putString("getadcode", aMapLocation.getAdCode().toString() + "");
                bundle.putString("trueaddress", aMapLocation.getAddress().toString() + "");
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });
        // orderStatus stays null until the first order reply. When it is set, the main button is
        // rewired because this callback may arrive after initorderStatus: status "4" pays, "3"
        // does nothing, and "0" opens the order screen without an address extra.
        if(orderStatus!=null){
            if(orderStatus.equals("4")){
                iv_searchDogwalker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity( new Intent(getActivity(), PayDogwalkerActivity.class));
                    }
                });
            }else if (orderStatus.equals("3")){
                iv_searchDogwalker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }else if(orderStatus.equals("0")){
                iv_searchDogwalker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity( new Intent(getActivity(), WantDogGoneActivity.class));
                    }
                });
            }
        }
    }


    /**
     * 取消订单的提示框
     */
    private void showDialog() {
        // A new dialog is built for each request. The confirm button starts uploadQX and dismisses
        // at once, without waiting for the server.
        View dialogView = getLayoutInflater(null).inflate(R.layout.quxiao_doggone, null);//加载布局
        final MyDialog builder1 = new MyDialog(getActivity(),
                0, 0, dialogView, R.style.dialog1);
        btn_flase = (Button) dialogView.findViewById(R.id.btn_flase);
        btn_true = (Button) dialogView.findViewById(R.id.btn_true);
        // The touch listener only swaps background colours on press and release. Returning false
        // lets the normal click handling still run.
        btn_true.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.color.yellow);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundResource(R.color.colorWhite);
                }
                return false;
            }
        });
        btn_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadQX();
                builder1.dismiss();
            }
        });
        btn_flase.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.color.colorWhite);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundResource(R.color.yellow);
                }
                return false;
            }
        });
        btn_flase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder1.dismiss();
            }
        });
        builder1.show();
    }

    /**
     * 取消订单请求网络
     */
    private void uploadQX() {
        // The order id comes from preferences written by uploadmasterInfor, not from the field,
        // and is "" if none was saved.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("dingdaninfor", Context.MODE_PRIVATE);
        String orderUid = sharedPreferences.getString("orderUid", "");
        Log.i("++++", orderUid);
        OkHttpUtils
                .post()
                .url(QXDDURL)
                .addParams("orderUid", orderUid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The failure toast needs an attached activity, so it is skipped after
                        // detachment.
                        if (getActivity() != null) {
                            ToastUtils.show(getActivity(), "取消失败，请检查你的网络");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("masterquxiao", response);
                        if (getActivity() == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        QuXiao quXiao = gson.fromJson(response, QuXiao.class);
                        // Code "201" means the cancel succeeded: a toast shows and MainActivity
                        // starts. Any other code shows a failure toast and changes nothing else.
                        if (quXiao.getCode().equals("201")) {
                            ToastUtils.show(getActivity(), "取消成功");
                            startActivity(new Intent(getActivity(), MainActivity.class));
                        } else {
                            ToastUtils.show(getActivity(), "取消失败");
                        }
                    }
                });
    }


    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map calls this method when the location layer is enabled. The null check keeps a
        // second activate from creating another client before deactivate clears it.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);  //设置定位回调监听
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);    //设置为高精度定位模式
            mlocationClient.setLocationOption(mLocationOption);  //设置定位参数
            mLocationOption.setNeedAddress(true);
            mLocationOption.setInterval(2000000); // 设置定位间隔
            mLocationOption.setOnceLocation(true); //只定位一次
            mlocationClient.startLocation();// 启动定位
        }
    }


    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener makes onLocationChanged ignore late fixes. The client is stopped,
        // destroyed and set to null so that the next activate builds a fresh one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        // Connectivity only toggles the banner, and tapping the banner hides it. The avatar and
        // the order are reloaded on every resume, so the status layout is refreshed each time the
        // fragment returns.
        super.onResume();
        mapView.onResume();
        checkNetWork(getActivity());
        boolean checkNet = checkNetWork(getActivity());
        if (checkNet == false) {
            rl_net.setVisibility(View.VISIBLE);
            rl_net.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_net.setVisibility(View.INVISIBLE);
                }
            }
            );
        } else {
            rl_net.setVisibility(View.INVISIBLE);
        }
        dogPic();
        uploadmasterInfor();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Location is stopped and both clocks are cancelled. Clearing the handler drops ticks
        // already posted, so no tick touches the views after pause.
        deactivate();
        //停止计时，onResume时按订单状态重新开始
        if (timer != null) {
            timer.cancel();
        }
        if (timer1 != null) {
            timer1.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarding lets the MapView save its own state along with the fragment's.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreateView. deactivate has usually set mlocationClient to
        // null already, so the last check only destroys a client that is still present.
        EventBus.getDefault().unregister(this);
        mapView.onDestroy();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    /**
     * 搜索加载 标记
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Only the first geocode match is used: the camera animates to it at zoom 18, its
        // coordinates are saved under "log", and the marker moves there. No match or a non-success
        // code shows a toast, and the toast includes the code in the failure case.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 18));
                String lat = address.getLatLonPoint().getLatitude() + "";
                String longit = address.getLatLonPoint().getLongitude() + "";
                SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("log",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("lat", lat);
                editor.putString("longit", longit);
                //提交保存
                editor.commit();
                aMap.getUiSettings().setMyLocationButtonEnabled(false);
                geoMarker.setPosition(AMapUtil.convertToLatLng(address.getLatLonPoint()));
                // This replaces the main button's action from initGo and passes name_address
                // directly, without the stored-phone check.
                iv_searchDogwalker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), WantDogGoneActivity.class);
                        intent.putExtra("address", name_address + "");
                        startActivity(intent);
                    }
                });
            } else {
                ToastUtils.show(getActivity(), "没有搜到相关数据");
            }
        } else {
            ToastUtils.show(getActivity(), rCode + "定位失败");
        }
    }

    /**
     * The dispatching look from status "1" is applied here without changing any listeners or
     * hiding the gift button.
     */
    public void onEventMainThread(DogGone dogGone) {
        searchDogwalker.setText("派 单 中");
        search.setVisibility(View.VISIBLE);
        iv_dog.setVisibility(View.INVISIBLE);
        tv_cancel_order.setVisibility(View.VISIBLE);
        tv_cancel_order.setText("取消订单");
    }

    /**
     * 推送
     */
    public void onEventMainThread(JPushBean push) {
        // Pushes with type 0 are ignored. The order request is asynchronous, so the switch below
        // still sees the old beginTime; the reply updates it only for later timer ticks.
        if (push.getPushType() != 0) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("test",
                    Context.MODE_PRIVATE);
            String userId = sharedPreferences.getString("userId", "");
            OkHttpUtils
                    .post()
                    .url(DDXXURL)
                    .addParams("userId", userId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            DingDanInfor ddxx = gson.fromJson(response, DingDanInfor.class);
                            if (ddxx.getCode().equals("201")) {
                                beginTime = ddxx.getData().getBeginTime();
                            } else if (getActivity() != null) {
                                ToastUtils.show(getActivity(), "订单信息未生成");
                            }
                        }
                    });
            //status是对应于需要进行更改界面的状态
            int status = push.getStatus();
            // pushObject 1 selects the user-side statuses 2–4, and pushObject 0 reacts only to
            // status 4, with the payment notice.
            int pushObject = push.getpushObject();
            //----用户端
            if (pushObject == 1) {//接收的是用户端信息
                switch (status) {
                    case 2: //已接单
                        // Status 2 shows the accepted dialog and the walker panel and hides the
                        // progress bar. Its cancel opens the cancel screen and finishes the host.
                        // The call to uploadmasterInfor is asynchronous, so the name, photo and
                        // vehicle below come from the previous fetch until the reply re-applies
                        // initorderStatus.
                        dialog2();
                        rlayout_group.setVisibility(View.INVISIBLE);
                        ci_dogwalker.setVisibility(View.INVISIBLE);
                        trueaddress.setVisibility(View.INVISIBLE);
                        iv_yuan.setVisibility(View.INVISIBLE);
                        getaddress.setVisibility(View.INVISIBLE);
                        rl_dogwalker_inf.setVisibility(View.VISIBLE);
                        ci_dogwalker.setVisibility(View.VISIBLE);
                        tv_walk_time.setVisibility(View.VISIBLE);
                        iv_dog.setVisibility(View.INVISIBLE);
                        tv_cancel_order.setVisibility(View.VISIBLE);
                        search.setVisibility(View.INVISIBLE);
                        first_gift.setVisibility(View.GONE);
                        tv_cancel_order.setText("取消订单");

                        tv_cancel_order.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getContext(), CancelIndentActivity.class));
                                getActivity().finish();
                            }
                        });
                        uploadmasterInfor();
                        long timestamp = System.currentTimeMillis() / 1000;
                        String timestamp1 = "" + timestamp;
                        // The time is computed once, from beginTime to now, and is not refreshed
                        // every second.
                        String timeDistance = TimeUtils.getDistanceTime(beginTime, timestamp1);
                        tv_walk_time.setText(timeDistance);
                        tv_walk_time.setTextColor(getResources().getColor(R.color.yellow));
                        searchDogwalker.setText("派单成功");
                        iv_searchDogwalker.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        Log.i("-----tupian", dogWalkerIconUrl + "");
                        // Only null is checked here, so an empty string still takes the else
                        // branch.
                        if (dogWalkerIconUrl == null) {
                            ci_dogwalker.setImageResource(R.mipmap.master_photo);
                        } else {
                            OkHttpUtils.get().url(dogWalkerIconUrl).build().execute(new BitmapCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }

                                @Override
                                public void onResponse(Bitmap response, int id) {
                                    ci_dogwalker.setImageBitmap(response);
                                }
                            });
                        }
                        if (dogWalkerNickname == null) {
                            tv_dogwalker_name.setVisibility(View.GONE);
                        } else {
                            tv_dogwalker_name.setText(dogWalkerNickname);
                        }
                        if (dogWalkerVehicle == null) {
                            tv_Dogwalker_transport.setText("交通工具");
                        } else {
                            tv_Dogwalker_transport.setText(dogWalkerVehicle);
                        }
                        iv_dogwalker_phone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri uri = Uri.parse("tel:" + dogWalkerPhone);
                                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        // Lets a later status 3 push start a clock that writes to the time view.
                        isFinish1 = false;
                        if ("3".equals(orderStatus)) {

                        }
                        break;
                    case 3: //遛狗中
                        dialog3();
                        rlayout_group.setVisibility(View.INVISIBLE);
                        ci_dogwalker.setVisibility(View.INVISIBLE);
                        trueaddress.setVisibility(View.INVISIBLE);
                        iv_yuan.setVisibility(View.INVISIBLE);
                        getaddress.setVisibility(View.INVISIBLE);
                        rl_dogwalker_inf.setVisibility(View.VISIBLE);
                        ci_dogwalker.setVisibility(View.VISIBLE);
                        tv_walk_time.setVisibility(View.VISIBLE);
                        tv_cancel_order.setVisibility(View.GONE);
                        first_gift.setVisibility(View.GONE);
                        uploadmasterInfor();
                        // The time is recomputed from beginTime each second. Unlike task, this
                        // task checks isFinish1 before posting, so no runnable is queued once
                        // status 4 has set it.
                        task1 = new TimerTask() {
                            @Override

                            public void run() {

                                if (isFinish1 == false) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            long timestamp1 = System.currentTimeMillis() / 1000;
                                            String timestamp = "" + timestamp1;
                                            String timeDistance = TimeUtils.getDistanceTime(beginTime, timestamp);
                                            tv_walk_time.setText(timeDistance);
                                            tv_walk_time.setTextColor(getResources().getColor(R.color.yellow));
                                        }
                                    });
                                }


                            }
                        };
                        // A new Timer is needed for each push because a cancelled Timer cannot be
                        // reused; onPause cancels it.
                        timer1 = new Timer();
                        timer1.schedule(task1, 1000, 1000);

                        searchDogwalker.setText("遛狗中");
                        Log.i("=====tupian", dogWalkerIconUrl + "");
                        if (dogWalkerIconUrl == null || dogWalkerIconUrl.equals("")) {
                            ci_dogwalker.setImageResource(R.mipmap.master_photo);
                        } else {
                            OkHttpUtils.get().url(dogWalkerIconUrl).build().execute(new BitmapCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }

                                @Override
                                public void onResponse(Bitmap response, int id) {
                                    ci_dogwalker.setImageBitmap(response);
                                }
                            });
                        }
                        if (dogWalkerNickname == null) {
                            tv_dogwalker_name.setVisibility(View.GONE);
                        } else {
                            tv_dogwalker_name.setText(dogWalkerNickname);
                        }
                        if (dogWalkerVehicle == null) {
                            tv_Dogwalker_transport.setText("交通工具");
                        } else {
                            tv_Dogwalker_transport.setText(dogWalkerVehicle);
                        }
                        iv_dogwalker_phone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri uri = Uri.parse("tel:" + dogWalkerPhone);
                                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        if ("4".equals(orderStatus)) {
                        }
                        break;
                    case 4: //遛狗师已结束遛狗
                        dialog4();
                        // Setting isFinish1 stops timer1's ticks from posting, but timer1 itself
                        // keeps running until onPause.
                        isFinish1 = true;
                        rlayout_group.setVisibility(View.INVISIBLE);
                        ci_dogwalker.setVisibility(View.INVISIBLE);
                        trueaddress.setVisibility(View.INVISIBLE);
                        iv_yuan.setVisibility(View.INVISIBLE);
                        getaddress.setVisibility(View.INVISIBLE);
                        rl_dogwalker_inf.setVisibility(View.VISIBLE);
                        ci_dogwalker.setVisibility(View.VISIBLE);
                        ci_dogpic.setVisibility(View.VISIBLE);
                        tv_walk_time.setVisibility(View.INVISIBLE);
                        first_gift.setVisibility(View.GONE);
                        tv_walk_time.setTextColor(getResources().getColor(R.color.yellow));
                        searchDogwalker.setText("确认支付");
                        iv_searchDogwalker.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), PayDogwalkerActivity.class);
                                startActivity(intent);
                            }
                        });
                        Log.i("-----tupian", dogWalkerIconUrl + "");
                        // The refresh runs asynchronously. If the server reports status "4", its
                        // reply re-applies the same payment layout through initorderStatus.
                        uploadmasterInfor();
                        if (dogWalkerIconUrl == null || dogWalkerIconUrl.equals("")) {
                            ci_dogwalker.setImageResource(R.mipmap.master_photo);
                        } else {
                            OkHttpUtils.get().url(dogWalkerIconUrl).build().execute(new BitmapCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }

                                @Override
                                public void onResponse(Bitmap response, int id) {
                                    ci_dogwalker.setImageBitmap(response);
                                }
                            });
                        }
                        if (dogWalkerNickname == null || dogWalkerNickname.equals("")) {
                            tv_dogwalker_name.setVisibility(View.GONE);
                        } else {
                            tv_dogwalker_name.setText(dogWalkerNickname);
                        }
                        if (dogWalkerVehicle == null || dogWalkerVehicle.equals("")) {
                            tv_Dogwalker_transport.setVisibility(View.GONE);
                        } else {
                            tv_Dogwalker_transport.setText(dogWalkerVehicle);
                        }
                        iv_dogwalker_phone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri uri = Uri.parse("tel:" + dogWalkerPhone);
                                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        break;
                }
            }
            //遛狗师端
            if (pushObject == 0) {
                switch (status) {
                    case 4:
                        // This path shows only the paid notice and changes no layout.
                        Dialogover();
                        break;
                }
            }
        }
    }

    /**
     * 狗主人已支付的提示
     */
    private void Dialogover() {
        // One confirm button, which only dismisses. Like dialog2–dialog4, it needs an attached
        // activity to build the dialog.
        AlertDialog.Builder builder4 = new AlertDialog.Builder(getActivity());
        builder4.setMessage("狗主人已支付");
        builder4.setTitle("提示");
        builder4.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder4.create().show();
    }

    /**
     * 订单已被接受的提示
     */
    protected void dialog2() {
        // Shown when the push handler receives user-side status 2, before the layout changes.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您的订单已被接受");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * 遛狗师已接到宠物的提示
     */
    protected void dialog3() {
        // Shown for user-side status 3, before timer1 starts.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("遛狗师已接到宠物");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 遛狗师完成遛狗，提示用户支付
     */
    protected void dialog4() {
        // Shown for user-side status 4, before isFinish1 stops the clock and the payment button is
        // wired.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("遛狗师已结束遛狗，请支付");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}
