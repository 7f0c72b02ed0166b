/*
 * Edits a real name passed in the "realname" extra and hands it back to the caller. The
 * placeholder value "请输入" opens an empty field; any other value is shown with the cursor at its
 * end. Saving rejects a blank or all-space entry with a toast; otherwise it returns the text under
 * the same key with result code 444 and closes.
 */
package com.brivalia.Dogwalker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.utils.ToastUtils;

/**
 * 描述：输入真实姓名，点击保存后返回结果
 */
public class NormalRealNameActivity extends BaseActivity {
    private EditText your_reallyname;//输入真实姓名的控件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_real_name);
        initTongzhi();
        initView();

        Intent intent = getIntent();
        String realname = intent.getStringExtra("realname");
        if (realname.equals("请输入")) {
            your_reallyname.setText("");
        } else {
            your_reallyname.setText(realname);
            // setSelection(length) puts the cursor after the last character, so typing continues
            // the name.
            your_reallyname.setSelection(your_reallyname.length());
        }
    }

    private void initView() {
        your_reallyname = (EditText) findViewById(R.id.et_your_reallyname);
    }

    /**
     * Shared click handler: back closes without setting a result, and save validates the entry
     * first.
     */
    public void backnormalinformation(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.true_name_information:
                if (your_reallyname.getText().toString().trim().equals("")) {
                    ToastUtils.show(NormalRealNameActivity.this, "真实姓名不能为空");
                } else {
                    //将输入的内容返回给上一个Activity
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    // The text goes back untrimmed; only the emptiness check trims it.
                    bundle.putString("realname", "" + your_reallyname.getText().toString());
                    intent.putExtras(bundle);
                    // The caller has to match code 444; the reused incoming intent also carries
                    // back its original extras.
                    setResult(444, intent);
                    finish();
                }
                break;
        }

    }
}
