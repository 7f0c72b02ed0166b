/*
 * Shows the normal-walker screen with a one-time notice panel and a button that opens
 * IntoNormalDogWalkerActivity. The panel depends on the "isread" flag in the "test" preferences,
 * and the sibling waiting fragment reads and writes the same flag, so dismissing either notice
 * hides both.
 */
package com.brivalia.Dogwalker.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.activities.IntoNormalDogWalkerActivity;

public class FragmentWaitNormalOver extends Fragment {
    private Button mdd_normal_dogwalker;
    private Button bt_go_over;
    private RelativeLayout ry_waitnormaltong_nopass;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_normal,container,false);
        mdd_normal_dogwalker = (Button) view.findViewById(R.id.bt_join_normal_dogwalker);
        bt_go_over = (Button) view.findViewById(R.id.bt_go_over);
        ry_waitnormaltong_nopass = (RelativeLayout) view.findViewById(R.id.ry_waitnormaltong_nopass);
        initView();
        return view;
    }

    private void initView() {
        //保存不在提示
        final SharedPreferences pfsp = getActivity().getSharedPreferences("test", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edito = pfsp.edit();
        // The default "-1" means the notice has never been dismissed.
        String pd = pfsp.getString("isread","-1");
        // Any value other than "1" shows the panel and wires its dismiss button. Once the flag is
        // "1", the button gets no listener and the panel keeps the visibility set in the layout.
        if (!pd.equals("1")){
            ry_waitnormaltong_nopass.setVisibility(View.VISIBLE);
            bt_go_over.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commit writes synchronously, so the flag is stored before the panel hides
                    // and the next onCreateView skips the notice.
                    edito.putString("isread","1").commit();
                    ry_waitnormaltong_nopass.setVisibility(View.GONE);
                }
            });
        }
        mdd_normal_dogwalker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), IntoNormalDogWalkerActivity.class));
            }
        });
    }
}
