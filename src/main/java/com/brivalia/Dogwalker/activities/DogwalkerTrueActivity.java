/*
 * Shows the activity_dogwalker_true layout; the back_true button is wired to finish the activity,
 * which is all this screen does beyond displaying it.
 */
package com.brivalia.Dogwalker.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brivalia.Dogwalker.R;

public class DogwalkerTrueActivity extends BaseActivity {
    private Button back_true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dogwalker_true);
        initTongzhi();
        initView();
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout.
     */
    private void initView() {
        back_true = (Button) findViewById(R.id.back_true);
        back_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
