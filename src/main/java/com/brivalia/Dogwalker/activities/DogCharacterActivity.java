/*
 * Edits a pet's character. The field is prefilled from the "character" extra, and on confirm the
 * text is posted as a ChatCharacter on the default EventBus and the screen finishes, so
 * subscribers receive it rather than an activity result.
 */
package com.brivalia.Dogwalker.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.entity.ChatCharacter;
import com.brivalia.Dogwalker.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class DogCharacterActivity extends BaseActivity {


    private EditText chatCharacter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dog_character);
        initTongzhi();
        chatCharacter = (EditText) findViewById(R.id.et_chatcharacter);


        String character = getIntent().getStringExtra("character");
        // This placeholder differs from the breed screen's; it means nothing was chosen yet, so
        // the field starts empty, otherwise the cursor goes to the end of the text.
        if (character.equals("请选择")) {
            chatCharacter.setText("");
        } else {
            chatCharacter.setText(character);
            Editable etable = chatCharacter.getText();
            Selection.setSelection(etable, etable.length());
        }
    }

    public void btnCharacterMessage(View view) {
        switch (view.getId()) {
            case R.id.bt_chatname_true:
                // Blank input only toasts; the posted value is the untrimmed field text.
                if (chatCharacter.getText().toString().trim().equals("")) {
                    ToastUtils.show(this, "宠物性格不能为空");
                } else {
                    EventBus eventBus = EventBus.getDefault();
                    eventBus.post(new ChatCharacter(chatCharacter.getText() + ""));
                    finish();
                }
                break;
            case R.id.ib_back_menu:
                finish();
                break;
        }
    }


}
