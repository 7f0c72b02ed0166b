/*
 * Shows an about screen that reads the installed package's version name into a text view, with a
 * back button that closes the screen.
 */
package com.brivalia.Dogwalker.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivalia.Dogwalker.R;

public class AboutOursActivity extends  BaseActivity{
    private TextView version_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_ours);
        initTongzhi();
        // initView must run before getVersion, because getVersion writes into version_name.
        initView();
        getVersion();
    }

    private void initView() {
        version_name = (TextView) findViewById(R.id.version_name);
    }
    public void btnbacksetting(View v) {
        switch (v.getId()) {
            case R.id.ib_back_set:
                finish();
                break;
        }
    }
    /**
     * 获取当前客户端版本信息
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            // Flag 0 asks only for basic package info, which is enough to get versionName.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            version_name.setText(version);
            return version;

        } catch (Exception e) {
            e.printStackTrace();
            // On failure the fallback string is returned but never set on the view, so the text
            // view keeps whatever the layout gave it.
            return this.getString(R.string.can_not_find_version_name);
        }
    }
}
