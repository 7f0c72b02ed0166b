/*
 * Shows a loading dialog built from the Dialog style and dialog_loading layout, centred and fully
 * opaque; the text view is looked up once in the constructor and all three setters write into it.
 */
package com.brivalia.Dogwalker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivalia.Dogwalker.R;

public class LoadingDialog extends Dialog {

    private TextView loadtext;
    private WindowManager.LayoutParams lp;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_loading);
        loadtext = (TextView) findViewById(R.id.loading_text);
        // The attributes are edited and then set back on the window so the gravity and alpha take
        // effect.
        lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0f; // 0.0透明-1.0不透明
        getWindow().setAttributes(lp);
    }

    public void setMessage(String message) {
        loadtext.setText(message);
    }

    public void setMessage(int msgRes) {
        loadtext.setText(msgRes);
    }

    public void setLoadText(String content){
        loadtext.setText(content);
    }



}
