/*
 * Lists the signed-in user's complaints. The userId stored in the "test" preferences is posted to
 * the complaint-list endpoint, the JSON reply is parsed with Gson into a Complain, and each entry
 * becomes a map row that a SimpleAdapter binds into list_complain. The same fetch runs from
 * initList during onCreate and again from onResume, so the list reloads whenever the screen comes
 * back to the front, for example after InputComplainActivity closes. Every reply that is used
 * replaces data and adapter.
 */
package com.brivalia.Dogwalker.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.entity.Complain;
import com.brivalia.Dogwalker.utils.LvHeightUtil;
import com.brivalia.Dogwalker.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ComplaintActivity extends BaseActivity {
    private ListView list_complain;
    private SimpleAdapter adapter;
    /**
     * Endpoint that takes the userId form parameter and answers with the complaint list as JSON.
     */
    private String COMPLAINLISTURL = "http://www.app.example/api.php/Home/Sys/complaintList";
    /**
     * Rows for the adapter; each map uses the keys "complain" and "time", the same strings as the
     * adapter's from array.
     */
    private List<Map<String, Object>> data;
    /**
     * This field and content hold the entry being copied in the response loop, so afterwards they
     * hold the last entry's values.
     */
    private String time;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        initTongzhi();
        list_complain = (ListView) findViewById(R.id.list_complain);
        initList();
    }


    private void initList() {
        SharedPreferences preferences = getSharedPreferences("test", MODE_PRIVATE);
        // Falls back to an empty string when no userId has been stored; the request is still sent
        // with that empty value.
        String userId = preferences.getString("userId", "");


        OkHttpUtils.post()

                .url(COMPLAINLISTURL)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only a toast is shown; any list already on screen
                        // stays as it was.
                        ToastUtils.show(ComplaintActivity.this, "加载失败，请检查你的网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("mmmmmm-----", response);
                        // An empty body skips parsing entirely, so the rows already shown stay
                        // displayed.
                        if (!response.equals("")) {
                            data = new ArrayList<Map<String, Object>>();
                            Gson gson = new Gson();
                            Complain complain = gson.fromJson(response, Complain.class);
                            String message = complain.getMessage();
                            // Rows are built only when the reply carries a non-empty message; e.g.
                            // a reply with two entries yields two maps and so two list rows, in
                            // the order the server sent them.
                            if (!message.equals("")) {
                                for (int i = 0; i < complain.getData().size(); i++) {
                                    content = complain.getData().get(i).getContent();
                                    time = complain.getData().get(i).getAdd_time();
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("complain", content);
                                    map.put("time", time);
                                    data.add(map);
                                }
                                // The from and to arrays pair by position: "complain" fills
                                // tv_complain and "time" fills tv_time in each item_complaint row.
                                adapter = new SimpleAdapter(ComplaintActivity.this, data, R.layout.item_complaint,
                                        new String[]{"complain", "time"}, new int[]{R.id.tv_complain,
                                        R.id.tv_time});

                                if (data != null) {
                                    list_complain.setVisibility(View.VISIBLE);
                                }
                                Log.i("data....", data + "");

                                list_complain.setAdapter(adapter);
                                // Runs after setAdapter so LvHeightUtil works on the rows just
                                // bound.
                                LvHeightUtil.fitLv4ScrollView(list_complain);
                            }
                        }

                    }
                });

    }

    /**
     * Repeats the initList request, using an early return instead of nesting; onResume follows
     * onCreate, so the first opening sends both requests and the rows of whichever reply arrives
     * last are the ones left on screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences preferences = getSharedPreferences("test", MODE_PRIVATE);
        String userId = preferences.getString("userId", "");


        OkHttpUtils.post()

                .url(COMPLAINLISTURL)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(ComplaintActivity.this, "加载失败，请检查你的网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("mmmmmm-----", response);
                        if (response.equals("")) {
                            return;
                        }
                        data = new ArrayList<Map<String, Object>>();
                        Gson gson = new Gson();
                        Complain complain = gson.fromJson(response, Complain.class);
                        String message = complain.getMessage();
                        if (!message.equals("")) {
                            for (int i = 0; i < complain.getData().size(); i++) {
                                content = complain.getData().get(i).getContent();
                                time = complain.getData().get(i).getAdd_time();
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("complain", content);
                                map.put("time", time);
                                data.add(map);
                            }
                            adapter = new SimpleAdapter(ComplaintActivity.this, data, R.layout.item_complaint,
                                    new String[]{"complain", "time"}, new int[]{R.id.tv_complain,
                                    R.id.tv_time});

                            if (data != null) {
                                list_complain.setVisibility(View.VISIBLE);
                            }
                            Log.i("data....", data + "");


                            list_complain.setAdapter(adapter);
                            LvHeightUtil.fitLv4ScrollView(list_complain);
                        }

                    }
                });
    }

    /**
     * Public with one View parameter, the signature Android needs for a handler named in a
     * layout's onClick attribute; the clicked view's id picks the action.
     */
    public void btnSendComplain(View view) {
        switch (view.getId()) {
            case R.id.bt_input_complain:
                // Opens the complaint form without awaiting a result, because onResume reloads the
                // list on return.
                startActivity(new Intent(getApplicationContext(), InputComplainActivity.class));
                break;
            case R.id.back_complaint_menu:
                finish();
                break;
        }
    }
}
