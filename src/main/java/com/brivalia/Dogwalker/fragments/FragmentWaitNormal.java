/*
 * Inflates a waiting screen whose single button only shows a "审查中..." toast; it saves no state and
 * opens no other screen.
 */
package com.brivalia.Dogwalker.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.utils.ToastUtils;

public class FragmentWaitNormal extends Fragment {


    private Button normal_investigate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_wait_normal,container,false);
        normal_investigate = (Button) view.findViewById(R.id.bt_normal_investigate);
        initView();
        return view;
    }

    private void initView() {
        normal_investigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap shows the same toast, whatever state the application is in.
                ToastUtils.show(getActivity(),"审查中...");
            }
        });

    }


}
