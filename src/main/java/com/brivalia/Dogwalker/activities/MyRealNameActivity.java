/*
 * Real-name screen. Confirm posts the field's text as a ChatName event on the default EventBus and
 * closes. Unlike MyChatNameActivity there is no emptiness check, so an empty string can be posted.
 * Subscribers receive this the same way as a pet name, since both use the ChatName type.
 */
package com.brivalia.Dogwalker.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.entity.ChatName;

import de.greenrobot.event.EventBus;

public class MyRealNameActivity extends BaseActivity {

    private EditText ownRealName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_real_name);
        initTongzhi();
        ownRealName = (EditText) findViewById(R.id.et_ownname);
    }
    /**
     * 点击发送的时候（不论是否填写都点击发送都可以）
     *
     * @param v
     */
    public void btnSendMessage(View v) {

        switch (v.getId()) {
            case R.id.ib_back_menu:
                finish();
                break;
            case R.id.bt_myname_true:
                    EventBus eventBus = EventBus.getDefault();
                    eventBus.post(new ChatName(""+ownRealName.getText()));
                    finish();
                break;
        }
    }
}
