/*
 * Contact screen that only shows its layout; btnSendPhone closes it for both the back and the
 * confirm button without reading or saving any input.
 */
package com.brivalia.Dogwalker.activities;

import android.os.Bundle;
import android.view.View;

import com.brivalia.Dogwalker.R;

/**
 * 联系人
 */
public class MyPhoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_phone);
        initTongzhi();
    }
    public void btnSendPhone(View v){
        switch (v.getId()){
            case R.id.phone_back_myinformation:
                finish();
                break;
            case R.id.bt_phone_true:
                finish();
                break;
        }
    }
}
