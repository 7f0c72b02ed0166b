/*
 * Pet profile screen. It fills name, breed, character, sex, size, age and note from the "test"
 * shared preferences, and opens picker screens for name, breed and character, passing each the
 * label's current text. It updates those three labels when ChatName, ChatBreed or ChatCharacter
 * events arrive on the default EventBus. Confirming posts every field to the modify-user endpoint,
 * writes the same values back to preferences and closes, returning them to the caller when it
 * asked for them. Placeholder texts stand for empty values on both load and save, so both sides
 * must use the same strings.
 */
package com.brivalia.Dogwalker.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.entity.ChatBreed;
import com.brivalia.Dogwalker.entity.ChatCharacter;
import com.brivalia.Dogwalker.entity.ChatName;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

/**
 * 宠物资料
 */
public class DogInformationActivity extends BaseActivity implements View.OnClickListener {

    private Button back_dog_information, bt_chat_true;
    private RelativeLayout rl_chatname, rl_chatbreed, rl_chatcharacter;
    private TextView tv_chatName, tv_chatBreed, tv_chatCharacter;
    private RadioButton rb_male, rb_female, rb_big, rb_middle, rb_small;
    private EditText et_chatAge, diary;
    private EventBus bus;
    /**
     * This endpoint is shared with the owner profile screen; this screen sends the pet fields
     * under the same parameter names it uses as preference keys.
     */
    private String MODIFYURL = "http://www.petservice.example/api.php/Home/Sys/modifyUser";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dog_information);
        initTongzhi();
        // initView must run before initInf, because initInf writes into the views that initView
        // looks up.
        initView();
        initInf();
        // Registration comes after the views exist because the event handlers write straight into
        // them; onDestroy undoes it.
        bus = EventBus.getDefault();
        bus.register(this);
    }

    private void initView() {
        back_dog_information = (Button) findViewById(R.id.back_dog_information);
        bt_chat_true = (Button) findViewById(R.id.bt_chat_true);
        rl_chatname = (RelativeLayout) findViewById(R.id.rl_chatname);
        rl_chatbreed = (RelativeLayout) findViewById(R.id.rl_chatbreed);
        rl_chatcharacter = (RelativeLayout) findViewById(R.id.rl_chatcharacter);
        tv_chatName = (TextView) findViewById(R.id.tv_chatName);
        tv_chatBreed = (TextView) findViewById(R.id.tv_chatBreed);
        tv_chatCharacter = (TextView) findViewById(R.id.tv_chatCharacter);
        rb_male = (RadioButton) findViewById(R.id.rb_male);
        rb_female = (RadioButton) findViewById(R.id.rb_female);
        rb_big = (RadioButton) findViewById(R.id.rb_big);
        rb_middle = (RadioButton) findViewById(R.id.rb_middle);
        rb_small = (RadioButton) findViewById(R.id.rb_small);
        et_chatAge = (EditText) findViewById(R.id.et_chatAge);
        diary = (EditText) findViewById(R.id.diary);

        back_dog_information.setOnClickListener(this);
        bt_chat_true.setOnClickListener(this);
        rl_chatname.setOnClickListener(this);
        rl_chatbreed.setOnClickListener(this);
        rl_chatcharacter.setOnClickListener(this);
    }

    private void initInf() {
        // Every key defaults to the empty string, so a first launch shows the placeholders and
        // leaves every radio button unchecked.
        SharedPreferences sp = getSharedPreferences("test", MODE_PRIVATE);
        String dogname = sp.getString("dogName", "");
        String dogbreed = sp.getString("dogVarieties", "");
        String dogcharacter = sp.getString("dogCharacter", "");
        String dogsex = sp.getString("dogSex", "");
        String dogtype = sp.getString("dogType", "");

        // An empty value is shown as the placeholder text, which saveInf later turns back into an
        // empty string.
        tv_chatName.setText(dogname.equals("") ? "请输入" : dogname);
        tv_chatBreed.setText(dogbreed.equals("") ? "请输入" : dogbreed);
        tv_chatCharacter.setText(dogcharacter.equals("") ? "请选择" : dogcharacter);
        // Sex is stored as the character 公 or 母; any other value leaves both buttons unchecked.
        if (dogsex.equals("公")) {
            rb_male.setChecked(true);
        } else if (dogsex.equals("母")) {
            rb_female.setChecked(true);
        }
        // Size codes are 2 for big, 1 for middle and 0 for small, matching what saveInf writes; a
        // stored "1", for example, checks rb_middle.
        if (dogtype.equals("2")) {
            rb_big.setChecked(true);
        } else if (dogtype.equals("1")) {
            rb_middle.setChecked(true);
        } else if (dogtype.equals("0")) {
            rb_small.setChecked(true);
        }
        et_chatAge.setText(sp.getString("dogAge", ""));
        diary.setText(sp.getString("dogNote", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_dog_information:
                finish();
                break;
            case R.id.rl_chatname:
                // Each picker receives the label's current text, which may be the placeholder
                // itself.
                Intent intent_name = new Intent(this, MyChatNameActivity.class);
                intent_name.putExtra("name", tv_chatName.getText().toString());
                startActivity(intent_name);
                break;
            case R.id.rl_chatbreed:
                Intent intent_breed = new Intent(this, DogBreedActivity.class);
                intent_breed.putExtra("breed", tv_chatBreed.getText().toString());
                startActivity(intent_breed);
                break;
            case R.id.rl_chatcharacter:
                Intent intent_character = new Intent(this, DogCharacterActivity.class);
                intent_character.putExtra("character", tv_chatCharacter.getText().toString());
                startActivity(intent_character);
                break;
            case R.id.bt_chat_true:
                // Saving also finishes the screen.
                saveInf();
                break;
            default:
                break;
        }
    }

    /**
     * 上传并保存宠物资料，"请输入"/"请选择"按未填写处理
     */
    private void saveInf() {
        // Comparing with the placeholder keeps it from being sent or stored as a real value; a
        // name label still reading 请输入 becomes an empty string.
        String dogName = tv_chatName.getText().toString().equals("请输入") ? "" : tv_chatName.getText().toString();
        String dogVarieties = tv_chatBreed.getText().toString().equals("请输入") ? "" : tv_chatBreed.getText().toString();
        String dogCharacter = tv_chatCharacter.getText().toString().equals("请选择") ? "" : tv_chatCharacter.getText().toString();
        // Sex falls back to an empty string when neither button is checked.
        String dogSex = rb_male.isChecked() ? "公" : rb_female.isChecked() ? "母" : "";
        String dogAge = et_chatAge.getText().toString().trim();
        // figure is a display label that goes only into the result intent, while dogType is the
        // code that is uploaded and stored.
        String dogType = "";
        String figure = "";
        if (rb_big.isChecked()) {
            dogType = "2";
            figure = "大型";
        } else if (rb_middle.isChecked()) {
            dogType = "1";
            figure = "中型";
        } else if (rb_small.isChecked()) {
            dogType = "0";
            figure = "小型";
        }
        String dogNote = diary.getText().toString().trim();

        // userId comes from the same preference file; if it is absent, an empty id is sent.
        SharedPreferences sp = getSharedPreferences("test", MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        // The request runs asynchronously and its response is only logged, so nothing after this
        // point depends on the server reply.
        OkHttpUtils.post()
                .url(MODIFYURL)
                .addParams("userId", userId)
                .addParams("dogName", dogName)
                .addParams("dogSex", dogSex)
                .addParams("dogAge", dogAge)
                .addParams("dogVarieties", dogVarieties)
                .addParams("dogCharacter", dogCharacter)
                .addParams("dogType", dogType)
                .addParams("dogNote", dogNote)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("doginformation", response);
                    }
                });

        // Preferences are written right after the request is queued rather than on response, so
        // the next visit shows the form values whatever the upload returns.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("dogName", dogName);
        editor.putString("dogSex", dogSex);
        editor.putString("dogAge", dogAge);
        editor.putString("dogVarieties", dogVarieties);
        editor.putString("dogCharacter", dogCharacter);
        editor.putString("dogType", dogType);
        editor.putString("dogNote", dogNote);
        // commit writes synchronously, so the values are stored before finish returns to the
        // previous screen.
        editor.commit();

        // Only a caller whose intent carries an extra named 66 gets the fields back, with result
        // code 888. In that result, figure carries the size label instead of its code.
        if (getIntent().getStringExtra("66") != null) {
            Intent intent = new Intent();
            intent.putExtra("tv_chatName", dogName);
            intent.putExtra("tv_chatSex", dogSex);
            intent.putExtra("tv_chatAge", dogAge);
            intent.putExtra("tv_chatBreed", dogVarieties);
            intent.putExtra("tv_chatFigure", figure);
            intent.putExtra("diary", dogNote);
            setResult(888, intent);
        }
        finish();
    }

    /**
     * This runs on the main thread for each ChatName posted on the default bus while the screen is
     * registered. DogMasterInformationActivity also subscribes to ChatName, so both react if both
     * are registered.
     */
    public void onEventMainThread(ChatName name) {
        tv_chatName.setText(name.getName());
    }

    public void onEventMainThread(ChatBreed breed) {
        tv_chatBreed.setText(breed.getBreed());
    }

    public void onEventMainThread(ChatCharacter character) {
        tv_chatCharacter.setText(character.getCharacter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the views of a destroyed activity.
        bus.unregister(this);
    }
}
