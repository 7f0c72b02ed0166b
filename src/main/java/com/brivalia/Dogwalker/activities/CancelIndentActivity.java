/*
 * Lets the user pick one of six cancellation reasons and type an optional note, then hands both to
 * the confirmation screen. onCreate calls initView before initRadioListener and initInf, because
 * both of those use the fields that initView assigns. Each radio button's click listener first
 * unchecks all six through setRbtnBeforColor, then checks the clicked one and stores its index in
 * position. The header shows avatar, nickname, vehicle and phone read from the "test" preferences.
 * On confirm, the reason index and the trimmed note are written to the "reason" preferences and
 * passed as string extras to CancelreasonActivity, and this screen finishes.
 */
package com.brivalia.Dogwalker.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.widget.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;

/**
 *取消订单页面
 */
public class CancelIndentActivity extends BaseActivity
{
    //定义点击switch界面的控件;
    private RadioButton rbResult1;
    private  EditText et_quxiao_text;
    //定义点击switch界面的控件;
    private RadioButton rbResult2;
    //定义点击switch界面的控件;
    private RadioButton rbResult3;
    //定义点击switch界面的控件;
    private RadioButton rbResult4;
    //定义点击switch界面的控件;
    private RadioButton rbResult5;
    //定义点击switch界面的控件;
    private RadioButton rbResult6;
    private CircleImageView iv_fragment_drawer1;//头像;
    private TextView tv_fdrawer_username1;//用户昵称;
    private TextView tv_fdrawer_vehicle1;//交通工具;
    private TextView tv_fdrawer_userdepart1;//电话号码;
    //定位result
    private LinearLayout result;
    //定位result
    private LinearLayout result1;
    //定位result
    private LinearLayout result2;
    private Button indent_back_map;//返回上一级按钮;
    private Button true_reason;//确定结果;
    /**
     * Holds the chosen reason index, 1 to 6, and -1 until a button is clicked; confirming with no
     * choice therefore sends the string "-1".
     */
    private  int position=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_indent);
        initTongzhi();//开启notia通知;


        // Must run before the two calls below, which dereference the buttons and views it looks
        // up.
        initView();
        initRadioListener();
        initInf();

    }

    private void initInf() {
        // Keys missing from the "test" preferences default to "", and each branch below treats an
        // empty string as absent.
        SharedPreferences sharedPreferences=getSharedPreferences("test", Context.MODE_PRIVATE);
        String userIconUrl = sharedPreferences.getString("userIconUrl","");
        String userNickName = sharedPreferences.getString("userNickName","");
        String vehicle = sharedPreferences.getString("vehicle","");
        String phone = sharedPreferences.getString("phone","");

        if (userIconUrl.equals("")) {
          iv_fragment_drawer1.setImageResource(R.mipmap.master_photo);
        } else {
            // The avatar downloads asynchronously; onResponse sets the bitmap, and a failed
            // download leaves the view as the layout defined it.
            OkHttpUtils.get().url(userIconUrl).build().execute(new BitmapCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(Bitmap response, int id) {
                    iv_fragment_drawer1.setImageBitmap(response);
                }
            });

        }


        // An empty nickname hides its view, while an empty vehicle or phone below falls back to
        // fixed label text instead.
        if (userNickName.equals("")) {
         tv_fdrawer_username1.setVisibility(View.GONE);
        } else {
            tv_fdrawer_username1.setVisibility(View.VISIBLE);
            tv_fdrawer_username1.setText(userNickName);
        }
        if (vehicle.equals("")) {
          tv_fdrawer_vehicle1.setText("交通工具");
        } else {
            tv_fdrawer_vehicle1.setText(vehicle);
            Log.i("vehiclle",vehicle);
        }
        if (phone.equals("")) {
         tv_fdrawer_userdepart1.setText("联系电话");
        } else {
          tv_fdrawer_userdepart1.setText(phone);
        }

        true_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same two values go to the "reason" preferences and to the intent extras;
                // commit writes synchronously, so the preferences are saved before the next screen
                // starts.
                SharedPreferences mySharedPreferences= getSharedPreferences("reason",Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                // Concatenating with "" turns the int into the string the next screen's switch
                // expects; for example, choosing the third button gives "3".
                editor.putString("position",""+position);
                editor.putString("et_quxiao_text",et_quxiao_text.getText().toString().trim());
                editor.commit();
                Intent intent_indent = new Intent(CancelIndentActivity.this, CancelreasonActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("position",""+position);
                Log.i("position==",""+position);
                bundle.putString("et_quxiao_text",et_quxiao_text.getText().toString().trim());
                intent_indent.putExtras(bundle);
                startActivity(intent_indent);
                // Finishing here means pressing back on the confirmation screen does not return to
                // this page.
                finish();





            }
        });

    }

    private void initRadioListener()
    {
        // These indexes are the reason codes; CancelreasonActivity maps "1" to "6" to labels, so
        // changing a number here changes the reason that gets sent.
        this.radio1Listener(rbResult1,1);
        radio1Listener(rbResult2,2);
        radio1Listener(rbResult3,3);
        radio1Listener(rbResult4,4);
        radio1Listener(rbResult5,5);
        radio1Listener(rbResult6,6);



    }

    /**
     * rb and index are final so the anonymous listener can capture them; each button stays bound
     * to one fixed index.
     */
    public void radio1Listener(final RadioButton rb,final int index)
    {
        rb.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //点击之前，清除其他的选择;
                setRbtnBeforColor();
                //点击之后，进行赋值;
                rb.setChecked(true);
                // Because every click overwrites position, it always holds the last button
                // clicked, and no click resets it to -1.
                CancelIndentActivity.this.position=index;

            }
        });
    }
    private void initView()
    {
        result = (LinearLayout) findViewById(R.id.ll_result);
        result1 = (LinearLayout) findViewById(R.id.ll_result1);
        result2 = (LinearLayout) findViewById(R.id.ll_result2);
        rbResult1= (RadioButton) findViewById(R.id.rb_result1);
        rbResult2= (RadioButton) findViewById(R.id.rb_result2);
        rbResult3= (RadioButton) findViewById(R.id.rb_result3);
        rbResult4= (RadioButton) findViewById(R.id.rb_result4);
        rbResult5= (RadioButton) findViewById(R.id.rb_result5);
        rbResult6= (RadioButton) findViewById(R.id.rb_result6);
        indent_back_map = (Button) findViewById(R.id.indent_back_map);
        true_reason = (Button) findViewById(R.id.true_reason);

        iv_fragment_drawer1 = (CircleImageView) findViewById(R.id.iv_fragment_drawer1);//头像;
        tv_fdrawer_username1 = (TextView) findViewById(R.id.tv_fdrawer_username1);//用户昵称;
        tv_fdrawer_vehicle1 = (TextView) findViewById(R.id.tv_fdrawer_vehicle1);//交通工具;
        tv_fdrawer_userdepart1 = (TextView) findViewById(R.id.tv_fdrawer_userdepart1);//电话号码;
        et_quxiao_text = (EditText) findViewById(R.id.et_quxiao_text);
        // Back closes the page without saving the selection or the note.
        indent_back_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //初始化按键
        setRbtnBeforColor();


    }


    /**
     * Unchecks all six buttons; initView calls it to set the starting state, and each click
     * listener calls it before checking the new button.
     */
    private void  setRbtnBeforColor()
    {
        rbResult1.setChecked(false);
        rbResult2.setChecked(false);
        rbResult3.setChecked(false);
        rbResult4.setChecked(false);
        rbResult5.setChecked(false);
        rbResult6.setChecked(false);



    }
}
