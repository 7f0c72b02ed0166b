/*
 * Edits a pet's breed. The field is prefilled from the "breed" extra, and on confirm the text is
 * posted as a ChatBreed on the default EventBus before the screen finishes, so the value reaches
 * registered subscribers instead of coming back as an activity result.
 */
package com.brivalia.Dogwalker.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.entity.ChatBreed;
import com.brivalia.Dogwalker.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class DogBreedActivity extends BaseActivity {


    private EditText chatBreed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dog_breed);
        chatBreed = (EditText) findViewById(R.id.et_chatbreed);
        initTongzhi();

        String breed = getIntent().getStringExtra("breed");
        // The placeholder string means no breed was entered yet, so the field starts empty;
        // otherwise the cursor is moved to the end of the prefilled text.
        if (breed.equals("请输入")) {
            chatBreed.setText("");
        } else {
            chatBreed.setText(breed);
            Editable etable = chatBreed.getText();
            Selection.setSelection(etable, etable.length());
        }
    }

    public void btnBreedMessage(View view) {
        switch (view.getId()) {
            case R.id.bt_chatname_true:
                // Whitespace-only input is rejected, but the text posted is the untrimmed field
                // content.
                if (chatBreed.getText().toString().trim().equals("")) {
                    ToastUtils.show(this, "宠物品种不能为空");
                } else {
                    EventBus eventBus = EventBus.getDefault();
                    eventBus.post(new ChatBreed(chatBreed.getText() + ""));
                    finish();
                }
                break;
            case R.id.ib_back_menu:
                finish();
                break;
        }
    }


}
