/*
 * Edit screen for a pet name. It fills the field from the "name" extra; on confirm it posts a
 * ChatName event on the default EventBus and closes. The name therefore reaches subscribers to
 * ChatName, not the caller through an activity result.
 */
package com.brivalia.Dogwalker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.entity.ChatName;
import com.brivalia.Dogwalker.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 宠物姓名填写页面，传入的名字为"请输入"时输入框置空
 */

public class MyChatNameActivity extends BaseActivity {

    private EditText chatName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_chat_name);
        initTongzhi();
        chatName = (EditText) findViewById(R.id.et_chatname);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");

        // The placeholder label counts as no name, so the field starts empty. A real name is
        // filled in with the cursor placed after its last character.
        if (name.equals("请输入")) {
            chatName.setText("");
        } else {
            chatName.setText(name);
            chatName.setSelection(chatName.length());
        }

    }

    public void btnSendMessage(View v) {
        switch (v.getId()) {
            case R.id.bt_chatage_true:
                // Text made only of spaces counts as empty, but the text posted below is not
                // trimmed.
                if (chatName.getText().toString().trim().equals("")) {
                    ToastUtils.show(this, "宠物姓名不能为空");
                } else {
                    EventBus eventBus = EventBus.getDefault();
                    eventBus.post(new ChatName("" + chatName.getText()));
                    finish();
                }
                break;
            case R.id.ib_back_menu:
                finish();
                break;
        }
    }
}
