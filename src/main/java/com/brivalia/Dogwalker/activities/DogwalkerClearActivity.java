/*
 * Shows the activity_dogwalker_clear layout; its only behavior is the back_clear button, which
 * finishes this activity and returns to whichever screen opened it.
 */
package com.brivalia.Dogwalker.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brivalia.Dogwalker.R;

public class DogwalkerClearActivity extends BaseActivity {
    private Button back_clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dogwalker_clear);
        initTongzhi();
        initView();
    }

    /**
     * Runs after setContentView in onCreate, because findViewById needs the inflated layout.
     */
    private void initView() {
        back_clear = (Button) findViewById(R.id.back_clear);
        back_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
