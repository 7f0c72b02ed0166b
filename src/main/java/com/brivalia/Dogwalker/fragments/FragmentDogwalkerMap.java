/*
 * Shows a dog-walking order on a map and moves the walker through accepting, starting and ending
 * it. Each onResume reads the order id from the host activity's intent and fetches the order
 * detail from DDURL. It fills the dog panel, copies the fields into the "doginf" preferences, and
 * runs initorderStatus, which wires the main button by dogwalkerStatus. It also runs getLatlon,
 * which geocodes the order address to move the map and marker. The map pulls device fixes through
 * activate and onLocationChanged into geoLat and geoLng, which the accept request and the recenter
 * button use. Button clicks post to QDLG or JG and then fetch the detail again, while a one-second
 * Timer shows the time elapsed since beginTime. An EventBus push with status 5 shows the
 * cancellation dialog.
 */
package com.brivalia.Dogwalker.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brivalia.Dogwalker.activities.CancelresonInfActivity;
import com.brivalia.Dogwalker.activities.DogwalkerClearActivity;
import com.brivalia.Dogwalker.activities.DogwalkerClearActivity1;
import com.brivalia.Dogwalker.activities.MainActivity;
import com.brivalia.Dogwalker.dialog.MyDialog;
import com.brivalia.Dogwalker.entity.JPushBean;
import com.brivalia.Dogwalker.entity.JieDan;
import com.brivalia.Dogwalker.entity.OrderDetail;
import com.brivalia.Dogwalker.entity.StartDog;
import com.brivalia.Dogwalker.utils.AMapUtil;
import com.brivalia.Dogwalker.utils.Date_U;
import com.brivalia.Dogwalker.utils.TimeUtils;
import com.brivalia.Dogwalker.utils.ToastUtils;
import com.brivalia.Dogwalker.widget.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Acts as the map's LocationSource, so the map starts and stops fixes through activate and
 * deactivate. It also receives those fixes as an AMapLocationListener, and geocoding results for
 * the order address as an OnGeocodeSearchListener.
 */
public class FragmentDogwalkerMap extends Fragment implements
        LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Order detail endpoint, posted with an orderUid. Its response is parsed as OrderDetail in
     * initInfor, initorderStatus and initLG.
     */
    private String DDURL = "http://api.petservice.example/api.php/Home/Order/orderDetail";
    /**
     * Accept endpoint, posted with userId, dogUid and the last fix coordinates. Its response is
     * parsed as JieDan.
     */
    private String QDLG = "http://api.petservice.example/api.php/Home/Order/orderAccept";
    /**
     * Start endpoint, posted with orderUid once the walker confirms the start dialog. Its response
     * is parsed as StartDog.
     */
    private String JG ="http://api.petservice.example/api.php/Home/Order/doOrder";

    private MapView mapView;
    private AMap aMap;
    private View shuxian;
    private AMapLocationClient mlocationClient;
    private ImageView dogwalker_true, iv_add, iv_phone, iv_talk;
    private TextView dogwalker_start, tv_true, tv_dogaddress, tv_dognote, tv_quxiao, tv_dogname, tv_dogage,
            tv_dogsex, tv_dogarieties,tv_dogcharacter,tv_time_getdog,tv_usetime,tv_over;
    private CircleImageView iv_dogpicture;
    private LinearLayout dogwalker_record, dogwalker_time, time_over;
    private ImageButton iv_down_location, map_zoomget, map_zoomnoget;
    /**
     * Created anew in the status 2 branch and in initLG, and cancelled in onPause. A cancelled
     * Timer cannot be scheduled again, so each start builds a new one.
     */
    private Timer timer;
    private TimerTask task;
    final int WHAT = 103;
    /**
     * Constructed without a Looper, so it binds to the thread that creates the fragment. The
     * TimerTask ticks run on the Timer thread and post through it, so that the TextView updates
     * happen on that thread.
     */
    final Handler handler = new Handler();
    /**
     * dogwalkerStatus selects the branch in initorderStatus, which handles values 0 to 6. It comes
     * from the server in initInfor and is also changed locally after accepting (set to 1) and
     * after starting (incremented). The other two hold the status read from the detail fetched
     * after accepting and after starting.
     */
    private int dogwalkerStatus,dogwalkerStatus0,dogwalkerStatus1;
    private UiSettings uiSettings;
    private Marker geoMarker;
    private OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;
    /**
     * geoLat and geoLng hold the last successful fix from onLocationChanged. They are 0.0 until
     * the first fix arrives, and that value is what the accept request and the recenter button use
     * in the meantime.
     */
    private double geoLat;
    private double geoLng;
    private GeocodeSearch geocoderSearch;
    /**
     * Set for every non-null fix passed to onLocationChanged while the map is activated, including
     * fixes with a nonzero error code.
     */
    private AMapLocation MapLocation;
    /**
     * Filled from the order detail in initInfor. The accept request is sent only when it is
     * non-null.
     */
    private String dogUid;
    /**
     * orderUid_chuan is the "orderid" intent extra read on each resume. beginTime is the server
     * start time that the tickers compare against the current epoch seconds, and phone is the
     * number dialed after accepting.
     */
    private String phone,starttime,orderUid_chuan,beginTime;
    private TextView tv_starttime,tv_dogwalkeruse_time;
    /**
     * isFinish silences the ticker started in the status 2 branch, and isFinish2 silences the one
     * started by initLG. Each is set just before leaving for DogwalkerClearActivity, so a tick
     * that is already queued does not write the label.
     */
    private boolean isFinish,isFinish2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so layout params from the container are not applied. initView
        // must run before the map calls below because it binds mapView and obtains aMap and
        // uiSettings.
        View view = inflater.inflate(R.layout.fragment_dogwalker_map, null);
        initView(view);
        // Forwards the saved state so the MapView can restore itself. This pairs with
        // onSaveInstanceState, onResume, onPause and onDestroy, which forward the rest of the map
        // lifecycle.
        mapView.onCreate(savedInstanceState);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Runs after setUpMap, which enabled the default location button, so the button ends up
        // hidden; iv_down_location handles recentering instead.
        uiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        // Subscribes onEventMainThread to push events. This is balanced by the unregister in
        // onDestroyView, and registering twice without it would throw in EventBus.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Configures the bottom panel and button handlers for the current dogwalkerStatus. initInfor
     * calls it after every detail response, so the screen is rebuilt on each resume. A status
     * outside 0 to 6 leaves the views as the layout inflated them.
     */
    private void initorderStatus() {
        // Status 0: the button asks for confirmation and then posts the accept request.
        if (dogwalkerStatus == 0) {
            dogwalker_true.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("是否接此订单？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The "test" preferences hold the logged-in user's id. A missing key
                            // returns the empty default, which passes the null check and is posted
                            // as an empty userId.
                            SharedPreferences sharedPreferences= getActivity().getSharedPreferences("test", Context.MODE_PRIVATE);
                            final String userId = sharedPreferences.getString("userId", "");
                            if (userId !=null&& dogUid !=null) {
                                OkHttpUtils.post()
                                        .url(QDLG)
                                        .addParams("userId", userId)
                                        .addParams("dogUid", dogUid)
                                        .addParams("latitude", ""+geoLat)
                                        .addParams("longitude", ""+geoLng)
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                // The response can arrive after the fragment is
                                                // detached. getActivity() then returns null and
                                                // there is no context for the toast.
                                                if (getActivity() != null) {
                                                    ToastUtils.show(getActivity(), "接单失败，请检查你的网络");
                                                }
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                // The raw accept response is logged before it is
                                                // parsed.
                                                Log.i("sssss-----",response);
                                                if (response != null) {
                                                    Gson gson = new Gson();
                                                    JieDan jieDan = gson.fromJson(response, JieDan.class);
                                                    // Codes 408 and 406 only show the server message and
                                                    // leave the status at 0. Code 201 switches to the
                                                    // accepted layout, while any other code changes
                                                    // nothing.
                                                    if (jieDan.getCode().equals("408")) {
                                                        ToastUtils.show(getActivity(), jieDan.getMessage());
                                                    }
                                                    if (jieDan.getCode().equals("406")) {
                                                        ToastUtils.show(getActivity(), jieDan.getMessage());
                                                    }
                                                    if (jieDan.getCode().equals("201")) {
                                                        dogwalker_start.setText("确 认 开 始");
                                                        dogwalker_record.setVisibility(View.INVISIBLE);
                                                        dogwalker_time.setVisibility(View.VISIBLE);
                                                        iv_add.setVisibility(View.VISIBLE);
                                                        iv_phone.setVisibility(View.VISIBLE);
                                                        shuxian.setVisibility(View.VISIBLE);
                                                        iv_talk.setVisibility(View.VISIBLE);
                                                        ToastUtils.show(getActivity(), "接单成功");
                                                        // Set before the detail request so that its
                                                        // callback, which checks dogwalkerStatus == 1, takes
                                                        // the accepted branch.
                                                        dogwalkerStatus = 1;
                                                        // The order id comes from the accept response, not
                                                        // from orderUid_chuan, because the order is created
                                                        // by this accept call.
                                                        final String order = jieDan.getData().getOrderUid();
                                                        //发送订单详情请求
                                                        OkHttpUtils.post()
                                                                .url(DDURL)
                                                                .addParams("orderUid",order)
                                                                .build()
                                                                .execute(new StringCallback() {
                                                                    @Override
                                                                    public void onError(Call call, Exception e, int id) {

                                                                    }

                                                                    @Override
                                                                    public void onResponse(String response, int id) {
                                                                        // An empty body is skipped. A non-empty body must
                                                                        // parse, or getData() is dereferenced on the parsed
                                                                        // result.
                                                                        if (!response.equals("")) {
                                                                            Gson gson = new Gson();
                                                                            OrderDetail detail = gson.fromJson(response, OrderDetail.class);
                                                                            // Also stores the customer's phone in the field,
                                                                            // which the dial handler below reads when it is
                                                                            // clicked.
                                                                            dogwalkerStatus0 = detail.getData().getDogwalkerStatus();
                                                                            phone = detail.getData().getPhone();
                                                                            Log.i("dogwalkerStatus+++0", "" + dogwalkerStatus0);
                                                                            // This is 1 here because of the assignment above.
                                                                            // The main button now opens the start confirmation,
                                                                            // and the phone icon opens the dialer.
                                                                            if (dogwalkerStatus == 1) {
                                                                                dogwalker_start.setText("确 认 开 始");
                                                                                dogwalker_record.setVisibility(View.INVISIBLE);
                                                                                dogwalker_time.setVisibility(View.VISIBLE);
                                                                                iv_add.setVisibility(View.VISIBLE);
                                                                                iv_phone.setVisibility(View.VISIBLE);
                                                                                shuxian.setVisibility(View.VISIBLE);
                                                                                iv_talk.setVisibility(View.VISIBLE);
                                                                                dogwalker_true.setOnClickListener(new View.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(View view) {
                                                                                        showDialog();
                                                                                    }
                                                                                });

                                                                                iv_phone.setOnClickListener(new View.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(View view) {
                                                                                        // ACTION_DIAL only opens the dialer with the number
                                                                                        // filled in and places no call, so no call
                                                                                        // permission is involved.
                                                                                        Uri uri = Uri.parse("tel:" + phone);
                                                                                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                        startActivity(intent);
                                                                                    }
                                                                                });

                                                                            }
                                                                        }
                                                                    }
                                                                });
                                                    }
                                                }
                                            }


                                        });
                            }
                            // Runs right after the request is queued, so the confirmation dialog
                            // closes before any response arrives.
                            dialog.dismiss();

                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();


                }

            });

        } else if (dogwalkerStatus == 1) {
            // Status 1: shows the accepted layout, and the main button opens the start
            // confirmation in showDialog.
            dogwalker_start.setText("确 认 开 始");
            dogwalker_record.setVisibility(View.INVISIBLE);
            dogwalker_time.setVisibility(View.VISIBLE);
            iv_add.setVisibility(View.VISIBLE);
            iv_phone.setVisibility(View.VISIBLE);
            shuxian.setVisibility(View.VISIBLE);
            iv_talk.setVisibility(View.VISIBLE);
            dogwalker_true.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog();
                }
            });

            // An empty order id skips the phone lookup, which leaves the phone icon without a
            // click handler in this branch.
            if (!orderUid_chuan.equals("")){
                //发送订单详情请求
                OkHttpUtils.post()
                        .url(DDURL)
                        .addParams("orderUid",orderUid_chuan)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Gson gson = new Gson();
                                OrderDetail detail = gson.fromJson(response, OrderDetail.class);
                                // This local phone shadows the field, and the click handler
                                // captures this value.
                                final String  phone = detail.getData().getPhone();
                                iv_phone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.i("phone-----",phone);
                                        Uri uri = Uri.parse("tel:" + phone);
                                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                });
                            }
                        });
            }

        } else if (dogwalkerStatus == 2) {
            // Status 2: the main button ends the walk by opening DogwalkerClearActivity and
            // finishing the host activity.
            dogwalker_true.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the ticker's label updates before the screen is left, because the
                    // timer itself is cancelled only in onPause.
                    isFinish = true;
                    Intent intent = new Intent(getActivity(), DogwalkerClearActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });


            // The same visibility set as the accepted layout. dogwalker_time is then hidden again
            // below, so in the end time_over is shown in its place.
            dogwalker_record.setVisibility(View.INVISIBLE);
            dogwalker_time.setVisibility(View.VISIBLE);
            iv_add.setVisibility(View.VISIBLE);
            iv_phone.setVisibility(View.VISIBLE);
            shuxian.setVisibility(View.VISIBLE);
            iv_talk.setVisibility(View.VISIBLE);
            dogwalker_start.setText("确 认 结 束");
            time_over.setVisibility(View.VISIBLE);
            dogwalker_time.setVisibility(View.INVISIBLE);

            // Each tick shows how long the walk has run since beginTime.
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {

                            // Converts to whole epoch seconds, for example 1700000000500 ms
                            // becomes "1700000000". TimeUtils.getDistanceTime receives beginTime
                            // first and now second.
                            long time1 = System.currentTimeMillis() / 1000;
                            String  time = time1+"";
                            String timeDistance = TimeUtils.getDistanceTime(beginTime, time); // 得到时间差
                                if (isFinish ==false) {
                                    tv_dogwalkeruse_time.setText(timeDistance);
                                    // getResources() needs an attached fragment. onPause cancels
                                    // the timer and drops pending posts, so ticks stop before
                                    // detachment.
                                    tv_dogwalkeruse_time.setTextColor(getResources().getColor(R.color.yellow));
                                }
                        }
                    });
                }
            };
            timer = new Timer();
            // The first tick runs after 1000 ms, then one follows every 1000 ms on the Timer's own
            // thread, hence the handler.post above.
            timer.schedule(task, 1000, 1000);

            // Same lookup as in the status 1 branch, so that the phone icon dials the customer in
            // this state as well.
            if (!orderUid_chuan.equals("")){
                //发送订单详情请求
                OkHttpUtils.post()
                        .url(DDURL)
                        .addParams("orderUid",orderUid_chuan)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Gson gson = new Gson();
                                OrderDetail detail = gson.fromJson(response, OrderDetail.class);
                                final String  phone = detail.getData().getPhone();
                                iv_phone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.i("phone-----",phone);
                                        Uri uri = Uri.parse("tel:" + phone);
                                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                });
                            }
                        });
            }

        } else if (dogwalkerStatus == 3) {
            // Status 3: opens DogwalkerClearActivity1 with the order id under "order_clear" and
            // closes the host activity.
            Intent  intent = new Intent(getActivity(),DogwalkerClearActivity1.class);
            intent.putExtra("order_clear", orderUid_chuan);
            startActivity(intent);
            getActivity().finish();
            // Runs after finish() is requested. It moves the local status from 3 to 4, and status
            // 4 takes the same path.
            dogwalkerStatus = dogwalkerStatus+1;
        } else if (dogwalkerStatus == 4) {
            Intent  intent = new Intent(getActivity(),DogwalkerClearActivity1.class);
            intent.putExtra("order_clear", orderUid_chuan);
            startActivity(intent);
            getActivity().finish();
        }else if (dogwalkerStatus == 5) {
            // Status 5: opens CancelresonInfActivity without extras. That screen reads whatever it
            // needs, such as the reason and cancel_explain saved to "doginf".
            Intent  intent = new Intent(getActivity(),CancelresonInfActivity.class);
            startActivity(intent);
            getActivity().finish();

        }else if (dogwalkerStatus == 6){
            // Status 6: both the main button and the phone icon show the cancellation dialog
            // instead of acting.
            dogwalker_true.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogQuxiao();
                }
            });
            iv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogQuxiao();

                }
            });

        }
    }

    /**
     * Binds every view from the layout, wires the recenter button, and prepares the map and the
     * order-address marker.
     */
    private void initView(View view) {
        mapView = (MapView) view.findViewById(R.id.map);//创建显示地图内容的VIew
        dogwalker_true = (ImageView) view.findViewById(R.id.iv_dogwalker_true);
        iv_add = (ImageView) view.findViewById(R.id.iv_add);
        iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
        shuxian = view.findViewById(R.id.shuxian);
        iv_talk = (ImageView) view.findViewById(R.id.iv_talk);
        dogwalker_time = (LinearLayout) view.findViewById(R.id.rl_dogwalker_time);
        time_over = (LinearLayout) view.findViewById(R.id.ll_time_over);
        dogwalker_start = (TextView) view.findViewById(R.id.tv_dogwalker_true);
        dogwalker_record = (LinearLayout) view.findViewById(R.id.ll_dogwalker_record);
        iv_down_location = (ImageButton) view.findViewById(R.id.iv_down_location);
        iv_dogpicture = (CircleImageView) view.findViewById(R.id.iv_dogpicture);
        tv_dogname = (TextView) view.findViewById(R.id.tv_dogname);
        tv_dogage = (TextView) view.findViewById(R.id.tv_dogage);
        tv_dogsex = (TextView) view.findViewById(R.id.tv_dogsex);
        tv_dogarieties = (TextView) view.findViewById(R.id.tv_dogarieties);
        tv_dogcharacter = (TextView) view.findViewById(R.id.tv_dogcharacter);
        tv_starttime = (TextView) view.findViewById(R.id.tv_starttime);
        tv_usetime = (TextView) view.findViewById(R.id.tv_usetime);
        tv_dogaddress = (TextView) view.findViewById(R.id.tv_dogaddress);
        tv_dognote = (TextView) view.findViewById(R.id.tv_dognote);
        tv_over = (TextView) view.findViewById(R.id.tv_over);
        tv_time_getdog = (TextView) view.findViewById(R.id.tv_time_getdog);
        tv_dogwalkeruse_time = (TextView) view.findViewById(R.id.tv_dogwalkeruse_time);
        // Reset so that the status 2 ticker updates the label until the end button is pressed.
        isFinish = false;


        // Moves the camera to the last fix without changing zoom. Before any fix it moves to
        // latitude 0, longitude 0.
        iv_down_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //回到定位位置
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(geoLat, geoLng)));

            }
        });

        // Obtains the map only once for this fragment instance and registers this fragment as its
        // location source.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            aMap.setLocationSource(this);// 设置定位监听
            setUpMap();
        }

        // The marker is anchored at its center and starts at the map's default position.
        // onGeocodeSearched later moves it to the order address.
        geoMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.locsmall)));

    }

    /**
     * Shows the custom start confirmation from the start_dog_go layout. Cancel only dismisses it,
     * and confirm calls initLG and then dismisses.
     */
    private void showDialog() {
        View view = getLayoutInflater(null).inflate(R.layout.start_dog_go, null);
        final MyDialog builder = new MyDialog(getActivity(), 0, 0, view, R.style.dialog);
        tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
        tv_true = (TextView) view.findViewById(R.id.tv_true);

        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });

        tv_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared so that the ticker created by initLG updates the elapsed-time label.
                isFinish2 = false ;
                initLG();
                builder.dismiss();

            }
        });

        builder.show();
    }

    /**
     * Posts the start request and on code 201 switches to the ending layout. It then fetches the
     * detail to get beginTime and start the ticker. It does nothing when orderUid_chuan is null.
     */
    private void initLG() {
        if (orderUid_chuan !=null) {
            OkHttpUtils.post()
                    .url(JG)
                    .addParams("orderUid", orderUid_chuan)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("mmmmm====", response);
                            if (response != null) {
                                Gson gson = new Gson();
                                StartDog startDog = gson.fromJson(response, StartDog.class);
                                // Any code other than 201 shows the server message and returns,
                                // leaving dogwalkerStatus unchanged.
                                if (!startDog.getCode().equals("201")) {
                                    ToastUtils.show(getActivity(), startDog.getMessage());
                                    return;
                                }
                                final String order = startDog.getData().getOrderUid();
                                // The order id returned by the start call drives the follow-up
                                // detail request, and an empty id skips it.
                                if (!order.equals("")) {
                                    OkHttpUtils.post()
                                            .url(DDURL)
                                            .addParams("orderUid", order)
                                            .build()
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e, int id) {

                                                }

                                                @Override
                                                public void onResponse(String response, int id) {
                                                    // Guards against an empty body and against a
                                                    // fragment that is already detached, since both the
                                                    // preferences and the views need the activity.
                                                    if (!response.equals("") && getActivity() != null) {
                                                        Gson gson = new Gson();
                                                        OrderDetail detail = gson.fromJson(response, OrderDetail.class);
                                                        dogwalkerStatus1 = detail.getData().getDogwalkerStatus();
                                                        beginTime = detail.getData().getBeginTime();
                                                        // beginTime is saved to "doginf" so that other
                                                        // screens can read it. commit() writes synchronously
                                                        // on this thread.
                                                        getActivity().getSharedPreferences("doginf", Activity.MODE_PRIVATE).edit().putString("beginTime", beginTime).commit();
                                                        Log.i("dogwalkerStatus+++0", "" + dogwalkerStatus1);
                                                        // This detail response arrives after the outer
                                                        // callback has finished, so the increment below has
                                                        // already run. For example, status 1 becomes 2
                                                        // before this check, which therefore passes.
                                                        if (dogwalkerStatus == 2) {
                                                            dogwalker_true.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    // Marks this ticker as finished before the ending
                                                                    // screen opens, so its queued ticks leave the label
                                                                    // alone.
                                                                    isFinish2 = true;
                                                                    Intent intent = new Intent(getActivity(), DogwalkerClearActivity.class);
                                                                    startActivity(intent);
                                                                    getActivity().finish();
                                                                }
                                                            });


                                                            dogwalker_record.setVisibility(View.INVISIBLE);
                                                            dogwalker_time.setVisibility(View.VISIBLE);
                                                            iv_add.setVisibility(View.VISIBLE);
                                                            iv_phone.setVisibility(View.VISIBLE);
                                                            shuxian.setVisibility(View.VISIBLE);
                                                            iv_talk.setVisibility(View.VISIBLE);
                                                            dogwalker_start.setText("确 认 结 束");
                                                            time_over.setVisibility(View.VISIBLE);
                                                            dogwalker_time.setVisibility(View.INVISIBLE);

                                                            // The same ticker as in initorderStatus, but it uses
                                                            // beginTime just returned by the server and is
                                                            // silenced by isFinish2.
                                                            task = new TimerTask() {
                                                                @Override
                                                                public void run() {
                                                                    handler.post(new Runnable() {
                                                                        public void run() {

                                                                            long time1 = System.currentTimeMillis() / 1000;
                                                                            String  time = time1+"";
                                                                            String timeDistance = TimeUtils.getDistanceTime(beginTime, time); // 得到时间差
                                                                            if (isFinish2 ==false) {
                                                                                tv_dogwalkeruse_time.setText(timeDistance);
                                                                                tv_dogwalkeruse_time.setTextColor(getResources().getColor(R.color.yellow));
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            };
                                                            timer = new Timer();
                                                            timer.schedule(task, 1000, 1000);

                                                            // Fetches the detail again with the intent's order
                                                            // id, only to rewire the phone icon with the
                                                            // customer's number.
                                                            if (!orderUid_chuan.equals("")){
                                                                //发送订单详情请求
                                                                OkHttpUtils.post()
                                                                        .url(DDURL)
                                                                        .addParams("orderUid",orderUid_chuan)
                                                                        .build()
                                                                        .execute(new StringCallback() {
                                                                            @Override
                                                                            public void onError(Call call, Exception e, int id) {

                                                                            }

                                                                            @Override
                                                                            public void onResponse(String response, int id) {
                                                                                Gson gson = new Gson();
                                                                                OrderDetail detail = gson.fromJson(response, OrderDetail.class);
                                                                                final String  phone = detail.getData().getPhone();
                                                                                iv_phone.setOnClickListener(new View.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(View v) {
                                                                                        Log.i("phone-----",phone);
                                                                                        Uri uri = Uri.parse("tel:" + phone);
                                                                                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                        startActivity(intent);
                                                                                    }
                                                                                });
                                                                            }
                                                                        });
                                                            }

                                                        }

                                                    }
                                                }

                                            });

                                }

                                // Switches to the ending layout as soon as code 201 arrives,
                                // without waiting for the detail request.
                                dogwalker_record.setVisibility(View.INVISIBLE);
                                dogwalker_time.setVisibility(View.VISIBLE);
                                iv_add.setVisibility(View.VISIBLE);
                                iv_phone.setVisibility(View.VISIBLE);
                                shuxian.setVisibility(View.VISIBLE);
                                iv_talk.setVisibility(View.VISIBLE);
                                dogwalker_start.setText("确 认 结 束");
                                time_over.setVisibility(View.VISIBLE);
                                dogwalker_time.setVisibility(View.INVISIBLE);

                                // Advances the local status by one, for example from 1 to 2. The
                                // pending detail callback and later button handling depend on this
                                // value.
                                dogwalkerStatus = 1 + dogwalkerStatus;


                            }
                        }
                    });
        }


    }

    /**
     * Styles the device-location dot with a custom icon and fully transparent fill and stroke, so
     * no accuracy circle is drawn. It then enables the location layer, which makes the map call
     * activate.
     */
    private void setUpMap() {
        // 自定义系统定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_locred));// 设置小蓝点的图标
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        // The same registration as in initView. Repeating it here keeps setUpMap independent of
        // where it is called from.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    @Override
    public void onDestroy() {
        // After the map is destroyed, the location client is released too, unless deactivate
        // already destroyed it and set it to null.
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onResume() {
        // The map is resumed first so that the detail request refreshing the screen runs against a
        // live map.
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
        // Re-fetches the order on every resume, so the status and layout follow the server after
        // returning from another screen.
        initInfor();
    }

    /**
     * Loads the order named by the "orderid" intent extra. It fills the dog panel, saves the
     * fields for other screens, chooses the status layout and locates the address. It then shows
     * the completed-order count from the "test" preferences.
     */
    private void initInfor() {
        orderUid_chuan = getActivity().getIntent().getStringExtra("orderid");
        Log.i("orderUid_chuan====", orderUid_chuan);

        // An empty order id skips the request. The order-count text below is still set.
        if (!orderUid_chuan.equals("")) {
            OkHttpUtils.post()
                    .url(DDURL)
                    .addParams("orderUid", orderUid_chuan)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }



                        @Override
                        public void onResponse(String response, int id) {

                            Log.i("hhhhh-----",response);
                            // Returns early if the fragment has detached while the request was in
                            // flight.
                            if (getActivity() == null) {
                                return;
                            }
                            if (!response.equals("")){

                                    Gson gson = new Gson();
                                    OrderDetail detail = gson.fromJson(response, OrderDetail.class);
                                    final String dogiconurl = detail.getData().getDogIconUrl();
                                    final String dogname = detail.getData().getDogName();
                                    final String dogage = detail.getData().getDogAge();
                                    final String dogsex = detail.getData().getDogSex();
                                    final String dogarieties = detail.getData().getDogarieties();
                                    final String dogcharacter = detail.getData().getDogCharacter();
                                    starttime = detail.getData().getStartTime();
                                    final String orderlocation = detail.getData().getOrderLocation();
                                    final String dognote = detail.getData().getDogNote();
                                    // dogUid and dogwalkerStatus are stored in fields because the
                                    // accept handler and initorderStatus read them later.
                                    dogUid = detail.getData().getDogUid();
                                    final String phone = detail.getData().getPhone();
                                    final String oderid = detail.getData().getOrderUid();
                                    dogwalkerStatus = detail.getData().getDogwalkerStatus();
                                    beginTime = detail.getData().getBeginTime();

                                    String endtime = detail.getData().getEndTime();
                                    final String reason = detail.getData().getReason();
                                    final String cancel_explain = detail.getData().getCancel_explain();
                                    final String cost = detail.getData().getTotalCost();
                                    //                基于订单的状态确认界面
                                    Log.i("dogwalkerStatus+++++++", "" + dogwalkerStatus);
                                    // Runs before the preferences are written, so any activity
                                    // this starts may open before "doginf" holds the new values.
                                    initorderStatus();

                                    // Starts an asynchronous geocode of the order address, and the
                                    // result arrives in onGeocodeSearched.
                                    getLatlon(orderlocation);//根据位置信息获取到经纬度
                                    // These "doginf" values are what the other screens read, and
                                    // commit() writes them synchronously before the views are
                                    // filled.
                                    SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("doginf", Activity.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = mySharedPreferences.edit();

                                    editor.putString("dogiconurl", dogiconurl);
                                    editor.putString("dogname", dogname);
                                    editor.putString("dogage", dogage);
                                    editor.putString("dogsex", dogsex);
                                    editor.putString("dogarieties", dogarieties);
                                    editor.putString("dogcharacter", dogcharacter);
                                    editor.putString("starttime", starttime);
                                    editor.putString("orderlocation", orderlocation);
                                    editor.putString("dognote", dognote);
                                    editor.putString("phone", phone);
                                    editor.putString("oderid", oderid);
                                    editor.putString("reason", reason);
                                    editor.putString("beginTime", beginTime);
                                    editor.putString("cancel_explain", cancel_explain);
                                    editor.putString("cost", cost);

                                    editor.commit();

                                    // An empty icon URL shows the default pet photo, otherwise the
                                    // bitmap is downloaded and set on arrival. A download error
                                    // leaves the current image in place.
                                    if (dogiconurl.equals("")) {
                                        iv_dogpicture.setImageResource(R.mipmap.mypet_photo);
                                    } else {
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

                                    // Each empty text field is hidden with GONE so that it takes
                                    // no space in the panel, and non-empty values are shown as
                                    // they are.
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
                                        // Formats the start time with the pattern "yyyy-MM-dd
                                        // HH:mm" through Date_U.getDateAndWeek.
                                        String time = Date_U.getDateAndWeek(starttime, "yyyy-MM-dd HH:mm");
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

                                    long time1 = System.currentTimeMillis() / 1000;
                                    String  time = time1+"";
                                    // The arguments here are (now, starttime), the reverse of the
                                    // tickers' (beginTime, now), so this shows the time remaining
                                    // until the pickup time.
                                    String timeDistance = TimeUtils.getDistanceTime(time, starttime); // 得到时间差
                                    Log.i("starttime===",starttime);

                                    tv_time_getdog.setText(timeDistance);
                            }

                        }
                    });
        }
        // Runs synchronously on every resume, before the detail response arrives. A missing count
        // shows an empty label.
        SharedPreferences sharedPreferences= getActivity().getSharedPreferences("test", Context.MODE_PRIVATE);
        String  orderCount = sharedPreferences.getString("orderCount","");
        tv_over.setText(orderCount);

    }

    /**
     * A new GeocodeSearch is built on each call. The query pairs the address with a fixed city
     * string, so lookups are limited to that city.
     */
    private void getLatlon(String orderlocation) {
        geocoderSearch = new GeocodeSearch(getContext());
        geocoderSearch.setOnGeocodeSearchListener(this);
        GeocodeQuery query = new GeocodeQuery(orderlocation + "", "北京市");
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求

    }

    @Override
    public void onPause() {
        // The map is paused first, then the elapsed-time display is stopped.
        super.onPause();
        mapView.onPause();
        //停止计时，onResume时按订单状态重新开始
        if (timer != null) {
            timer.cancel();
        }
        // Drops any tick already posted but not yet run, so the label is not written while paused.
        // onResume then rebuilds the timer through initInfor and initorderStatus.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        // Unregisters here because the push handler touches views that belong to this view
        // hierarchy.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its state into the fragment's bundle, which onCreateView passes
        // back to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are ignored when the map has deactivated the source (mListener is null).
        if (mListener != null && aMapLocation != null) {
            MapLocation = aMapLocation;
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                // Error code 0 means success. Only then is the fix passed to the map, the zoom set
                // to 17 and geoLat and geoLng updated, so a failed fix keeps the previous
                // coordinates.
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                float accur = aMapLocation.getAccuracy();
                geoLat = aMapLocation.getLatitude();
                geoLng = aMapLocation.getLongitude();
            } else {
                // A failed fix is only logged with its error code and message.
                String errText = "定位失败," + aMapLocation.getErrorCode()+ ": " + aMapLocation.getErrorInfo();
                Log.e("err", errText);
            }

        }
    }
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map calls this when the location layer is enabled. The client is created only once,
        // and deactivate clears it so that a later activate builds a new one.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mLocationOption.setNeedAddress(true);
            // Asks for a fix every 2000 ms in high-accuracy mode, with address data included.
            mLocationOption.setInterval(2000);
            mlocationClient.startLocation();
        }
    }
    @Override
    public void deactivate() {
        // Stops updates, releases the client and clears it, so onDestroy skips it and activate can
        // create it again.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
    }
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // On success the first candidate is used. The camera animates there at zoom 18 and the
        // order marker is moved to it.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                    && geocodeResult.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 18));
                // Hides the default location button again whenever the address has been found.
                aMap.getUiSettings().setMyLocationButtonEnabled(false);
                geoMarker.setPosition(AMapUtil.convertToLatLng(address
                        .getLatLonPoint()));
            } else {
                // A successful search with no candidates shows a "no data" toast, and any other
                // result code shows the code followed by a failure message.
                ToastUtils.show(getActivity(), "没有搜到相关数据");
            }
        }else {
            ToastUtils.show(getActivity(),i+"定位失败");
        }
    }

    //消息通知
    public void onEventMainThread(JPushBean bean) {
        int status = bean.getStatus();//推送状态
        int pushObject = bean.getpushObject();//pushObject为对象
        if (pushObject == 0) {
            switch (status) {
                case 5:
                    // Shows the cancellation dialog at once, and the two rewired buttons show it
                    // again if it is dismissed without confirming.
                    DialogQuxiao();
                    dogwalker_true.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogQuxiao();
                        }
                    });
                    iv_phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogQuxiao();

                        }
                    });
                    break;
            }
        }
    }

    /**
     * Tells the walker the owner cancelled the walk. Its only button opens MainActivity and
     * finishes the host activity, so the user cannot stay on this order from the dialog.
     */
    private void DialogQuxiao() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("狗主人已取消遛狗");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}
