/*
 * Shows a pull-down-to-refresh list of orders fetched by a POST to the allOrder endpoint, next to
 * the walker's saved avatar, nickname, vehicle and phone. onCreate binds the views, sets the URL,
 * configures the refresh header and starts the first load; each later pull calls initData again,
 * and onResume rereads the profile fields from the "test" preferences each time the screen comes
 * back. The fetched rows live in the list field, which both the adapter and the item click
 * listener read. Until a load succeeds, a row click only posts its position on the default
 * EventBus; after a successful load, a click opens DogwalkerTrueActivity with that order's uid and
 * closes this screen.
 */
package com.brivalia.Dogwalker.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.adapter.NormalNearbyApater;
import com.brivalia.Dogwalker.entity.GetNearMenu;
import com.brivalia.Dogwalker.entity.NearbyItem;
import com.brivalia.Dogwalker.utils.ToastUtils;
import com.brivalia.Dogwalker.widget.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 描述：下拉刷新订单列表，点击查看详情
 */
public class NormalNearbyActivity extends BaseActivity implements View.OnClickListener {
    private Button naerby_back;
    private PullToRefreshListView refresh;
    private ImageView nearby;
    /**
     * Orders from the last answer; null until the first response, replaced by a new list on each
     * response, and left as is when a request fails.
     */
    private List<GetNearMenu.DataBean> list;
    /**
     * Endpoint read by initData, so it has to be set before the first load starts, as onCreate
     * does.
     */
    private String path;
    /**
     * Filled with the default bus only when the pre-load item listener fires, not at creation.
     */
    private EventBus ebus;
    private ILoadingLayout loadingLayoutProxy;//ListView刷新样式
    private SimpleDateFormat sdf;//刷新时间样式

    private CircleImageView iv_fragment_pic;//头像
    private TextView tv_dogwalker_name;//昵称
    private TextView tv_dogwalker_vehicle;//车辆
    private TextView tv_dogwalker_phone;//电话

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_nearby);
        initTongzhi();
        // initView has to run before initPullLayout and initData, which use refresh and nearby
        // directly.
        initView();
        path = "http://api.example/api.php/Home/Order/allOrder";
        initPullLayout();   //初始化下拉刷新LIstview
        initData();         //刷新列表中的数据
    }



    /**
     * 显示保存的个人信息：1头像  2昵称 3车辆 4电话
     */
    private void initInFor() {
        // Each missing key reads as an empty string, and every branch below treats empty as not
        // set.
        SharedPreferences sp = getSharedPreferences("test", MODE_PRIVATE);


        String userIconUrl = sp.getString("userIconUrl", "");
        String userNickName = sp.getString("userNickName", "");
        String vehicle = sp.getString("vehicle", "");
        String phone = sp.getString("phone", "");

        if (userIconUrl.equals("")) {
            iv_fragment_pic.setImageResource(R.mipmap.master_photo);
        } else {
            // The avatar arrives asynchronously; until then, or if the request fails, the view
            // keeps its current image because onError does nothing.
            OkHttpUtils.get().
                    url(userIconUrl).
                    build().
                    execute(new BitmapCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(Bitmap response, int id) {
                            iv_fragment_pic.setImageBitmap(response);
                        }
                    });
        }
        // An empty nickname hides its view entirely, while an empty vehicle or phone shows a
        // placeholder label instead.
        if (userNickName.equals("")) {
            tv_dogwalker_name.setVisibility(View.GONE);
        } else {
            tv_dogwalker_name.setVisibility(View.VISIBLE);
            tv_dogwalker_name.setText(userNickName);
        }

        if (vehicle.equals("")) {
            tv_dogwalker_vehicle.setText("交通工具");
        } else {
            tv_dogwalker_vehicle.setText(vehicle);
        }

        if (phone.equals("")) {
            tv_dogwalker_phone.setText("联系电话");
        } else {
            tv_dogwalker_phone.setText(phone);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Filled here rather than in onCreate so the profile is read again each time the activity
        // returns to the front.
        initInFor();
    }


    /**
     * 初始化下拉刷新LIstview
     */
    private void initPullLayout() {
        // (true, false) takes the proxy for the top layout only, which matches the pull-down-only
        // mode set below.
        loadingLayoutProxy = refresh.getLoadingLayoutProxy(true, false);
        loadingLayoutProxy.setPullLabel("下拉刷新"); // 刚下拉时，显示的提示
        loadingLayoutProxy.setReleaseLabel("放手加载……"); // 下拉到一定距离时，显示的提示
        loadingLayoutProxy.setRefreshingLabel("加载中……"); // 刷新时，显示提示内容
        // Kept in a field so the refresh listener formats each later update time with the same
        // pattern.
        sdf = new SimpleDateFormat("yyyy年MM月dd HH:mm:ss");
        String refreshTime = sdf.format(new Date());
        loadingLayoutProxy.setLastUpdatedLabel("" + refreshTime);//更新时间
        Drawable mPullDrawable = getResources().getDrawable(R.mipmap.icon_wait_refresh);
        loadingLayoutProxy.setLoadingDrawable(mPullDrawable);


        // Only pull-down is enabled and the request carries no paging parameters, so there is no
        // load-more step.
        refresh.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // initData's answer swaps in a new list, so each refresh replaces the rows instead of
                // appending to them.
                initData();
                // The label gets the current time only while the header is still in its refreshing
                // state.
                if (refresh.isRefreshing()) {
                    //更新时间
                    loadingLayoutProxy.setLastUpdatedLabel("" + sdf.format(new Date()));
                }
            }
        });
        // Placeholder listener used until the first successful answer replaces it; it posts a
        // NearbyItem holding the raw click position.
        refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ebus = EventBus.getDefault();
                ebus.post(new NearbyItem(position));//post点击位置
            }
        });
    }


    /**
     * 解析数据，设置适配器
     */
    private void initData() {
        // The list and its rows are swapped together when the answer comes; a failed load keeps
        // the rows shown, and shows the empty-state image when there are none.
        OkHttpUtils.post()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Runs first, so the header closes whether or not any data is shown.
                        refresh.onRefreshComplete();
                        ToastUtils.show(NormalNearbyActivity.this, "加载失败，请检查你的网络");
                        if (list == null || list.size() == 0) {
                            nearby.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.i("response=====", response);
                        //刷新完成
                        refresh.onRefreshComplete();
                        Gson gson = new Gson();
                        // The parsed message and data fields drive the branch below.
                        GetNearMenu nearMenu = gson.fromJson(response, GetNearMenu.class);
                        // A fresh list is built on every answer, so any message other than "get
                        // success" leaves it empty and the adapter shows no rows.
                        list = new ArrayList<>();
                        if (nearMenu.getMessage().equals("get success")) {
                            list.addAll(nearMenu.getData());
                            // Replaces the earlier listener. The click position counts one row
                            // ahead of the list, so position 1 reads list index 0.
                            refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(NormalNearbyActivity.this, DogwalkerTrueActivity.class);
                                    Log.i("dddddd", list.get(position - 1).getOrder_uid());
                                    intent.putExtra("orderid", list.get(position - 1).getOrder_uid());
                                    startActivity(intent);
                                    // finish closes this list, so Back from the detail screen does
                                    // not return here.
                                    finish();
                                }
                            });
                        }
                        // A new adapter is made for every answer, wrapping the new list with the
                        // row layout and the R.id.dog_picture id.
                        refresh.setAdapter(new NormalNearbyApater(list, NormalNearbyActivity.this, R.layout.item_normal_nearby, R.id.dog_picture));

                        if (list == null || list.size() == 0) {
                            nearby.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE keeps the image's space in the layout.
                            nearby.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }


    private void initView() {
        refresh = (PullToRefreshListView) findViewById(R.id.refresh);
        nearby = (ImageView) findViewById(R.id.iv_nearby);
        naerby_back = (Button) findViewById(R.id.nearby_back);

        iv_fragment_pic = (CircleImageView) findViewById(R.id.iv_fragment_pic);
        tv_dogwalker_name = (TextView) findViewById(R.id.tv_dogwalker_name);
        tv_dogwalker_vehicle = (TextView) findViewById(R.id.tv_dogwalker_vehicle);
        tv_dogwalker_phone = (TextView) findViewById(R.id.tv_dogwalker_phone);


        // Only the back button goes through onClick; row clicks use the item listeners.
        naerby_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // There is a single case, so any other id is ignored.
        switch (v.getId()) {
            case R.id.nearby_back:
                finish();
                break;
        }
    }
}
