/*
 * Owner profile screen. It shows nickname, real name and phone from the "test" preferences and
 * opens editors for nickname, real name and frequent address. The nickname comes back through
 * onActivityResult and is rebroadcast as a MasterName event. The real name arrives as a ChatName
 * event; it is uploaded to the modify-user endpoint and stored under userName. The address screen
 * is started without asking for a result.
 */
package com.brivalia.Dogwalker.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.entity.ChatName;
import com.brivalia.Dogwalker.entity.MasterName;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

/**
 * 个人资料：昵称、真实姓名、手机号、常用地址
 */
public class DogMasterInformationActivity extends BaseActivity implements View.OnClickListener {

    private Button back_master_information;
    private RelativeLayout rl_master_nickname, rl_master_realname, rl_master_address;
    private TextView tv_master_nickname, tv_master_realname, tv_master_phone;
    private EventBus bus;
    private String MODIFYURL = "http://www.petservice.example/api.php/Home/Sys/modifyUser";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dog_master_information);
        initTongzhi();
        initView();
        bus = EventBus.getDefault();
        bus.register(this);
    }

    private void initView() {
        back_master_information = (Button) findViewById(R.id.back_master_information);
        rl_master_nickname = (RelativeLayout) findViewById(R.id.rl_master_nickname);
        rl_master_realname = (RelativeLayout) findViewById(R.id.rl_master_realname);
        rl_master_address = (RelativeLayout) findViewById(R.id.rl_master_address);
        tv_master_nickname = (TextView) findViewById(R.id.tv_master_nickname);
        tv_master_realname = (TextView) findViewById(R.id.tv_master_realname);
        tv_master_phone = (TextView) findViewById(R.id.tv_master_phone);

        // Unlike the pet screen, empty values are shown as they are, with no placeholder.
        SharedPreferences sp = getSharedPreferences("test", MODE_PRIVATE);
        tv_master_nickname.setText(sp.getString("userNickName", ""));
        tv_master_realname.setText(sp.getString("userName", ""));
        tv_master_phone.setText(sp.getString("phone", ""));

        back_master_information.setOnClickListener(this);
        rl_master_nickname.setOnClickListener(this);
        rl_master_realname.setOnClickListener(this);
        rl_master_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_master_information:
                finish();
                break;
            case R.id.rl_master_nickname:
                Intent intent = new Intent(this, MyFalseName.class);
                intent.putExtra("textview", tv_master_nickname.getText().toString());
                // Request code 8 is matched against result code 88 in onActivityResult.
                startActivityForResult(intent, 8);
                break;
            case R.id.rl_master_realname:
                startActivity(new Intent(this, MyRealNameActivity.class));
                break;
            case R.id.rl_master_address:
                startActivity(new Intent(this, MyOftenAddressActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so a cancelled editor or any other request leaves the label
        // alone. The new nickname is only shown and broadcast here; it is neither uploaded nor
        // saved.
        if (requestCode == 8 && resultCode == 88) {
            String nickname = data.getStringExtra("et");
            tv_master_nickname.setText(nickname);
            // Any subscriber registered for MasterName receives the new nickname; this class has
            // no handler for it.
            bus.post(new MasterName(nickname));
        }
    }

    /**
     * MyRealNameActivity 发来的真实姓名
     */
    public void onEventMainThread(ChatName name) {
        // Any ChatName posted on the default bus lands here and is treated as the real name,
        // including one posted while the pet profile screen is also registered.
        String userName = name.getName();
        tv_master_realname.setText(userName);
        SharedPreferences sp = getSharedPreferences("test", MODE_PRIVATE);
        // Only the response text is used, and only for logging; the label was already updated
        // above.
        OkHttpUtils.post()
                .url(MODIFYURL)
                .addParams("userId", sp.getString("userId", ""))
                .addParams("userName", userName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("masterinformation", response);
                    }
                });
        // The local copy is stored right away, whatever the server replies.
        sp.edit().putString("userName", userName).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }
}
