/*
 * Shows the account balance saved on the device and a pull-to-refresh list of cash-withdrawal
 * history, fetched by posting the saved userId. onCreate must call initView before initPullLayout
 * and initData, because both of them use views that initView looks up. Each load, on first open or
 * on pull-down, reads the balance from the "test" preferences again, starts a new list, and sets a
 * new adapter when the server answers code "201" with data. When no rows come back, the default
 * image is shown in place of the list container. The back and withdraw buttons go through
 * sendgetmoney.
 */
package com.brivalia.Dogwalker.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.adapter.CashHistoryAdapter;
import com.brivalia.Dogwalker.entity.CashHistory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class MyBalaceActivity extends BaseActivity {
    /**
     * Endpoint that receives the userId as a POST parameter; its answer is parsed as CashHistory
     * in initData.
     */
    private  String HISTORY = "http://www.app-host.example/api.php/Home/Sys/applyCashHistory";


    /**
     * Shared by the refresh header's last-updated label, both at setup and after each pull-down.
     */
    private SimpleDateFormat sdf;
    private ILoadingLayout loadingLayoutProxy;
    /**
     * 列表为空时显示的缺省图片
     */
    private ImageView mTVEmpty;
    private PullToRefreshListView pull_to_refresh_listView;
    /**
     * 总余额
     */
    private TextView tv_balace_all;

    /**
     * initData gives this a new list on every load, so a refresh does not add rows to the ones
     * from an earlier load.
     */
    private List<CashHistory.DataBean> list;
    /**
     * 提现记录列表的容器
     */
    private RelativeLayout rl_mybalace_liebiao;
    /**
     * 清零
     */
    private TextView tv_balace_clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView's findViewById calls, or every view field would
        // stay null.
        setContentView(R.layout.activity_my_balace);
        initTongzhi();
        initView();
        initPullLayout();
        initData();

    }

    private void initPullLayout() {
        //设置下拉刷新

        loadingLayoutProxy = pull_to_refresh_listView.getLoadingLayoutProxy(true, false);
        loadingLayoutProxy.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        loadingLayoutProxy.setReleaseLabel("放手加载……");// 下拉到一定距离时，显示的提示
        loadingLayoutProxy.setRefreshingLabel("加载中……");// 刷新时
        sdf = new SimpleDateFormat("yyyy年MM月dd HH:mm:ss");
        loadingLayoutProxy.setLastUpdatedLabel("" + sdf.format(new Date()));
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_wait_refresh);
        loadingLayoutProxy.setLoadingDrawable(drawable);
        pull_to_refresh_listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        pull_to_refresh_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // If no userId is saved, initData has already ended the refresh, so the label
                // below is not updated. Otherwise the request is still running and the label gets
                // the time the refresh started.
                initData();
                if (pull_to_refresh_listView.isRefreshing()) {
                    loadingLayoutProxy.setLastUpdatedLabel("" + sdf.format(new Date()));
                }
            }
        });
    }

    private void initData() {
        //请求网络，设置列表
        String accountBalance = getSharedPreferences("test", MODE_PRIVATE).getString("accountBalance", "");
        // A missing balance is shown as "0.00". A saved value is shown exactly as stored, with no
        // number formatting.
        if (accountBalance.equals("")) {
            tv_balace_all.setText("0.00");
        } else {
            tv_balace_all.setText(accountBalance);
        }

        list = new ArrayList<>();
        String userId = getSharedPreferences("test", MODE_PRIVATE).getString("userId", "");
        Log.d("userId====", "" + userId);
        // Without a stored userId no request is sent, so neither callback below runs; the
        // refresh header is closed here instead.
        if (userId.equals("")) {
            // No request is sent on this path, so nothing else would close the refresh header.
            pull_to_refresh_listView.onRefreshComplete();
            return;

        } else {
            OkHttpUtils.post().url(HISTORY).addParams("userId", userId).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On failure only the header closes; the list, adapter and empty image stay as
                    // they were before.
                    pull_to_refresh_listView.onRefreshComplete();
                }

                @Override
                public void onResponse(String response, int id) {
                    // The header is closed before parsing, so it ends whichever branch below runs.
                    pull_to_refresh_listView.onRefreshComplete();
                    Log.i("111111===", response);
                    if (response != null) {
                        Gson gson = new Gson();
                        CashHistory cashHistory = gson.fromJson(response, CashHistory.class);
                        // Rows are added only for code "201" with a message other than "get null".
                        // For example, {"code":"201","message":"get null"} leaves the list at size
                        // 0, and the block below then shows the empty image.
                        if (cashHistory.getCode().equals("201")) {//代表 成功执行,此时要判断message里面原先有没有 get null
                            if (!cashHistory.getMessage().equals("get null")) {
                                list.addAll(cashHistory.getData());
                                // A new adapter is made for each successful response instead of
                                // the old one being notified.
                                pull_to_refresh_listView.setAdapter(new CashHistoryAdapter(list, MyBalaceActivity.this, R.layout.item_mybalace));

                            }
                        }

                        if (list.size() == 0 || list == null) {
//                                                设置没有的时候的图片
                            mTVEmpty.setVisibility(View.VISIBLE);
                            rl_mybalace_liebiao.setVisibility(View.GONE);
                        } else {
//                                                一旦有量的时候   就取消这个情况
                            mTVEmpty.setVisibility(View.INVISIBLE);// 缺省图片不显示

                            rl_mybalace_liebiao.setVisibility(View.VISIBLE);
                        }

                    }

                }
            });


        }
    }

    private void initView() {
        pull_to_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
        mTVEmpty = (ImageView) findViewById(R.id.mTVEmpty);
        tv_balace_all = (TextView) findViewById(R.id.tv_balace_all);
        rl_mybalace_liebiao = (RelativeLayout) findViewById(R.id.rl_mybalace_liebiao);
        /**
         * 清零
         */
        tv_balace_clear = (TextView) findViewById(R.id.tv_balace_clear);


    }

    /**
     * Click handler that picks the action by view id; ids it does not list are ignored.
     */
    public void sendgetmoney(View v) {
        switch (v.getId()) {

            case R.id.balace_back_menu:
                finish();
                break;
            case R.id.ll_get_money:
                // The balance is not reloaded when the user comes back, because it is read only in
                // onCreate and on pull-down.
                startActivity(new Intent(this, GetMoneyActivity.class));
                break;


        }
    }
}
