/*
 * Shows the under-review screen: the back button finishes it, and the review button shows a toast
 * and opens a dialog whose confirm button dismisses the dialog and starts NormalNearbyActivity.
 */
package com.brivalia.Dogwalker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.dialog.MyDialog;
import com.brivalia.Dogwalker.utils.ToastUtils;

/**
 * 审核中
 */

public class WaitNormalActivity extends BaseActivity {

    private Button normal_investigate;//审核中
    private Button back_main;//返回
    private Button go_true;//成功主页
    /**
     * Holds the most recently shown dialog so the confirm listener can dismiss it; each press of
     * the review button replaces it with a new one.
     */
    private MyDialog builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wait_normal);

        initView();
        initTongzhi();
    }

    private void initView() {
        normal_investigate = (Button) findViewById(R.id.bt_normal_investigate);
        back_main = (Button) findViewById(R.id.back_main);
        normal_investigate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtils.show(getApplication(), "审查中...");

                showLoginDialog();
            }
        });

        back_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /**
                 * 返回主界面
                 */

                finish();
            }
        });

    }

    /**
     * 审核完成对话框
     */
    private void showLoginDialog() {
        // The dialog layout is inflated anew on every call with no parent, so the confirm button
        // is looked up in that view rather than in the activity's layout.
        View loginView = getLayoutInflater().inflate(R.layout.dialog_shenhe_go, null);

        go_true = (Button) loginView.findViewById(R.id.bt_go_over);


        builder = new MyDialog(this, 0, 0, loginView, R.style.dialog);

        go_true.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /**
                 * 进入附近界面
                 */
                builder.dismiss();

                // This activity is not finished here, so backing out of the nearby screen returns
                // to it.
                startActivity(new Intent(WaitNormalActivity.this, NormalNearbyActivity.class));

            }
        });

        builder.show();

    }


}
