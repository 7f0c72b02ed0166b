/*
 * Shows the platform news page from a fixed layout, with a back button that finishes the activity.
 */
package com.brivalia.Dogwalker.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brivalia.Dogwalker.R;

/**
 * 平台资讯
 */

public class PlatformInformationActivity extends BaseActivity {
    

    private Button informationBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	setContentView(R.layout.activity_platform_information);

    	initTongzhi();
    	initView();
    	
        // initView must run before this line, because informationBack stays null until it is
        // looked up and setting a listener on null would throw.
        informationBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PlatformInformationActivity.this.finish();
			}
		});
    }

	private void initView() {
		informationBack = (Button) findViewById(R.id.ib_back);
	}
}
