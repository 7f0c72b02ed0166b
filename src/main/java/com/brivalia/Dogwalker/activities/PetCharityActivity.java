/*
 * Shows the pet charity page from a fixed layout and finishes when its back button is pressed,
 * returning to whichever screen started it.
 */
package com.brivalia.Dogwalker.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brivalia.Dogwalker.R;

/**
 * 萌宠公益
 */

public class PetCharityActivity extends BaseActivity {

    private Button back_charity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pet_charity);

        initTongzhi();
        initView();
    }

    /**
     * The button is looked up after setContentView so the layout exists; its handler only
     * finishes, so no result is passed back to the caller.
     */
    private void initView() {
        back_charity = (Button) findViewById(R.id.back_charity);
        back_charity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /**
                 * 关闭当前界面
                 */
                finish();
            }
        });
    }
}
