/*
 * Lists the current user's orders as a dog owner in a pull-to-refresh list and routes a tapped
 * order to a screen chosen by its status. initPullLayout sets up the header labels and the refresh
 * callback, which reruns initList. initList reads userId from the "test" preferences and posts it
 * to the owner-order endpoint. On code "201" it rebuilds list, the adapter and the click handler.
 * An image stands in for the list when list holds no orders.
 */
package com.brivalia.Dogwalker.fragments;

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
import com.brivalia.Dogwalker.activities.AppraiseActivity;
import com.brivalia.Dogwalker.activities.CancelresonInfActivity;
import com.brivalia.Dogwalker.activities.MainActivity;
import com.brivalia.Dogwalker.adapter.DogHostDDAdapter;
import com.brivalia.Dogwalker.entity.MyIsDoghost;
import com.brivalia.Dogwalker.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class FragmentRecord1 extends Fragment {
    private PullToRefreshListView mRecordListview1;
    private ImageView iv_record1;
    /**
     * Replaced rather than appended to on each successful load; the item click handler indexes
     * into it.
     */
    private List<MyIsDoghost.DataBean> list = new ArrayList<>();
    // 得到一个格式化的时间
    private SimpleDateFormat sdf;
    /**
     * Header-only loading layout, kept in a field so the refresh callback can update its
     * last-updated label.
     */
    private ILoadingLayout loadingLayoutProxy;
    private String HOSTORDER = "http://www.petservice.example/api.php/Home/Order/dogHostOrder";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record1, container, false);
        mRecordListview1 = (PullToRefreshListView) view.findViewById(R.id.mRecordListview1);
        iv_record1=(ImageView)view.findViewById(R.id.iv_record1);
        initPullLayout();
        initList();
        return view;
    }
    private void initList() {
        SharedPreferences sp_1 = getActivity().getSharedPreferences("test", getActivity().MODE_PRIVATE);
        String userId=sp_1.getString("userId","");
        Log.d("userId====",userId+"");
        if (!userId.equals("")){
            OkHttpUtils
                    .post()
                    .url(HOSTORDER)
                    .addParams("userId",userId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Every path through initList ends the refresh spinner, including this
                            // failure path and a missing user id.
                            mRecordListview1.onRefreshComplete();
                            if (getActivity() != null) {
                                ToastUtils.show(getActivity(), "加载失败，请检查你的网络");
                            }
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("eeeeeee-----",response);
                            //数据加载完毕，刷新完成
                            mRecordListview1.onRefreshComplete();
                            if (response!=null){
                                Gson gson = new Gson();
                                MyIsDoghost myIsDoghost=gson.fromJson(response,MyIsDoghost.class);
                                // Only code "201" updates the list; any other code keeps the
                                // previous list and adapter, and the empty-image check below then
                                // reflects that earlier list.
                                if (myIsDoghost.getCode().equals("201")){
                                    if(myIsDoghost.getData()!=null){
                                        list= new ArrayList<>();
                                        list.addAll(myIsDoghost.getData());
                                        mRecordListview1.setAdapter(new DogHostDDAdapter(list,getActivity(),R.layout.item_myrecord1));
                                        mRecordListview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // position counts the pull-to-refresh header row, so
                                                // position-1 is the index into list. Status "5"
                                                // opens the appraise screen and "6" the
                                                // cancel-reason screen, each with the order uid; any
                                                // other status returns to MainActivity.
                                                if (list.get(position-1).getStatus().equals("5")){
                                                    Intent intent_order=new Intent(getActivity(),AppraiseActivity.class);
                                                    intent_order.putExtra("order_uid_app",list.get(position-1).getOrder_uid());
                                                    startActivity(intent_order);
                                                }else if (list.get(position-1).getStatus().equals("6")){
                                                    Intent intent_order_reson = new Intent(getActivity(),CancelresonInfActivity.class);
                                                    intent_order_reson.putExtra("order_uid_reson",list.get(position-1).getOrder_uid());
                                                    startActivity(intent_order_reson);
                                                }else{
                                                    Intent intent_on = new Intent(getActivity(),MainActivity.class);
                                                    startActivity(intent_on);

                                                }

                                            }
                                        });
                                    }
                                }
                                // The image is VISIBLE when list is empty and INVISIBLE otherwise,
                                // so it keeps its space in the layout either way.
                                if(list.size()==0||list==null){
                                    iv_record1.setVisibility(View.VISIBLE);
                                }else{
                                    iv_record1.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    });


        } else {
            // With no stored user id no request is sent, but the spinner still has to be stopped.
            mRecordListview1.onRefreshComplete();
        }

     }
    //下拉刷新
    private void initPullLayout() {
        // 获取到代理对象
        loadingLayoutProxy = mRecordListview1.getLoadingLayoutProxy(true, false);
        // 拉可以刷新
        loadingLayoutProxy.setPullLabel("下拉刷新");
        // 放可以刷新
        loadingLayoutProxy.setReleaseLabel("放手加载……");
        // 正在刷新时的提示
        loadingLayoutProxy.setRefreshingLabel("加载中……");

        // The same formatter stamps the last-updated label at setup and again after each pull.
        sdf = new SimpleDateFormat(
                "yyyy年MM月dd HH:mm:ss");
        // 上次更新的时间
        loadingLayoutProxy.setLastUpdatedLabel(sdf.format(new Date()) + "");

        // 设置下拉刷新图标
        Drawable drawable = getResources().getDrawable(
                R.mipmap.icon_wait_refresh);
        // 设置图标
        loadingLayoutProxy.setLoadingDrawable(drawable);

        // 设置下拉模式
        mRecordListview1.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

        // 刷新时回调
        mRecordListview1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            // Called when the user releases the pull; initList only starts an asynchronous
            // request, so while it runs isRefreshing holds and the label is stamped with the pull
            // time.
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 联网加载数据
                initList();

                // 虽然已经加载，但是需要更新当前的更新时间
                if (mRecordListview1.isRefreshing()) {
                    loadingLayoutProxy.setLastUpdatedLabel(sdf.format(new Date()) + "");
                }
            }
        });
    }


}
