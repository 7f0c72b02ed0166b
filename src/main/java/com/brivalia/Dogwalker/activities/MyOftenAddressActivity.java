/*
 * Address screen whose actions are all navigation: rl_phone opens MyPhoneActivity, and the back
 * row and the confirm button both just close the screen without saving anything.
 */
package com.brivalia.Dogwalker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brivalia.Dogwalker.R;

/**
 * 我的常用地址
 */
public class MyOftenAddressActivity extends BaseActivity {

    private Button address_true;
    private RelativeLayout rl_phone,address_back_myinformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_often_address);
        initTongzhi();
        initView();
    }
    /**
     * These fields are filled, but sendaddress chooses its action by view id alone and does not
     * read them.
     */
    private void initView(){
        address_true= (Button) findViewById(R.id.bt_address_true);
        rl_phone= (RelativeLayout) findViewById(R.id.rl_phone);
        address_back_myinformation= (RelativeLayout) findViewById(R.id.address_back_myinformation);
    }
    public void sendaddress(View v){
        switch (v.getId()){
            case R.id.rl_phone:
               startActivity(new Intent(this,MyPhoneActivity.class));
                break;
            case R.id.address_back_myinformation:
                finish();
                break;
            case R.id.bt_address_true:
                finish();
                break;
        }
    }
}
