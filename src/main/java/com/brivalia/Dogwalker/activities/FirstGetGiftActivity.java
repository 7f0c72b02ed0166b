/*
 * Shows the activity_first_get_gift layout; the back_getgift button finishes the activity and
 * returns to the previous screen, and nothing else happens here.
 */
package com.brivalia.Dogwalker.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brivalia.Dogwalker.R;

public class FirstGetGiftActivity extends BaseActivity {
    private Button back_getgift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_get_gift);
        initTongzhi();
        initView();
    }

    /**
     * Runs after setContentView, since findViewById needs the inflated layout.
     */
    private void initView() {
        back_getgift = (Button) findViewById(R.id.back_getgift);
        back_getgift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
