/*
 * Settings screen with an about link and a cache row. The row shows the size reported by the
 * application object, and tapping it clears the cache and measures the size again.
 */
package com.brivalia.Dogwalker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.utils.ToastUtils;

/**
 * 设置：关于我们、清除缓存
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private Button back_setting;
    private RelativeLayout rl_about, rl_cache;
    private TextView tv_cache_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initTongzhi();
        initView();
    }

    private void initView() {
        back_setting = (Button) findViewById(R.id.back_setting);
        rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        rl_cache = (RelativeLayout) findViewById(R.id.rl_cache);
        tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);
        // getHDPayApplication comes from BaseActivity; its int cache size is treated as bytes by
        // formatSize.
        tv_cache_size.setText(formatSize(getHDPayApplication().getCacheSize()));

        back_setting.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_cache.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_setting:
                finish();
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, AboutOursActivity.class));
                break;
            case R.id.rl_cache:
                getHDPayApplication().clearAppCache();
                // The size is read again after clearing, so the label shows what the application
                // reports rather than assuming zero.
                tv_cache_size.setText(formatSize(getHDPayApplication().getCacheSize()));
                ToastUtils.show(this, "缓存已清除");
                break;
            default:
                break;
        }
    }

    /**
     * Thresholds are powers of 1024. 1536 gives 1.50KB, 2621440 gives 2.50MB, and anything below
     * 1024 is printed as a whole number followed by B.
     */
    private String formatSize(int size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.2fKB", size / 1024f);
        }
        return String.format("%.2fMB", size / 1024f / 1024f);
    }
}
