/*
 * Shows the waiting-for-payment screen and closes it when the back_waitpay view is clicked.
 */
package com.brivalia.Dogwalker.activities;

import android.os.Bundle;
import android.view.View;

import com.brivalia.Dogwalker.R;

public class NormalWaitPayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_wait_pay);
        initTongzhi();
    }

    /**
     * Ids other than back_waitpay are ignored.
     */
    public void click_back(View view) {
        switch (view.getId()) {
            case R.id.back_waitpay:
                finish();
                break;
        }
    }
}
