/*
 * Shows the walker's orders in a pull-to-refresh list. When the view is created, it sets up the
 * pull-down header first and then requests the orders, and every pull repeats that request. The
 * response callback stops the refresh animation and parses the JSON with Gson. On code "201" with
 * data, it replaces the list and binds a new adapter and click listener. A tap opens one of three
 * detail activities, chosen by order status, and passes the order uid; a placeholder image shows
 * when the list is empty.
 */
package com.brivalia.Dogwalker.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.activities.CancelresonInfActivity;
import com.brivalia.Dogwalker.activities.DogwalkerClearActivity1;
import com.brivalia.Dogwalker.activities.DogwalkerTrueActivity;
import com.brivalia.Dogwalker.adapter.DogwalkerDDAdapter;
import com.brivalia.Dogwalker.entity.MyIsDogwalker;
import com.brivalia.Dogwalker.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class FragmentRecord2 extends Fragment {

    private PullToRefreshListView mRecordListview2;
    //加载时文字刷新信息及时间记录
    private ILoadingLayout loadingLayoutProxy;
    /**
     * Created in initPullLayout, so that method has to run before any refresh, because the refresh
     * listener formats with it.
     */
    private SimpleDateFormat sdf;
    private ImageView iv_record2;
    /**
     * Replaced as a whole on each successful load rather than appended to. The click listener
     * reads this field at tap time, so it always indexes the latest list.
     */
    private List<MyIsDogwalker.DataBean> list = new ArrayList<>();
    //查询所有订单
    private String DWIF = "http://www.petservice.example/api.php/Home/Order/dogwalkerOrder";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record2,container,false);
        // Both views have to be found before initPullLayout and initOrder run, since both methods
        // use them straight away.
        iv_record2 = (ImageView) view.findViewById(R.id.iv_record2);
        mRecordListview2 = (PullToRefreshListView) view.findViewById(R.id.mRecordListview2);
        //设置拉下刷新
        initPullLayout();
        //设置详细订单
        initOrder();
        return view;
    }

    /**
     * Posts userId to DWIF and, on code "201" with data, puts the orders in a new list and rebinds
     * the adapter. Also runs on every pull-down refresh.
     */
    private void initOrder() {
        //遛狗师uid---利用遛狗师的Uid才能获取。
        SharedPreferences preferences = getActivity().getSharedPreferences("test", Context.MODE_PRIVATE);
        // With no saved userId, the default empty string comes back, so the null check below
        // passes and the request is still sent with an empty value.
        String str_userId= preferences.getString("userId","");
        if (str_userId!=null){
            OkHttpUtils.post().url(DWIF).addParams("userId",str_userId).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Ends the spinning header on failure too; otherwise a failed pull would stay
                    // in the refreshing state.
                    mRecordListview2.onRefreshComplete();
                    // The fragment may be detached by the time the request fails, and then
                    // getActivity() is null.
                    if (getActivity() != null) {
                        ToastUtils.show(getActivity(), "加载失败，请检查你的网络");
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.i("nnnn-----",response);
                    //关闭刷新
                    mRecordListview2.onRefreshComplete();
                    if (response!=null) {
                        Gson gson = new Gson();
                        MyIsDogwalker myIsDogwalker = gson.fromJson(response, MyIsDogwalker.class);
                        // Any other code leaves the previous list and adapter in place, but the
                        // placeholder check below still runs against that earlier list.
                        if (myIsDogwalker.getCode().equals("201")){
                            //保存数据到集合中
                            if (myIsDogwalker.getData() != null) {
                                // A new list is built and a new adapter is bound on every load, so
                                // the old adapter keeps its own list untouched.
                                list = new ArrayList<>();
                                list.addAll(myIsDogwalker.getData());
                                mRecordListview2.setAdapter(new DogwalkerDDAdapter(list, getActivity(), R.layout.item_myrecord2));
                                mRecordListview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    // The pull-to-refresh list puts its loading header at position
                                    // 0, so rows are shifted by one: tapping the first order gives
                                    // position 1, which maps to list index 0.
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        //跳转到相应详情页面
                                        if (list.get(position-1).getStatus().equals("3")||list.get(position-1).getStatus().equals("4")) {
                                            //状态3、4的订单详情
                                            Intent intent_clear = new Intent(getActivity(), DogwalkerClearActivity1.class);
                                            // Statuses "3" and "4" share one detail screen, which
                                            // reads the uid under the key "order_clear".
                                            intent_clear.putExtra("order_clear", list.get(position - 1).getOrder_uid());
                                            startActivity(intent_clear);
                                        } else if(list.get(position-1).getStatus().equals("5")){
                                            //取消的订单详情
                                            Intent intent_reson = new Intent(getActivity(), CancelresonInfActivity.class);
                                            // Status "5" goes to the cancel-reason screen under a
                                            // different extra key, "order_uid_reson".
                                            intent_reson.putExtra("order_uid_reson", list.get(position-1).getOrder_uid());
                                            startActivity(intent_reson);
                                        }else {
                                            //其他状态的订单详情
                                            Intent intent_on = new Intent(getActivity(), DogwalkerTrueActivity.class);
                                            // Every status not matched above, including unknown
                                            // ones, falls through to this screen under the key
                                            // "orderid".
                                            intent_on.putExtra("orderid",list.get(position-1).getOrder_uid());
                                            startActivity(intent_on);
                                        }
                                    }
                                });
                            }
                        }
                        // Shows the placeholder when nothing is loaded; INVISIBLE below hides it
                        // but keeps its layout space.
                        if (list.size()==0||list==null){
                            iv_record2.setVisibility(View.VISIBLE);
                        }else {
                            iv_record2.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }
    }

    private void initPullLayout() {
        // Only the header (pull-from-start) labels are customised, since the footer is never used
        // in this mode.
        loadingLayoutProxy = mRecordListview2.getLoadingLayoutProxy(true, false);
        loadingLayoutProxy.setPullLabel("下拉刷新");
        loadingLayoutProxy.setReleaseLabel("放手加载……");
        loadingLayoutProxy.setRefreshingLabel("加载中……");
        // Year, month and day with Chinese unit markers, followed by 24-hour time.
        sdf = new SimpleDateFormat("yyyy年MM月dd HH:mm:ss");
        // Before any pull, the label shows the time the fragment was set up.
        loadingLayoutProxy.setLastUpdatedLabel(sdf.format(new Date()) + "");
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_wait_refresh);
        loadingLayoutProxy.setLoadingDrawable(drawable);
        mRecordListview2.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mRecordListview2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // initOrder only starts the request; the refresh finishes later in its callback
                // through onRefreshComplete. The label below is therefore stamped while the
                // refresh is still running, so it records when the reload began.
                initOrder();
                if (mRecordListview2.isRefreshing()) {
                    loadingLayoutProxy.setLastUpdatedLabel(sdf.format(new Date()) + "");
                }
            }
        });
    }
}
