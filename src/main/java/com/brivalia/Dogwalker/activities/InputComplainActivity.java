/*
 * Lets the user write and submit a complaint. After the send button checks that the text is not
 * blank, it posts the stored userId and the trimmed text to the commitComplaint endpoint; any
 * reply that arrives is treated as success, which toasts and closes the screen, so
 * ComplaintActivity reloads its list in onResume.
 */
package com.brivalia.Dogwalker.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class InputComplainActivity extends BaseActivity {
    private Button comlain_back_menu;
    private Button true_input;
    private EditText diary;
    private String COMPLAINURL = "http://www.app.example/api.php/Home/Sys/commitComplaint";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_complain);
        initView();
        initTongzhi();
    }

    private void initView() {
        comlain_back_menu = (Button) findViewById(R.id.complain_back_menu);
        true_input = (Button) findViewById(R.id.true_input);
        diary = (EditText) findViewById(R.id.diary);

        comlain_back_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        true_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whitespace-only text is rejected here, and the trimmed text is what gets sent.
                if (diary.getText().toString().trim().equals("")) {
                    ToastUtils.show(InputComplainActivity.this, "投诉反馈不能为空");
                } else {
                    SharedPreferences preferences = getSharedPreferences("test", MODE_PRIVATE);
                    // Empty string when no userId is stored; the post is still made with it.
                    String userId = preferences.getString("userId", "");
                    OkHttpUtils.post()

                            .url(COMPLAINURL)
                            .addParams("userId", userId)
                            .addParams("content", diary.getText().toString().trim())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // The screen stays open with the text intact, so the user can
                                    // retry.
                                    ToastUtils.show(InputComplainActivity.this, "提交失败，请检查你的网络");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // The body is logged but not parsed, so every reply reaching
                                    // onResponse leads to the success toast.
                                    Log.i("gggggggggg-----", response);
                                    // Uses the application context so the toast does not depend on
                                    // this activity, which finishes on the next line.
                                    ToastUtils.show(getApplication(), "提交成功");
                                    finish();
                                }
                            });
                }
            }
        });
    }
}
