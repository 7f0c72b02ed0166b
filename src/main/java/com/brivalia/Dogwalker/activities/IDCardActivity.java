/*
 * Edits a single text value passed in the "idcard" extra and hands it back to the caller as an
 * activity result with code 222, stored under the key "name".
 */
package com.brivalia.Dogwalker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.utils.ToastUtils;

public class IDCardActivity extends BaseActivity {

    private EditText et_idcard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard);
        initTongzhi();
        initView();

        Intent intent = getIntent();
        String idcard = intent.getStringExtra("idcard");
        // The placeholder string means nothing was entered yet, so the field starts empty;
        // otherwise the cursor goes to the end of the text.
        if (idcard.equals("请输入")) {
            et_idcard.setText("");
        } else {
            et_idcard.setText(idcard);
            Editable etable = et_idcard.getText();
            Selection.setSelection(etable, etable.length());
        }
    }

    private void initView() {
        et_idcard = (EditText) findViewById(R.id.et_getidcard);

    }

    public void btnidcard(View view) {
        switch (view.getId()) {
            case R.id.idcard_true:
                if (et_idcard.getText().toString().trim().equals("")) {
                    ToastUtils.show(this, "真实姓名不能为空");
                } else {
                    // The launching intent is reused as the result, so its original extras travel
                    // back alongside the new "name" value.
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    String idcard = et_idcard.getText().toString();
                    bundle.putString("name", "" + idcard);
                    intent.putExtras(bundle);
                    // Callers must match result code 222; the back button finishes without setting
                    // a result, which reaches the caller as RESULT_CANCELED.
                    setResult(222, intent);
                    finish();
                }
                break;

            case R.id.idcard_back_normal:
                finish();
                break;
        }

    }
}
